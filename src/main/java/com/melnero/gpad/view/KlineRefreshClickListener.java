package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.AppConfig;

class KlineRefreshClickListener implements View.OnClickListener {

	final KlineScreen screen;

	KlineRefreshClickListener(KlineScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {

		// If currentStockCode is in the watch list the stock is saved, otherwise it is removed. Trade
		// state refreshes either way.
		if (AppConfig.containsWatchStock(AppConfig.currentStockCode)) {
			screen.saveStock();
		} else {
			screen.isOverlayAllowed();
		}
		screen.refreshTradeState();
	}

}
