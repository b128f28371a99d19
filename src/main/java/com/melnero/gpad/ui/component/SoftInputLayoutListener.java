/*
 * On the next layout pass after SoftInput sets keyboardShown, clicks the input once and clears the
 * flag, so later passes skip it.
 */
package com.melnero.gpad.ui.component;

import android.view.ViewTreeObserver;

class SoftInputLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final SoftInput input;

	SoftInputLayoutListener(SoftInput input) {
		this.input = input;
	}

	@Override
	public void onGlobalLayout() {
		if (input.keyboardShown) {
			input.performClick();
			input.keyboardShown = false;
		}
	}
	
}
