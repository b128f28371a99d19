/*
 * On a dialog button press, submits an order through the app data with BargainLayout's stored
 * submitArgs, the fixed flags "0" and "1", and requestId.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class BatchSubmitDialogListener implements DialogInterface.OnClickListener {
    final BargainLayout owner;

    BatchSubmitDialogListener(BargainLayout owner){
        this.owner=owner;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// submitArgs must already hold at least seven entries when the button is pressed.
		owner.activity.getAppData().submitOrderFull(owner.submitArgs[0], owner.submitArgs[1], owner.submitArgs[2],
				owner.submitArgs[3], owner.submitArgs[4], owner.submitArgs[5], owner.submitArgs[6],
				"0", "1", owner.requestId);
	}
}
