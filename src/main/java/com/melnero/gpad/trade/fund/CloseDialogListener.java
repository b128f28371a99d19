/*
 * A dialog button handler that only dismisses the dialog; the TradeBasePage owner is stored but
 * not read here.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final TradeBasePage owner;

    CloseDialogListener(TradeBasePage owner){
        this.owner=owner;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
