/*
 * Lock button handler. It calls setLocked(false) on the system object, then sends the
 * com.talvirex.lx.Locked broadcast from the host activity.
 */
package com.talvirex.lx.page.seting;

import android.content.Intent;
import android.view.View;

class LockButtonListener implements View.OnClickListener {
    final LockSettingsFragment outer;

    LockButtonListener(LockSettingsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {

        outer.system.setLocked(false);

        Intent intent = new Intent();
        intent.setAction("com.talvirex.lx.Locked");
        outer.activity.sendBroadcast(intent);
    }
}
