/*
 * Runnable holding its login-check screen; run only reads AppConfig.flagL into a local variable.
 */
package com.talvirex.lx.page;

import com.melnero.gpad.AppConfig;

class ProtectedRunnable implements Runnable
{
	final Activity_login_check owner;
	ProtectedRunnable(Activity_login_check owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		boolean flagL = AppConfig.flagL;
	}
}
