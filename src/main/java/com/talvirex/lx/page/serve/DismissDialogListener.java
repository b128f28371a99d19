/*
 * Closes the dialog and does nothing else; the owner uses it as the negative button of its
 * confirm-cancel dialog.
 */
package com.talvirex.lx.page.serve;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final FavoriteListFragment owner;

    DismissDialogListener(FavoriteListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
