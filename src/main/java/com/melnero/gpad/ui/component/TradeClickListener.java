/*
 * On click, has the MainToolbar bind its activity and then enters trading through TradeSession.
 */
package com.melnero.gpad.ui.component;

import android.app.Activity;
import android.view.View;

import com.melnero.gpad.trade.common.TradeSession;

class TradeClickListener implements View.OnClickListener {

	final Activity activity;
	final MainToolbar host;

	TradeClickListener(MainToolbar host, Activity activity) {
		super();
		this.host = host;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// bindActivity runs first, so the toolbar is set up before bottomBar is read on the next
		// line.
		host.bindActivity();
		TradeSession.enterTrade(host.bottomBar, activity);
	}
}
