/*
 * Sends a function "12124" request whose keys and values match MaxBuyableNumTask's; only the order
 * of the put calls and the log text differ. The request goes into a one-frame Packet that is
 * passed to the TradeManager. Two interrupt checks, one before building and one before sending,
 * let a cancelled task exit without sending. A null price is passed through unchanged.
 */
package com.melnero.gpad.application;

import com.melnero.gpad.net.Packet;
import com.melnero.gpad.trade.common.Frame;
import com.melnero.gpad.trade.common.TradeResponse;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.util.Logger;

/**
 * 获取可操作数量
 */
public class MaxOperationQuantityTask implements Runnable {

	final TradeManager manager;
	String stockCode;
	String accountNo;
	String exchangeType;
	String price;
	String sessionKey;
	
	public MaxOperationQuantityTask(TradeManager tradeManager,
			String stockCode, String accountNo, String exchangeType,String price, String sessionKey) {
		super();
		this.stockCode = stockCode;
		this.accountNo = accountNo;
		this.exchangeType = exchangeType;
		this.price=price;
		this.sessionKey = sessionKey;
		this.manager = tradeManager;
	}

	@Override
	public void run() {
		try {
			// The interrupt flag is cleared by this test, so the cancel is handled only by the
			// catch below.
			if (Thread.interrupted())
				throw new InterruptedException();

			TradeResponse request = TradeSession.createRequest("12124")	// 创建request请求包头
					.put("1026", stockCode)		// 设置可买数量的股票代码
					.put("1021", exchangeType) // 设置可买数量的市场代码
					.put("1019", accountNo)		// 设置可买数量的交易帐号
					.put("1036", price)
					.put("1041", sessionKey);		// 设置可买数量的session key
			
			// 生成欲发出的数据封包
			Frame[] frames = new Frame[]{new Frame(request.getData())};
			Packet packet = new Packet(frames, 21000, 0);
			
			// Last point at which a cancel can still stop the send.
			if (Thread.interrupted())
				throw new InterruptedException();
			
			manager.sendRequest(packet);
			Logger.log("TradeManager", "动态请求可操作数量");

		} catch (InterruptedException e) {
			Logger.log("TradeManager", "MaxOperationQuantityInquireTask InterruptedException");
			e.printStackTrace();
		} catch (Exception e) {
			// Other exceptions are printed and swallowed, so a failed send looks the same to the
			// caller as a successful one.
			e.printStackTrace();
		}
	}
}
