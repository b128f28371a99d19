package com.talvirex.lx.page;

import android.content.DialogInterface;
import android.content.Intent;

import com.talvirex.system.Item;

/**
 * Dialog button that wipes the saved password of the most recent account and reopens the login
 * screen in normal mode.
 */
class ClearAccountClickListener implements DialogInterface.OnClickListener {
	final Activity_login_Info activity;

	ClearAccountClickListener(Activity_login_Info paramActivity_login_Info) {
		activity = paramActivity_login_Info;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// Assumes accountList is not empty; index 0 is the account that saveAccount saved most
		// recently.
		Item item = (Item) activity.accountList.get(0);
		// Only the encrypted password and its key are cleared; the count is left unchanged.
		item.setCode("");
		item.setLabel("");
		activity.saveAccount(item);

		Intent localIntent = new Intent();
		localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);		
		localIntent.putExtra("isBypass", false);
		localIntent.setClass(activity, Activity_login_check.class);
		activity.startActivity(localIntent);
		activity.finish();
	}
}
