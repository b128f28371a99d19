/*
 * Turns a row of values into display lines of the form "title : value". It uses the static
 * fieldTitles and fieldCodes, which all instances share and which must be filled before
 * describeFields runs.
 */
package com.melnero.gpad.trade.columns;

public class FieldDescriber {
    public static String[] fieldTitles = null;
    public static String[] fieldCodes = null;
    private String[] values = null;
    private String key;
    public String note;

    public FieldDescriber() {
    }

    public FieldDescriber(String[] values, String key) {
        this.values = values;
        this.key = key;
    }

    public FieldDescriber(String[] values, String key, String note) {
        this.values = values;
        this.key = key;
        this.note = note;
    }

    public String getKey() {
        return this.key;
    }

    public String[] getValues() {
        return this.values;
    }

    public String getNote() {
        return this.note;
    }

    public String[] describeFields() {
        // Sized for exactly one skipped field; e.g. codes {"1","1028","2"}, titles {"A","B","C"}
        // and values {"x",null,null} give {"A : x","C : --"}.
        String[] fields = new String[fieldCodes.length - 1];
        int count = 0;

        for(int i = 0; i < fieldCodes.length; ++i) {
            String value = "--";
            // A non-null values array is read in parallel with fieldCodes, so it needs at least
            // fieldCodes.length entries; a null array or a null entry shows "--".
            if (this.values != null && this.values[i] != null) {
                value = this.values[i];
            }

            if (!fieldCodes[i].equals("1028")) {
                fields[count] = fieldTitles[i] + " : " + value;
                ++count;
            }
        }

        return fields;
    }
}
