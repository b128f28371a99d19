/*
 * Dialog button handler that zeroes AppConfig.warnFlag, stores the same 0 under STOCKPOND_WARN
 * through PrefsStore, then dismisses the DialogHost's dialog.
 */
package com.melnero.gpad;

import android.content.DialogInterface;

import com.melnero.gpad.storage.PrefsStore;

class StockPondWarnClickListener
	implements DialogInterface.OnClickListener
{
	StockPondWarnClickListener(DialogHost paramDialogHelper)
	{
		this.helper = paramDialogHelper;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		AppConfig.warnFlag = 0;
		PrefsStore localAssetStore;
		(localAssetStore = new PrefsStore(this.helper.activity)).putInt("STOCKPOND_WARN", 0);
		localAssetStore.close();
		this.helper.dialog.dismiss();
	}

	final DialogHost helper;
}
