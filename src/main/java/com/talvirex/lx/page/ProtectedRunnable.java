package com.talvirex.lx.page;

import com.melnero.gpad.AppConfig2;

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
		boolean flagL = AppConfig2.flagL;
	}
}
