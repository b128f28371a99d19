/*
 * Button handler that starts a type 1 request. That request replaces the local code list with the
 * cloud list and updates both counts.
 */
package com.talvirex.lx.page.seting;

import android.view.View;

class StockSyncSelectListener implements View.OnClickListener {
    final StockSyncFragment outer;

    StockSyncSelectListener(StockSyncFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        // 强制刷新自选股，以便载入服务器上最新的云端自选股
        outer.fetchStocks(outer.activity, 1);
    }
}
