package com.melnero.gpad.view;

import android.view.View;

class HangqingRefreshListener2 implements View.OnClickListener {
	final HangqingListScreen screen;

	HangqingRefreshListener2(HangqingListScreen u_listScreen) {
		this.screen = u_listScreen;
	}

	public void onClick(View v) {

		// Delegates to the page helper's handleAction; the view is ignored.
		screen.pageHelper.show();

	}
}
