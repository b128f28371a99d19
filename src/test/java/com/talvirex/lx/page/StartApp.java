package com.talvirex.lx.page;

import android.app.Activity;
import android.content.Intent;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the stub servers on this machine, points the app's settings at
 * them and runs the launcher the way Android would, through the manifest's Application and launcher
 * activity, for START_SECONDS (default 20); then prints what the screen shows and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StartApp {
	@Test
	public void start() throws Exception {
		StubServers servers = new StubServers();
		AppHost host = new AppHost();
		host.start(Activity_login_Info.class, new Intent(Intent.ACTION_MAIN));
		Activity top = host.run(Long.getLong("START_SECONDS", 20) * 1000);
		servers.close();
		System.out.println("== screen: " + top.getClass().getName());
		for (String text : AppHost.texts(top.getWindow().getDecorView(), new ArrayList<String>())) {
			System.out.println("   " + text);
		}
		AppHost.screenshot(top, "target/start.png");
		System.out.println("== screenshot: target/start.png");
	}
}
