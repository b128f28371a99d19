/*
 * Touch listener that consumes every event by returning true, so touches stop at the view it is
 * attached to.
 */
package com.melnero.gpad.view;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	final InitScreen owner;
	ConsumeTouchListener(InitScreen initScreen) {
		this.owner=initScreen;
	}
	public boolean onTouch(View v, MotionEvent event) {
          return true;
  }
}
