/*
 * Dialog button listener made with a GridClickListener; onClick has no body, so a click runs
 * nothing of its own.
 */
package com.melnero.gpad.ui.component;

import android.content.DialogInterface;

class EmptyDialogListener implements android.content.DialogInterface.OnClickListener {

	final GridClickListener owner;
	
	EmptyDialogListener(GridClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
