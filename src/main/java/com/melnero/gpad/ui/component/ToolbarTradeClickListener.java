/*
 * On tap, binds the panel to the current activity first. It then enters trading through
 * TradeSession, with the panel's main panel and that activity.
 */
package com.melnero.gpad.ui.component;

import android.view.View;

import com.melnero.gpad.trade.common.TradeSession;

class ToolbarTradeClickListener implements View.OnClickListener {
	final ToolbarPanel owner;

	ToolbarTradeClickListener(ToolbarPanel paramToolbarPanel) {
		this.owner = paramToolbarPanel;
	}

	public void onClick(View paramView) {
		this.owner.bindActivity();
		TradeSession.enterTrade(this.owner.mainPanel, this.owner.activity);
	}
}
