package com.melnero.gpad.view;

import android.view.View;

class StockRegionRefreshClickListener implements View.OnClickListener {
    final StockRegionListScreen screen;

    StockRegionRefreshClickListener(StockRegionListScreen stockRegionListScreen) {
        this.screen = stockRegionListScreen;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // A click forces an immediate refresh through the screen's data refresher.
        this.screen.pageHelper.show();
    }
}
