/*
 * Forwards each click to BankHistoryPage.resetQuery and keeps no state beyond the owning page.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

class BankHistoryQueryClickListener implements View.OnClickListener {
    final BankHistoryPage owner;

    BankHistoryQueryClickListener(BankHistoryPage owner){
        this.owner=owner;
    }
	@Override
	public void onClick(View v) {
		owner.resetQuery();
	}
}
