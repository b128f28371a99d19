/*
 * Dialog button handler that only dismisses the dialog it was fired from; the held BaseActivity is
 * kept but not read here.
 */
package com.talvirex.lx.page;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;

	DismissDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
    	dlg.dismiss();
    }

}
