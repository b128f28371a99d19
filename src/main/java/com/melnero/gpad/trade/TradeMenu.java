package com.melnero.gpad.trade;

/** TradeMenu: alias name of the trade session facade (trade.common.TradeSession). */
public class TradeMenu extends com.melnero.gpad.trade.common.TradeSession {
}
