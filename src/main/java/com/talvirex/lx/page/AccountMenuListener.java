/*
 * Handles a pick in the server menu: the chosen row index becomes addressIndex, is stored through
 * prefsEditor2, and starts server selection.
 */
package com.talvirex.lx.page;

import android.content.DialogInterface;

import com.melnero.gpad.util.Logger;

class AccountMenuListener implements DialogInterface.OnClickListener
{
	final Activity_login_check owner;
	AccountMenuListener(Activity_login_check owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Logger.log(owner.tag + "    showMenuDialog    arg1=" + which);
		// The index is committed only after selectAddressServer has started; requestInit runs here
		// at once and again in AccountMenuCallback when the latency arrives.
		owner.prefsEditor2.putInt("addressIndex", which);
		owner.addressIndex = which;
		owner.enoSystem.selectAddressServer(which, owner.context,
				new AccountMenuCallback(this));
		owner.prefsEditor2.commit();
		owner.requestInit();
		owner.loginButton.setEnabled(true);
		dialog.dismiss();
	}
}
