/*
 * Cancel handler that closes the owning mobile login screen by finishing it.
 */
package com.melnero.gpad.trade;

import android.view.View;

class DonghaiModeCancelListener implements View.OnClickListener
{
	final PadMobileLoginDonghaiMode owner;

	DonghaiModeCancelListener(PadMobileLoginDonghaiMode activity)
	{
		this.owner = activity;
	}

	public void onClick(View view)
	{
		owner.finish();
	}
}
