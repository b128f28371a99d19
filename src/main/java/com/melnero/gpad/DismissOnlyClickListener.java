/*
 * Dialog button handler that dismisses the DialogHost's dialog. It reads the host's dialogType,
 * but every type ends in the same way, with only the dismiss.
 */
package com.melnero.gpad;

import android.content.DialogInterface;

class DismissOnlyClickListener implements DialogInterface.OnClickListener {
	DismissOnlyClickListener(DialogHost paramDialogHelper) {
        this.helper = paramDialogHelper;
    }

	public void onClick(DialogInterface dialog, int which) {
		if (this.helper.dialogType == 5 || this.helper.dialogType == 10 || this.helper.dialogType == 11
				|| this.helper.dialogType == 7 || this.helper.dialogType == 25) {
		} else if (this.helper.dialogType == 17 || this.helper.dialogType == 18) {
		} else if (this.helper.dialogType != 27) {
		}
		this.helper.dialog.dismiss();
	}

	final DialogHost helper;
}
