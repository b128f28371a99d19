/*
 * Forwards every touch on the view to the fund line panel's table and returns false, so the event
 * is not consumed and normal handling continues.
 */
package com.melnero.gpad.ui.component;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
	final FundLinePanel owner;

	TouchListener(FundLinePanel paramFundLinePanel) {
		this.owner = paramFundLinePanel;
	}

	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		this.owner.table.handleTouch(paramMotionEvent);
		return false;
	}
}
