/*
 * Cancel handler that closes the main menu frame.
 */
package com.melnero.gpad.trade;

import android.view.View;

class MenuCancelListener implements android.view.View.OnClickListener
{
	final TradeMainMenuFrame owner;

	MenuCancelListener(TradeMainMenuFrame activity)
	{
		this.owner = activity;
	}

	public void onClick(View view)
	{
		owner.finish();
	}
}
