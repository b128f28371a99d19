/*
 * When the search popup closes, calls onTab on the activity if it implements OnTabListener, then
 * hides the search box keyboard if it is still showing.
 */
package com.melnero.gpad.ui.component;

import android.widget.PopupWindow;

import com.melnero.gpad.ui.component.listener.OnTabListener;

class SearchPopupDismissListener implements PopupWindow.OnDismissListener {
	final SearchPopup owner;

	SearchPopupDismissListener(SearchPopup paramSearchPopup) {
		this.owner = paramSearchPopup;
	}

	public void onDismiss() {
		if (this.owner.activity instanceof OnTabListener) {
			((OnTabListener) this.owner.activity).onTab();
		}
		if (this.owner.searchBox.isKeyboardShowing()) {
			this.owner.searchBox.hideKeyboard();
		}
	}
}
