/*
 * Converts a seven-field trade record to and from one comma-separated line, in the order code,
 * name, type, amount, price, date, remark. Neither direction quotes or escapes, so a value
 * containing a comma shifts every later field when the line is parsed back.
 */
package com.melnero.gpad.trade.columns;

public class CsvRecord {
    /**
     * Shared by every toCsv call and cleared at its start; each call returns its own String.
     */
    private static final StringBuilder buffer = new StringBuilder();
    public String code = "";
    public String name = "";
    public String type = "";
    public String amount = "";
    public String price = "";
    public String date = "";
    public String remark = "";

    public static CsvRecord fromCsv(String csv) {
        CsvRecord item = new CsvRecord();
        // A null line yields a record whose fields are all empty strings.
        if (csv != null) {
            // The limit -1 keeps trailing empty fields, so "A,B,S,100,9.5,D," yields seven parts
            // with an empty remark; fewer than six parts makes the indexing below throw.
            String[] parts = csv.split(",", -1);
            item.code = parts[0];
            item.name = parts[1];
            item.type = parts[2];
            item.amount = parts[3];
            item.price = parts[4];
            item.date = parts[5];
            if (6 < parts.length) {
                item.remark = parts[6];
            }
        }

        return item;
    }

    public static String toCsv(String code, String name, String type, String amount, String price, String date, String remark) {
        int pos = buffer.length();
        buffer.delete(0, pos);
        buffer.append(code);
        buffer.append(",");
        buffer.append(name);
        buffer.append(",");
        buffer.append(type);
        buffer.append(",");
        buffer.append(amount);
        buffer.append(",");
        buffer.append(price);
        buffer.append(",");
        buffer.append(date);
        buffer.append(",");
        buffer.append(remark);
        return buffer.toString();
    }
}
