/*
 * Records the spinner's selected position in SubscribePage.selectedIndex; when nothing is
 * selected, the previous value is kept.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;
import android.widget.AdapterView;

class SpinnerIndexListener implements AdapterView.OnItemSelectedListener {
    final SubscribePage owner;

    SpinnerIndexListener(SubscribePage owner){
        this.owner=owner;
    }
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long size) {
		owner.selectedIndex = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
