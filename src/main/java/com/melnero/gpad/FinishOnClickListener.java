/*
 * Dialog button listener that calls finish on the owning ProtectionActivity, ignoring which button
 * was pressed.
 */
package com.melnero.gpad;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final ProtectionActivity activity;

    FinishOnClickListener(ProtectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
