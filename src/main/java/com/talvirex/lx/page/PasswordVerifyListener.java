package com.talvirex.lx.page;

import android.view.View;

import com.melnero.gpad.util.Logger;
import com.talvirex.system.AppUtil;

class PasswordVerifyListener implements View.OnClickListener {

	final Activity_lock_app lockActivity;

	PasswordVerifyListener(Activity_lock_app lockActivity) {
        this.lockActivity = lockActivity;
    }

    @Override
    public void onClick(View v) {
    	// Input is trimmed and digested before comparison. The comparison ignores case, so the
    	// letter case of the digest does not matter.
    	String inputedPwd = AppUtil.digestString(lockActivity.passwordEdit.getText().toString().trim());
    	Logger.log(" pwd===   " + "***" + "     ");
        if (inputedPwd.equalsIgnoreCase(lockActivity.system.getPassword())) {
        	lockActivity.system.setLocked(false);
        	lockActivity.finish();
        } else {
        	// On a wrong password the field is emptied and refocused, and the locked state is left
        	// unchanged.
        	lockActivity.passwordEdit.requestFocus();
        	lockActivity.passwordEdit.setText("");
        	lockActivity.showPasswordError();
        }
    }

}
