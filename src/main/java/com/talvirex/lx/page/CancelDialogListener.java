/*
 * Dialog button handler for the login-check screen that cancels the dialog, which also fires any
 * cancel listener set on it.
 */
package com.talvirex.lx.page;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener
{
	final Activity_login_check owner;
	CancelDialogListener(Activity_login_check owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
