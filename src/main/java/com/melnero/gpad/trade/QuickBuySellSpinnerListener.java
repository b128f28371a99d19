/*
 * Keeps the quick buy-sell screen's selectedStockIndex in step with the spinner. It uses the
 * selected position and falls back to 0 when the selection goes away.
 */
package com.melnero.gpad.trade;

import android.view.View;
import android.widget.AdapterView;

class QuickBuySellSpinnerListener implements AdapterView.OnItemSelectedListener {
    final PadQuickBuySell sell;

    QuickBuySellSpinnerListener(PadQuickBuySell sell) {
        this.sell = sell;
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        sell.selectedStockIndex = 0;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        sell.selectedStockIndex = position;
    }
}
