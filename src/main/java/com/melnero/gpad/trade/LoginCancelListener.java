/*
 * Cancel handler that closes the owning trade login screen.
 */
package com.melnero.gpad.trade;

import android.view.View;

class LoginCancelListener implements android.view.View.OnClickListener
{
	final PadTradeLogin owner;

	LoginCancelListener(PadTradeLogin activity)
	{
		this.owner = activity;
	}

	public void onClick(View view)
	{
		owner.finish();
	}
}
