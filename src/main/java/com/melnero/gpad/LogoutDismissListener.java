/*
 * Dismiss handler that shuts the app down through the host activity's exitApp, but only for
 * DialogHost dialog types 10 and 11. Any other type closes with no further action.
 */
package com.melnero.gpad;

import android.content.DialogInterface;

import com.melnero.gpad.util.UrlNavigator;

class LogoutDismissListener implements DialogInterface.OnDismissListener {
	LogoutDismissListener(DialogHost paramDialogHelper) {

        this.helper = paramDialogHelper;
    }

	public void onDismiss(DialogInterface arg1) {

		if ((this.helper.dialogType == 10) || (this.helper.dialogType == 11)) {

            this.helper.activity.exitApp();
			this.helper.activity.finish();
			UrlNavigator.exitApp();
		}
	}

	final DialogHost helper;
}
