/*
 * Dialog button handler for a shareholder panel that closes its dialog on a click, whichever
 * button was pressed.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final ShareholderPanel owner;

    CancelDialogListener(ShareholderPanel p) {
        owner = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
