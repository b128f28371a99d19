/*
 * Each click passes a step of 1 to the held KlineScreen's stepStock.
 */
package com.melnero.gpad.view;

import android.view.View;

class KlineSwitchClickListener implements View.OnClickListener {
	final KlineScreen screen;

	KlineSwitchClickListener(KlineScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		this.screen.stepStock(1);
	}

}
