/*
 * Runnable that cancels the ApkUpdater's progress dialog, then calls showMessage with a fixed
 * download-error text.
 */
package com.melnero.gpad.util;

class ErrorToastTask implements Runnable {
    final ApkUpdater owner;

    ErrorToastTask(ApkUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.progressDialog.cancel();
        this.owner.showMessage("软件下载过程中出现错误，请您稍候再试！");
    }
}
