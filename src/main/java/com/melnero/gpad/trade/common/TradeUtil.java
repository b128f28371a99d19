package com.melnero.gpad.trade.common;

/** TradeUtil: alias name of the trade session facade (TradeSession). */
public class TradeUtil extends TradeSession {
}
