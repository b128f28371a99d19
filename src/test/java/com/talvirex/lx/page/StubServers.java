package com.talvirex.lx.page;

import android.content.Context;
import com.talvirex.system.ENOSystem;
import org.robolectric.RuntimeEnvironment;
import stubs.portal.PortalServer;
import stubs.quote.QuoteServer;
import stubs.trade.TradeServer;

/** Test helper: starts the stub servers on free local ports and points the app's settings at them. */
public class StubServers implements AutoCloseable {
	public final QuoteServer quote;
	public final TradeServer trade;
	public final PortalServer portal;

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
	}

	@Override
	public void close() {
		quote.stop();
		trade.stop();
		portal.stop();
	}
}
