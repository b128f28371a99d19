/*
 * Click handler that closes the screen by calling finish on the owning FundLineScreen.
 */
package com.melnero.gpad.view;

import android.view.View;

class FundLineCloseClickListener implements View.OnClickListener {
	final FundLineScreen screen;
	FundLineCloseClickListener(FundLineScreen fundLineScreen) {
		this.screen = fundLineScreen;
	}
	public void onClick(View v) {
            screen.finish();
    }

}
