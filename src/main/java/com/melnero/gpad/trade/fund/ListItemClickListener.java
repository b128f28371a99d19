/*
 * Bound to one row index, a click passes that row's item to the adapter's listener when one is
 * set.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

class ListItemClickListener implements View.OnClickListener {
	 final FundListAdapter panel;
	final int index;
	ListItemClickListener( FundListAdapter panel, int index) {
		this.panel = panel;
		this.index = index;
	}
	@Override
	public void onClick(View v) {
		// The item must be a String, or this cast throws.
		String kind = (String) panel.items.get(index);
		if (panel.listener != null) {
			panel.listener.onItemAction(kind);
		}
	}
}
