/*
 * Dialog button handler that confirms leaving the app: it logs, writes enoSystem's preference key
 * and value into the activity's prefsEditor, commits them synchronously and only then calls
 * exitApp.
 */
package com.talvirex.lx.page;

import android.content.DialogInterface;

import com.melnero.gpad.util.Logger;

class ExitConfirmListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;

	ExitConfirmListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
    	Logger.log("我已经，退出程序，");
        activity.prefsEditor.putString(activity.enoSystem.getPrefKey(), activity.enoSystem.getPrefValue());
		activity.prefsEditor.commit();
    	activity.exitApp();
    }

}
