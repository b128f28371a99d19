/*
 * Forwards a click to PadTradeLoginCenterNew.bindCancelListener; the listener keeps no state
 * besides the login center it was built with.
 */
package com.melnero.gpad.trade;

import android.view.View;

/** Click listener that binds the cancel listener */
class LoginCenterClickListener implements View.OnClickListener {
    /* default */ final PadTradeLoginCenterNew loginCenter;

    LoginCenterClickListener(PadTradeLoginCenterNew loginCenter) {
        this.loginCenter = loginCenter;
    }

    @Override
    public void onClick(View v) {
        loginCenter.bindCancelListener();
    }
}
