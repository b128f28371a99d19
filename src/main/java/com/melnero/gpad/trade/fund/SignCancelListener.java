/*
 * Dialog button handler that dismisses the dialog on click and leaves the owning layout untouched.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class SignCancelListener implements DialogInterface.OnClickListener {
	final HistoryRecordLayout superThis;

	SignCancelListener(HistoryRecordLayout activity) {
		superThis = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
	}
}
