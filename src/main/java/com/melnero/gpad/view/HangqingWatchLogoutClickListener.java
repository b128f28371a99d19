/*
 * Logs the user out from the quote list: autoRefresh is turned off and session strings are emptied
 * in AppConfig, the saved login entries are overwritten in the shared settings store, and the
 * title bar's button panel is set to mode 0.
 */
package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.storage.PrefsStore;
import com.melnero.gpad.ui.component.ButtonPanel;

class HangqingWatchLogoutClickListener implements android.view.View.OnClickListener {
	final HangqingListScreen screen;
	HangqingWatchLogoutClickListener(HangqingListScreen hangqingListScreen) {
		this.screen = hangqingListScreen;
	}
	
	public void onClick(View v) {
           // Clear user data
      	   AppConfig.autoRefresh = false;
           AppConfig.searchText = "";
           AppConfig.quoteCode = "";
           AppConfig.accountInfoLabels = "";
           AppConfig.accountInfoValues = "";
          
           // Clear saved login information
           AppConfig.sortColumn = 1;
           PrefsStore prefs2 = InitScreen.settingsStore;
           prefs2.putInt("AUTO_LOGIN", AppConfig.sortColumn);
           prefs2.close();          
           prefs2.putString("USER_NAME", AppConfig.searchText);
           prefs2.close();
           prefs2.putString("USER_PASSWORD", AppConfig.quoteCode);
           prefs2.close();
         
           ButtonPanel rootView=(ButtonPanel) this.screen.titleBar.getToolbar();
           rootView.setMode(0);
	}
}
