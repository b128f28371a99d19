package com.melnero.gpad.trade;

/** TradeState: alias name of the trade session facade (trade.common.TradeSession). */
public class TradeState extends com.melnero.gpad.trade.common.TradeSession {
}
