/*
 * Click handler whose whole effect is a call to the owner's togglePanel.
 */
package com.melnero.gpad.trade;

import android.view.View;

class ServiceRefreshClickListener implements android.view.View.OnClickListener
{
	final PadCustomServicePage owner;

	ServiceRefreshClickListener(PadCustomServicePage activity)
	{
		this.owner = activity;
	}

	public void onClick(View view)
	{
		owner.togglePanel();
	}
}
