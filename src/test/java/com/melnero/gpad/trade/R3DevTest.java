package com.melnero.gpad.trade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import com.talvirex.lx.page.AppHost;
import com.talvirex.lx.page.StubServers;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class R3DevTest {
	static void show(Activity top) {
		System.out.println("== screen: " + (top == null ? null : top.getClass().getName()));
		if (top != null) for (String t : AppHost.texts(top.getWindow().getDecorView(), new ArrayList<String>())) System.out.println("   " + t);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d != null && d.isShowing()) System.out.println("== dialog: " + Shadows.shadowOf(d).getTitle() + " / " + Shadows.shadowOf(d).getMessage());
	}

	@Test
	public void dev() throws Exception {
		StubServers servers = new StubServers();
		servers.trade.verbose = true;
		AppHost host = new AppHost();
		TradeMainMenuFrame menu = TradeLoginTest.openTradeMenu(host);
		Class<?>[] screens = { Class.forName(System.getenv().getOrDefault("R3SCREEN", "com.melnero.gpad.trade.PadCustomServicePage")) };
		for (Class<?> c : screens) {
			System.out.println("######## " + c.getSimpleName());
			try {
				host.start((Class<Activity>) c, new Intent(menu, c));
				show(host.run(1500));
			} catch (Throwable t) {
				System.out.println("CRASH " + c.getSimpleName() + ": " + t);
				StackTraceElement[] st = t.getStackTrace();
				for (int i = 0; i < Math.min(8, st.length); i++) System.out.println("    at " + st[i]);
			}
		}
		servers.close();
	}
}
