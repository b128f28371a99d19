package com.melnero.gpad.trade.columns;

/**
 * One new-stock row handed to the subscription page: name, code, price and quantity.
 */
public class StockSubscription {
    public String name;
    public String code;
    public String price;
    public String quantity;

    public StockSubscription(String name, String code, String price, String quantity) {
        this.name = name;
        this.code = code;
        this.price = price;
        this.quantity = quantity;
    }
}
