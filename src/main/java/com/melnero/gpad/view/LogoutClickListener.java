/*
 * Logs out from the Level2RankingScreen. It clears AppConfig session fields, writes the cleared
 * login values to the settings store, and sets the toolbar to mode 0.
 */
package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.storage.PrefsStore;
import com.melnero.gpad.ui.component.MainToolbar;

class LogoutClickListener implements View.OnClickListener {
   final Level2RankingScreen screen;

   LogoutClickListener(Level2RankingScreen rankingScreen) {
      this.screen = rankingScreen;
   }

   @Override
   public void onClick(View view) {
      AppConfig.autoRefresh = false;
      AppConfig.searchText = "";
      AppConfig.quoteCode = "";
      AppConfig.accountInfoLabels = "";
      AppConfig.accountInfoValues = "";
      AppConfig.sortColumn = 1;
      PrefsStore store = InitScreen.settingsStore;
      // AUTO_LOGIN is saved from sortColumn, so the value stored is the 1 assigned just above.
      store.save("AUTO_LOGIN", AppConfig.sortColumn);
      store.close();
      // USER_NAME and USER_PASSWORD receive the empty strings just assigned to searchText and
      // quoteCode.
      store.save("USER_NAME", AppConfig.searchText);
      store.close();
      store.save("USER_PASSWORD", AppConfig.quoteCode);
      store.close();
      ((MainToolbar)this.screen.titleBar.getToolbar()).setMode(0);
   }
}
