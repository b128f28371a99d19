/*
 * Dialog button handler that only dismisses the dialog it was clicked on; the stored
 * TradeMainMenuItemClickListener is kept but never read here.
 */
package com.melnero.gpad.trade;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final TradeMainMenuItemClickListener dialogOwner;

    DialogDismissListener(TradeMainMenuItemClickListener owner) {
        dialogOwner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
