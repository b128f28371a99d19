/*
 * Click handler whose whole behaviour is the owner's refreshHeaderText call.
 */
package com.melnero.gpad.trade;

import android.view.View;

class GuangfaLoginClickListener implements android.view.View.OnClickListener
{
	final PadTradeLoginGuangfa owner;

	GuangfaLoginClickListener(PadTradeLoginGuangfa activity)
	{
		this.owner = activity;
	}

	public void onClick(View view)
	{
		owner.refreshHeaderText();
	}
}
