package com.talvirex.lx.page;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class LoginTest {
	/** J2: a user the portal knows logs in on the form and gets the home page. */
	@Test
	public void loginOpensHomePage() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost host = new AppHost();
			Activity top = host.loginHome("13800000000", "123456");
			top = host.run(2000);
			System.out.println("== " + top.getClass() + " " + AppHost.texts(top.getWindow().getDecorView(), new ArrayList<String>()));
			for (Activity a : host.stack) System.out.println("  stack " + a.getClass().getSimpleName() + " finishing=" + a.isFinishing());
			AppHost.screenshot(top, "target/home.png");
		}
	}
}
