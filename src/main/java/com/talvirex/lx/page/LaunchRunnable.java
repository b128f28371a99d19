/*
 * Runnable that logs and then sends an empty message with what 1 to the activity's handler.
 */
package com.talvirex.lx.page;

import com.melnero.gpad.util.Logger;

class LaunchRunnable implements Runnable {
	final BaseActivity activity;
	
	LaunchRunnable(BaseActivity activity) {
		this.activity = activity;

	}
	@Override
	public void run() {
		Logger.log("sfasfasf  run  run  ");
		activity.handler.sendEmptyMessage(1);

	}

}
