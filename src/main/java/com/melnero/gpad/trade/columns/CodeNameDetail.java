/*
 * Plain data holder for a code, a name and a detail text.
 */
package com.melnero.gpad.trade.columns;

public class CodeNameDetail {
    public String code;
    public String name;
    public String detail;
}
