/*
 * When an account is chosen, rebuilds BargainLayout's order-type choices. It stores the position,
 * tests the first column of that TradeSession account row, and loads the matching codes and names
 * into a new adapter.
 */
package com.melnero.gpad.trade.fund;

import com.melnero.gpad.R;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.util.Util;

class SpinnerAdapterListener implements AdapterView.OnItemSelectedListener {
    final BargainLayout owner;

    SpinnerAdapterListener(BargainLayout owner){
        this.owner=owner;
    }
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long size) {
		owner.selectedIndex = position;
		String[][] holdings = TradeSession.getAccountList();
		if (holdings != null) {
			// A first column of "3" selects the alternate set. For example, a row {"3", ...}
			// yields getOrderTypeCodes(true).
			boolean cashMode = holdings[position][0].equals("3");
			owner.extraStyles = Util.getOrderTypeCodes(cashMode);
			owner.extraLabels = Util.getOrderTypeNames(cashMode);
			ArrayAdapter<String>adapter = new ArrayAdapter<String>(owner.activity, R.layout.layout103,
					owner.extraLabels);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// The names go to accountSpinner, so extraStyles and extraLabels stay index-aligned
			// with its positions.
			owner.accountSpinner.setAdapter(adapter);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		owner.selectedIndex = 0;
	}
}
