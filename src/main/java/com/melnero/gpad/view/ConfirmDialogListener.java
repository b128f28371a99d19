/*
 * Dialog button handler that calls showScreenTitle on its LaunchScreen for any button, because
 * whichButton is never checked.
 */
package com.melnero.gpad.view;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final LaunchScreen owner;

    ConfirmDialogListener(LaunchScreen launchScreen) {
        this.owner = launchScreen;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        owner.showScreenTitle();
    }
}
