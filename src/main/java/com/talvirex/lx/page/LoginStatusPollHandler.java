/*
 * Handler for the login-info screen that ignores the message content. It dismisses the loading
 * view, cancels any pending initRunnable and requests initialization again.
 */
package com.talvirex.lx.page;

import android.os.Handler;
import android.os.Message;

class LoginStatusPollHandler extends Handler {
	
	final Activity_login_Info owner;
	LoginStatusPollHandler(Activity_login_Info owner)
	{
		  this.owner = owner;
	}
	@Override
	public void handleMessage (Message msg)
	{
		owner.loadingView.dismiss(owner);
		owner.pollHandler.removeCallbacks(owner.initRunnable);
		owner.requestInit();
	}
}
