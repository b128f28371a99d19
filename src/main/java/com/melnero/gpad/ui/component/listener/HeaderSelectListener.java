package com.melnero.gpad.ui.component.listener;

/**
 * Receives the index of the header tab clicked in a TabScroller.
 */
public interface HeaderSelectListener {
    void onHeaderSelected(int index);
}
