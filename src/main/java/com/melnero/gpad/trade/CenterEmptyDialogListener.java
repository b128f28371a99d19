/*
 * Dialog button handler with an empty body, so a click runs no code of its own.
 */
package com.melnero.gpad.trade;

import android.content.DialogInterface;

class CenterEmptyDialogListener implements DialogInterface.OnClickListener
{
	final PadTradeLoginCenterNew owner;

	CenterEmptyDialogListener(PadTradeLoginCenterNew activity)
	{
		this.owner = activity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
	}
}
