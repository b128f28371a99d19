/*
 * Dialog button listener for PadTradeLogin whose click runs no code, so the button has only
 * whatever effect the dialog itself applies.
 */
package com.melnero.gpad.trade;

import android.content.DialogInterface;

/** Empty dialog button listener */
class LoginNoopDialogListener implements DialogInterface.OnClickListener {
    /* default */ final PadTradeLogin login;

    LoginNoopDialogListener(PadTradeLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Empty stub
    }
}
