/*
 * Whenever the box it listens to changes, ticks save-password if auto-login is ticked.
 * AutoLoginBoxListener keeps the reverse, so auto-login implies save-password.
 */
package com.talvirex.lx.page;

import android.widget.CompoundButton;

class RememberBoxListener implements CompoundButton.OnCheckedChangeListener
{
	final Activity_login_check owner;
	RememberBoxListener(Activity_login_check owner)
	{
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (owner.autoLoginCheck.isChecked())
		{
			owner.savePwdCheck.setChecked(true);
		}
	}
}
