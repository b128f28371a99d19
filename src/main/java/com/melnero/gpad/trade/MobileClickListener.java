/*
 * Login button handler that leaves validation and login to the owner's validateAndLogin.
 */
package com.melnero.gpad.trade;

import android.view.View;

class MobileClickListener implements android.view.View.OnClickListener
{
	final PadMobileLogin owner;

	MobileClickListener(PadMobileLogin activity)
	{
		this.owner = activity;
	}

	public void onClick(View view)
	{
		owner.validateAndLogin();
	}
}
