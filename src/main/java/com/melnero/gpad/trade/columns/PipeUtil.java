/*
 * Joins strings with "|" and splits them back apart, reusing one static buffer for joining.
 */
package com.melnero.gpad.trade.columns;

public class PipeUtil {
    private static int fieldCount;
    private static final StringBuilder buffer = new StringBuilder();

    /**
     * Separators go only between fields: join("a","b","c") gives "a|b|c", and no arguments give
     * "".
     */
    public static String join(String... fields) {
        int n = fields.length;
        int pos = buffer.length();
        buffer.delete(0, pos);

        for(int i = 0; i < n; ++i) {
            buffer.append(fields[i]);
            if (i < n - 1) {
                buffer.append("|");
            }
        }

        return buffer.toString();
    }

    public static void setFieldCount(int count) {
        fieldCount = count;
    }

    public static String[] split(String content) {
        String[] fields = new String[fieldCount];
        // The pipe is escaped because split takes a regex, and -1 keeps trailing empties, so "a||"
        // gives three fields.
        return content.split("\\|", -1);
    }
}
