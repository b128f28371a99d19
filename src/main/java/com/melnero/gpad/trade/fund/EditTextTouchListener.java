/*
 * Turns a finger-up on a RegularInvestPage date field into dialog 9. It first records whether
 * startDateEdit was the touched view and hides the soft keyboard.
 */
package com.melnero.gpad.trade.fund;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class EditTextTouchListener implements View.OnTouchListener {
    final RegularInvestPage owner;

    EditTextTouchListener(RegularInvestPage owner){
        this.owner=owner;
    }
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			owner.isStartSelected = v == owner.startDateEdit;
			Activity parent = owner.activity;
			InputMethodManager imManager = (InputMethodManager) parent.getSystemService(Context.INPUT_METHOD_SERVICE);
			imManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// Removing the managed dialog first makes showDialog build it afresh instead of
			// reusing the cached one.
			parent.removeDialog(9);
			parent.showDialog(9);
			// Consuming only the up event lets other touch actions reach the field normally.
			return true;
		}
		return false;
	}
}
