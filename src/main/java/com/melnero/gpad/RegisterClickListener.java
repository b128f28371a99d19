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

	/**
	 * Type 4 and unlisted types only dismiss the dialog.
	 */
	public void onClick(DialogInterface dialog, int which) {

		if (this.helper.dialogType != 4) {

            // Type 12 clears the stored phone, user id, name, password and random id and zeroes
            // LIMITS. It then opens the register page, adding the banner text when that is
            // non-empty.
            if (this.helper.dialogType == 12) {
				AppConfig2.lastQuery = "";
				AppConfig2.pendingQuery = "";
				AppConfig2.searchText = "";
				AppConfig2.quoteCode = "";
				AppConfig2.marketName = "";
				PrefsStore localAssetStore;
				(localAssetStore = new PrefsStore(this.helper.activity)).putString("PHONE_NUMBER", AppConfig2.lastQuery);
				localAssetStore.close();
					localAssetStore.putString("USER_ID", AppConfig2.pendingQuery);
					localAssetStore.close();
					localAssetStore.putString("USER_NAME", AppConfig2.searchText);
					localAssetStore.close();
					localAssetStore.putString("USER_PASSWORD", AppConfig2.quoteCode);
					localAssetStore.close();
					localAssetStore.putString("USER_RANID", AppConfig2.marketName);
					localAssetStore.close();
					AppConfig2.lastSaveMs = 0L;
					localAssetStore.putLong("LIMITS", AppConfig2.lastSaveMs);
					localAssetStore.close();
					String str;
					str = AppConfig2.bannerText == null || AppConfig2.bannerText.length() <= 0 ? "http://portal.example/market/register" : "http://portal.example/market/register/from/" + AppConfig2.bannerText;
					UrlNavigator.handleUrl(this.helper.activity, null, str, null);
			} else if (this.helper.dialogType == 16) {
				AppConfig2.searchText = "";
				AppConfig2.quoteCode = "";
				AppConfig2.loggedIn = true;
				PrefsStore localAssetStore;
				(localAssetStore = new PrefsStore(this.helper.activity)).putString("USER_NAME", AppConfig2.searchText);
				localAssetStore.close();
				localAssetStore.putString("USER_PASSWORD", AppConfig2.quoteCode);
				localAssetStore.close();
				AppConfig2.lastSaveMs = 0L;
				localAssetStore.putLong("LIMITS", AppConfig2.lastSaveMs);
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
