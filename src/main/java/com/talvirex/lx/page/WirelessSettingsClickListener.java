package com.talvirex.lx.page;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dialog button that opens the system wireless settings screen and then cancels the dialog.
 */
class WirelessSettingsClickListener implements DialogInterface.OnClickListener {
	final Activity_login_Info activity;

	WirelessSettingsClickListener(Activity_login_Info paramActivity_login_Info) {
		activity = paramActivity_login_Info;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		Intent localIntent = new Intent();
		localIntent.setAction("android.settings.WIRELESS_SETTINGS");
		activity.startActivity(localIntent);
		paramDialogInterface.cancel();
	}
}
