package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class DismissDialogListener3 implements DialogInterface.OnClickListener {
    final ReservationForm owner;

    DismissDialogListener3(ReservationForm owner){
        this.owner=owner;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only closes the dialog; the owning ReservationForm is left unchanged.
		dialog.dismiss();
	}
}
