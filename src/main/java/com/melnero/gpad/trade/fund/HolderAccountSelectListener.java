/*
 * Mirrors the account spinner's selection into the owning FundOperationPanel by writing the chosen
 * position to the panel's selectedIndex field.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;
import android.widget.AdapterView;

class HolderAccountSelectListener implements AdapterView.OnItemSelectedListener {
    final FundOperationPanel owner;

    HolderAccountSelectListener(FundOperationPanel owner){
        this.owner=owner;
    }
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The position is zero-based and follows the adapter's item order.
		owner.selectedIndex = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		// With nothing selected, this falls back to 0, the first entry.
		owner.selectedIndex = 0;
	}
}
