/*
 * Shows a toast asking the user to log in again when the login center's re-login dialog button is
 * pressed; the screen is not closed and nothing else changes.
 */
package com.melnero.gpad.trade;

import android.content.DialogInterface;

import com.melnero.gpad.util.UiUtil;

/** Re-login dialog button listener */
class LoginCenterReloginDialogListener implements DialogInterface.OnClickListener {
    /* default */ final PadTradeLoginCenterNew loginCenter;

    LoginCenterReloginDialogListener(PadTradeLoginCenterNew loginCenter) {
        this.loginCenter = loginCenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UiUtil.showToast("请重新登录", loginCenter);
    }
}
