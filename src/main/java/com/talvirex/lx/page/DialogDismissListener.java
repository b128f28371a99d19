/*
 * OK-button handler for the login error alert in NetTaskCallback; it only dismisses the alert and
 * leaves the login screen as it is.
 */
package com.talvirex.lx.page;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener
{
	final NetTaskCallback owner;
	DialogDismissListener(NetTaskCallback owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}

}
