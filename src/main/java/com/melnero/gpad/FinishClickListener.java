/*
 * Dialog button listener that closes the owning ProtectionActivity by calling finish, whatever
 * button index the click reports.
 */
package com.melnero.gpad;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final ProtectionActivity activity;

    FinishClickListener(ProtectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
