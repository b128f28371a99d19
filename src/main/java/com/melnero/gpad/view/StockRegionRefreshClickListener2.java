package com.melnero.gpad.view;

import android.view.View;

class StockRegionRefreshClickListener2 implements
		android.view.View.OnClickListener {
	final StockRegionListScreen screen;
	StockRegionRefreshClickListener2(
			StockRegionListScreen stockRegionListScreen) {
		this.screen = stockRegionListScreen;
	}
	
	/**
	 * Delegates to showLoading2 on the region list screen.
	 */
	public void onClick(View v) {
			screen.showLoading2();
	}
}
