/*
 * Dialog button handler that exits the app through InitScreen.exitApp, whatever button index is
 * pressed.
 */
package com.melnero.gpad.view;

import android.content.DialogInterface;

class ExitDialogClickListener implements android.content.DialogInterface.OnClickListener {
	final InitScreen owner;
	ExitDialogClickListener(InitScreen initScreen) {
		this.owner=initScreen;
	}
	
	public void onClick(DialogInterface dialog, int idx) {
        owner.exitApp();
}
}
