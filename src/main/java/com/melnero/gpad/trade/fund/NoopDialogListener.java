/*
 * A dialog click handler with an empty body; the BargainLayout owner is kept but not used.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class NoopDialogListener implements DialogInterface.OnClickListener {
	final BargainLayout owner;
    NoopDialogListener(BargainLayout owner){
        this.owner=owner;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
