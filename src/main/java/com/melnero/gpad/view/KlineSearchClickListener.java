/*
 * Click handler bound to one KlineScreen; each click shows that screen's pageHelper and changes no
 * other state.
 */
package com.melnero.gpad.view;

import android.view.View;

class KlineSearchClickListener implements View.OnClickListener {
	final KlineScreen screen;
	KlineSearchClickListener(KlineScreen klineScreen) {
		this.screen = klineScreen;
	}
	 /**
	  * Opens the search popup (pageHelper.show()).
	  */
	 public void onClick(View v) {
             // pageHelper must already be assigned on the screen before any click arrives.
             screen. pageHelper.show();
     }
}
