/*
 * Click handler that opens the HangqingListScreen's menu popup, whichever view was clicked.
 */
package com.melnero.gpad.view;

import android.view.View;

class HangqingRequestClickListener implements android.view.View.OnClickListener {
	final HangqingListScreen screen;
	HangqingRequestClickListener(HangqingListScreen u_listScreen) {
		this.screen = u_listScreen;
	}
	
	public void onClick(View v) {
			screen.showMenuPopup();
	}
}
