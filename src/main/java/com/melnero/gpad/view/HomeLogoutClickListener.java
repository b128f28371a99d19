/*
 * Logs out by clearing the shared AppConfig login and account fields, writing the cleared values
 * to the settings store and switching the title bar toolbar to mode 0.
 */
package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.storage.PrefsStore;
import com.melnero.gpad.ui.component.BadgeToolbar;

/**
 * 注销
 */
class HomeLogoutClickListener implements View.OnClickListener {

	final StockTablePage page;

	HomeLogoutClickListener(final StockTablePage page) {
		this.page = page;
	}

	@Override
	public void onClick(final View v) {
		AppConfig.autoRefresh = false;
		AppConfig.searchText = "";
		AppConfig.quoteCode = "";
		AppConfig.accountInfoLabels = "";
		AppConfig.accountInfoValues = "";
		AppConfig.sortColumn = 1;

		final PrefsStore settings = InitScreen.settingsStore;
		// AUTO_LOGIN receives sortColumn, which was just set to 1. USER_NAME and USER_PASSWORD
		// receive the two strings that were just emptied, and the store is closed after each put.
		settings.putInt("AUTO_LOGIN", AppConfig.sortColumn);
		settings.close();
		settings.putString("USER_NAME", AppConfig.searchText);
		settings.close();
		settings.putString("USER_PASSWORD", AppConfig.quoteCode);
		settings.close();
		((BadgeToolbar) page.titleBar.getToolbar()).setMode(0);
	}
}
