/*
 * Sends a request under function code "12124" built from the captured stock code, account,
 * exchange type, price and session key. It uses the same frame, packet and send path as
 * MaxBuyableAmountTask, but with different field keys: here "1021" carries the exchange type and
 * "1036" the price. The price is put in exactly as passed, with no "0" default. Interruption is
 * tested before building and again before sending.
 */
package com.melnero.gpad.application;

import com.melnero.gpad.net.Packet;
import com.melnero.gpad.trade.common.Frame;
import com.melnero.gpad.trade.common.TradeResponse;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.util.Logger;

/**
 * 动态请求可买数量
 */
public class MaxBuyableNumTask implements Runnable {

	final TradeManager manager;
	String stockCode;
	String accountNo;
	String exchangeType;
	String price;
	String sessionKey;
	
	public MaxBuyableNumTask(TradeManager tradeManager, String stockCode, String accountNo, 
			String exchangeType, String price, String sessionKey) {
		super();
		this.manager = tradeManager;
		this.stockCode = stockCode;
		this.accountNo = accountNo;
		this.exchangeType = exchangeType;
		this.price = price;
		this.sessionKey = sessionKey;
	}

	@Override
	public void run() {
		try {
			// Thread.interrupted() clears the flag, so a pending cancel ends the task here without
			// building anything.
			if (Thread.interrupted())
				throw new InterruptedException();

			TradeResponse request = TradeSession.createRequest("12124")	// 创建request请求包头
					.put("1026", stockCode)		// 设置可买数量的股票代码
					.put("1019", accountNo)		// 设置可买数量的证券帐号
					.put("1021", exchangeType)	// 设置可买数量的市场代码
					.put("1036", price)			// 设置可买数量的价格
					.put("1041", sessionKey);		// 设置可买数量的session key
			
			// 生成欲发出的数据封包
			Frame[] frames = new Frame[]{new Frame(request.getData())};
			Packet packet = new Packet(frames, 21000, 0);
			
			// Catches a cancel that arrived during packet construction; after this line the
			// request is always handed to the manager.
			if (Thread.interrupted())
				throw new InterruptedException();
			
			manager.sendRequest(packet);
			Logger.log("TradeManager", "动态请求可买数量");

		} catch (InterruptedException e) {
			Logger.log("TradeManager", "MaxBuyableNumInquireTask InterruptedException");
			e.printStackTrace();
		} catch (Exception e) {
			// Send failures are printed only; nothing is reported back to the caller.
			e.printStackTrace();
		}
	}
}
