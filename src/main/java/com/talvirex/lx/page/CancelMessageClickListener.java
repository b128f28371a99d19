/*
 * Dialog button that cancels the dialog and sends message 0, with a false Boolean as its payload,
 * to the login info activity's loginInfoHandler.
 */
package com.talvirex.lx.page;

import android.content.DialogInterface;
import android.os.Message;

class CancelMessageClickListener implements DialogInterface.OnClickListener {
	final Activity_login_Info activity;

	CancelMessageClickListener(Activity_login_Info paramActivity_login_Info) {
		activity = paramActivity_login_Info;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.cancel();
		Message localMessage = Message.obtain();
		localMessage.what = 0;
		localMessage.obj = Boolean.valueOf(false);
		activity.loginInfoHandler.sendMessage(localMessage);
	}
}
