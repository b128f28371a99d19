package com.melnero.gpad.trade;

import android.view.View;

import com.melnero.gpad.AppConfig;

/** Click listener that opens the trade login for the current user session */
class LoginJumpSubmitClickListener implements View.OnClickListener {
    /* default */ final PadTradeLoginJump jump;

    LoginJumpSubmitClickListener(PadTradeLoginJump jump) {
        this.jump = jump;
    }

    @Override
    public void onClick(View v) {
        // Without a user session the click does nothing; otherwise its accountId is passed to
        // openTradeLogin.
        if (AppConfig.userSession != null) {
            jump.getAppData().queryAnnouncement(AppConfig.userSession.name);
        }
    }
}
