package com.melnero.gpad.view;

import android.view.View;

class KlineRefreshClickListener2 implements View.OnClickListener {
	final KlineScreen screen;
	KlineRefreshClickListener2(KlineScreen klineScreen) {
		this.screen = klineScreen;
	}
	 /**
	  * Forwards the click to the page helper's handleAction.
	  */
	 public void onClick(View v) {
             screen. pageHelper.show();
     }
}
