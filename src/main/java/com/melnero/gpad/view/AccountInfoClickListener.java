/*
 * Shows a tip popup over the screen's title bar with the account labels and values from AppConfig,
 * then calls the screen's sendScreenRequest. The popup is built on the first click and kept on the
 * activity, so later clicks reuse it and only refresh its text.
 */
package com.melnero.gpad.view;

import com.melnero.gpad.R;
import android.view.Gravity;
import android.view.View;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.ui.component.TipPopup;
import com.melnero.gpad.util.Util;

/**
 * 查看账户信息
 */
class AccountInfoClickListener implements View.OnClickListener {
	final HangqingListScreen activity;

	AccountInfoClickListener(final HangqingListScreen activity) {
		this.activity = activity;
	}

	@Override
	public void onClick (final View v) {
		if (activity.infoView3 == null) {
			// The second constructor argument is half the popupWidth dimension in pixels; the
			// right shift turns, for example, 400 into 200.
			final int iconWidth = (Util.getDimensionPixels(activity, R.dimen.popupWidth)) >> 1;
			activity.infoView3 = new TipPopup(activity, iconWidth, 0);
			activity.infoView3.setMessageGravity(Gravity.LEFT);
		}
		activity.infoView3.setTitle("账户信息");
		activity.infoView3.setMessage(AppConfig.accountInfoLabels);
		activity.infoView3.setExtra(AppConfig.accountInfoValues, 5);
		activity.infoView3.show(activity.getTitleBar().getRoot());
		activity.sendScreenRequest();
	}
}
