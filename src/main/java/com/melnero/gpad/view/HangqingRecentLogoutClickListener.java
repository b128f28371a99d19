/*
 * Clears the user's session state from the list screen: turns auto refresh off and blanks the
 * search text, quote code and account labels and values. It then writes AUTO_LOGIN, USER_NAME and
 * USER_PASSWORD to the shared settings store, closing the store after each put, and resets the
 * toolbar selection to 0.
 */
package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.storage.PrefsStore;
import com.melnero.gpad.ui.component.OrderButtonPanel;

class HangqingRecentLogoutClickListener implements View.OnClickListener {
    final HangqingListScreen screen;

    HangqingRecentLogoutClickListener(HangqingListScreen screen) {
        this.screen = screen;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        AppConfig.autoRefresh = false;
        AppConfig.searchText = "";
        AppConfig.quoteCode = "";
        AppConfig.accountInfoLabels = "";
        AppConfig.accountInfoValues = "";
        // sortColumn also serves as the stored AUTO_LOGIN value, so 1 is what gets saved.
        AppConfig.sortColumn = 1;
        PrefsStore prefsStore = InitScreen.settingsStore;
        prefsStore.put("AUTO_LOGIN", AppConfig.sortColumn);
        InitScreen.settingsStore.close();
        PrefsStore prefsStore2 = InitScreen.settingsStore;
        prefsStore2.put("USER_NAME", AppConfig.searchText);
        InitScreen.settingsStore.close();
        PrefsStore prefsStore3 = InitScreen.settingsStore;
        prefsStore3.put("USER_PASSWORD", AppConfig.quoteCode);
        InitScreen.settingsStore.close();
        ((OrderButtonPanel) this.screen.titleBar.getToolbar()).onSelectionChanged(0);
    }
}
