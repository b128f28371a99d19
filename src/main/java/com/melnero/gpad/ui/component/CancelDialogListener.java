/*
 * Dialog button listener made with a SortOptionPopup; onClick has no body, so a click runs nothing
 * of its own.
 */
package com.melnero.gpad.ui.component;

import android.content.DialogInterface;

class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
	final SortOptionPopup owner;
	
	CancelDialogListener(SortOptionPopup p) {
		this.owner = p;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
