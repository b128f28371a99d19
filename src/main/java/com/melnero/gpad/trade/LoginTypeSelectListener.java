/*
 * Stores the selected spinner position in the owner's unusedCount and does nothing else. When
 * nothing is selected, the last stored position stays.
 */
package com.melnero.gpad.trade;

import android.view.View;
import android.widget.AdapterView;

class LoginTypeSelectListener implements android.widget.AdapterView.OnItemSelectedListener
{
	final PadTradeLogin owner;

	LoginTypeSelectListener(PadTradeLogin activity)
	{
		this.owner = activity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id)
	{
		owner.unusedCount = position;
	}

	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
