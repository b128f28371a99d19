package com.melnero.gpad.trade.common;

/** TradeStatus: alias name of the trade session facade (TradeSession). */
public class TradeStatus extends TradeSession {
}
