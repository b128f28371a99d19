/*
 * Lock toggle handler. It enables the time seek bar only while the toggle is on, commits the new
 * state to "lockSreen" through the fragment's shared editor, and logs the value before and after
 * the commit.
 */
package com.talvirex.lx.page.seting;

import android.widget.CompoundButton;

import com.melnero.gpad.util.Logger;

class LockToggleListener implements CompoundButton.OnCheckedChangeListener {
    final LockSettingsFragment outer;

    LockToggleListener(LockSettingsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onCheckedChanged(CompoundButton toggle, boolean isChecked) {
        outer.seekBar.setEnabled(isChecked);
        Logger.log("sdfsdfsf  arg1 ===" + isChecked);
        outer.prefsEditor.putBoolean("lockSreen", isChecked);
        outer.prefsEditor.commit();
        Logger.log("sdfsdfsf  isLock ===" + outer.prefs.getBoolean("lockSreen", false));
    }
}
