/*
 * Clear-button handler that empties the stock code field and then calls clearInputs on the quick
 * buy-sell screen.
 */
package com.melnero.gpad.trade;

import android.view.View;

class QuickBuySellClearListener implements View.OnClickListener {
    final PadQuickBuySell quickBuySell;

    QuickBuySellClearListener(PadQuickBuySell sell) {
        quickBuySell = sell;
    }

    @Override
    public void onClick(View view) {
        quickBuySell.stockCodeInput.setText("");
        quickBuySell.clearInputs();
    }
}
