package com.melnero.gpad.trade.fund;

import android.view.View;

class RefreshClickListener3 implements View.OnClickListener {
    final BankHistoryPage owner;

    RefreshClickListener3(BankHistoryPage owner){
        this.owner=owner;
    }
	@Override
	public void onClick(View v) {
		// Only resets the query of the owning BankHistoryPage.
		owner.resetQuery();
	}
}
