/*
 * On click, calls showScreenTitle on the stock region list screen; nothing else happens here.
 */
package com.melnero.gpad.view;

import android.view.View;

/**
 * 手动更新
 */
class StockRegionRefreshListener implements View.OnClickListener {
	final StockRegionListScreen activity;

	StockRegionRefreshListener(final StockRegionListScreen activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.showScreenTitle();
	}
}
