/*
 * Checks the lock screen password. The trimmed input is hashed with HashUtil and compared,
 * ignoring case, to the value stored in ene. A match unlocks ene and closes the lock screen; a
 * mismatch clears the field, refocuses it and shows the error.
 */
package com.talvirex.lx.page;

import android.view.View;

import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.HashUtil;

class PasswordVerifyListener implements View.OnClickListener {

	final Activity_lock_app lockActivity;

	PasswordVerifyListener(Activity_lock_app lockActivity) {
        this.lockActivity = lockActivity;
    }

    @Override
    public void onClick(View v) {
    	String inputedPwd = HashUtil.hash(lockActivity.password.getText().toString().trim());
    	Logger.log(" pwd===   " + "***" + "     ");
        if (inputedPwd.equalsIgnoreCase(lockActivity.ene.getPassword())) {
        	lockActivity.ene.setLocked(false);
        	lockActivity.finish();
        } else {
        	lockActivity.password.requestFocus();
        	lockActivity.password.setText("");
        	lockActivity.showPasswordError();
        }
    }

}
