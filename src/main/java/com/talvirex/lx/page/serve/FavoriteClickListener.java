/*
 * Handles taps on the favorite icon: a true tag asks to confirm removal, and a false tag starts
 * request type 1 from the current result row.
 */
package com.talvirex.lx.page.serve;

import android.view.View;

import com.melnero.gpad.util.Logger;

class FavoriteClickListener implements View.OnClickListener {
    final FavoriteListFragment owner;

    FavoriteClickListener(FavoriteListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        boolean isEdit = (Boolean) v.getTag();
        if (isEdit) {
            Logger.log("adfasdfasdfsdf   ");
            owner.showConfirmCancelDialog();
        } else {
            owner.request(owner.progressBar15, 1, null, false);
        }
    }
}
