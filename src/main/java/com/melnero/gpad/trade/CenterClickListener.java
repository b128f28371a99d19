/*
 * Click handler whose only effect is asking the owning login screen to refresh its verification
 * code.
 */
package com.melnero.gpad.trade;

import android.view.View;

class CenterClickListener implements android.view.View.OnClickListener
{
	final PadTradeLoginCenterNew owner;

	CenterClickListener(PadTradeLoginCenterNew activity)
	{
		this.owner = activity;
	}

	public void onClick(View view)
	{
		owner.refreshVerifyCode();
	}
}
