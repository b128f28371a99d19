/*
 * Dialog button listener whose onClick has an empty body, so a button it is attached to runs no
 * code of its own.
 */
package com.melnero.gpad.ui.component;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
	final SortOptionPopup owner;

	EmptyDialogClickListener(SortOptionPopup paramSortOptionPopup) {
		this.owner = paramSortOptionPopup;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
	}
}
