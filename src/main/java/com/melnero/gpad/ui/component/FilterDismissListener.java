/*
 * When the filter popup closes, hands the ListPopup's titles list, as last filled by showItems, to
 * the quote table controller through setStockList.
 */
package com.melnero.gpad.ui.component;

import android.widget.PopupWindow;

import com.melnero.gpad.view.QuoteTableController;

class FilterDismissListener implements PopupWindow.OnDismissListener {
	final ListPopup owner;

	FilterDismissListener(ListPopup paramListPopup) {
		this.owner = paramListPopup;
	}

	public void onDismiss() {
		((QuoteTableController) this.owner.host).setStockList(this.owner.titles);
	}
}
