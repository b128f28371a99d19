/*
 * Empties the saved recently viewed list: a click swaps AppConfig.laterStocks for a new empty
 * Vector, persists it, and asks the owner's table to redraw.
 */
package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.AppConfig;

import java.util.Vector;

public class ClearClickListener implements View.OnClickListener {
    final RecentStocksTablePresenter owner;

    public ClearClickListener(final RecentStocksTablePresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        AppConfig.laterStocks = new Vector();
        AppConfig.saveLaterStocks();
        owner.table.postInvalidate();
    }
}
