/*
 * Dialog button handler that finishes the init activity and then ends the whole process, whichever
 * button was pressed.
 */
package com.melnero.gpad.view;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
	final InitScreen activity;

	ExitDialogListener(InitScreen activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		activity.finish();
		System.exit(0);
	}
}
