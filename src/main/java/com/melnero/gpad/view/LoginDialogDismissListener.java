/*
 * When the login popup is dismissed, sets its screenId to -1.
 */
package com.melnero.gpad.view;

import android.widget.PopupWindow;

class LoginDialogDismissListener implements PopupWindow.OnDismissListener {
	final LoginDialog popup;

	LoginDialogDismissListener (final LoginDialog popup) {
		this.popup = popup;
	}

	@Override
	public void onDismiss () {
		popup.screenId = -1;
	}
}
