/*
 * On any dismissal of its dialog, puts the shared tip state in AppConfig back to its starting
 * values.
 */
package com.melnero.gpad;

import android.content.DialogInterface;

class ResetOnDismissListener implements DialogInterface.OnDismissListener {

    final BaseActivity owner;

    ResetOnDismissListener(BaseActivity baseActivity) {
        this.owner = baseActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppConfig.tipIndex = 0;
        AppConfig.currentTip = AppConfig.defaultTip;
        // Clearing this flag lets RefreshHandler resume its once-a-minute stock info check, which
        // it skips while the flag is set.
        AppConfig.tipDialogShown = false;
    }
}
