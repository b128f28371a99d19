/*
 * Plain data holder for a form's code, name, type, status, message and a string table.
 */
package com.melnero.gpad.trade.columns;

public class FormInfo {
    public String code;
    public String name;
    public String type;
    public String status;
    public String message;
    public String[][] table;
}
