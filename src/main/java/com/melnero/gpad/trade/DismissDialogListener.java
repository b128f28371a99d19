/*
 * Dialog button handler that dismisses its own dialog; the click does not use the menu listener it
 * holds.
 */
package com.melnero.gpad.trade;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{
	final TradeMainMenuItemClickListener owner;

	DismissDialogListener(TradeMainMenuItemClickListener activity)
	{
		this.owner = activity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
