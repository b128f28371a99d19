/*
 * Orders items by a sort key taken from the first element of parts, while equality and hashing use
 * only the name.
 */
package com.melnero.gpad.trade.columns;

public class SortableItem implements Comparable {
    private String code;
    private String name;
    private String sortKey;
    private String[] parts;

    public int compareBySortKey(SortableItem other) {
        return this.getSortKey().compareTo(other.getSortKey());
    }

    public String getCode() {
        return this.code;
    }

    /**
     * Caches parts[0] on the first call, so later calls skip parts; while no key is cached, parts
     * must hold at least one element.
     */
    public String getSortKey() {
        if (this.sortKey == null) {
            this.sortKey = this.parts[0];
        }

        return this.sortKey;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException for objects that are not SortableItem.
        return this.compareBySortKey((SortableItem)o);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SortableItem)) {
            return false;
        }
        SortableItem other = (SortableItem)obj;
        return this.name.equals(other.getName());
    }

    @Override
    public int hashCode() {
        // Uses the same name field as equals, so equal items hash alike; a null name hashes to 0.
        return this.name == null ? 0 : this.name.hashCode();
    }

    @Override
    public String toString() {
        return this.code;
    }
}
