/*
 * Handles a refresh click by having the owning presenter's screen recompute its scroll limit; no
 * quotes are requested again here.
 */
package com.melnero.gpad.view;

import android.view.View;

public class RecentStocksRefreshClickListener implements View.OnClickListener {
    final RecentStocksTablePresenter owner;

    public RecentStocksRefreshClickListener(final RecentStocksTablePresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
    	owner.screen.computeScrollLimit();
    }
}
