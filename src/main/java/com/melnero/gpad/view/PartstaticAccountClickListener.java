package com.melnero.gpad.view;

import android.view.Gravity;
import android.view.View;

import com.melnero.gpad.AppConfig2;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.ui.component.TipPopup;
import com.melnero.gpad.util.Util;

class PartstaticAccountClickListener implements View.OnClickListener {

	final PartstaticScreen screen;

	PartstaticAccountClickListener(PartstaticScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		// The popup is created once, half as wide as popupWidth (400 px gives 200), and then
		// reused.
		if (this.screen.infoPopup == null) {
			this.screen.infoPopup = new TipPopup(this.screen, Util
					.getDimensionPixels(this.screen, ViewIds.popupWidth) >> 1, 0);
			this.screen.infoPopup.setMessageGravity(Gravity.LEFT);
		}
		// Title, message and extra are set again on every click, so they show the current account
		// values.
		this.screen.infoPopup
				.setTitle("账户信息");
		this.screen.infoPopup.setMessage(AppConfig2.stockName);
		this.screen.infoPopup.setExtra(AppConfig2.stockCode, 5);
		this.screen.infoPopup.show(this.screen.getTitleBar().getAnchor());
		this.screen.refreshLayout();
	}

}
