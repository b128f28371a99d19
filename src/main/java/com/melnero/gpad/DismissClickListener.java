/*
 * Dialog button handler that dismisses the DialogHost's dialog and ignores the dialog and button
 * passed in.
 */
package com.melnero.gpad;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener
{
	DismissClickListener(DialogHost paramDialogHelper)
	{
		this.helper = paramDialogHelper;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		this.helper.dialog.dismiss();
	}

	final DialogHost helper;
}
