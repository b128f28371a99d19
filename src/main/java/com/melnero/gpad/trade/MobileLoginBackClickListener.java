package com.melnero.gpad.trade;

import android.view.View;

/** Click listener that binds the cancel listener */
class MobileLoginBackClickListener implements View.OnClickListener {
    /* default */ final PadMobileLogin login;

    MobileLoginBackClickListener(PadMobileLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        // Only binds the cancel listener on login; the clicked view is ignored.
        login.bindCancelListener();
    }
}
