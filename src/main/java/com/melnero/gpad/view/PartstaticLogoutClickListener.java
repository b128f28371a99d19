/*
 * Logs out from a PartstaticScreen. It turns autoRefresh off and empties the shared AppConfig
 * search, quote and account fields, then stores sortColumn under AUTO_LOGIN and the emptied
 * searchText and quoteCode under USER_NAME and USER_PASSWORD, and finally puts the toolbar in mode
 * 0.
 */
package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.storage.PrefsStore;
import com.melnero.gpad.ui.component.MainToolbar;

class PartstaticLogoutClickListener implements View.OnClickListener {
    final PartstaticScreen screen;

    PartstaticLogoutClickListener(PartstaticScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View _v) {
        AppConfig.autoRefresh = false;
        AppConfig.searchText = "";
        AppConfig.quoteCode = "";
        AppConfig.accountInfoLabels = "";
        AppConfig.accountInfoValues = "";
        AppConfig.sortColumn = 1;

        // 保存自动登录情况到本地
        PrefsStore store = InitScreen.settingsStore;
        // AUTO_LOGIN receives sortColumn, which was set to 1 just above.
        store.putInt("AUTO_LOGIN", AppConfig.sortColumn);
        store.close();

        store.putString("USER_NAME", AppConfig.searchText);
        store.close();
        store.putString("USER_PASSWORD", AppConfig.quoteCode);
        store.close();

        ((MainToolbar) screen.titleBar.getToolbar()).setMode(0);
    }
}
