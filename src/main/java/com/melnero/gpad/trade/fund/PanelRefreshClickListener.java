/*
 * Each click calls HistoryRecordLayout.resetAndQuery; the listener keeps no state beyond its
 * layout.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

class PanelRefreshClickListener implements View.OnClickListener{
    final HistoryRecordLayout owner;
    PanelRefreshClickListener(HistoryRecordLayout owner){
        this.owner=owner;
    }
	@Override
	public void onClick(View v) {
		owner.resetAndQuery();
	}
}
