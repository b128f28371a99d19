/*
 * Runs a dictionary load on its own thread. It shows the loading indicator, gets a count from
 * manager.loadDictionary for the command, saves that many entries under target, and hides the
 * indicator. It then either posts message 11101/13006 through the manager or calls
 * onDictReady(null), depending on notifyOnFinish. Each step is a call on the shared TradeManager
 * and runs in this order.
 */
package com.melnero.gpad.application;

import com.melnero.gpad.trade.common.TradeResponse;
import com.melnero.gpad.util.Logger;

class WorkerThread extends Thread {
	final TradeManager manager;
	private TradeResponse request;
	private String command;
	private String target;
	private boolean notifyOnFinish;

	public WorkerThread(TradeManager manager, boolean notifyOnFinish, TradeResponse request, String command, String target) {
		this.manager = manager;
		this.notifyOnFinish = notifyOnFinish;
		this.request = request;
		this.command = command;
		this.target = target;
	}

	@Override
	public void run() {
		Logger.log("LongWorkThread", "Thread started...");
		manager.showLoading();
		/* 获取字典项数据 */
		int count = manager.loadDictionary(command, request);
		/* 保存获取到的字典项 */
		manager.saveDictEntries(request, count, target);
		
		// Hidden only after loading and saving have returned.
		manager.hideLoading();
		/*
		 * 如果需要通知, 则发送消息. 如果不需要, 则回调onDictReady.
		 */
		if (notifyOnFinish) {
			manager.sendMessage(11101, 13006, 0,
					null);
		} else {
			manager.onDictReady(null);
		}
		Logger.log("LongWorkThread", "Thread exiting...");
	}
}
