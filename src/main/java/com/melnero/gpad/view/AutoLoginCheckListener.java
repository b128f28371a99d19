/*
 * Reacts to the check box on a LoginDialog by writing shared AppConfig fields: checking sets
 * sortColumn and sortMode to 0 and keeps the box checked, while unchecking sets sortColumn to 1.
 */
package com.melnero.gpad.view;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.melnero.gpad.AppConfig;

class AutoLoginCheckListener implements CompoundButton.OnCheckedChangeListener {
    final LoginDialog panel;
    final CheckBox checkBox;

    AutoLoginCheckListener(LoginDialog ld, CheckBox cb) {
        this.panel = ld;
        this.checkBox = cb;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            AppConfig.sortColumn = 0;
            AppConfig.sortMode = 0;
            checkBox.setChecked(true);
        } else {
            AppConfig.sortColumn = 1;
        }
    }
}
