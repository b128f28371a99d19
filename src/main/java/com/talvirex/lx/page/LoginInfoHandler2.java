package com.talvirex.lx.page;

import android.os.Handler;
import android.os.Message;

class LoginInfoHandler2 extends Handler {
	
	final Activity_login_Info owner;
	LoginInfoHandler2(Activity_login_Info owner)
	{
		  this.owner = owner;
	}
	/**
	 * msg.what is ignored: every message dismisses the loading view, cancels initRunnable and
	 * resends the init request.
	 */
	@Override
	public void handleMessage (Message msg)
	{
		owner.loadingView.dismiss(owner);
		owner.checkTask.removeCallbacks(owner.initRunnable);
		owner.isAppInBackground();
	}
}
