/*
 * Button listener that dismisses the dialog held in the owning DialogHost's dialog field, not the
 * DialogInterface passed to onClick.
 */
package com.melnero.gpad;

import android.content.DialogInterface;

class RegisterCancelClickListener implements DialogInterface.OnClickListener {
    final DialogHost owner;

    RegisterCancelClickListener(DialogHost owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.dialog.dismiss();
    }
}
