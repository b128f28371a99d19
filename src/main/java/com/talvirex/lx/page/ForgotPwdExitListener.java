/*
 * Button handler for the reset-result dialog: it cancels the dialog and finishes the host
 * activity, closing the reset screen.
 */
package com.talvirex.lx.page;

import android.content.DialogInterface;

class ForgotPwdExitListener implements
		android.content.DialogInterface.OnClickListener {

	final ForgotPwdFragment fragment;

	ForgotPwdExitListener(ForgotPwdFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		fragment.activity.finish();
	}

}
