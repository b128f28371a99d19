/*
 * Opens the registration page in a web popup over the list screen. The URL gets a /from/ suffix
 * carrying AppConfig.channelNo when a channel number is set.
 */
package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ui.component.WebPopup;
import com.melnero.gpad.util.Logger;

class HangqingRegisterClickListener implements View.OnClickListener {
    final HangqingListScreen screen;

    HangqingRegisterClickListener(HangqingListScreen screen) {
        this.screen = screen;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        String regUrl;
        // A null or an empty channelNo both fall back to the plain register URL; channelNo "12"
        // gives ".../register/from/12".
        if (AppConfig.channelNo == null || AppConfig.channelNo.length() <= 0) {
            regUrl = "http://portal.example/market/register";
        } else {
            regUrl = "http://portal.example/market/register/from/" + AppConfig.channelNo;
        }
        Logger.log(regUrl + "zhuceUrl");
        // The popup is stored in webPopup, replacing any earlier one, and anchored to the
        // title bar.
        this.screen.webPopup = new WebPopup(this.screen, 0, 0, regUrl);
        this.screen.webPopup.show(this.screen.getTitleBar().getRoot());
    }
}
