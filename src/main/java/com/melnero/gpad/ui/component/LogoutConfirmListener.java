/*
 * On confirm, tears the trading session down in order: clears cached trader data and trade tables,
 * and closes the trade state. Then it dismisses the popup, stops monitoring, clears the session
 * and stops trading on the shared connection. Last, it finishes the screens with id 3050 and sets
 * networkOn back to true.
 */
package com.melnero.gpad.ui.component;

import android.content.DialogInterface;

import com.melnero.gpad.ActivityStack;
import com.melnero.gpad.AppConfig;
import com.melnero.gpad.AppContext;
import com.melnero.gpad.application.TradeApplication;
import com.melnero.gpad.trade.common.TradeSession;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final SortOptionPopup owner;

	LogoutConfirmListener(SortOptionPopup paramSortOptionPopup) {
		this.owner = paramSortOptionPopup;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		TradeApplication localTradeApplication = (TradeApplication) this.owner.host.getApplication();
		localTradeApplication.getTraderCache().clearCache();
		localTradeApplication.getTradeState().clearAllTables();
		localTradeApplication.getTradeState().close();
		this.owner.dismissPopup();
		localTradeApplication.stopMonitor();
		TradeSession.clearSession();
		AppContext.getInstance().getConnection().stopTrade();
		ActivityStack.finishByScreenId(3050);
		AppConfig.networkOn = true;
	}
}
