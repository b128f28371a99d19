/*
 * When the server choice dialog is answered, stores AppConfig.serverChoice under SERVER_CHOICE in
 * the settings store, then opens StockTablePage and finishes the init screen. Every button does
 * the same, because which is not read.
 */
package com.melnero.gpad.view;

import android.content.DialogInterface;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.storage.PrefsStore;

class ServerChoiceDialogListener implements DialogInterface.OnClickListener {
    final InitScreen owner;

    ServerChoiceDialogListener(InitScreen initScreen) {
        this.owner = initScreen;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        PrefsStore prefsStore = InitScreen.settingsStore;
        prefsStore.put("SERVER_CHOICE", AppConfig.serverChoice);
        InitScreen.settingsStore.close();
        this.owner.startScreen(StockTablePage.class);
        this.owner.finish();
    }
}
