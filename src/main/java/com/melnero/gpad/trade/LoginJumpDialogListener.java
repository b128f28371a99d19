/*
 * Dialog button handler that forwards every click to bindCancelListener on the PadTradeLoginJump
 * screen it holds.
 */
package com.melnero.gpad.trade;

import android.content.DialogInterface;

class LoginJumpDialogListener implements DialogInterface.OnClickListener {
    final PadTradeLoginJump loginJump;

    LoginJumpDialogListener(PadTradeLoginJump jump) {
        loginJump = jump;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        loginJump.bindCancelListener();
    }
}
