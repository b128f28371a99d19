/*
 * Confirm handler for the failed-application dialog; a click only cancels the dialog, so the user
 * stays on the form and can retry.
 */
package com.talvirex.lx.page;

import android.content.DialogInterface;

class ExpToTradeOkListener implements android.content.DialogInterface.OnClickListener {

	final ExpToTradeFragment fragment;

	ExpToTradeOkListener(ExpToTradeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
