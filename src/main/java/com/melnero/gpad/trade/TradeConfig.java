package com.melnero.gpad.trade;

/** TradeConfig: alias name of the trade session facade (trade.common.TradeSession). */
public class TradeConfig extends com.melnero.gpad.trade.common.TradeSession {
}
