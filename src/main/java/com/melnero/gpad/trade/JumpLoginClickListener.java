/*
 * Login button handler that only calls the owner's bindCancelListener.
 */
package com.melnero.gpad.trade;

import android.view.View;

class JumpLoginClickListener implements android.view.View.OnClickListener
{
	final PadTradeLoginJump owner;

	JumpLoginClickListener(PadTradeLoginJump activity)
	{
		this.owner = activity;
	}

	public void onClick(View view)
	{
		owner.bindCancelListener();
	}
}
