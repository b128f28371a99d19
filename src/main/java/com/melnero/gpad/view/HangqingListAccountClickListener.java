/*
 * On click, shows an account popup anchored to the screen's title bar, filled from AppConfig's
 * account labels and values, and then asks the screen to send its request. The popup is stored in
 * the screen's infoView3 field, so later clicks reuse it.
 */
package com.melnero.gpad.view;

import com.melnero.gpad.R;
import android.view.Gravity;
import android.view.View;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.ui.component.TipPopup;
import com.melnero.gpad.util.Util;

class HangqingListAccountClickListener implements View.OnClickListener {

	final HangqingListScreen screen;

	HangqingListAccountClickListener(HangqingListScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		// Width and left gravity are set only when the popup is first built. Title, message and
		// extra are set again on every click, so they follow the current AppConfig values.
		if (screen.infoView3 == null) {
			// The width is half of popupWidth because of the right shift by one: 600 pixels gives
			// 300.
			screen.infoView3 = new TipPopup(screen, Util
					.getDimensionPixels(screen, R.dimen.popupWidth) >> 1, 0);
			screen.infoView3.setMessageGravity(Gravity.LEFT);
		}
		screen.infoView3.setTitle("账户信息");
		screen.infoView3.setMessage(AppConfig.accountInfoLabels);
		screen.infoView3.setExtra(AppConfig.accountInfoValues, 5);
		screen.infoView3.show(screen.getTitleBar().getRoot());
		screen.sendScreenRequest();
	}

}
