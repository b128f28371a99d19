package com.melnero.gpad.trade.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Text body of a trade function request or reply: fields "id=value", each preceded by SOH
 * (\u0001). Field 21000 opens a section: the first one carries the function id and opens the
 * header; every later one opens the next row (its value is set by the server, e.g. a count).
 * A reply is successful when the header has no 21009 (error text). 1208 is the message text,
 * 1289 the total row count of a paged query.
 */
public class TradeResponse {
    private static final char SOH = '\u0001';
    private static final String SECTION = "21000";

    private LinkedHashMap<String, String> header = new LinkedHashMap<String, String>();
    private ArrayList<LinkedHashMap<String, String>> rows = new ArrayList<LinkedHashMap<String, String>>();

    /** A request for the function; null makes a bare field list. */
    public TradeResponse(String funcId) {
        if (funcId != null) {
            header.put(SECTION, funcId);
        }
    }

    public TradeResponse put(String key, String value) {
        current().put(key, value == null ? "" : value);
        return this;
    }

    public TradeResponse put(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public TradeResponse addField(String key, String value) {
        return put(key, value);
    }

    public TradeResponse addField(String key, int value) {
        return put(key, value);
    }

    private LinkedHashMap<String, String> current() {
        return rows.isEmpty() ? header : rows.get(rows.size() - 1);
    }

    /** Header fields of this message, in order (used to copy session fields into a request). */
    Map<String, String> getHeader() {
        return header;
    }

    public byte[] toBytes() {
        return BinaryReader.encodeString(toString());
    }

    public byte[] toMessage() {
        return toBytes();
    }

    public byte[] encode() {
        return toBytes();
    }

    public byte[] getData() {
        return toBytes();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        append(sb, header);
        for (int i = 0; i < rows.size(); i++) {
            LinkedHashMap<String, String> row = rows.get(i);
            if (!row.containsKey(SECTION)) {
                sb.append(SOH).append(SECTION).append('=').append(i);
            }
            append(sb, row);
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, Map<String, String> fields) {
        for (Map.Entry<String, String> e : fields.entrySet()) {
            sb.append(SOH).append(e.getKey()).append('=').append(e.getValue());
        }
    }

    public static TradeResponse parse(byte[] data) {
        return fromText(BinaryReader.decodeText(data));
    }

    public static TradeResponse fromText(String text) {
        TradeResponse rsp = new TradeResponse(null);
        if (text == null) {
            return rsp;
        }
        boolean headerOpen = false;
        String[] parts = text.split(String.valueOf(SOH));
        for (int i = 0; i < parts.length; i++) {
            int eq = parts[i].indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = parts[i].substring(0, eq).trim();
            String value = parts[i].substring(eq + 1);
            if (key.equals(SECTION)) {
                if (headerOpen) {
                    rsp.rows.add(new LinkedHashMap<String, String>());
                } else {
                    headerOpen = true;
                }
            }
            rsp.current().put(key, value);
        }
        return rsp;
    }

    public String getFuncId() {
        return header.get(SECTION);
    }

    public String getFunctionId() {
        return getFuncId();
    }

    public boolean isSuccess() {
        return header.get("21009") == null;
    }

    /** The error text (21009), else the message text 1208 of the header or the first row. */
    public String getMessage() {
        String msg = header.get("21009");
        if (msg == null) {
            msg = header.get("1208");
        }
        if (msg == null) {
            msg = getValue(0, "1208");
        }
        return msg;
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getCount() {
        return getRowCount();
    }

    public String getValue(String key) {
        return header.get(key);
    }

    public String get(String key) {
        return getValue(key);
    }

    public String getField(String key) {
        return getValue(key);
    }

    public String getValue(int row, String key) {
        if (row < 0 || row >= rows.size()) {
            return null;
        }
        return rows.get(row).get(key);
    }

    public String getString(int row, String key) {
        return getValue(row, key);
    }

    public String getField(int row, String key) {
        return getValue(row, key);
    }

    public int getInt(String key) {
        return toInt(getValue(key));
    }

    public int getHeaderInt(String key) {
        return getInt(key);
    }

    public int getInt(int row, String key) {
        return toInt(getValue(row, key));
    }

    private static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Field ids of the row in order, without the section field 21000. */
    public String[] getKeys(int row) {
        if (row < 0 || row >= rows.size()) {
            return null;
        }
        ArrayList<String> keys = new ArrayList<String>(rows.get(row).keySet());
        keys.remove(SECTION);
        return keys.toArray(new String[keys.size()]);
    }

    /** All rows, each as its values in field order (without 21000). */
    public String[][] getTable() {
        String[][] table = new String[rows.size()][];
        for (int i = 0; i < rows.size(); i++) {
            String[] keys = getKeys(i);
            table[i] = new String[keys.length];
            for (int j = 0; j < keys.length; j++) {
                table[i][j] = rows.get(i).get(keys[j]);
            }
        }
        return table;
    }
}
