/*
 * Mirrors the spinner's position into QuotedShareTransferPage.selectedIndex and falls back to 0
 * when the selection is cleared.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;
import android.widget.AdapterView;

class IndexSpinnerListener implements AdapterView.OnItemSelectedListener {
    final QuotedShareTransferPage owner;

    IndexSpinnerListener(QuotedShareTransferPage owner){
        this.owner=owner;
    }
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long size) {
		owner.selectedIndex = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		owner.selectedIndex = 0;
	}
}
