/*
 * Cancel handler for the customer save confirmation: it dismisses the dialog, sends nothing and
 * leaves the form as typed.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class CustomerSaveCancelListener implements DialogInterface.OnClickListener {
    final SaveCustomerClickListener owner;

    CustomerSaveCancelListener(SaveCustomerClickListener owner){
        this.owner=owner;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
