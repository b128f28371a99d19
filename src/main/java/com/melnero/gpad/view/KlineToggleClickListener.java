/*
 * Each click flips the K-line screen's fullScreen flag, and layoutViews then applies the new flag
 * at once.
 */
package com.melnero.gpad.view;

import android.view.View;

class KlineToggleClickListener implements android.view.View.OnClickListener {
	final KlineScreen screen;
	KlineToggleClickListener(KlineScreen klineScreen) {
		this.screen= klineScreen;
	}
	public void onClick(View v) {
        screen.fullScreen = !screen.fullScreen;
        screen.layoutViews();
}
}
