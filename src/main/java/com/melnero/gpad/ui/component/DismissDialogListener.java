/*
 * Dialog button listener made with a MainPanel that dismisses the dialog on a click, whichever
 * button index arrives.
 */
package com.melnero.gpad.ui.component;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener {

	final MainPanel owner;
	
	DismissDialogListener(MainPanel p) {
		this.owner = p;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
