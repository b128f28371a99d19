package com.melnero.gpad.trade;

import android.view.View;

/** Click listener that asks whether to confirm exit */
class LoginCenterActionClickListener implements View.OnClickListener {
    /* default */ final PadTradeLoginCenterNew loginCenter;

    LoginCenterActionClickListener(PadTradeLoginCenterNew loginCenter) {
        this.loginCenter = loginCenter;
    }

    @Override
    public void onClick(View v) {
        // Called only for its effect; nothing in this listener reads any result.
        loginCenter.shouldConfirmExit();
    }
}
