/*
 * Plain data holder pairing a key and a value with an integer count.
 */
package com.melnero.gpad.trade.columns;

public class CountedPair {
    public int count;
    public String key;
    public String value;
}
