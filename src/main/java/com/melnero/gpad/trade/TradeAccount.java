package com.melnero.gpad.trade;

/** TradeAccount: alias name of the trade session facade (trade.common.TradeSession). */
public class TradeAccount extends com.melnero.gpad.trade.common.TradeSession {
}
