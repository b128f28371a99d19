/*
 * Closes the result message and then finishes the DJTX_Dialog that showed it, so acknowledging the
 * result also leaves the screen.
 */
package com.talvirex.lx.page.push;

import android.content.DialogInterface;

class DjtxDismissListener implements DialogInterface.OnClickListener 
{
	final DJTX_Dialog dialog;
	DjtxDismissListener( DJTX_Dialog dialog)
	{
		this.dialog = dialog;
	}
	
	public void onClick(DialogInterface dialogInterface, int which) 
	{
		dialogInterface.dismiss();
		dialog.finish();
	}
}
