/*
 * Dialog button handler that forwards the click, with its dialog and button index, to the
 * TradeDialog's onCancelClick.
 */
package com.melnero.gpad;

import android.content.DialogInterface;

class DelegateClickListener implements DialogInterface.OnClickListener {
	final TradeDialog target;

	DelegateClickListener(TradeDialog paramXDialog) {

        this.target = paramXDialog;
    }

	public void onClick(DialogInterface dialog, int which) {

		this.target.onCancelClick(dialog, which);
	}
}
