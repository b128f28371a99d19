package com.melnero.gpad.trade;

import android.view.View;

/**
 * A click re-binds the cancel listener, the same as LoginJumpDialogListener.
 */
class LoginJumpClickListener implements View.OnClickListener {
    final PadTradeLoginJump loginJump;

    LoginJumpClickListener(PadTradeLoginJump jump) {
        loginJump = jump;
    }

    @Override
    public void onClick(View view) {
        loginJump.bindCancelListener();
    }
}
