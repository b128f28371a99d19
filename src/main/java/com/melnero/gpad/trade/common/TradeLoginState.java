package com.melnero.gpad.trade.common;

/** TradeLoginState: alias name of the trade session facade (TradeSession). */
public class TradeLoginState extends TradeSession {
}
