/*
 * Forwards touches to the minute screen's table view only when stockType is 0, 7, 8 or 17 and the
 * table exists.
 */
package com.melnero.gpad.view;

import android.view.MotionEvent;
import android.view.View;

class MinuteIndexTableTouchListener implements View.OnTouchListener {
	final MinuteScreen screen;
	MinuteIndexTableTouchListener(MinuteScreen minuteScreen) {
		this.screen=minuteScreen;
	}
	public boolean onTouch(View v, MotionEvent event) {
        if (screen.stockType ==0|| screen.stockType ==7 || screen.stockType ==8|| screen.stockType ==17) {
                if (screen.tableView != null) {
                    screen.tableView.handleTouch(event);
                }
        }

        // Returning false leaves the event unconsumed, so other handlers still receive it.
        return false;
	}
}
