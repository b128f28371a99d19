/*
 * Each click builds a new dropdown of indicatorNames, replaces the K-line screen's listHeader with
 * it, routes picks to a PeriodSelectListener and shows it under indicatorButton.
 */
package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.ui.component.DropdownPopup;

class KlineMenuClickListener implements View.OnClickListener {
	final KlineScreen screen;
	KlineMenuClickListener(KlineScreen klineScreen) {
		this.screen = klineScreen;
	}
	 public void onClick(View v) {
        // Create list popup
        screen.listHeader = new DropdownPopup(screen, screen.indicatorNames);
 screen.listHeader.setSelectListener(new PeriodSelectListener(this));
        screen.listHeader.showBelow(screen.indicatorButton);
}
}
