/*
 * When selectAddressServer reports a latency, connects to serverAddresses[index], where index must
 * be a valid position in that array, and then has the login screen request initialization again.
 */
package com.talvirex.lx.page;

import com.talvirex.system.ENOSystem;
import com.talvirex.system.LatencyListener;

class AccountMenuCallback implements LatencyListener
{
	final AccountMenuListener owner;
	AccountMenuCallback(AccountMenuListener owner)
	{
		this.owner = owner;
	}
	@Override
	public void onLatency(int index, long time)
	{
		owner.owner.enoSystem.connectServer(ENOSystem.serverAddresses[index]);
		owner.owner.requestInit();
	}
	
}
