package com.talvirex.lx.page;

import android.content.Context;
import com.talvirex.system.ENOSystem;
import org.robolectric.RuntimeEnvironment;
import com.talvirex.lx.page.push.PushMsgService;
import stubs.portal.PortalServer;
import stubs.push.PushServer;
import stubs.quote.QuoteServer;
import stubs.trade.TradeServer;

/** Test helper: starts the stub servers on free local ports and points the app's settings at them. */
public class StubServers implements AutoCloseable {
	public final QuoteServer quote;
	public final TradeServer trade;
	public final PortalServer portal;
	public final PushServer push;

	public StubServers() throws Exception {
		quote = new QuoteServer(0);
		trade = new TradeServer(0, quote.getState());
		quote.setTradeAddress(trade.getAddress());
		portal = PortalServer.over(quote.getState(), 0);
		Context app = RuntimeEnvironment.getApplication();
		// the bootstrap server setting that ScrectScreen2 writes
		app.getSharedPreferences("shared_preferences", Context.MODE_PRIVATE).edit()
				.putString("marketAddress", quote.getAddress()).commit();
		// the portal server list behind the server choice
		ENOSystem.serverAddresses = new String[] { portal.getAddress(), portal.getAddress(), portal.getAddress() };
		// the push server: PushMsgService takes the fastest of serverIps when the server choice is
		// the last entry (as here, all entries being the portal); the portal tells it of alerts
		// and messages and names its connections from the 100/8 status reports
		push = new PushServer(0);
		portal.getState().push = push;
		PushMsgService.serverIps = new String[] { push.getAddress() };
	}

	@Override
	public void close() {
		quote.stop();
		trade.stop();
		portal.stop();
		push.stop();
	}
}
