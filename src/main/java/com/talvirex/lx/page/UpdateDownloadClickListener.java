package com.talvirex.lx.page;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

/**
 * Dialog button that broadcasts the "com.talvirex.lx.isFinish" action, opens enoSystem's update
 * URL in a viewer, and kills the process. If any step throws, the remaining steps are skipped
 * silently and the process keeps running.
 */
class UpdateDownloadClickListener implements DialogInterface.OnClickListener {
	final Activity_login_Info activity;

	UpdateDownloadClickListener(Activity_login_Info paramActivity_login_Info) {
		activity = paramActivity_login_Info;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		try {
			Intent localIntent1 = new Intent();
			localIntent1.setAction("com.talvirex.lx.isFinish");
			activity.context.sendBroadcast(localIntent1);
			Uri localUri = Uri.parse(activity.enoSystem.getUpdateUrl());
			Intent localIntent2 = new Intent("android.intent.action.VIEW", localUri);
			activity.startActivity(localIntent2);
			Process.killProcess(Process.myPid());
		} catch (Exception localException) {
			
		}
	}
}
