/*
 * Records the selected login type position in unusedCount. Any position other than 0 shows the
 * verify label and input; position 0 hides both.
 */
package com.melnero.gpad.trade;

import android.view.View;
import android.widget.AdapterView;

class LoginTypeVisibilityListener implements android.widget.AdapterView.OnItemSelectedListener
{
	final PadTradeLogin owner;

	LoginTypeVisibilityListener(PadTradeLogin activity)
	{
		this.owner = activity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id)
	{
		owner.unusedCount = position;
		if (owner.unusedCount != 0)
		{
			owner.verifyLabel.setVisibility(View.VISIBLE);
			owner.verifyInput.setVisibility(View.VISIBLE);
		}
		else
		{
			// GONE rather than INVISIBLE takes both views out of the layout, so the form closes up
			// around them.
			owner.verifyLabel.setVisibility(View.GONE);
			owner.verifyInput.setVisibility(View.GONE);
		}
	}

	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
