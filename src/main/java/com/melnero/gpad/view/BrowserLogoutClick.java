package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.AppConfig2;
import com.melnero.gpad.storage.PrefsStore;
import com.melnero.gpad.ui.component.TopButtonToolbar;

class BrowserLogoutClick implements View.OnClickListener {
  final BrowserScreen screen;

  BrowserLogoutClick(BrowserScreen screen) {
    this.screen = screen;
  }

  /**
   * Resets the shared login and selection fields, writes them to settingsStore, then hides the
   * toolbar buttons.
   */
  @Override
  public void onClick(View view) {
    AppConfig2.autoRefresh = false;
    AppConfig2.searchText = "";
    AppConfig2.quoteCode = "";
    AppConfig2.stockName = "";
    AppConfig2.stockCode = "";
    AppConfig2.sortColumn = 1;
    PrefsStore store = InitScreen.settingsStore;
    // AUTO_LOGIN gets sortColumn, which is now 1. The user keys get the values cleared above.
    store.save("AUTO_LOGIN", AppConfig2.sortColumn);
    store.close();
    store.save("USER_NAME", AppConfig2.searchText);
    store.close();
    store.save("USER_PASSWORD", AppConfig2.quoteCode);
    store.close();
    ((TopButtonToolbar)this.screen.titleBar.getToolbar()).hideButtons(0);
  }
}
