/*
 * Copies the spinner's selected position into FundTradePage.selectedIndex; when the selection is
 * cleared, the last index is kept.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;
import android.widget.AdapterView;

class LotSpinnerListener implements AdapterView.OnItemSelectedListener {
    final FundTradePage owner;

    LotSpinnerListener(FundTradePage owner){
        this.owner=owner;
    }
	@Override
	public void onItemSelected(AdapterView<?> arg0, View view, int position,
			long size) {
		owner.selectedIndex = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
