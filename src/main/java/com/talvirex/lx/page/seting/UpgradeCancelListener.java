/*
 * Negative button of the upgrade dialog; it cancels the dialog without downloading anything or
 * closing the app.
 */
package com.talvirex.lx.page.seting;

import android.content.DialogInterface;

class UpgradeCancelListener implements DialogInterface.OnClickListener {
    final VersionFragment outer;

    UpgradeCancelListener(VersionFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
