/*
 * Button handler for the registration-result dialog: it cancels the dialog and finishes the
 * activity once the server has replied.
 */
package com.talvirex.lx.page;

import android.content.DialogInterface;

class RegisterExitListener implements
		android.content.DialogInterface.OnClickListener {

	final RegisterFragment fragment;

	RegisterExitListener(RegisterFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		fragment.activity.finish();
	}

}
