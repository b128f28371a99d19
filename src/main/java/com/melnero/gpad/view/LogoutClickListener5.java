package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.AppConfig2;
import com.melnero.gpad.storage.PrefsStore;
import com.melnero.gpad.ui.component.ButtonPanel;

/**
 * Resets the shared search and stock selection state, then overwrites the stored login keys with
 * the values just set.
 */
class LogoutClickListener5 implements android.view.View.OnClickListener {
	final HangqingListScreen screen;
	LogoutClickListener5(HangqingListScreen hangqingListScreen) {
		this.screen = hangqingListScreen;
	}
	
	public void onClick(View v) {
           // Clear user data
      	   AppConfig2.autoRefresh = false;
           AppConfig2.searchText = "";
           AppConfig2.quoteCode = "";
           AppConfig2.stockName = "";
           AppConfig2.stockCode = "";
          
           // Clear saved login information
           AppConfig2.sortColumn = 1;
           PrefsStore prefs2 = InitScreen.settingsStore;
           prefs2.putInt("AUTO_LOGIN", AppConfig2.sortColumn);
           prefs2.close();          
           // USER_NAME and USER_PASSWORD take searchText and quoteCode, which were emptied above,
           // so these writes must stay after that reset.
           prefs2.putString("USER_NAME", AppConfig2.searchText);
           prefs2.close();
           prefs2.putString("USER_PASSWORD", AppConfig2.quoteCode);
           prefs2.close();
         
           ButtonPanel rootView=(ButtonPanel) this.screen.titleBar.getToolbar();
           rootView.setMode(0);
	}
}
