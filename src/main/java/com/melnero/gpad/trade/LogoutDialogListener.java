/*
 * Logs out on confirmation. It clears TradeSession's login state and cache, stops the
 * application's monitor and the trade connection, then closes this menu frame and every screen
 * registered under screen id 3050.
 */
package com.melnero.gpad.trade;

import android.content.DialogInterface;

import com.melnero.gpad.ActivityStack;
import com.melnero.gpad.AppContext;
import com.melnero.gpad.application.TradeApplication;
import com.melnero.gpad.trade.common.TradeSession;

class LogoutDialogListener implements DialogInterface.OnClickListener
{
	final TradeMainMenuFrame owner;

	LogoutDialogListener(TradeMainMenuFrame activity)
	{
		this.owner = activity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		TradeSession.clearLoginState();
		// loginActive is cleared directly as well as through clearLoginState.
		TradeSession.loginActive = false;
		((TradeApplication) this.owner.getApplication()).stopMonitor();
		TradeSession.clearCache();
		AppContext.getInstance().getConnection().stopTrade();
		this.owner.finish();
		ActivityStack.finishAllByScreenId(3050);
	}
}
