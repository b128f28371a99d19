/*
 * On every click, copies the check box state into the owner's saveTradeRecord flag: true when
 * checked, false otherwise.
 */
package com.melnero.gpad.trade;

import android.view.View;
import android.widget.CheckBox;

class CenterCheckBoxListener implements android.view.View.OnClickListener
{
	final PadTradeLoginCenterNew owner;

	CenterCheckBoxListener(PadTradeLoginCenterNew activity)
	{
		this.owner = activity;
	}

	public void onClick(View view)
	{
		if (((CheckBox) view).isChecked())
		{
			owner.saveTradeRecord = true;
			return;
		}
		owner.saveTradeRecord = false;
	}
}
