/*
 * Stores the spinner's selected position in TransferPage.stockIndex; when the selection is
 * cleared, the last stored index stays unchanged.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;
import android.widget.AdapterView;

class OptionSpinnerListener implements AdapterView.OnItemSelectedListener {
    final TransferPage owner;

    OptionSpinnerListener(TransferPage owner){
        this.owner=owner;
    }
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long size) {
		owner.stockIndex = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
