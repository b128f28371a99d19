package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ui.component.WebPopup;
import com.melnero.gpad.util.Logger;

/**
 * 注册按钮事件
 */
class RegisterClickListener implements View.OnClickListener {

	final Level2RankingScreen screen;

	RegisterClickListener(Level2RankingScreen screen) {
        this.screen = screen;
    }
	
	@Override
	public void onClick(View view) {
        String registUrl = "http://market.example/market/register";
        // A non-empty channelNo is added as "/from/" plus the text. A null or empty one keeps the
        // bare register URL.
        if (AppConfig.channelNo != null && AppConfig.channelNo.length() > 0)
        {
                registUrl = "http://market.example/market/register" +
                        "/from/"  + AppConfig.channelNo;
        }
        Logger.log(registUrl + "zhuceUrl");

        // A new popup replaces statusPanel on every click.
        this.screen.webPopup = new WebPopup(screen, 0,
                0, registUrl);

        this.screen.webPopup.show(screen.getTitleBar().getRoot());
	}

}
