/*
 * On a list item tap, stores the tapped position in the panel, clears its container and has the
 * panel build its form again, so the form follows the new selection.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final CheckPanel superThis;

	ItemClickListener(CheckPanel activity) {
		superThis = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> p, View view, int position, long id) {
		superThis.selectedIndex = position;
		superThis.container.removeAllViews();
		superThis.buildForm();
	}
}
