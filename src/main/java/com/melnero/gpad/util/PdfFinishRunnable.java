package com.melnero.gpad.util;

/** Runs on the UI thread after a failed PDF download: closes the dialog and reports the error. */
class PdfFinishRunnable implements Runnable {
    final PdfDownloader owner;

    PdfFinishRunnable(PdfDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.progressDialog.cancel();
        this.owner.showMessage("文件下载过程中出现错误，请您稍候再试！");
    }
}
