/*
 * Keeps the query frame's selectedIndex equal to the spinner position, and resets it to 0 when the
 * spinner reports that nothing is selected.
 */
package com.melnero.gpad.trade;

import android.view.View;
import android.widget.AdapterView;

class SpinnerIndexListener implements android.widget.AdapterView.OnItemSelectedListener
{
	final TradeQueryFrame owner;

	SpinnerIndexListener(TradeQueryFrame activity)
	{
		this.owner = activity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id)
	{
		owner.selectedIndex = position;
	}

	public void onNothingSelected(AdapterView<?> parent)
	{
		owner.selectedIndex = 0;
	}
}
