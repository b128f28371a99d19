/*
 * Logs out from the browser screen. It clears the account fields held in AppConfig, saves the
 * cleared values to the shared settings store, and resets the title toolbar's buttons.
 */
package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.storage.PrefsStore;
import com.melnero.gpad.ui.component.TopButtonToolbar;

class BrowserLogoutClick implements View.OnClickListener {
  final BrowserScreen screen;

  BrowserLogoutClick(BrowserScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View view) {
    AppConfig.autoRefresh = false;
    AppConfig.searchText = "";
    AppConfig.quoteCode = "";
    AppConfig.accountInfoLabels = "";
    AppConfig.accountInfoValues = "";
    // The fields are reset before saving because the saves read them: AUTO_LOGIN gets 1, and
    // USER_NAME and USER_PASSWORD get empty strings.
    AppConfig.sortColumn = 1;
    PrefsStore store = InitScreen.settingsStore;
    // Each save on the shared store is followed by close before the next save.
    store.save("AUTO_LOGIN", AppConfig.sortColumn);
    store.close();
    store.save("USER_NAME", AppConfig.searchText);
    store.close();
    store.save("USER_PASSWORD", AppConfig.quoteCode);
    store.close();
    ((TopButtonToolbar)this.screen.titleBar.getToolbar()).hideButtons(0);
  }
}
