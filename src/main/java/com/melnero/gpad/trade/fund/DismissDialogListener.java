/*
 * Dialog button handler for the bargain layout that only dismisses the dialog, whichever button
 * was clicked.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final BargainLayout owner;

    DismissDialogListener(BargainLayout p) {
        owner = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
