package com.melnero.gpad.util;

/** Runs on the UI thread after the APK download: closes the dialog and starts the install. */
class ApkProgressRunnable implements Runnable {
    final ApkUpdater owner;

    ApkProgressRunnable(ApkUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.progressDialog.cancel();
        this.owner.installApk();
    }
}
