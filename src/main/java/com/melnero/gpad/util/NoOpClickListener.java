/*
 * Dialog click listener whose onClick does nothing, for a button that needs no action of its own.
 */
package com.melnero.gpad.util;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    NoOpClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
