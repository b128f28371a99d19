/*
 * Click handler whose only effect is showing the owner's pageHelper.
 */
package com.melnero.gpad.trade;

import android.view.View;

class ServiceCallClickListener implements android.view.View.OnClickListener
{
	final PadCustomServicePage owner;

	ServiceCallClickListener(PadCustomServicePage activity)
	{
		this.owner = activity;
	}

	public void onClick(View view)
	{
		owner.pageHelper.show();
	}
}
