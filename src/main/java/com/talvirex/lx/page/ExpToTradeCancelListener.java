/*
 * Cancel-button handler used by ExpToTradeFragment's result dialog; a click just cancels the
 * dialog and leaves the activity open.
 */
package com.talvirex.lx.page;

import android.content.DialogInterface;

class ExpToTradeCancelListener implements android.content.DialogInterface.OnClickListener {

	final ExpToTradeFragment fragment;

	ExpToTradeCancelListener(ExpToTradeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
	
}
