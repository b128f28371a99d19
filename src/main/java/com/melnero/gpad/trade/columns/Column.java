/*
 * Describes one column of a quote view, with its title, key, name and position, linked back to the
 * StockQuote it belongs to. The fields are package-private and have no setters, so only the
 * constructor or code in this package sets them.
 */
package com.melnero.gpad.trade.columns;

public class Column {
    StockQuote parent;
    String title;
    String key;
    String name;
    int index;

    public Column(StockQuote parent, String title, String key, String name, int index) {
        this.parent = parent;
        this.title = title;
        this.key = key;
        this.name = name;
        this.index = index;
    }

    public String getName() {
        return this.name;
    }

    public String getTitle() {
        return this.title;
    }

    public int getIndex() {
        return this.index;
    }

    public String getKey() {
        return this.key;
    }

    public StockQuote getParent() {
        return this.parent;
    }
}
