/*
 * Login button handler that leaves all of its work to the owner's bindCancelListener.
 */
package com.melnero.gpad.trade;

import android.view.View;

class GuotaiModeLoginListener implements android.view.View.OnClickListener
{
	final PadMobileLoginGuotaiMode owner;

	GuotaiModeLoginListener(PadMobileLoginGuotaiMode activity)
	{
		this.owner = activity;
	}

	public void onClick(View view)
	{
		owner.bindCancelListener();
	}
}
