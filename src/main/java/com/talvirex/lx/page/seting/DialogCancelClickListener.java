/*
 * Dialog button handler built with a SettingFragment; a click only cancels the dialog that was
 * clicked.
 */
package com.talvirex.lx.page.seting;

import android.content.DialogInterface;

class DialogCancelClickListener implements DialogInterface.OnClickListener {
    final SettingFragment outer;

    DialogCancelClickListener(SettingFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
