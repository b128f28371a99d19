/*
 * Handles a tap on the watchlist news tab: it highlights tab 3, stops the quote refresh timer, and
 * requests watchlist news only while none is cached yet.
 */
package com.talvirex.lx.page.pagehome;

import android.view.View;

class NewsTabListener implements View.OnClickListener {

	final StockNewsFragment fragment;

	NewsTabListener(StockNewsFragment typeTagFragment) {
		this.fragment = typeTagFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.selectTab(3);

		// 删除定时器
		fragment.handler.removeCallbacks(fragment.refresher);
		if (fragment.watchlistNews == null) {
			fragment.request(fragment.progressBar, 3, null, false);
		} else {
			fragment.mode = 3;
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
