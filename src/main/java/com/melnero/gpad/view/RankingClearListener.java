/*
 * Replaces the shared laterStocks list with a new empty Vector and saves it. It then calls
 * postInvalidate on the ranking table so the next draw shows the empty list.
 */
package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.AppConfig;

import java.util.Vector;

class RankingClearListener implements View.OnClickListener {
	final Level2RankingScreen activity;

	RankingClearListener(final Level2RankingScreen activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		AppConfig.laterStocks = new Vector();
		AppConfig.saveLaterStocks();
		activity.rankingTable.postInvalidate();
	}
}
