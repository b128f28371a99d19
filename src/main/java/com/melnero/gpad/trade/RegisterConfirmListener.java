package com.melnero.gpad.trade;

import android.content.DialogInterface;

import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.trade.common.TradeType;

/** Confirm button of PadTradeLogin's "注册手机委托" dialog: sends the mobile-trade registration (12120). */
class RegisterConfirmListener implements DialogInterface.OnClickListener
{
	final PadTradeLogin owner;

	RegisterConfirmListener(PadTradeLogin activity)
	{
		this.owner = activity;
	}

	/**
	 * Sends the account, password and department of the last login attempt; index 1 marks the
	 * stand-alone financing-securities trade type, as the login center's radio does.
	 */
	public void onClick(DialogInterface dialog, int which)
	{
		owner.getAppData().queryOrderStatus(owner.account, owner.sessionToken, owner.departmentCode,
				TradeSession.getTradeType().equals(TradeType.TRADE_STAND_ALONE_FIN_SECURITIES) ? 1 : 0);
	}
}
