package com.melnero.gpad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import com.melnero.gpad.AppConfig;
import com.melnero.gpad.MabiaoManager;
import com.melnero.gpad.net.NetworkManager;
import com.talvirex.lx.page.Activity_login_Info;
import com.talvirex.lx.page.Activity_login_check;
import com.talvirex.lx.page.AppHost;
import com.talvirex.lx.page.StubServers;
import java.net.ServerSocket;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Engine bootstrap: what the launcher's InitScreen fetches before the login form is used. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class EngineBootstrapTest {
	/** 1000 gives the server addresses, then the start-up batch brings menus, code tables, agreement and clock. */
	@Test
	public void launcherBootstrapsQuoteEngine() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost.freshEngine();
			AppHost host = new AppHost();
			host.start(Activity_login_Info.class, new Intent(Intent.ACTION_MAIN));
			assertEquals(Activity_login_check.class, host.run(2500).getClass());
			assertTrue(servers.quote.received.toString(), servers.quote.received.containsAll(Arrays.asList(1000, 2937, 2954, 2956, 2963)));
			assertEquals(servers.quote.getAddress(), NetworkManager.stockInfoOld);
			assertEquals(servers.trade.getAddress(), NetworkManager.lastDetail);
			// market menu (2937), risk agreement (2954), trading clock (2963)
			assertEquals("[上证, 深证]", Arrays.toString((String[]) HangqingListScreen.getMenuNodes().get(0)));
			assertEquals(servers.quote.getState().agreementText, AppConfig.kLineType);
			assertEquals(servers.quote.getState().agreementTitle, AppConfig.timeRange);
			assertTrue(AppConfig.serverYear >= 2026);
			// code tables (2956) feed the stock search
			String rows = "";
			for (Object row : MabiaoManager.getAllRows()) rows += Arrays.toString((Object[]) row);
			assertTrue(rows, rows.contains("浦发银行"));
		}
	}

	/** The trade address set on the address screen (pref tradeAddress) wins over the one the 1000 reply names. */
	@Test
	public void tradeAddressOverrideWins() throws Exception {
		try (StubServers servers = new StubServers()) {
			String closed;
			try (ServerSocket socket = new ServerSocket(0)) {
				closed = "127.0.0.1:" + socket.getLocalPort();
			}
			servers.quote.setTradeAddress(closed);
			RuntimeEnvironment.getApplication().getSharedPreferences("shared_preferences", Context.MODE_PRIVATE).edit()
					.putString("tradeAddress", servers.trade.getAddress()).commit();
			AppHost.freshEngine();
			AppHost host = new AppHost();
			host.start(Activity_login_Info.class, new Intent(Intent.ACTION_MAIN));
			host.run(2000);
			assertEquals(servers.trade.getAddress(), NetworkManager.lastDetail);
			assertEquals(servers.quote.getAddress(), NetworkManager.stockInfoOld);
		}
	}
}
