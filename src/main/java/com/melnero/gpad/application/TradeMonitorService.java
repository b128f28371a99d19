/*
 * Runs the trade-overtime check on a dedicated background thread. The first start creates a
 * HandlerThread and an OvertimeHandler on its looper. A start carrying the overtime action sets
 * running and posts OvertimeWatchTask to that handler. Destroying the service clears running,
 * drops any queued run of the task and quits the looper, which ends the thread.
 */
package com.melnero.gpad.application;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.melnero.gpad.util.Logger;
import android.content.Context;

public class TradeMonitorService extends Service {
	Handler handler;

	/**
	 * Declared volatile so writes from onStartCommand and onDestroy are visible to other threads
	 * without locking.
	 */
	volatile boolean running = false;

	long startTime = 0;

	private Runnable overtimeTask = new OvertimeWatchTask(this);

	SharedPreferences prefs;

	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		Logger.log("TradeMonitorService", "Check trade overtime: service existing...");
		super.onDestroy();
		running = false;
		// Removing queued posts before quitting keeps a pending run of the task from starting.
		handler.removeCallbacks(overtimeTask);
		handler.getLooper().quit();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Created once per service instance, and later start commands reuse the same thread and
		// handler.
		if (handler == null) {
			HandlerThread thread = new HandlerThread("REFRESH_THREAD");
			thread.start();
			handler = new OvertimeHandler(this, thread.getLooper());
		}

		prefs = getSharedPreferences("trade_overtime_value", Context.MODE_PRIVATE);

		// Any other intent, including a null one, only reloads the preferences and posts nothing.
		if (intent != null && "com.gw.trade.intent.action.TRADE_OVERTIME".equals(
				intent.getAction())) {

			Logger.log("TradeMonitorService",
			"Check trade overtime: service started");

			running = true;

			handler.post(overtimeTask);
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
