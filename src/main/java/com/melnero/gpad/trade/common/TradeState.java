package com.melnero.gpad.trade.common;

/** TradeState: alias name of the trade session facade (TradeSession). */
public class TradeState extends TradeSession {
}
