package com.melnero.gpad.ui.component;

/** Callback of DropdownPopup when a list item is chosen. */
public interface TabChangeListener {
	void onItemSelected(int index);
}
