/*
 * Cancel handler for the exit dialog that BaseActivity.onCreateDialog builds; a click does nothing
 * beyond what the dialog itself does.
 */
package com.melnero.gpad;

import android.content.DialogInterface;

class AppExitCancelClickListener
	implements DialogInterface.OnClickListener
{
	AppExitCancelClickListener(BaseActivity paramLogoffScreen)
	{
		this.activity = paramLogoffScreen;
	}

	public void onClick(DialogInterface dialog, int which)
	{
	}

	final BaseActivity activity;
}
