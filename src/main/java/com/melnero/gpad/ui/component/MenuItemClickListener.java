/*
 * Click handler for one main menu entry: marks its index as selected in MainMenuCtrl. If a select
 * listener is set, it then reports the static MainMenuCtrl.selectedId rather than its own index.
 */
package com.melnero.gpad.ui.component;

import android.view.View;

class MenuItemClickListener implements View.OnClickListener {

	MenuItemClickListener(MainMenuCtrl paramMainMenuCtrl, int paramInt) {
		this.index = paramInt;
		this.menu = paramMainMenuCtrl;
	}

	public void onClick(View paramView) {
		menu.setSelectId(this.index);
		if (this.menu.doSelectListener != null)
			this.menu.doSelectListener.onIndexSelected(MainMenuCtrl.selectedId);
	}

	int index = 0;
	MainMenuCtrl menu;
}
