package com.talvirex.lx.page;

import android.content.DialogInterface;

/**
 * Dialog button that cancels the dialog and then finishes the activity that owns it.
 */
class FinishClickListener implements DialogInterface.OnClickListener {
	final Activity_login_Info activity;

	FinishClickListener(Activity_login_Info paramActivity_login_Info) {
		activity = paramActivity_login_Info;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.cancel();
		activity.finish();
	}
}
