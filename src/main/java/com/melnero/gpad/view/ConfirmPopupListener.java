/*
 * Click handler for a LoginDialog popup: when the dialog's screenId is 500 it calls initMenuView,
 * and otherwise it dismisses popupWindow.
 */
package com.melnero.gpad.view;

import android.view.View;

class ConfirmPopupListener implements View.OnClickListener {
    final LoginDialog owner;

    ConfirmPopupListener(LoginDialog ld) {
        this.owner = ld;
    }

    @Override
    public void onClick(View view) {
        int idRes = owner.screenId;
        if (idRes == 500) {
            owner.initMenuView();
        } else {
            owner.popupWindow.dismiss();
        }
    }
}
