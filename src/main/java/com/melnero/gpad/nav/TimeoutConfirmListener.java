/*
 * Confirm button for the timeout prompt: it dismisses the dialog, clears the editing flag so later
 * clicks skip the prompt, navigates, and then finishes the current activity, which must be a
 * BaseActivity.
 */
package com.melnero.gpad.nav;

import android.content.DialogInterface;
import android.view.View;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.BaseActivity;

class TimeoutConfirmListener implements DialogInterface.OnClickListener {
	final MenuClickListener navigator;
	final View anchorView;

	TimeoutConfirmListener(MenuClickListener navigator, View anchorView) {
		this.navigator = navigator;
		this.anchorView = anchorView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AppConfig.editingTimeout = false;
		navigator.navigate(anchorView);
		((BaseActivity) navigator.context).finish();
	}
}
