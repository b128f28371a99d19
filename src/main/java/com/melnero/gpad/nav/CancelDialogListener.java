/*
 * Dialog button listener whose click only dismisses the dialog; MenuClickListener uses it as the
 * cancel button of its survey prompt.
 */
package com.melnero.gpad.nav;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final MenuClickListener owner;

	CancelDialogListener(MenuClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
