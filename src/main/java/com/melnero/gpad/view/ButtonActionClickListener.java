/*
 * Click handler that shows the owning StockTablePage's page helper, whichever view was clicked.
 */
package com.melnero.gpad.view;

import android.view.View;

class ButtonActionClickListener implements View.OnClickListener {
	final StockTablePage owner;
	ButtonActionClickListener(StockTablePage stockTablePage) {
		this.owner=stockTablePage;
	}
	public void onClick(View v) {
             owner.pageHelper.show();
     }
}
