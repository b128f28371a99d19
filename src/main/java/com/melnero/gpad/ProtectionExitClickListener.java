/*
 * Dialog button handler that always finishes its ProtectionActivity after an action-specific step.
 * Actions 7 and 25 also finish the static ProtectionActivity.sourceActivity, which must be set,
 * and 10 and 11 print a console message.
 */
package com.melnero.gpad;

import android.content.DialogInterface;

class ProtectionExitClickListener
	implements DialogInterface.OnClickListener
{
	ProtectionExitClickListener(ProtectionActivity paramProtectionActivity, int paramInt)
	{
		this.activity = paramProtectionActivity;
		this.action = paramInt;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		switch(this.action)
		{
		case 5:
			break;
		case 10:
		case 11:
			System.out.println("账户异常");
			break;
		case 7:
		case 25:
			ProtectionActivity.sourceActivity.finish();
			break;
		case 17:
		case 18:
		}
		this.activity.finish();
	}

	final int action;
	final ProtectionActivity activity;
}
