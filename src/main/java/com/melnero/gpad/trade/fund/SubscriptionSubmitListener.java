package com.melnero.gpad.trade.fund;

import android.view.View;

class SubscriptionSubmitListener implements View.OnClickListener {
    final ActionPanel owner;

    SubscriptionSubmitListener(ActionPanel owner){
        this.owner=owner;
    }
	@Override
	public void onClick(View v) {
		// Only delegates to the owning ActionPanel's submit.
		owner.submit();
	}
}
