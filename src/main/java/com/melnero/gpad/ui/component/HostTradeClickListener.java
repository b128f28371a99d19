/*
 * Click handler of a HostPanel view: the panel prepares itself through bindHost, then its menu and
 * activity go to TradeSession.bindMenu.
 */
package com.melnero.gpad.ui.component;

import android.view.View;

import com.melnero.gpad.trade.common.TradeSession;

class HostTradeClickListener implements android.view.View.OnClickListener {

	final HostPanel owner;

	HostTradeClickListener(HostPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// bindHost() is called before TradeSession.bindMenu reads owner.menu and owner.activity.
		owner.bindHost();
		TradeSession.bindMenu(owner.menu, owner.activity);
	}

}
