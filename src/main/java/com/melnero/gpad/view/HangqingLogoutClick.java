/*
 * Logs out from the market list screen. It empties the AppConfig account state, saves the cleared
 * values to the shared settings store, and puts the main toolbar back into mode 0.
 */
package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.storage.PrefsStore;
import com.melnero.gpad.ui.component.MainToolbar;

class HangqingLogoutClick implements View.OnClickListener {
  final HangqingListScreen screen;

  HangqingLogoutClick(HangqingListScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View view) {
    AppConfig.autoRefresh = false;
    AppConfig.searchText = "";
    AppConfig.quoteCode = "";
    AppConfig.accountInfoLabels = "";
    AppConfig.accountInfoValues = "";
    // The stored values are read from these fields, so AUTO_LOGIN receives 1 and USER_NAME and
    // USER_PASSWORD receive empty strings.
    AppConfig.sortColumn = 1;
    PrefsStore store = InitScreen.settingsStore;
    // The store is closed after every single save, before the next save runs.
    store.save("AUTO_LOGIN", AppConfig.sortColumn);
    store.close();
    store.save("USER_NAME", AppConfig.searchText);
    store.close();
    store.save("USER_PASSWORD", AppConfig.quoteCode);
    store.close();
    ((MainToolbar)this.screen.titleBar.getToolbar()).setMode(0);
  }
}
