package com.melnero.gpad.trade;

/** TradeSettings: alias name of the trade session facade (trade.common.TradeSession). */
public class TradeSettings extends com.melnero.gpad.trade.common.TradeSession {
}
