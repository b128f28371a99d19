/*
 * Register button handler that leaves phone validation and the code request to the owner's
 * validatePhoneAndRequestCode.
 */
package com.melnero.gpad.trade;

import android.view.View;

class MobileRegisterClickListener implements android.view.View.OnClickListener
{
	final PadMobileLogin owner;

	MobileRegisterClickListener(PadMobileLogin activity)
	{
		this.owner = activity;
	}

	public void onClick(View view)
	{
		owner.validatePhoneAndRequestCode();
	}
}
