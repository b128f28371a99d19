/*
 * Maps the login dialog's check box onto the global AppConfig.sortMode, writing 0 when it is
 * checked and 1 when it is cleared, so any code reading sortMode sees the latest choice.
 */
package com.melnero.gpad.view;

import android.widget.CompoundButton;

import com.melnero.gpad.AppConfig;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final LoginDialog owner;

    CheckedChangeListener(LoginDialog loginDialog) {
        this.owner = loginDialog;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AppConfig.sortMode = 0;
        } else {
            AppConfig.sortMode = 1;
        }
    }
}
