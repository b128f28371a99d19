package com.melnero.gpad.ui.component;

import android.view.View;

/**
 * Any click just closes the owning popup.
 */
class RefreshClickListener implements View.OnClickListener {
	
	final SortOptionPopup owner;
	
	RefreshClickListener(SortOptionPopup p) {
		this.owner = p;
	}
	
	@Override
	public void onClick(View v) {
		owner.dismissPopup();
	}
}
