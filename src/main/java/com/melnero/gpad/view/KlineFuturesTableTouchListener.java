/*
 * Passes touch events to the screen's table only when klineType is 0, 7, 8 or 17 and the table
 * exists. It always returns false, so the event is never consumed and other handlers still get it.
 */
package com.melnero.gpad.view;

import android.view.MotionEvent;
import android.view.View;

class KlineFuturesTableTouchListener implements View.OnTouchListener {

	final KlineScreen activity;

	KlineFuturesTableTouchListener(final KlineScreen activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {

		if (activity.klineType == 0 ||
				activity.klineType == 7 ||
				activity.klineType == 8 ||
				activity.klineType == 17) {

			if (activity.tableView != null) {
				activity.tableView.handleTouch(event);
			}
		}
		return false;
	}

}
