/*
 * Opens a web popup over the browser screen's title bar on the register page, adding the channel
 * number to the address when one is set. Each click builds a new popup and stores it in the
 * screen's secondaryPanel, replacing the one held before.
 */
package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ui.component.WebPopup;
import com.melnero.gpad.util.Logger;

class BrowserRegisterClickListener implements View.OnClickListener {
	final BrowserScreen screen;

	BrowserRegisterClickListener(BrowserScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick (View v) {
		final String zhucePageUrl = "http://sq.stockapp.example/market/register";
		String zhuceUrl = zhucePageUrl;
		// A null or empty channelNo leaves the base address as it is; otherwise "/from/" and the
		// channel are appended.
		if ((AppConfig.channelNo != null) && (AppConfig.channelNo.length() > 0)) {
			zhuceUrl = zhucePageUrl + "/from/" + AppConfig.channelNo;
		}
		Logger.log(zhuceUrl + "zhuceUrl");
		screen.secondaryPanel = new WebPopup(screen, 0, 0, zhuceUrl);
		screen.secondaryPanel.show(screen.getTitleBar().getRoot());
	}
}
