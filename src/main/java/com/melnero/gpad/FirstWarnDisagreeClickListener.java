/*
 * Dialog button handler that zeroes AppConfig.menuCount, stores 0 under FIRST_WARN through
 * PrefsStore and closes the store, then finishes the host activity and dismisses the dialog.
 */
package com.melnero.gpad;

import android.content.DialogInterface;

import com.melnero.gpad.storage.PrefsStore;

class FirstWarnDisagreeClickListener
	implements DialogInterface.OnClickListener
{
	FirstWarnDisagreeClickListener(DialogHost paramDialogHelper)
	{
		this.helper = paramDialogHelper;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		AppConfig.menuCount = 0;
		PrefsStore localAssetStore;
		(localAssetStore = new PrefsStore(this.helper.activity)).putInt("FIRST_WARN", 0);
		localAssetStore.close();
		this.helper.activity.finish();
		this.helper.dialog.dismiss();
	}

	final DialogHost helper;
}
