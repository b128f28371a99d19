/*
 * Confirm handler: it calls startGpadLogin with "1", logs out of TradeSession with a null first
 * argument, finishes the login screen, then cancels the dialog.
 */
package com.talvirex.lx.page;

import android.content.DialogInterface;

import com.melnero.gpad.trade.common.TradeSession;

class LogoutConfirmListener implements DialogInterface.OnClickListener
{
	final Activity_login_check owner;
	LogoutConfirmListener(Activity_login_check owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		owner.startGpadLogin("1");
		TradeSession.logout(null, owner.context);
		owner.finish();
		dialog.cancel();
	}
}
