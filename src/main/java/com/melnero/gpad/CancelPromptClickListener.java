/*
 * Holds an ExitConfirmCancelListener reference as a dialog button listener; a click runs no code
 * of its own.
 */
package com.melnero.gpad;

import android.content.DialogInterface;

class CancelPromptClickListener implements DialogInterface.OnClickListener {
    final ExitConfirmCancelListener owner;

    CancelPromptClickListener(ExitConfirmCancelListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
