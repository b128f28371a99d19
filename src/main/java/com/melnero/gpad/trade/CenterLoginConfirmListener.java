/*
 * On confirmation, sends the owner's stored account, password, depart and pendingIndex to
 * queryOrderStatus, so those fields must be set before the dialog appears.
 */
package com.melnero.gpad.trade;

import android.content.DialogInterface;

class CenterLoginConfirmListener implements DialogInterface.OnClickListener
{
	final PadTradeLoginCenterNew owner;

	CenterLoginConfirmListener(PadTradeLoginCenterNew activity)
	{
		this.owner = activity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		owner.getAppData().queryOrderStatus(owner.account, owner.password, owner.depart, owner.pendingIndex);
	}
}
