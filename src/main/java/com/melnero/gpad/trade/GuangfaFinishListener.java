/*
 * Click handler that closes the PadTradeLoginGuangfa screen it holds by calling its finish method.
 */
package com.melnero.gpad.trade;

import android.view.View;

class GuangfaFinishListener implements View.OnClickListener {
    final PadTradeLoginGuangfa guangfaLogin;

    GuangfaFinishListener(PadTradeLoginGuangfa guangfa) {
        guangfaLogin = guangfa;
    }

    @Override
    public void onClick(View view) {
        guangfaLogin.finish();
    }
}
