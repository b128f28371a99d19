/*
 * Switches the login dialog to its bind-phone view: the open popup is dismissed, the view rebuilt,
 * then shown again anchored to the title bar's root.
 */
package com.melnero.gpad.view;

import android.view.View;

class RequestRetryClickListener implements View.OnClickListener {
	final LoginDialog owner;

	RequestRetryClickListener(LoginDialog loginDialog) {
		this.owner = loginDialog;
	}

	 public void onClick(View v) {
             owner.popupWindow.dismiss();
             owner.initBindPhoneView();
             owner.show(owner.activity.getTitleBar().getRoot(), 502);
     }
}
