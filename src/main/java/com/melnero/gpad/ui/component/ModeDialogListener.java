/*
 * Dialog button handler that acts only for mode 2: it starts downloading the update package from
 * AppConfig.updateUrl through an ApkUpdater on the host. Every other mode does nothing.
 */
package com.melnero.gpad.ui.component;

import android.content.DialogInterface;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.util.ApkUpdater;

class ModeDialogListener implements DialogInterface.OnClickListener {
	final SortOptionPopup owner;
	final int mode;

	ModeDialogListener(SortOptionPopup paramSortOptionPopup, int paramInt) {
		this.owner = paramSortOptionPopup;
		this.mode = paramInt;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		if (this.mode == 2) {
			new ApkUpdater(this.owner.host).startDownload(AppConfig.updateUrl);
		}
	}
}
