package com.melnero.gpad.trade.fund;

import android.view.View;

class PanelRefreshClickListener2 implements View.OnClickListener {
    final ActionPanel owner;

    PanelRefreshClickListener2(ActionPanel owner){
        this.owner=owner;
    }
	@Override
	public void onClick(View v) {
		// Only delegates to the owning ActionPanel's refresh.
		owner.submit();
	}
}
