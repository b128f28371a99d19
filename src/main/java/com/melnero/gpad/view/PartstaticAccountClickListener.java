/*
 * On click, shows an account popup anchored to the screen's title bar, filled from AppConfig's
 * account labels and values, and then calls requestPointsInfo on the screen. The popup is kept in
 * the screen's tipPopup field and reused after the first click.
 */
package com.melnero.gpad.view;

import com.melnero.gpad.R;
import android.view.Gravity;
import android.view.View;

import com.melnero.gpad.AppConfig;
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
		if (this.screen.tipPopup == null) {
			this.screen.tipPopup = new TipPopup(this.screen, Util
					.getDimensionPixels(this.screen, R.dimen.popupWidth) >> 1, 0);
			this.screen.tipPopup.setMessageGravity(Gravity.LEFT);
		}
		this.screen.tipPopup
				.setTitle("账户信息");
		this.screen.tipPopup.setMessage(AppConfig.accountInfoLabels);
		this.screen.tipPopup.setExtra(AppConfig.accountInfoValues, 5);
		this.screen.tipPopup.show(this.screen.getTitleBar().getRoot());
		this.screen.requestPointsInfo();
	}

}
