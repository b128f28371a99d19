package com.melnero.gpad.trade.common;

/** Same as TradeItem (a quote-server item such as the 1904 request), under the name some callers use. */
public class DataFrame extends TradeItem {

    public DataFrame(int id, byte[] data) {
        super(id, data);
    }
}
