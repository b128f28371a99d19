/*
 * Dialog button handler that takes no action on click, for a dialog that needs a listener but no
 * response.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {
	final HistoryRecordLayout superThis;

	EmptyDialogListener(HistoryRecordLayout activity) {
		superThis = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
	}
}
