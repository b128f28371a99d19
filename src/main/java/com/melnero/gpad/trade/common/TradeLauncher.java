package com.melnero.gpad.trade.common;

/** TradeLauncher: alias name of the trade session facade (TradeSession). */
public class TradeLauncher extends TradeSession {
}
