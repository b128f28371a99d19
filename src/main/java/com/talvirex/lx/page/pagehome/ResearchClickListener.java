/*
 * Research tab header click: it highlights tab 1, then shows the cached researchReports or, if
 * none has arrived, requests tab 1 so that onResult can switch the list.
 */
package com.talvirex.lx.page.pagehome;

import android.view.View;

class ResearchClickListener implements View.OnClickListener {

	final NewsTabFragment owner;

	ResearchClickListener(NewsTabFragment owner_fragmentSyzx) {
		owner = owner_fragmentSyzx;
	}

	@Override
	public void onClick(View view) {
		owner.selectTab(1);
		if (owner.researchReports != null) {
			owner.currentTab = 1;
			owner.adapter.notifyDataSetChanged();
		} else {
			owner.request(owner.progressBar, 1, null, false);
		}

	}

}
