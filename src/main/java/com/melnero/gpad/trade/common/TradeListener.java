package com.melnero.gpad.trade.common;

import java.util.Vector;

/** Told when the watch list (self-selected stocks) changed; registered with TradeSession.addListener. */
public interface TradeListener {

    void onTradeUpdate(Vector stocks);
}
