/*
 * On every click, copies the check box state into the owner's saveAccount flag: true when checked,
 * false otherwise.
 */
package com.melnero.gpad.trade;

import android.view.View;
import android.widget.CheckBox;

class LoginCheckBoxListener implements android.view.View.OnClickListener
{
	final PadTradeLogin owner;

	LoginCheckBoxListener(PadTradeLogin activity)
	{
		this.owner = activity;
	}

	public void onClick(View view)
	{
		if (((CheckBox) view).isChecked())
		{
			owner.saveAccount = true;
			return;
		}
		owner.saveAccount = false;
	}
}
