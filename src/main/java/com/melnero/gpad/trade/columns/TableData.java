/*
 * Holds a table's column names, rows, integer indexes, row labels and page index, and can present
 * the rows as a two-row table of their first two columns.
 */
package com.melnero.gpad.trade.columns;

public class TableData {
    private String[] names;
    private String[][] rows;
    private int[][] indexes;
    private String[] rowLabels;
    private String[][] table = (String[][])null;
    private boolean hasTable = false;
    private int pageIndex = 0;

    public TableData() {
    }

    public TableData(String[] names, String[][] rows, int[][] indexes) {
        this.names = names;
        this.rows = rows;
        this.indexes = indexes;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setRowLabels(String[] labels) {
        this.rowLabels = labels;
    }

    public void setTable(String[][] table) {
        // A null or empty table only clears hasTable and keeps any earlier table reference.
        if (table != null && table.length > 0) {
            this.table = table;
            this.hasTable = true;
        } else {
            this.hasTable = false;
        }

    }

    public String[] getNames() {
        return this.names;
    }

    public String[][] getRows() {
        return this.rows;
    }

    public int[][] getIndexes() {
        return this.indexes;
    }

    public String[][] getTable() {
        // Built once from rows when no table was set, with row i's first two cells becoming column
        // i; e.g. rows {{"a","1"},{"b","2"}} give {{"a","b"},{"1","2"}}, so every row needs at
        // least two cells.
        if (this.table == null && this.rows != null && this.rows.length > 0) {
            this.table = new String[2][this.rows.length];

            for(int i = 0; i < this.rows.length; ++i) {
                this.table[0][i] = this.rows[i][0];
                this.table[1][i] = this.rows[i][1];
            }
        }

        return this.table;
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    public String[] getRowLabels() {
        return this.rowLabels;
    }
}
