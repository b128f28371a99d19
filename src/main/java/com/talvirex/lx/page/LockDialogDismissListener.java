/*
 * Dialog button handler for the lock screen that only dismisses the dialog; the held
 * Activity_lock_app reference is not used.
 */
package com.talvirex.lx.page;

import android.content.DialogInterface;

class LockDialogDismissListener implements DialogInterface.OnClickListener {

	final Activity_lock_app lockActivity;

	LockDialogDismissListener(Activity_lock_app lockActivity) {
        this.lockActivity = lockActivity;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
    	dlg.dismiss();
    }

}
