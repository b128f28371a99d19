package com.melnero.gpad.trade;

import android.view.KeyEvent;
import android.view.View;

class MobileLoginKeyListener implements View.OnKeyListener {
    final PadMobileLogin mobileLogin;

    MobileLoginKeyListener(PadMobileLogin login) {
        mobileLogin = login;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean consumed = true;
        // Key code -4 or Enter triggers login on release (ACTION_UP). Other keys
        // are not consumed.
        if ((keyCode == -4 || keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_UP) {
            mobileLogin.validateAndLogin();
        } else {
            consumed = false;
        }
        return consumed;
    }
}
