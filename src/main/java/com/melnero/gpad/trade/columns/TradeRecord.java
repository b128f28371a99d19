package com.melnero.gpad.trade.columns;

/**
 * Plain trade record. Every field starts null and is set directly.
 */
public class TradeRecord {
    public String code;
    public String name;
    public String market;
    public String type;
    public String date;
    public String remark;
}
