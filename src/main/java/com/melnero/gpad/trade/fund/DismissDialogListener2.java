package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

/**
 * Dialog button handler that only dismisses the dialog it was clicked on.
 */
class DismissDialogListener2 implements DialogInterface.OnClickListener {
	final HistoryRecordLayout superThis;

	DismissDialogListener2(HistoryRecordLayout activity) {
		superThis = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
	}
}
