/*
 * On confirmation, submits an order built from the first seven entries of the owner's orderParams
 * plus the fixed trailing arguments "0", "1" and 0. orderParams must therefore hold at least seven
 * values.
 */
package com.melnero.gpad.trade;

import android.content.DialogInterface;

class QuickBuyConfirmListener implements DialogInterface.OnClickListener
{
	final PadQuickBuySell owner;

	QuickBuyConfirmListener(PadQuickBuySell activity)
	{
		this.owner = activity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		owner.getAppData().submitOrderFull(owner.orderParams[0], owner.orderParams[1], owner.orderParams[2],
				owner.orderParams[3], owner.orderParams[4], owner.orderParams[5], owner.orderParams[6], "0", "1", 0);
	}
}
