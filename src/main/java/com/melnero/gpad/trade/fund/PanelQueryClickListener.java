/*
 * Each click just calls SubscribePage.clearInputs, and the clicked view is not inspected.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

class PanelQueryClickListener implements View.OnClickListener {
    final SubscribePage owner;

    PanelQueryClickListener(SubscribePage owner){
        this.owner=owner;
    }
	@Override
	public void onClick(View v) {

		owner.clearInputs();
	}
}
