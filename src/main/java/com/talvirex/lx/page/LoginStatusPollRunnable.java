package com.talvirex.lx.page;

import android.os.Message;

import com.melnero.gpad.net.NetworkManager;

/**
 * One polling step that waits for NetworkManager.stockInfoOld to become non-empty. Once it does,
 * it notifies pollHandler and removes any pending initRunnable. Otherwise, after 5000 ms it resets
 * the loading view and resends init; for example, a startTime of 0 and a current time of 5200
 * triggers a retry.
 */
class LoginStatusPollRunnable implements Runnable {
	final Activity_login_Info activity;

	LoginStatusPollRunnable(Activity_login_Info paramActivity_login_Info) {
		activity = paramActivity_login_Info; 
	}

	@Override
	public void run() {		
		long millis = System.currentTimeMillis();
		if (!NetworkManager.stockInfoOld.equals("")) {
			Message msg = activity.pollHandler.obtainMessage();			
			activity.pollHandler.sendMessage(msg);			
			activity.pollHandler.removeCallbacks(activity.initRunnable);
		} else  {
			if((millis - activity.startTime) > 5000){
				Activity_login_Info.loadingView.reset();
				activity.startTime = System.currentTimeMillis();
				activity.requestInit();			
			} else {
				// Reposted with post, not postDelayed, so the check repeats as soon as the
				// handler's queue reaches it.
				activity.pollHandler.post(activity.initRunnable);			
			}
		}
	}
}
