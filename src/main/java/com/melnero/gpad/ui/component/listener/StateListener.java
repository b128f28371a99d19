package com.melnero.gpad.ui.component.listener;

import com.melnero.gpad.ui.component.TableView;

/**
 * Receives cell clicks, page actions and sort changes from TableView.
 */
public interface StateListener {
    void onItemClick(TableView tableView, int row, int column);

    void onPageAction(int value);

    void onSortChanged(int value);
}
