/*
 * Dialog button handler that forwards the click, with its dialog and button index, to the
 * TradeDialog's onConfirmClick.
 */
package com.melnero.gpad;

import android.content.DialogInterface;

class DelegateDismissListener implements DialogInterface.OnClickListener {
	final TradeDialog target;

	DelegateDismissListener(TradeDialog paramXDialog) {

        this.target = paramXDialog;
    }

	public void onClick(DialogInterface dialog, int which) {

		this.target.onConfirmClick(dialog, which);
	}
}
