/*
 * No-op button listener for a trade main menu dialog; the click body is empty, so only the
 * dialog's default handling of the press applies.
 */
package com.melnero.gpad.trade;

import android.content.DialogInterface;

/** No-op dialog button listener */
class TradeMainMenuNoopDialogListener implements DialogInterface.OnClickListener {
    /* default */ final TradeMainMenuFrame frame;

    TradeMainMenuNoopDialogListener(TradeMainMenuFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Empty stub
    }
}
