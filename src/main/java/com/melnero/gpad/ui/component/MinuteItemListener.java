package com.melnero.gpad.ui.component;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.view.MinuteScreen;

/**
 * position indexes SearchPopup.filterSource, whose entries are String arrays. The first two
 * elements are passed on.
 */
class MinuteItemListener implements android.widget.AdapterView.OnItemClickListener {

	final SearchPopup owner;
	
	MinuteItemListener(SearchPopup owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// On MinuteScreen the symbol is set in place and the popup closes. Elsewhere both values
		// go to AppConfig and MinuteScreen starts, and the popup is not dismissed.
		if (owner.activity instanceof MinuteScreen) {
			((MinuteScreen)owner.activity).setStock(((String[]) SearchPopup.filterSource.get(position))[0], ((String[]) SearchPopup.filterSource.get(position))[1]);
			owner.dismiss();
		} else {
			AppConfig.currentStockCode = ((String[]) SearchPopup.filterSource.get(position))[0];
			AppConfig.currentStockName = ((String[]) SearchPopup.filterSource.get(position))[1];
			Bundle b = new Bundle();
			b.putBoolean("checkInputSymbol", true);
			owner.activity.startScreen(MinuteScreen.class, b);
		}
		
	}
}
