/*
 * Dialog button handler that dismisses the DialogHost's dialog, whichever button was pressed.
 */
package com.melnero.gpad;

import android.content.DialogInterface;

class ConfirmDismissListener implements DialogInterface.OnClickListener {
	final DialogHost helper;

	ConfirmDismissListener(DialogHost helper) {

        this.helper = helper;
    }

	public void onClick(DialogInterface dialog, int which) {

		this.helper.dialog.dismiss();
	}
}
