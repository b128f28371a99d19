/*
 * Dialog button handler that holds a panel reference but takes no action when its button is
 * pressed.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
	final ShareholderPanel superThis;

	NoOpDialogListener(ShareholderPanel activity) {
		superThis = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// do nothing
	}

}
