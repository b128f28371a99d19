/*
 * Runnable that cancels the PdfDownloader's progress dialog, then calls its openPdf.
 */
package com.melnero.gpad.util;

class DismissDownloadTask implements Runnable {
    final PdfDownloader owner;

    DismissDownloadTask(PdfDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.progressDialog.cancel();
        this.owner.openPdf();
    }
}
