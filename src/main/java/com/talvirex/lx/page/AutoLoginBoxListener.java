/*
 * Whenever the box it listens to changes, unticks auto-login if save-password is unticked.
 * RememberBoxListener keeps the other side, so auto-login never stays on without save-password.
 */
package com.talvirex.lx.page;

import android.widget.CompoundButton;

class AutoLoginBoxListener implements CompoundButton.OnCheckedChangeListener
{
	final Activity_login_check owner;
	AutoLoginBoxListener(Activity_login_check owner)
	{
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (!owner.savePwdCheck.isChecked())
		{
			owner.autoLoginCheck.setChecked(false);
		}
	}
}
