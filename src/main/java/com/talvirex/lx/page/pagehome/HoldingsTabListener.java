/*
 * Handles a tap on the holdings news tab: it highlights tab 4, stops the quote refresh timer, and
 * requests holdings news only while none is cached yet.
 */
package com.talvirex.lx.page.pagehome;

import android.view.View;

class HoldingsTabListener implements View.OnClickListener{

	final StockNewsFragment fragment;

	HoldingsTabListener(StockNewsFragment typeTagFragment) {
		this.fragment = typeTagFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.selectTab(4);
		// 删除定时器
		fragment.handler.removeCallbacks(fragment.refresher);
		if (fragment.holdingNews == null) {
			fragment.request(fragment.progressBar, 4, null, false);   
		} else {
			fragment.mode = 4;
			fragment.adapter.notifyDataSetChanged();
		}
	}

}
