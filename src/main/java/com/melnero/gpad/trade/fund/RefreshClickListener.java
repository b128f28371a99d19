/*
 * Click handler that asks the transfer page to request its balance again.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final TransferPage superThis;

	RefreshClickListener(TransferPage activity) {
		superThis = activity;
	}

	@Override
	public void onClick(View v) {
		superThis.requestBalance();
	}
}
