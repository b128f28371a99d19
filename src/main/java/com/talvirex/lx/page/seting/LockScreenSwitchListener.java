/*
 * Saves the lock-screen toggle: each change stores the checked state under the key "lockSreen" and
 * commits at once, the same key SettingFragment reads back with default false.
 */
package com.talvirex.lx.page.seting;

import android.widget.CompoundButton;

class LockScreenSwitchListener implements CompoundButton.OnCheckedChangeListener {


	final SettingFragment outer;
    LockScreenSwitchListener(SettingFragment paramSettingFragment){
		this.outer = paramSettingFragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton,
			boolean isChecked) {

		outer.editor.putBoolean("lockSreen",isChecked);
		outer.editor.commit();
	}

}
