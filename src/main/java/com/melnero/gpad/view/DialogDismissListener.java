/*
 * On click, closes the popup window held by the given FriendRecommendPopup.
 */
package com.melnero.gpad.view;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	final FriendRecommendPopup dialog;

	DialogDismissListener(final FriendRecommendPopup dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick (final View v) {
		dialog.popupWindow.dismiss();
	}
}
