package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ui.component.WebPopup;
import com.melnero.gpad.util.Logger;

class PartstaticRegisterClickListener implements View.OnClickListener {
    final PartstaticScreen screen;

    PartstaticRegisterClickListener(PartstaticScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        // A channelNo that is null or empty keeps the base page. Otherwise channelNo is appended
        // as the path segment after "/from/".
        String registerUrl = "http://portal.example/market/register";
        if (AppConfig.channelNo != null && AppConfig.channelNo.length() > 0) {
            registerUrl = "http://portal.example/market/register/from/" + AppConfig.channelNo;
        }

        Logger.log(registerUrl + "zhuceUrl");
        screen.webPopup = new WebPopup(screen, 0, 0, registerUrl);
        screen.webPopup.show(screen.getTitleBar().getRoot());
    }
}
