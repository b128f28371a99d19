/*
 * Dialog button handler that finishes its ProtectionActivity for any action code; for action 4 it
 * also builds a Bundle with the accobool flag set to true.
 */
package com.melnero.gpad;

import android.content.DialogInterface;
import android.os.Bundle;

class ProtectionResultClickListener
	implements DialogInterface.OnClickListener
{
	ProtectionResultClickListener(ProtectionActivity paramProtectionActivity, int paramInt)
	{
		this.activity = paramProtectionActivity;
		this.action = paramInt;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		if (this.action == 4)
		{
			Bundle localBundle = new Bundle();
			localBundle.putBoolean("accobool", true);
		}
		this.activity.finish();
	}

	final int action;
	final ProtectionActivity activity;
}
