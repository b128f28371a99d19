/*
 * Dialog button handler whose effect depends on DialogHost.dialogType. Type 12 clears the saved
 * login fields in AppConfig and PrefsStore and opens a registration page. Type 16 clears only the
 * user name and password, sets loggedIn and shows the login dialog for screen 502. Type 4, or any
 * other type, does nothing more. Every path ends by dismissing the host's dialog.
 */
package com.melnero.gpad;

import android.content.DialogInterface;
import android.os.Bundle;

import com.melnero.gpad.storage.PrefsStore;
import com.melnero.gpad.util.UrlNavigator;
import com.melnero.gpad.view.LoginDialog;

class RegisterClickListener implements DialogInterface.OnClickListener {
	RegisterClickListener(DialogHost helper) {

        this.helper = helper;
    }

	public void onClick(DialogInterface dialog, int which) {

		if (this.helper.dialogType != 4) {

            // The AppConfig fields are blanked first, so PHONE_NUMBER, USER_ID, USER_NAME,
            // USER_PASSWORD and USER_RANID are all stored as empty strings, and LIMITS is stored
            // as 0.
            if (this.helper.dialogType == 12) {
				AppConfig.lastQuery = "";
				AppConfig.pendingQuery = "";
				AppConfig.searchText = "";
				AppConfig.quoteCode = "";
				AppConfig.marketName = "";
				PrefsStore localAssetStore;
				(localAssetStore = new PrefsStore(this.helper.activity)).putString("PHONE_NUMBER", AppConfig.lastQuery);
				localAssetStore.close();
					localAssetStore.putString("USER_ID", AppConfig.pendingQuery);
					localAssetStore.close();
					localAssetStore.putString("USER_NAME", AppConfig.searchText);
					localAssetStore.close();
					localAssetStore.putString("USER_PASSWORD", AppConfig.quoteCode);
					localAssetStore.close();
					localAssetStore.putString("USER_RANID", AppConfig.marketName);
					localAssetStore.close();
					AppConfig.lastSaveMs = 0L;
					localAssetStore.putLong("LIMITS", AppConfig.lastSaveMs);
					localAssetStore.close();
					String str;
					// The channel number is appended as an extra path segment only when channelNo
					// is non-null and non-empty.
					str = AppConfig.channelNo == null || AppConfig.channelNo.length() <= 0 ? "http://portal.example/market/register" : "http://portal.example/market/register/from/" + AppConfig.channelNo;
					UrlNavigator.handleUrl(this.helper.activity, null, str, null);
			} else if (this.helper.dialogType == 16) {
				AppConfig.searchText = "";
				AppConfig.quoteCode = "";
				AppConfig.loggedIn = true;
				PrefsStore localAssetStore;
				(localAssetStore = new PrefsStore(this.helper.activity)).putString("USER_NAME", AppConfig.searchText);
				localAssetStore.close();
				localAssetStore.putString("USER_PASSWORD", AppConfig.quoteCode);
				localAssetStore.close();
				AppConfig.lastSaveMs = 0L;
				localAssetStore.putLong("LIMITS", AppConfig.lastSaveMs);
				localAssetStore.close();
				Bundle localBundle;
				(localBundle = new Bundle()).putInt("screenId", 502);
				LoginDialog.showOn(this.helper.activity, localBundle);
			}
		}
		this.helper.dialog.dismiss();
	}

	final DialogHost helper;
}
