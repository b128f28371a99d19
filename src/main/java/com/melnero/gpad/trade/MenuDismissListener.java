/*
 * Opens the owner's password page with the value 302, then dismisses the popup only if it is still
 * showing.
 */
package com.melnero.gpad.trade;

import android.view.View;

class MenuDismissListener implements android.view.View.OnClickListener
{
	final TradeMainMenuFrame owner;

	MenuDismissListener(TradeMainMenuFrame activity)
	{
		this.owner = activity;
	}

	public void onClick(View view)
	{
		owner.showPasswordPage(302);
		if (owner.popupWindow.isShowing())
		{
			owner.popupWindow.dismiss();
		}
	}
}
