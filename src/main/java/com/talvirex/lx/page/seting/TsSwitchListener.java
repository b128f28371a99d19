/*
 * Saves the "openTs" toggle: each change stores the checked state and commits at once;
 * SettingFragment reads it back with default true.
 */
package com.talvirex.lx.page.seting;

import android.widget.CompoundButton;

class TsSwitchListener implements CompoundButton.OnCheckedChangeListener {


	final SettingFragment outer;
    TsSwitchListener(SettingFragment paramSettingFragment){
		this.outer = paramSettingFragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton,
			boolean isChecked) {

		outer.editor.putBoolean("openTs",isChecked);
		outer.editor.commit();
	}

}
