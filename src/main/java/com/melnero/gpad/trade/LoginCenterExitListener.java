/*
 * Click handler that marks the shared TradeSession as no longer valid before it closes the login
 * center screen.
 */
package com.melnero.gpad.trade;

import android.view.View;

import com.melnero.gpad.trade.common.TradeSession;

class LoginCenterExitListener implements View.OnClickListener {
    final PadTradeLoginCenterNew loginCenter;

    LoginCenterExitListener(PadTradeLoginCenterNew ptlcn) {
        loginCenter = ptlcn;
    }

    @Override
    public void onClick(View view) {
        TradeSession.sessionValid = false;
        loginCenter.finish();
    }
}
