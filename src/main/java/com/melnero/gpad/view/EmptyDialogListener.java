/*
 * Dialog button handler that takes no action when any button is clicked; it keeps a reference to
 * its InitScreen.
 */
package com.melnero.gpad.view;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {
    final InitScreen owner;

    EmptyDialogListener(InitScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
