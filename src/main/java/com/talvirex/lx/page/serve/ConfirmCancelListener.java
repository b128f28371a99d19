/*
 * Confirms un-favoriting: starts the owner's request type 2, built from the selected row and
 * showing progressBar15, then dismisses the confirm dialog.
 */
package com.talvirex.lx.page.serve;

import android.content.DialogInterface;

class ConfirmCancelListener implements DialogInterface.OnClickListener {
    final FavoriteListFragment owner;

    ConfirmCancelListener(FavoriteListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.request(owner.progressBar15, 2, null, false);
        dialog.dismiss();
    }
}
