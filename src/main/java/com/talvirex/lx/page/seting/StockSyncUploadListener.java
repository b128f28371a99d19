/*
 * Upload button handler. It takes the saved list, or the fixed default when nothing is saved,
 * merges in the cloud list in selectedCodes, saves the result locally and then sends it with a
 * type 0 request. The save must come first because the type 0 reply reads the saved list back for
 * both labels.
 */
package com.talvirex.lx.page.seting;

import android.view.View;

class StockSyncUploadListener implements View.OnClickListener {
    final StockSyncFragment outer;

    StockSyncUploadListener(StockSyncFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {

        String codes = outer.system.getSelectedCodes();

        if (codes == null || "".equals(codes)) {
            // default
            codes = "000001.2|399001.1";
        }

        // 1 合并云端自选股代码
        codes = outer.mergeCodes(codes, outer.selectedCodes);

        // 2 保存本地自选股
        outer.system.setSelectedCodes(codes);

        // 3 上传至云端
        outer.downloadStocks(outer.activity, codes);
    }
}
