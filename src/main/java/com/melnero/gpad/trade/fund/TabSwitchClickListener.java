/*
 * Switches HoldingsPage among three tabs. The clicked button is marked selected and the others
 * cleared, and the row found for key "0", "1" or "2" is written into cellViews.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;
import android.widget.TextView;

class TabSwitchClickListener implements View.OnClickListener {
    final HoldingsPage owner;

    TabSwitchClickListener(HoldingsPage owner){
        this.owner=owner;
    }
	@Override
	public void onClick(View v) {
		String[] row = null;
		if (owner.tabButton1 == v) {
			row = owner.findRowValues("0");
			owner.tabButton1.setSelected(true);
			owner.tabButton2.setSelected(false);
			owner.tabButton3.setSelected(false);
		} else if (owner.tabButton2 == v) {
			row = owner.findRowValues("1");
			owner.tabButton1.setSelected(false);
			owner.tabButton2.setSelected(true);
			owner.tabButton3.setSelected(false);
		} else {
			// Any view other than the first two buttons is treated as the third tab.
			row = owner.findRowValues("2");
			owner.tabButton1.setSelected(false);
			owner.tabButton2.setSelected(false);
			owner.tabButton3.setSelected(true);
		}
		// A null or empty row leaves the cells as they were; otherwise row needs at least as many
		// entries as cellViews.
		if (row != null && row.length > 0) {
			for (int i = 0; i < owner.cellViews.size(); i++) {
				((TextView) owner.cellViews.get(i)).setText(row[i]);
			}
		}
	}
}
