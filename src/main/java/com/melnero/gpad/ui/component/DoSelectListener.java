package com.melnero.gpad.ui.component;

/** Callback of MainMenuCtrl when a menu item is selected. */
public interface DoSelectListener {
	void onIndexSelected(int index);
}
