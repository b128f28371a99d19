package com.talvirex.lx.page;

import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.melnero.gpad.AppConfig;

/**
 * Measures the given layout once, just before its first draw, and stores the screen height minus
 * the layout's height as AppConfig.windowBottom. fullScreenHeight then works out to the layout's
 * own height; for example, a 1920-pixel screen with an 1800-pixel layout gives windowBottom 120
 * and fullScreenHeight 1800.
 */
class LayoutHeightPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	boolean heightMeasured;
	final Activity_login_Info activity;
	private final FrameLayout layout;

	LayoutHeightPreDrawListener(Activity_login_Info paramActivity_login_Info, FrameLayout paramFrameLayout) {
		activity = paramActivity_login_Info;
		layout = paramFrameLayout;
	}

	@Override
	public boolean onPreDraw() {
		// The listener stays registered, so the flag keeps the measurement to the first pass.
		if(!heightMeasured){
			int height = layout.getMeasuredHeight();
			DisplayMetrics dm = new DisplayMetrics();						
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);			
			AppConfig.windowBottom = dm.heightPixels - height;
			AppConfig.fullScreenHeight = dm.heightPixels - AppConfig.windowBottom;
			heightMeasured = true;
		}
		// Returning true lets each draw go ahead.
		return true;
	}
}
