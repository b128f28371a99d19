/*
 * Dialog button handler that shows a fixed toast on the login screen asking the user to log in
 * again; it changes no state.
 */
package com.melnero.gpad.trade;

import android.content.DialogInterface;

import com.melnero.gpad.util.UiUtil;

class GuangfaReLoginDialogListener implements DialogInterface.OnClickListener
{
	final PadTradeLoginGuangfa owner;

	GuangfaReLoginDialogListener(PadTradeLoginGuangfa activity)
	{
		this.owner = activity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		UiUtil.showToast("请重新登录", owner);
	}
}
