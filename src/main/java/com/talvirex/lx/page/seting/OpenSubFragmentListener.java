/*
 * Opens the lock settings page. Each click replaces the content of the fragment_setting_right_id
 * container with a new LockSettingsFragment and adds the change to the back stack under "setting",
 * so Back returns to the previous page.
 */
package com.talvirex.lx.page.seting;

import android.os.Bundle;
import android.view.View;

import com.melnero.gpad.util.Logger;
import com.talvirex.lx.page.R;

class OpenSubFragmentListener implements View.OnClickListener {

	final SettingFragment outer;

	OpenSubFragmentListener(SettingFragment paramSettingFragment) {
		this.outer = paramSettingFragment;
	}

	@Override
	public void onClick(View v) {
		Logger.log("dsfsdfsdf");
		outer.transaction = outer.fragmentManager.beginTransaction();
		LockSettingsFragment fragment = LockSettingsFragment.newInstance((Bundle) null);
		outer.transaction.replace(R.id.fragment_setting_right_id, fragment);
		outer.transaction.addToBackStack("setting");
		outer.transaction.commit();
	}
}
