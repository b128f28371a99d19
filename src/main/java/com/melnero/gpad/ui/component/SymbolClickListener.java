/*
 * Adds the code of the filterSource entry at index to the watch list. On success it saves the list
 * and hides the row; otherwise it shows notice 32 through owner.owner.activity.
 */
package com.melnero.gpad.ui.component;

import android.view.View;

import com.melnero.gpad.AppConfig;

class SymbolClickListener implements View.OnClickListener {

	final MenuAdapter owner;
	final int index;
	final ItemViewHolder holder;
	
	SymbolClickListener(MenuAdapter a, int index, ItemViewHolder holder) {
		this.owner = a;
		this.index = index;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		if (!AppConfig.addWatchStock(((String[]) SearchPopup.filterSource.get(index))[0])) {
			owner.owner.activity.showNotice(32, null, null);
		} else {
			AppConfig.saveWatchStocks();
			holder.rowLayout.setVisibility(View.INVISIBLE);
		}
	}
}
