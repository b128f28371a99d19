/*
 * Today tips header click: it highlights tab 0, then shows the cached todayTips or, if none has
 * arrived, requests tab 0 so that onResult can switch the list.
 */
package com.talvirex.lx.page.pagehome;

import android.view.View;

class TodayTipClickListener implements View.OnClickListener {

	final NewsTabFragment owner;

	TodayTipClickListener(NewsTabFragment owner_fragmentSyzx) {
		owner = owner_fragmentSyzx;
	}

	@Override
	public void onClick(View view) {
		owner.selectTab(0);
		if (owner.todayTips != null) {
			owner.currentTab = 0;
			owner.adapter.notifyDataSetChanged();
		} else {
			owner.request(owner.progressBar, 0, null, false);
		}
	}

}
