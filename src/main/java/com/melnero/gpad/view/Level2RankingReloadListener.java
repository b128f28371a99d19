/*
 * On click, calls startPeriodicUpdate on the Level2 ranking screen and does nothing else.
 */
package com.melnero.gpad.view;

import android.view.View;

class Level2RankingReloadListener implements View.OnClickListener {
	final Level2RankingScreen screen;

	Level2RankingReloadListener(final Level2RankingScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(final View v) {
		screen.startPeriodicUpdate();
	}
}
