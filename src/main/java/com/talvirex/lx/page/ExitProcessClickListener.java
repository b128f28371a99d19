package com.talvirex.lx.page;

import android.content.DialogInterface;
import android.os.Process;

/**
 * Dialog button that finishes the activity and then kills the app's own process.
 */
class ExitProcessClickListener implements DialogInterface.OnClickListener {
	final Activity_login_Info activity;

	ExitProcessClickListener(Activity_login_Info paramActivity_login_Info) {
		activity = paramActivity_login_Info;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		activity.finish();
		Process.killProcess(Process.myPid());
	}
}
