/*
 * Click handler that calls computeScrollLimit on the owning HangqingListScreen; the click itself
 * sends no request.
 */
package com.melnero.gpad.view;

import android.view.View;

class HangqingRefreshClickListener implements android.view.View.OnClickListener {
	final HangqingListScreen screen;
	HangqingRefreshClickListener(HangqingListScreen hangqingListScreen) {
		this.screen = hangqingListScreen;
	}
	
	public void onClick(View v) {
			screen.computeScrollLimit();
	}
}
