package com.talvirex.lx.page;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import com.talvirex.system.ENOSystem;
import java.net.ServerSocket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The launcher started as Android would, with no server reachable. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class LauncherTest {
	/** With no server reachable the launcher still comes up and hands over to the login form. */
	@Test
	public void launcherShowsLoginFormWithoutServers() throws Exception {
		String closed;
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = "127.0.0.1:" + socket.getLocalPort();
		}
		RuntimeEnvironment.getApplication().getSharedPreferences("shared_preferences", Context.MODE_PRIVATE)
				.edit().putString("marketAddress", closed).commit();
		ENOSystem.serverAddresses = new String[] { closed, closed, closed };
		AppHost host = new AppHost();
		host.start(Activity_login_Info.class, new Intent(Intent.ACTION_MAIN));
		assertEquals(Activity_login_check.class, host.run(3000).getClass());
	}
}
