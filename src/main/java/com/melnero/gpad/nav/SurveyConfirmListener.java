/*
 * Confirm button for the survey prompt: it dismisses the dialog, clears the running flag so later
 * clicks skip the prompt, navigates, and then finishes the current activity, which must be a
 * BaseActivity.
 */
package com.melnero.gpad.nav;

import android.content.DialogInterface;
import android.view.View;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.BaseActivity;

class SurveyConfirmListener implements DialogInterface.OnClickListener {
	final MenuClickListener navigator;
	final View anchorView;

	SurveyConfirmListener(MenuClickListener navigator, View anchorView) {
		this.navigator = navigator;
		this.anchorView = anchorView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AppConfig.riskTestRunning = false;
		navigator.navigate(anchorView);
		((BaseActivity) navigator.context).finish();
	}
}
