/*
 * Keeps one process-wide string table and index array in static fields, so every caller of these
 * getters and setters shares the same arrays.
 */
package com.melnero.gpad.trade.columns;

import com.melnero.gpad.AppConfig;

public class ArrayHolder {
    /**
     * Starts with one four-column row per default index code.
     */
    private static String[][] table = new String[AppConfig.defaultIndexCodes.length][4];
    private static int[] indexes = new int[AppConfig.defaultIndexCodes.length];

    public static final void setIndexes(int[] values) {
        indexes = values;
    }

    public static final void setTable(String[][] values) {
        table = values;
    }

    public static final int[] getIndexes() {
        return indexes;
    }

    public static final String[][] getTable() {
        return table;
    }
}
