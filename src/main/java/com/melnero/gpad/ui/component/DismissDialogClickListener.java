/*
 * Dismisses the dialog that reports the click, whichever button index arrives, and keeps a
 * reference to its owning MainPanel.
 */
package com.melnero.gpad.ui.component;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {

	final MainPanel owner;
	
	DismissDialogClickListener(MainPanel paramMainPanel) {
		super();
		this.owner = paramMainPanel;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
	}

}
