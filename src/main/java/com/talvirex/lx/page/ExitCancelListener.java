/*
 * Dialog button handler with an empty onClick, so choosing that button runs no code of its own.
 */
package com.talvirex.lx.page;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	ExitCancelListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
    }

}
