/*
 * Polls once a second while service.running is true. On each pass it rereads the last-activity
 * time from preferences, so times written by refreshIdleTime are picked up. When the idle span
 * reaches TradeConfig.timeout minutes, it clears running and posts what = 1 to the service
 * handler. A timeout of 0 ends the loop at once and posts nothing.
 */
package com.melnero.gpad.application;

import android.os.Message;

import com.melnero.gpad.trade.TradeConfig;

/**
 * 超时监控线程
 */
class OvertimeWatchTask implements Runnable {
	final TradeMonitorService service;

	OvertimeWatchTask(TradeMonitorService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		long now = 0;
		long sleepTime = 0;
		
		while (service.running) {
			int overtime = TradeConfig.timeout;
			// 超时时长为0表示永不超时，监控线程停止
			if (overtime == 0) {
				break;
			}
			// 获取默认交易帐户超时时间点
			service.startTime = service.prefs.getLong("trade_max_idle_time", 
					System.currentTimeMillis());
			Message msg = Message.obtain();

			now = System.currentTimeMillis();
			// 如果 当前系统时间 - 之前交易帐户超时时间点 < (默认超时时长 * 60 * 1000),
			// 则超时监控线程暂停 1 * 1000 毫秒
			if (now - service.startTime < overtime * 1000 * 60) {
				sleepTime = 1000;
				try {
					// 每秒检查一次
					Thread.sleep(sleepTime);
				} catch (Exception e) {
					// An interrupted sleep is only printed; the loop goes on for as long as
					// running stays true.
					e.printStackTrace();
				}
			}
			// 否则，超时监控线程停止，并且发送超时消息
			else {
				service.running = false;

				msg.what = 1;
				service.handler.sendMessage(msg);
				break;
			}
		}
	}
}
