package com.melnero.gpad.trade.common;

/** TradeStore: alias name of the trade session facade (TradeSession). */
public class TradeStore extends TradeSession {
}
