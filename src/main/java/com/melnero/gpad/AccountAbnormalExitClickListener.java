/*
 * Dialog button handler that shuts the app down in a fixed order: it clears the trade session,
 * releases the app context, finishes every registered activity and this protection screen, then
 * calls UrlNavigator.exitApp.
 */
package com.melnero.gpad;

import android.content.DialogInterface;

import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.util.UrlNavigator;

class AccountAbnormalExitClickListener
	implements DialogInterface.OnClickListener
{
	AccountAbnormalExitClickListener(ProtectionActivity paramLogoffScreen)
	{
		this.activity = paramLogoffScreen;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		TradeSession.clear();
		AppContext.getInstance().release();
		ActivityStack.exitAll();
		this.activity.finish();
		UrlNavigator.exitApp();
	}

	final ProtectionActivity activity;
}
