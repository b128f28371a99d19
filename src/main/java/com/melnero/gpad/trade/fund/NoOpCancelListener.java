/*
 * Cancel handler that takes no action when the dialog is cancelled, for example by the back key.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class NoOpCancelListener implements DialogInterface.OnCancelListener {
	final HistoryRecordLayout superThis;

	NoOpCancelListener(HistoryRecordLayout activity) {
		superThis = activity;
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		// do nothing
	}

}
