package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.AppConfig2;
import com.melnero.gpad.storage.PrefsStore;
import com.melnero.gpad.ui.component.MainToolbar;

class LogoutClickListener implements View.OnClickListener {
   final Level2RankingScreen screen;

   LogoutClickListener(Level2RankingScreen rankingScreen) {
      this.screen = rankingScreen;
   }

   @Override
   public void onClick(View view) {
      AppConfig2.autoRefresh = false;
      AppConfig2.searchText = "";
      AppConfig2.quoteCode = "";
      AppConfig2.stockName = "";
      AppConfig2.stockCode = "";
      // AUTO_LOGIN stores this 1. USER_NAME and USER_PASSWORD store the just-cleared searchText
      // and quoteCode, so these resets must come before the saves.
      AppConfig2.sortColumn = 1;
      PrefsStore store = InitScreen.settingsStore;
      store.save("AUTO_LOGIN", AppConfig2.sortColumn);
      store.close();
      store.save("USER_NAME", AppConfig2.searchText);
      store.close();
      store.save("USER_PASSWORD", AppConfig2.quoteCode);
      store.close();
      ((MainToolbar)this.screen.titleBar.getToolbar()).setMode(0);
   }
}
