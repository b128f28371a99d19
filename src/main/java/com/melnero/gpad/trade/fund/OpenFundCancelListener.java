/*
 * Dialog button handler for HistoryRecordLayout that only dismisses the dialog, sending no request
 * and changing no page state.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class OpenFundCancelListener implements DialogInterface.OnClickListener {
    final HistoryRecordLayout owner;

    OpenFundCancelListener(HistoryRecordLayout owner){
        this.owner=owner;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
