package com.melnero.gpad.trade;

import android.view.View;

/** Click listener that binds the cancel listener */
class MobileLoginClickListener2 implements View.OnClickListener {
    /* default */ final PadMobileLogin login;

    MobileLoginClickListener2(PadMobileLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        // Only binds the cancel listener on login; the clicked view is ignored.
        login.bindCancelListener();
    }
}
