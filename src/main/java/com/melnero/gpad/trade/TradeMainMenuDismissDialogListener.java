/*
 * Dialog button listener for the trade main menu whose click body is empty, leaving any closing of
 * the dialog to the dialog itself.
 */
package com.melnero.gpad.trade;

import android.content.DialogInterface;

/** Empty dialog button listener */
class TradeMainMenuDismissDialogListener implements DialogInterface.OnClickListener {
    /* default */ final TradeMainMenuFrame frame;

    TradeMainMenuDismissDialogListener(TradeMainMenuFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Empty stub
    }
}
