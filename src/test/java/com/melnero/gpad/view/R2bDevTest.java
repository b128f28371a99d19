package com.melnero.gpad.view;

import android.app.Activity;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.util.UrlNavigator;
import com.talvirex.lx.page.AppHost;
import com.talvirex.lx.page.StubServers;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class R2bDevTest {
	static void dump(Activity top, String png) throws Exception {
		System.out.println("== screen: " + top.getClass().getName());
		for (String text : AppHost.texts(top.getWindow().getDecorView(), new ArrayList<String>())) System.out.println("   " + text.replace('\n', ' '));
		AppHost.screenshot(top, png);
	}

	@Test
	public void dev() throws Exception {
		StubServers servers = new StubServers();
		AppHost host = new AppHost();
		host.loginHome("13800000000", "123456");
		BaseActivity market = (BaseActivity) host.menu(com.talvirex.lx.page.R.id.second_image, 1500);
		String[] codes = System.getProperty("codes", "1,2").split(",");
		for (String c : codes) {
			UrlNavigator.handleUrl(market, null, "http://127.0.0.1/market/" + c, null);
			Activity top = host.run(2500);
			dump(top, "target/dev-" + c + ".png");
			if (top != market) { top.finish(); host.run(300); }
		}
		servers.close();
	}
}
