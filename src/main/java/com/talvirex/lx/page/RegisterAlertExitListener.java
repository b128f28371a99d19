/*
 * Button handler for RegisterFragment's error dialog: it cancels the dialog and finishes the
 * activity, so a server error ends the registration screen.
 */
package com.talvirex.lx.page;

import android.content.DialogInterface;

class RegisterAlertExitListener implements
		android.content.DialogInterface.OnClickListener {

	final RegisterFragment fragment;

	RegisterAlertExitListener(RegisterFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		fragment.activity.finish();
	}

}
