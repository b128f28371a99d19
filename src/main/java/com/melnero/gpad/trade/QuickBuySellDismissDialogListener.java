/*
 * Closes the dialog whose button was pressed by dismissing it; the quick buy/sell screen itself is
 * left unchanged.
 */
package com.melnero.gpad.trade;

import android.content.DialogInterface;

/** Dismiss dialog button listener */
class QuickBuySellDismissDialogListener implements DialogInterface.OnClickListener {
    /* default */ final PadQuickBuySell sell;

    QuickBuySellDismissDialogListener(PadQuickBuySell sell) {
        this.sell = sell;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
