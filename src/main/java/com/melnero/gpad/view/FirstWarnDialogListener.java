/*
 * Confirms the first-run warning: FIRST_WARN is stored as 1 through a PrefsStore opened on the
 * LaunchScreen, the store is closed, and then the title screen is shown.
 */
package com.melnero.gpad.view;

import android.content.DialogInterface;

import com.melnero.gpad.storage.PrefsStore;

class FirstWarnDialogListener implements android.content.DialogInterface.OnClickListener {
	final LaunchScreen owner;
	FirstWarnDialogListener(LaunchScreen launchScreen) {
		this.owner=launchScreen;
	}
	
	public void onClick(DialogInterface dialog, int which) {
            PrefsStore prefs = new PrefsStore(owner);
            prefs.putInt("FIRST_WARN", 1);
            prefs.close();
            owner.showScreenTitle();
    }

}
