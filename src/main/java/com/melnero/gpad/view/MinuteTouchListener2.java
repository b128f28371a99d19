package com.melnero.gpad.view;

import android.view.MotionEvent;
import android.view.View;

class MinuteTouchListener2 implements View.OnTouchListener {
	final MinuteScreen screen;
	MinuteTouchListener2(MinuteScreen minuteScreen) {
		this.screen=minuteScreen;
	}
	/**
	 * Forwards touches only in screen modes 0, 7, 8 and 17. Returning false lets the view still
	 * handle the event.
	 */
	public boolean onTouch(View v, MotionEvent event) {
        if (screen.screenMode ==0|| screen.screenMode ==7 || screen.screenMode ==8|| screen.screenMode ==17) {
                if (screen.touchHandler != null) {
                    screen.touchHandler.handleTouch(event);
                }
        }

        return false;
	}
}
