/*
 * Forwards a click on one row's action button to the owning adapter's listener, passing that row's
 * entry.
 */
package com.melnero.gpad.a;

import android.view.View;

import com.melnero.gpad.trade.columns.ItemEntry;

class OrderClickListener implements View.OnClickListener {
	
	OrderListAdapter owner;
	
	int position;
	
	OrderClickListener(OrderListAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// Reads the adapter's list at click time, so after setItems this yields whatever now sits
		// at this index.
		ItemEntry entry = (ItemEntry)owner.items.get(position);
		
		if (owner.listener != null) {
			owner.listener.onSelect(entry);
		}
	}
}
