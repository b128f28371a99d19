/*
 * Runs on the Looper it is given and handles the message with what == 1 that OvertimeWatchTask
 * posts. For that message it broadcasts an overtime intent that carries the service's startTime,
 * then stops TradeMonitorService. Messages with any other what value fall through the switch and
 * are ignored.
 */
package com.melnero.gpad.application;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class OvertimeHandler extends Handler {
    final TradeMonitorService service;	// 定义service实例

	OvertimeHandler(TradeMonitorService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	/**
	 * @param msg
	 *            消息，what为1表示操作已超时
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
        case 1:
            {
				Intent intent = new Intent();
				intent.setAction("com.gw.trade.service.BroadcastReceiver.fireOvertimeIntent");
				TradeStateReceiver.sendOvertimeBroadcast(service.getApplicationContext(), service.startTime, intent);
				service.stopSelf();
				break;
			}
		}

	}

}
