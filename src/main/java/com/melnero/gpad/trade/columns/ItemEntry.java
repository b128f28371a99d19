/*
 * Holds one selectable option with a code, display name, value, unit and extra text; state 1 marks
 * it selected.
 */
package com.melnero.gpad.trade.columns;

public class ItemEntry {
    private int state;
    public String code;
    public String name;
    public String value;
    public String unit;
    public String extra;
    public String note;

    /**
     * Starts unselected with state 0 and an empty note.
     */
    public ItemEntry(String code, String name, String value, String unit, String extra) {
        this.state = 0;
        this.code = code;
        this.name = name;
        this.value = value;
        this.unit = unit;
        this.extra = extra;
        this.note = "";
        this.state = 0;
    }

    public ItemEntry(String code, String name, String value, String unit, String extra, int state) {
        this(code, name, value, unit, extra);
        this.state = state;
    }

    public boolean isSelected() {
        // Any state other than 1, such as 2, reads as not selected.
        return this.state == 1;
    }
}
