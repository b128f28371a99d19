package com.melnero.gpad.view;

import android.view.View;

class HangqingSearchClickListener implements View.OnClickListener {
	final HangqingListScreen screen;

	HangqingSearchClickListener(HangqingListScreen u_listScreen) {
		this.screen = u_listScreen;
	}

	public void onClick(View v) {

		// Opens the search popup (pageHelper.show()); the view is ignored.
		screen.pageHelper.show();

	}
}
