/*
 * Records that the warning was acknowledged, in memory and in stored preferences, then dismisses
 * the owner's dialog.
 */
package com.melnero.gpad;

import android.content.DialogInterface;

import com.melnero.gpad.storage.PrefsStore;

class WarnDismissListener implements DialogInterface.OnClickListener {

    final DialogHost owner;

    WarnDismissListener(DialogHost owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppConfig.warnFlag = 1;
        PrefsStore ds = new PrefsStore(this.owner.context);
        // Persisted under STOCKPOND_WARN so the value outlives the process; the store is closed
        // right after the single write.
        ds.saveInt("STOCKPOND_WARN", 1);
        ds.close();
        this.owner.dialog.dismiss();
    }
}
