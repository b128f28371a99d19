/*
 * Forwards a list click to the owner's item listener. It passes the clicked view, its position and
 * the second record set, which the titles came from. Nothing happens when no listener is set.
 */
package com.talvirex.lx.page.serve;

import android.view.View;
import android.widget.AdapterView;

class ProductItemClickListener implements AdapterView.OnItemClickListener {
	final ProductListFragment owner;

	ProductItemClickListener(ProductListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (owner.itemListener != null) {
			owner.itemListener.onResponse(view, position, null, owner.records[1]);
		}
	}
}
