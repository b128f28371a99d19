/*
 * Click handler that leaves all of its work to the frame's confirmExitEntrust.
 */
package com.melnero.gpad.trade;

import android.view.View;

class MenuClickListener implements android.view.View.OnClickListener
{
	final TradeMainMenuFrame owner;

	MenuClickListener(TradeMainMenuFrame activity)
	{
		this.owner = activity;
	}

	public void onClick(View view)
	{
		owner.confirmExitEntrust();
	}
}
