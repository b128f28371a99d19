/*
 * Click listener that empties its SearchPopup's search box by setting its text to an empty string.
 */
package com.melnero.gpad.ui.component;

import android.view.View;

class ClearClickListener implements android.view.View.OnClickListener {

	final SearchPopup owner;
	
	ClearClickListener(SearchPopup owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.searchBox.setText("");
	}
}
