/*
 * Animation listener that keeps the quote flip cycle going: when a flip ends it posts the
 * fragment's ticker again and redraws the other half of the quote table. Repeats are only logged.
 */
package com.melnero.gpad.nav;

import android.util.Log;
import android.view.animation.Animation;

final class FlipEndListener implements Animation.AnimationListener {
	final FlipQuoteFragment fragment;

	FlipEndListener(FlipQuoteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.handler.post(fragment.ticker);
		fragment.refreshCells();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		Log.e("animation", "我重复了!!!");
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
