/*
 * Converts a six-field row (an integer type, then name, market, date, price and remark) to and
 * from one comma-separated line, with no quoting of commas inside values.
 */
package com.melnero.gpad.trade.columns;

public class CsvRow {
    private static final StringBuilder buffer = new StringBuilder();
    public int type;
    public String name;
    public String market;
    public String date;
    public String price;
    public String remark;

    public static CsvRow fromCsv(String csv) {
        CsvRow item = new CsvRow();
        // A null line gives a row with type 0 and all strings null.
        if (csv != null) {
            item = new CsvRow();
            String[] parts = csv.split(",", -1);
            // Only the first six parts are read; a non-integer first field throws
            // NumberFormatException, and fewer than six parts throws on indexing.
            item.type = Integer.parseInt(parts[0]);
            item.name = parts[1];
            item.market = parts[2];
            item.date = parts[3];
            item.price = parts[4];
            item.remark = parts[5];
        }

        return item;
    }

    public static String toCsv(int type, String name, String market, String date, String price, String remark) {
        int pos = buffer.length();
        buffer.delete(0, pos);
        buffer.append(type);
        buffer.append(",");
        buffer.append(name);
        buffer.append(",");
        buffer.append(market);
        buffer.append(",");
        buffer.append(date);
        buffer.append(",");
        buffer.append(price);
        buffer.append(",");
        buffer.append(remark);
        return buffer.toString();
    }
}
