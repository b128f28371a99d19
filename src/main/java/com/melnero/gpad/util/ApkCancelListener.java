package com.melnero.gpad.util;

import android.content.DialogInterface;

/** Cancel button of the APK download dialog: aborts the request and closes the stream. */
class ApkCancelListener implements DialogInterface.OnClickListener {
    final ApkUpdater owner;

    ApkCancelListener(ApkUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            if (this.owner.request != null) {
                this.owner.request.abort();
            }
            if (this.owner.input != null) {
                this.owner.input.close();
            }
        } catch (Exception e) {
        }
    }
}
