/*
 * Handles the overtime broadcast by recording it in TradeSession, stopping trading on the shared
 * connection and opening ProtectionActivity with type 5. sendOvertimeBroadcast builds that
 * broadcast, addressed explicitly to this class.
 */
package com.melnero.gpad.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melnero.gpad.AppContext;
import com.melnero.gpad.ProtectionActivity;
import com.melnero.gpad.trade.common.TradeSession;

public class TradeStateReceiver extends BroadcastReceiver {
	public TradeStateReceiver() {
		super();
	}
	
	public static void sendOvertimeBroadcast(Context context, long when, Intent intent) {
		Intent i = new Intent();
        i.setClass(context, TradeStateReceiver.class);
        i.setAction("com.gw.trade.service.BroadcastReceiver.fireOvertimeIntent");

        context.sendBroadcast(i);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Matches the action string set by sendOvertimeBroadcast, and a broadcast with a null
		// action throws here.
		if (intent.getAction().equals("com.gw.trade.service.BroadcastReceiver.fireOvertimeIntent")) {
			TradeSession.handleOvertime();
			
			AppContext.getInstance().getConnection().stopTrade();

			Bundle bundle = new Bundle();
			bundle.putInt("type", 5);

			Intent mIntent = new Intent();
			mIntent.putExtras(bundle);
			// NEW_TASK is required because the activity is started from a receiver's context
			// rather than from an activity.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mIntent.setClass(context, ProtectionActivity.class);
			context.startActivity(mIntent);
		}
	}
	
}
