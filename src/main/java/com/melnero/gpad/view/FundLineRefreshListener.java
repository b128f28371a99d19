/*
 * On click, calls show on the fund line screen's page helper.
 */
package com.melnero.gpad.view;

import android.view.View;

class FundLineRefreshListener implements View.OnClickListener {
	final FundLineScreen screen;

	FundLineRefreshListener(FundLineScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick (View v) {
		screen.pageHelper.show();
	}
}
