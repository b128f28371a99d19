/*
 * Confirm handler for a successful trade-user application. It cancels the dialog and starts
 * Activity_login_check. It then finishes the system's tracked activities and those in
 * ActivityStack, clears TradeSession and finishes the host activity.
 */
package com.talvirex.lx.page;

import android.content.DialogInterface;
import android.content.Intent;

import com.melnero.gpad.ActivityStack;
import com.melnero.gpad.trade.common.TradeSession;

class ExpToTradeLogoutListener implements android.content.DialogInterface.OnClickListener {

	final ExpToTradeFragment fragment;

	ExpToTradeLogoutListener(ExpToTradeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {		
		dialog.cancel();
		
		Intent intent = new Intent();
		intent.setClass(fragment.activity, Activity_login_check.class);
		fragment.startActivity(intent);
		fragment.system.finishActivities();
		ActivityStack.finishAll();
		TradeSession.clear(fragment.activity);
		fragment.activity.finish();
	}

}
