package com.melnero.gpad.trade.common;

/** TradeHelper: alias name of the trade session facade (TradeSession). */
public class TradeHelper extends TradeSession {
}
