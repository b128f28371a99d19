package com.melnero.gpad.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import com.melnero.gpad.ProtectionActivity;
import com.melnero.gpad.R;
import com.melnero.gpad.trade.common.TradeSession;
import com.talvirex.lx.page.AppHost;
import com.talvirex.lx.page.StubServers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Trade timeout: the idle monitor started at trade login logs the session out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TradeTimeoutTest {
	/** The user sets 10 minutes under 超时保护; after 6 idle minutes the session lives on, after 11 the protection screen ends it. */
	@Test
	public void idleTradeSessionTimesOut() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost host = new AppHost();
			host.services = true;
			TradeMainMenuFrame menu = TradeLoginTest.openTradeMenu(host);
			TradeLoginTest.menuItem(host, menu, "超时保护");
			menu.findViewById(R.id.optionRow1).performClick(); // 10分钟
			assertEquals("超时保护设置成功。", AppHost.dialogText());
			idleFor(6);
			assertEquals(TradeMainMenuFrame.class, host.run(1500).getClass());
			assertTrue(TradeSession.isLoggedIn());
			idleFor(11);
			Activity top = host.run(1500);
			assertEquals(ProtectionActivity.class, top.getClass());
			assertEquals("交易超时，您已退出交易，请重新登录！", AppHost.dialogText());
			assertFalse(TradeSession.isLoggedIn());
		}
	}

	/** The user leaves the app alone: the last trade activity was this many minutes ago. */
	static void idleFor(int minutes) {
		RuntimeEnvironment.getApplication().getSharedPreferences("trade_overtime_value", Context.MODE_PRIVATE).edit()
				.putLong("trade_max_idle_time", System.currentTimeMillis() - minutes * 60 * 1000L).commit();
	}
}
