/*
 * Dialog button handler that stops a PdfDownloader's download by aborting its HTTP request and
 * then closing its input stream, each only when it is set. Any exception thrown while doing either
 * is ignored.
 */
package com.melnero.gpad.util;

import android.content.DialogInterface;

class CancelDownloadClickListener implements DialogInterface.OnClickListener {
    final PdfDownloader owner;

    CancelDownloadClickListener(PdfDownloader owner) {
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
