/*
 * On a button press, sets RegularInvestPage.defaultCode back to "0", which
 * ConfirmSubmitDialogListener later sends as its last argument, and then clears the dates.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class ResetDialogListener implements DialogInterface.OnClickListener {
    final RegularInvestPage owner;

    ResetDialogListener(RegularInvestPage owner){
        this.owner=owner;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.defaultCode = "0";
		owner.clearDates();
	}
}
