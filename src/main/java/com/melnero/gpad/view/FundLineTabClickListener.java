/*
 * Click handler that switches the FundLineScreen to item 1 on every click, whichever view fired.
 */
package com.melnero.gpad.view;

import android.view.View;

class FundLineTabClickListener implements View.OnClickListener {
	final FundLineScreen screen;
	FundLineTabClickListener(FundLineScreen fundLineScreen) {
		this.screen = fundLineScreen;
	}
	
	 public void onClick(View v) {
         screen.switchItem(1);
 }
}
