/*
 * Button handler that sends the saved local code list with a type 0 StockSyncRequest. When nothing
 * is saved, it uses the fixed list "000001.2|399001.1".
 */
package com.talvirex.lx.page.seting;

import android.view.View;

class StockSyncDownloadListener implements View.OnClickListener {

    final StockSyncFragment outer;

    StockSyncDownloadListener(StockSyncFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {

        String codes = outer.system.getSelectedCodes();
        if (codes == null || "".equals(codes)) {
            codes = "000001.2|399001.1";
        }

        outer.downloadStocks(outer.activity, codes);
    }
}
