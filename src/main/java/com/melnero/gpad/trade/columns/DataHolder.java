/*
 * Exposes one TableData through a getter; the class defines no setter.
 */
package com.melnero.gpad.trade.columns;

public class DataHolder {
    private TableData data;

    public TableData getData() {
        return this.data;
    }
}
