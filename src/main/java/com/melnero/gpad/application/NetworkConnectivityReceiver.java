/*
 * Reacts to connectivity-change broadcasts. It treats the network as available when any reported
 * network is in the CONNECTED state, logs the result, and copies it into TradeSession only while a
 * session is active.
 */
package com.melnero.gpad.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.util.Logger;

public class NetworkConnectivityReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		Object connMgr = context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

			NetworkInfo[] allNetworkInfos = ((ConnectivityManager) connMgr)
					.getAllNetworkInfo();

			boolean isAvailable = false;

			// A null array leaves the flag false, so reporting no networks counts as unavailable.
			if (allNetworkInfos != null) {
				for (int i = 0; i < allNetworkInfos.length; i++) {
					NetworkInfo.State state = allNetworkInfos[i].getState();
					if (state == NetworkInfo.State.CONNECTED) {
						isAvailable = true;
					}
				}
			}

			Logger.log("NetworkConnection",
					(isAvailable ? "Available" : "N/A"));
			// With no active session the result is only logged, not stored.
			if (TradeSession.isActive()) {
				TradeSession.networkAvailable = isAvailable;
			}
		}
	}
}
