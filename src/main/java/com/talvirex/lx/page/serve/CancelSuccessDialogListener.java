/*
 * Handles the button of the cancel-success dialog: it removes the selected favorite from the
 * owner's list, then closes the dialog.
 */
package com.talvirex.lx.page.serve;

import android.content.DialogInterface;

class CancelSuccessDialogListener implements DialogInterface.OnClickListener {
    final FavoriteListFragment owner;

    CancelSuccessDialogListener(FavoriteListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.removeSelectedItem();
        dialog.cancel();
    }
}
