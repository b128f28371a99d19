package com.melnero.gpad.trade.columns;

/**
 * Only status 2 counts as active. toString gives "name:code", e.g. "x:12".
 */
public class StatusAttribute {
    public String name;
    public short code;
    public byte level;
    public String label;
    public byte status = 0;

    public boolean isActive() {
        return this.status == 2;
    }

    @Override
    public String toString() {
        return this.name + ":" + String.valueOf(this.code);
    }
}
