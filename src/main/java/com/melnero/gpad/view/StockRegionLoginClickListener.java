package com.melnero.gpad.view;

import android.view.View;

class StockRegionLoginClickListener implements
		android.view.View.OnClickListener {
	final StockRegionListScreen screen;
	StockRegionLoginClickListener(
			StockRegionListScreen stockRegionListScreen) {
		this.screen = stockRegionListScreen;
	}
	
	/**
	 * Opens the login dialog through showLoading2 on the region list screen.
	 */
	public void onClick(View v) {
			screen.showLoading2();
	}
}
