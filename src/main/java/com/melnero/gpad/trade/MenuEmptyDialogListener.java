/*
 * Dialog button handler with an empty body, so a click runs no code of its own.
 */
package com.melnero.gpad.trade;

import android.content.DialogInterface;

class MenuEmptyDialogListener implements DialogInterface.OnClickListener
{
	final TradeMainMenuFrame owner;

	MenuEmptyDialogListener(TradeMainMenuFrame activity)
	{
		this.owner = activity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
	}
}
