/*
 * Click handler that keeps the region list screen it was built with and passes each click to that
 * screen's pageHelper, which must be non-null by then.
 */
package com.melnero.gpad.view;

import android.view.View;

class StockRegionSearchClickListener implements View.OnClickListener {
    final StockRegionListScreen screen;

    StockRegionSearchClickListener(StockRegionListScreen stockRegionListScreen) {
        this.screen = stockRegionListScreen;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // A click opens the search popup (pageHelper.show()).
        this.screen.pageHelper.show();
    }
}
