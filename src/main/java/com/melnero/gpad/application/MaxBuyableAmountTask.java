/*
 * Builds a trade request under function code "11110" from the stock code, account, price, exchange
 * type and session key given at construction. It wraps the request in a single Frame, puts that in
 * a Packet and hands the packet to the TradeManager for sending. The task returns nothing; any
 * reply has to come back through the manager. Interruption is checked before the request is built
 * and again just before sending, so a task cancelled by then sends nothing.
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
public class MaxBuyableAmountTask implements Runnable {

	final TradeManager manager;
	String stockCode;
	String accountNo;
	String exchangeType;
	String price;
	String sessionKey;
	
	public MaxBuyableAmountTask(TradeManager tradeManager, String stockCode, String accountNo, 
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
			// Thread.interrupted() clears the flag as it tests it, so a cancellation is consumed
			// here and shows up only through the InterruptedException branch below.
			if (Thread.interrupted())
				throw new InterruptedException();

			// Unlike the other quantity tasks, a null price is sent as "0"; every other value is
			// put in as given.
			TradeResponse request = TradeSession.createRequest("11110")	// 创建request请求包头
					.put("1021", stockCode)		// 设置可买数量的股票代码
					.put("1019", accountNo)		// 设置可买数量的证券帐号
					.put("1003", price == null ? "0" : price)		// 设置可买数量的价格
					.put("1036", exchangeType)	// 设置可买数量的市场代码
					.put("1041", sessionKey)		// 设置可买数量的session key
					.put("1078", "0")
					.put("1247", "0");
			
			// 生成欲发出的数据封包
			Frame[] frames = new Frame[]{new Frame(request.getData())};
			Packet packet = new Packet(frames, 21000, 0);
			
			// This second check catches a cancel that arrived while the packet was being built;
			// once sendRequest starts, the task cannot stop it.
			if (Thread.interrupted())
				throw new InterruptedException();
			
			manager.sendRequest(packet);
			Logger.log("TradeManager", "动态请求可买数量");

		} catch (InterruptedException e) {
			Logger.log("TradeManager", "MaxBuyableNumInquireTask InterruptedException");
			e.printStackTrace();
		} catch (Exception e) {
			// Any other failure, including one thrown by sendRequest, is only printed; the task
			// ends with no retry and no callback.
			e.printStackTrace();
		}
	}
}
