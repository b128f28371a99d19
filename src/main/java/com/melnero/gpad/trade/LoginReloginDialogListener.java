/*
 * On a dialog button press, shows a toast over PadTradeLogin asking the user to log in again;
 * nothing else on the screen is changed.
 */
package com.melnero.gpad.trade;

import android.content.DialogInterface;

import com.melnero.gpad.util.UiUtil;

/** Re-login dialog button listener */
class LoginReloginDialogListener implements DialogInterface.OnClickListener {
    /* default */ final PadTradeLogin login;

    LoginReloginDialogListener(PadTradeLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UiUtil.showToast("请重新登录", login);
    }
}
