/*
 * Application-wide holder that creates the TradeManager, TraderCache and TradeDbHelper lazily,
 * each on first request, and keeps them. It also drives the idle-timeout monitor through the
 * "trade_max_idle_time" preference, which OvertimeWatchTask rereads every second. resetOvertime
 * writes the current time and starts TradeMonitorService; refreshIdleTime only writes the time.
 * prefs is assigned in onCreate, so neither method may be called before it.
 */
package com.melnero.gpad.application;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.util.Logger;

/**
 * 该类为gpad.trade所属应用程序全局唯一对象<br>
 * 跨Activity的对象可存于该类, 即以member或静态member的形式.
 */
public class TradeApplication extends Application {

	private TradeManager tradeManager;	// TradeManager实例对象
	private TraderCache traderCache;	// TraderCache实例对象
	private TradeDbHelper tradeState;	// TradeDbHelper实例对象
	private SharedPreferences prefs = null;

	/**
	 * Synchronized, so concurrent first calls build one manager and share it.
	 */
	public synchronized TradeManager getTradeManager() {
		if (tradeManager == null) {
			tradeManager = new TradeManager(this);
		}
		return tradeManager;
	}

	public synchronized TraderCache getTraderCache() {
		if (traderCache == null) {
			// Passing true makes loadConfig read the bundled asset file instead of the private
			// saved copy.
			traderCache = new TraderCache(this, true);
		}
		return traderCache;
	}

	public synchronized TradeDbHelper getTradeState(){
		if (tradeState == null) {
			// The database is opened once, here, and only when the helper is first created.
			tradeState = TradeDbHelper.getInstance(this);
			tradeState.openDatabase();
		}
		return tradeState;
	}

	/**
	 * 启动超时监控服务
	 */
	public void resetOvertime() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("trade_max_idle_time", System.currentTimeMillis());
		// The time is committed before the service starts, so the watch thread's first read
		// already sees it.
		editor.commit();
		Intent intent = new Intent(this, TradeMonitorService.class);
		intent.setAction("com.gw.trade.intent.action.TRADE_OVERTIME");
		startService(intent);
	}

	/**
	 * 交易相关界面操作, 将超时时间点置为当前时间
	 */
	public void refreshIdleTime() {
		// When no one is logged in, the stored time is left as it was.
		if (TradeSession.isLoggedIn()) {	// 判断是否有交易
			Logger.log("TradeMonitorService", "Check trade overtime: Time reset");
			// 直接覆盖默认时间点为当前最新时间点
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong("trade_max_idle_time", System.currentTimeMillis());
			editor.commit();
		}
	}

	/**
	 * 终止超时监控服务
	 */
	public void stopMonitor() {
		Intent intent = new Intent(this, TradeMonitorService.class);
		stopService(intent);
	}

	@Override
	public void onCreate() {
		// Must be assigned before resetOvertime or refreshIdleTime runs, since both call
		// prefs.edit().
		prefs = getSharedPreferences("trade_overtime_value",
				MODE_PRIVATE);
		// 初始化TradeDbHelper对象
		getTradeState();
		// 读取券商列表(交易服务器属性), 设置当前券商
		getTraderCache().refresh();
		super.onCreate();
	}
	
	@Override
	public void onTerminate() {
		// Clearing the field means a later getTradeManager call would build a new manager.
		tradeManager = null;
		super.onTerminate();
	}
}
