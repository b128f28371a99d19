/*
 * General result container with text fields, a count, a size, a symbol, a property map and a row
 * vector.
 */
package com.melnero.gpad.trade.columns;

import java.util.HashMap;
import java.util.Vector;

public class ResultData {
    public String message;
    public String code;
    public String title;
    public String detail;
    public String tag;
    public String name;
    public String text;
    public int count;
    public char symbol;
    public int size;
    public HashMap properties;
    public Vector rows;

    /**
     * properties and rows are not created here and stay null until assigned.
     */
    public ResultData() {
        this.message = null;
        this.code = null;
        this.detail = null;
        this.tag = null;
    }
}
