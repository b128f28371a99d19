/*
 * Video header click: it highlights tab 2, then shows the cached videoSelections or, if none has
 * arrived, requests tab 2 so that onResult can switch the list.
 */
package com.talvirex.lx.page.pagehome;

import android.view.View;

class VideoClickListener implements View.OnClickListener {

	final NewsTabFragment owner;

	VideoClickListener(NewsTabFragment owner_fragmentSyzx) {
		owner = owner_fragmentSyzx;
	}

	@Override
	public void onClick(View view) {
		owner.selectTab(2);
		if (owner.videoSelections != null) {
			owner.currentTab = 2;
			owner.adapter.notifyDataSetChanged();
		} else {
			owner.request(owner.progressBar, 2, null, false);
		}
	}

}
