/*
 * Dialog button handler for ReservationForm that only dismisses the dialog; nothing is sent and
 * the form keeps its values.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class ReservationCancelListener implements DialogInterface.OnClickListener {
    final ReservationForm owner;

    ReservationCancelListener(ReservationForm owner){
        this.owner=owner;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
