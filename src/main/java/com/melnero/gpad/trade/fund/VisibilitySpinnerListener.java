/*
 * Hides ReservationForm's pausedRow for spinner position 0 and shows it for every other position;
 * INVISIBLE keeps the row's space in the layout.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;
import android.widget.AdapterView;

class VisibilitySpinnerListener implements AdapterView.OnItemSelectedListener {
    final ReservationForm owner;

    VisibilitySpinnerListener(ReservationForm owner){
        this.owner=owner;
    }
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position,long size) {
		if (position == 0) {
			owner.pausedRow.setVisibility(View.INVISIBLE);
		} else{
			owner.pausedRow.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
