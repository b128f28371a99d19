package com.melnero.gpad.ui.component;

import android.content.DialogInterface;
import android.view.View;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.BaseActivity;

class DialogCloseListener implements DialogInterface.OnClickListener {
	final MainPanel owner;
	final View view;

	DialogCloseListener(MainPanel paramMainPanel, View paramView) {
		this.owner = paramMainPanel;
		this.view = paramView;
	}

	/**
	 * Dismisses the dialog and clears riskTestRunning first, routes by the tapped image with any other view
	 * going to onOtherImageClick, then finishes the activity.
	 */
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
		AppConfig.riskTestRunning = false;

		if (view == owner.firstImage) {
			MainPanel.listener.onFirstImageClick(view);
		} else if (view == owner.fourthImage) {
			MainPanel.listener.onFourthImageClick(view);
		} else if (view == owner.fifthImage) {
			MainPanel.listener.onFifthImageClick(view);
		} else {
			MainPanel.listener.onOtherImageClick(view);
		}

		((BaseActivity) this.owner.context).finish();
	}
}
