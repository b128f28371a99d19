package com.melnero.gpad.ui.component;

import android.content.DialogInterface;

/**
 * Takes no action on click, and owner is not used.
 */
class NoopDialogListener implements android.content.DialogInterface.OnClickListener {

	final ConfirmDialogClickListener owner;
	
	NoopDialogListener(ConfirmDialogClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
