/*
 * Handler that opens the lock screen. For every message it first marks enoSystem as locked; then
 * what 0 always starts Activity_lock_app, what 1 starts it only when isAppHidden is true, and
 * other values start nothing.
 */
package com.talvirex.lx.page;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class LaunchHandler extends Handler {
	final BaseActivity activity;
	LaunchHandler(BaseActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		Intent intet = new Intent();
		intet.setClass(activity, Activity_lock_app.class);
		activity.enoSystem.setLocked(true);
		switch (msg.what) {
		case 0:
			activity.startActivity(intet);
			break;
		case 1:
			if (activity.isAppHidden()) {
				activity.startActivity(intet);
			}
			break;
	
		}
	}
}
