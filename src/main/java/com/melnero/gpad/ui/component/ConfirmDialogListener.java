/*
 * Dialog button handler that empties the adapter and closes the popup, both reached through its
 * owning click listener.
 */
package com.melnero.gpad.ui.component;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final ConfirmDialogClickListener owner;

	ConfirmDialogListener(ConfirmDialogClickListener paramConfirmDialogClickListener) {
		this.owner = paramConfirmDialogClickListener;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// With no adapter yet the tap does nothing, and the popup stays open.
		if (this.owner.owner.adapter != null) {
			this.owner.owner.adapter.clear();
			this.owner.owner.popup.dismiss();
		}
	}
}
