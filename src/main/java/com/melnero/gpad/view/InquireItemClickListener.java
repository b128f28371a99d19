/*
 * Opens the minute chart for a tapped inquiry row, passing the row index and the list's codes
 * through AppConfig, then closes the list screen.
 */
package com.melnero.gpad.view;

import android.view.View;
import android.widget.AdapterView;

import com.melnero.gpad.AppConfig;

class InquireItemClickListener implements AdapterView.OnItemClickListener {
	final InquireListScreen screen;
	InquireItemClickListener(InquireListScreen inquireListScreen) {
		this.screen = inquireListScreen;
	}
	public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
		// The selection reaches MinuteScreen through AppConfig statics, so they must be set
		// before startScreen.
		AppConfig.currentStockCode = screen.adapter.getName(pos);
		AppConfig.currentStockName = screen.adapter.getCode(pos);
		AppConfig.stockListIndex = pos;
		// Only row 0 of the two-row stockList is filled, with a copy of the screen's codes; row 1
		// stays null.
		AppConfig.stockList = new String[2][screen.codes.length];
		System.arraycopy(screen.codes, 0, AppConfig.stockList[0], 0,
				AppConfig.stockList[0].length);
		
		screen. startScreen (MinuteScreen.class);
		screen.finish();
}
}
