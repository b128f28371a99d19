/*
 * Keeps an ordered list of ItemEntry options and answers lookups by code or by position. Lookups
 * by code scan from the front and use the first entry whose code matches, so duplicate codes hide
 * later entries. The array getters return null, not an empty array, when the list is empty, and
 * findSelectedIndex reports which entry is preselected.
 */
package com.melnero.gpad.trade.columns;

import java.util.Vector;

public class OptionRegistry {
    private Vector items = new Vector();
    private String name;

    public OptionRegistry(String name) {
        this.name = name;
    }

    /**
     * Returns the matching entry's value, or null when nothing matches; every entry needs a
     * non-null code because equals is called on it.
     */
    public String findValueByKey(String key) {
        if (this.items.size() > 0) {
            int size = this.items.size();

            for(int i = 0; i < size; ++i) {
                ItemEntry item = (ItemEntry)this.items.get(i);
                if (item.code.equals(key)) {
                    return item.value;
                }
            }
        }

        return null;
    }

    public void addItem(ItemEntry item) {
        this.items.add(item);
    }

    public String[] getKeys() {
        String[] keys = null;
        if (this.items.size() > 0) {
            int size = this.items.size();
            keys = new String[this.items.size()];

            for(int i = 0; i < size; ++i) {
                ItemEntry item = (ItemEntry)this.items.get(i);
                keys[i] = item.code;
            }
        }

        return keys;
    }

    /**
     * For a non-empty list, an index outside 0..size-1 returns a two-element array of nulls rather
     * than null; inside that range, element 0 is the unit and element 1 the extra text.
     */
    public String[] getLabelsAt(int index) {
        String[] labels = null;
        int size = this.items.size();
        if (size > 0) {
            labels = new String[2];

            for(int i = 0; i < size; ++i) {
                ItemEntry item = (ItemEntry)this.items.get(i);
                if (index == i) {
                    labels[0] = item.unit;
                    labels[1] = item.extra;
                }
            }
        }

        return labels;
    }

    public String getValueAt(int index) {
        if (this.items.size() > 0) {
            int size = this.items.size();
            if (index >= 0 && index < size) {
                ItemEntry item = (ItemEntry)this.items.get(index);
                return item.value;
            }
        }

        return null;
    }

    /**
     * Like findValueByKey, but returns the entry's unit.
     */
    public String findLabelByKey(String key) {
        if (this.items.size() > 0) {
            int size = this.items.size();

            for(int i = 0; i < size; ++i) {
                ItemEntry item = (ItemEntry)this.items.get(i);
                if (item.code.equals(key)) {
                    return item.unit;
                }
            }
        }

        return null;
    }

    public String[] getNames() {
        String[] values = null;
        if (this.items.size() > 0) {
            int size = this.items.size();
            values = new String[this.items.size()];

            for(int i = 0; i < size; ++i) {
                ItemEntry item = (ItemEntry)this.items.get(i);
                values[i] = item.name;
            }
        }

        return values;
    }

    /**
     * Returns 0 when the first entry is selected, when none is and when the list is empty, so
     * callers cannot tell these cases apart.
     */
    public int findSelectedIndex() {
        int size = this.items.size();
        if (size > 0) {
            for(int i = 0; i < size; ++i) {
                ItemEntry item = (ItemEntry)this.items.get(i);
                if (item.isSelected()) {
                    return i;
                }
            }
        }

        return 0;
    }
}
