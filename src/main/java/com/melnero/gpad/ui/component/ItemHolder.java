/*
 * Holds the text and image views of one SortableListAdapter row, along with the adapter that owns
 * it.
 */
package com.melnero.gpad.ui.component;

import android.widget.ImageView;
import android.widget.TextView;

public class ItemHolder {

    TextView titleView;
    TextView valueView;
    ImageView actionView;
    ImageView deleteView;
    ImageView iconView;
    final SortableListAdapter owner;

    public ItemHolder(SortableListAdapter paramSortableListAdapter) {
        owner = paramSortableListAdapter;
    }
}
