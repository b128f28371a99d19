/*
 * Click handler that forwards every click to bindCancelListener on the PadTradeLoginJump screen it
 * was built with.
 */
package com.melnero.gpad.trade;

import android.view.View;

class JumpConfirmClickListener implements View.OnClickListener {
    final PadTradeLoginJump loginJump;

    JumpConfirmClickListener(PadTradeLoginJump jump) {
        loginJump = jump;
    }

    @Override
    public void onClick(View view) {
        loginJump.bindCancelListener();
    }
}
