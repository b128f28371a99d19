/*
 * Handles a tap on the watchlist quote tab by highlighting tab 1 and re-running onResume, which
 * reloads the quote list.
 */
package com.talvirex.lx.page.pagehome;

import android.view.View;

class WatchlistTabListener implements View.OnClickListener {
	final StockNewsFragment fragment;

	WatchlistTabListener(StockNewsFragment typeTagFragment) {
		this.fragment = typeTagFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.selectTab(1);
		// 刷新自选股列表
		fragment.onResume();
	}

}
