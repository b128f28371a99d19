/*
 * View click handler that dismisses the activity's infoDialog, so showAnnouncement must already
 * have created it.
 */
package com.melnero.gpad;

import android.view.View;

class DismissHelpDialogListener implements View.OnClickListener
{
	final BaseActivity activity;

	DismissHelpDialogListener(BaseActivity screen)
	{
		this.activity = screen;
	}

	public void onClick(View view)
	{
		this.activity.infoDialog.dismiss();
	}
}
