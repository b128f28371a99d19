/*
 * Receives TableView row clicks; page and sort callbacks default to doing nothing, so implementers
 * may skip them.
 */
package com.melnero.gpad.ui.component.listener;

import com.melnero.gpad.ui.component.TableView;

public interface StateListener {
    void onRowClick(TableView tableView, int row, int column);

    default void onPageAction(int value) {
    }

    default void onSortColumnClick(int value) {
    }
}
