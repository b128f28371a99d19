package com.talvirex.lx.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import com.talvirex.lx.page.pagehome.Activity_PageHome_main;
import com.talvirex.system.AesCipher;
import com.talvirex.system.Codec;
import com.talvirex.system.Item;
import com.talvirex.system.ItemListCodec;
import java.util.Vector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Start with the stub servers: auto-login, version check, small-screen and no-network warnings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StartTest {
	/** An account saved by an earlier login with 记住密码 + 自动登录 (the form's own encoding). */
	static void savedAccount(String user, String password) throws Exception {
		AesCipher cipher = new AesCipher();
		Item item = new Item();
		item.setData(user);
		item.setCode(cipher.getDefaultKey());
		item.setLabel(Codec.encode(cipher.encrypt(password.getBytes(), item.getCode())));
		item.setCount(1);
		Vector<Item> accounts = new Vector<>();
		accounts.add(item);
		RuntimeEnvironment.getApplication().getSharedPreferences("lxzq", 0).edit()
				.putString("lxzq_user", ItemListCodec.serializeItems(accounts)).putBoolean("isAutoLogin", true).commit();
	}

	/** With a saved account and auto login the start goes straight to home, with the user's watchlist. */
	@Test
	public void autoLoginOpensHomeWithWatchlist() throws Exception {
		try (StubServers servers = new StubServers()) {
			savedAccount("13800000000", "123456");
			AppHost.freshEngine();
			AppHost host = new AppHost();
			host.start(Activity_login_Info.class, new Intent(Intent.ACTION_MAIN));
			Activity top = host.run(2500);
			assertEquals(Activity_show_dialog_group.class, top.getClass()); // the system notice on entry
			top.findViewById(R.id.imageRightView).performClick();
			top = host.run(1500);
			assertEquals(Activity_PageHome_main.class, top.getClass());
			assertTrue(AppHost.shown(top).contains("138****0000,欢迎您！"));
			assertTrue(AppHost.shown(top).contains("宁德时代"));
			for (Activity a : host.stack) {
				assertFalse(a.getClass() == Activity_login_check.class); // no login form on the way
			}
		}
	}

	/** A newer version on the server asks to update; 取消 (not forced) goes on to the login form. */
	@Test
	public void newerVersionAsksToUpdate() throws Exception {
		try (StubServers servers = new StubServers()) {
			servers.portal.getState().version = "2.0";
			AppHost.freshEngine();
			AppHost host = new AppHost();
			host.start(Activity_login_Info.class, new Intent(Intent.ACTION_MAIN));
			host.run(2000);
			assertEquals("您的版本过低，点击确定更新，下载时您的程序将关闭！", AppHost.dialogText());
			AppHost.clickDialog(DialogInterface.BUTTON_NEGATIVE);
			assertEquals(Activity_login_check.class, host.run(1000).getClass());
		}
	}

	/** Screens under 6" get the warning and nothing starts. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-port-mdpi")
	public void smallScreenIsWarned() throws Exception {
		AppHost.freshEngine();
		AppHost host = new AppHost();
		host.start(Activity_login_Info.class, new Intent(Intent.ACTION_MAIN));
		assertEquals(Activity_login_Info.class, host.run(1000).getClass());
		assertTrue(AppHost.dialogText().startsWith("对不起，您当前的机型可能尺寸过小"));
	}

	/** Without a network the start asks to check the network settings. */
	@Test
	public void noNetworkIsWarned() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		AppHost.freshEngine();
		AppHost host = new AppHost();
		host.start(Activity_login_Info.class, new Intent(Intent.ACTION_MAIN));
		assertEquals(Activity_login_Info.class, host.run(1000).getClass());
		assertEquals("当前网络不可用，请检查网络设置!", AppHost.dialogText());
	}
}
