/*
 * Reacts to Android connectivity broadcasts for the push service. On each connectivity change it
 * refreshes the service's shared ConnectivityManager and NetworkInfo fields. It then either asks
 * the service to connect, or stops and releases the service's connection. Any exception thrown
 * while handling is printed and swallowed, so a failure never escapes onReceive.
 */
package com.talvirex.lx.page.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

class ConnectivityReceiver extends BroadcastReceiver {
	final PushMsgService service;

	ConnectivityReceiver(PushMsgService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			// Only the connectivity action is handled; any other action passes through with no
			// effect.
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				// 网络状态改变后：有可用网络时调用connect()连接服务器，否则停止长连接维护。
				Log.d("mark", "网络状态已经改变");
				service.connectivityManager = (ConnectivityManager) service
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				service.networkInfo = service.connectivityManager.getActiveNetworkInfo();
				if (service.networkInfo != null && service.networkInfo.isAvailable()) {
					Log.d("mark", "-----------NO---------" + "当前网络已连接：" + service.networkInfo.getTypeName());
					service.connect();
				} else {
					Log.d("mark", "-----------OFF-----------" + "没有可用网络" + "停止长连接维护");
					service.connection.stop();
					service.connection.release();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
