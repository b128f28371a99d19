/*
 * Plain data holder for a key, title, subtitle and detail text.
 */
package com.melnero.gpad.trade.columns;

public class DetailRecord {
    public String key;
    public String title;
    public String subtitle;

    public String detail;
}
