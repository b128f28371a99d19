/*
 * Touch handler for an input field that opens a picker dialog instead of typing: on finger lift it
 * hides the soft keyboard and shows the activity's managed dialog 9.
 */
package com.melnero.gpad.trade.fund;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class InputTouchListener implements View.OnTouchListener {
	final ProductFormPage superThis;

	InputTouchListener(ProductFormPage activity) {
		superThis = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only finger lift is acted on; other actions return false so the view still handles them
		// normally.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// 隐藏输入
			Activity act = superThis.activity;
			InputMethodManager imm = (InputMethodManager) act.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// Removing the managed dialog first makes the activity build it again through
			// onCreateDialog instead of reusing a cached instance.
			act.removeDialog(9);
			act.showDialog(9);
			return true;
		}
		return false;
	}
}
