package com.melnero.gpad.trade.columns;

/**
 * Fund details of reply 11917, one field per reply field code (1091 name, 1123 status, 1323 risk
 * level, 1094 net value, 1089 fund company, 1115 company code, 1255/1256 fee mode and fee options).
 */
public class FundInfo {
    public String field1091;
    public String field1323;
    public String field1123;
    public String field1094;
    public String field1089;
    public String field1115;
    public String field1255;
    public String field1256;
}
