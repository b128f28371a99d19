/*
 * These tests drive the settings page from login and the sixth bottom image, then press its rows,
 * switches and spinners. Each checks what the action left behind: keys in the "lxzq" shared
 * preferences, files under external storage, ENOSystem's state, the stub's stored data, or
 * Robolectric records of a killed process or started intents. The push service is switched on
 * here, so logout can be seen stopping the connection. Each test gets fresh stub servers, closed
 * after every test.
 */
package com.talvirex.lx.page.seting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.talvirex.lx.page.Activity_lock_app;
import com.talvirex.lx.page.Activity_login_check;
import com.talvirex.lx.page.AppHost;
import com.talvirex.lx.page.R;
import com.talvirex.lx.page.StubServers;
import com.talvirex.system.ENOSystem;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import stubs.portal.PortalState;

/** Settings jobs from the start (login, bottom menu 设置). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SettingJobsTest {
	private StubServers servers;
	private AppHost host;
	private PortalState state;
	/**
	 * The settings page saves its choices in this preferences file, so tests read the keys
	 * straight from it.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		servers = new StubServers();
		state = servers.portal.getState();
		host = new AppHost();
		host.services = true;
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("lxzq", Context.MODE_PRIVATE);
	}

	@After
	public void tearDown() {
		servers.close();
	}

	/** Settings from the bottom menu, then the left menu row (0 系统设置 .. 5 版本升级). */
	private Activity settings(int row) throws Exception {
		// Row 0, system settings, already shows after the menu press, so only other rows are
		// clicked.
		host.loginHome("13800000000", "123456");
		Activity settings = host.menu(R.id.sixth_image, 1200);
		if (row > 0) {
			AppHost.clickItem(settings.findViewById(R.id.seting_list_menu), row);
			host.run(1000);
		}
		return settings;
	}

	/** Cache size (subfolders counted), server choice (fixed, automatic), text size, start page, push and lock switches, clear cache. */
	@Test
	public void systemSettings() throws Exception {
		// A 1024 × 1024 byte file in a subfolder: the size line shows "1.00 M" only if subfolders
		// are counted.
		File img = new File(Environment.getExternalStorageDirectory(), "lxzq/img");
		img.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(img, "a.bin"))) {
			out.write(new byte[1024 * 1024]);
		}
		Activity settings = settings(0);
		assertEquals("缓存：1.00 M", ((TextView) settings.findViewById(R.id.fragment_setting_right_id).findViewById(R.id.textView2)).getText().toString());
		ENOSystem system = (ENOSystem) settings.getApplication();
		// Entry 1 is pointed at the push stub's port, so choosing it reaches a running local
		// server.
		ENOSystem.serverAddresses[1] = "127.0.0.1:" + servers.push.getPort(); // 电信总站: another server
		((Spinner) settings.findViewById(R.id.spinner1)).setSelection(2);
		host.run(500);
		assertEquals(2, prefs.getInt("addressIndex", -1));
		assertEquals(ENOSystem.serverAddresses[1], system.getServerAddress());
		((Spinner) settings.findViewById(R.id.spinner1)).setSelection(0);
		host.run(1500);
		assertEquals(0, prefs.getInt("addressIndex", -1));
		((Spinner) settings.findViewById(R.id.spinner2)).setSelection(2);
		((Spinner) settings.findViewById(R.id.spinner3)).setSelection(3);
		host.run(300);
		assertEquals(2, prefs.getInt("textSizeIndex", -1));
		// The key is spelled stratPageIndex, as stored.
		assertEquals(3, prefs.getInt("stratPageIndex", -1));
		((ToggleButton) settings.findViewById(R.id.toggleBtn)).setChecked(false);
		((ToggleButton) settings.findViewById(R.id.toggleBtn2)).setChecked(true);
		// The fallbacks are set opposite to the expected values, so a missing key fails the check.
		assertFalse(prefs.getBoolean("openTs", true));
		assertTrue(prefs.getBoolean("lockSreen", false));
		File cache = new File(Environment.getExternalStorageDirectory(), "lxzq");
		cache.mkdirs();
		// A file directly in the cache folder; clearing the cache must remove it.
		try (FileOutputStream out = new FileOutputStream(new File(cache, "100.png"))) {
			out.write(new byte[4096]);
		}
		settings.findViewById(R.id.ralative7).performClick();
		assertEquals("已成功清除缓存文件！", AppHost.dialogText());
		assertFalse(new File(cache, "100.png").exists());
	}

	/** Logout goes back to the login form and stops the push service. */
	@Test
	public void logout() throws Exception {
		Activity settings = settings(0);
		host.run(1500);
		// With services on, the push stub sees one connection for user 10001 once the login has
		// had time.
		assertEquals(1, servers.push.connections("10001"));
		settings.findViewById(R.id.ralative5).performClick();
		Activity login = host.run(1500);
		assertTrue(login instanceof Activity_login_check);
		// host.running is empty, meaning no service is left running after logout.
		assertTrue(host.running.isEmpty());
	}

	/** Exit asks first (offline notices stop), then ends the process. */
	@Test
	public void exit() throws Exception {
		Activity settings = settings(0);
		settings.findViewById(R.id.exitBtn).performClick();
		// Exit asks first; the positive button confirms, and the process is killed after a short
		// run.
		AppHost.clickDialog(DialogInterface.BUTTON_POSITIVE);
		host.run(300);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/** Lock minutes, lock now opens the lock screen; the password unlocks it. */
	@Test
	public void screenLock() throws Exception {
		Activity settings = settings(0);
		settings.findViewById(R.id.ralative4).performClick();
		host.run(500);
		SeekBar minutes = (SeekBar) settings.findViewById(R.id.seekbar);
		minutes.setProgress(5);
		// setProgress does not call onStopTrackingTouch, and the minutes are saved only there, so
		// the test calls the listener itself.
		Shadows.shadowOf(minutes).getOnSeekBarChangeListener().onStopTrackingTouch(minutes);
		assertEquals(5, prefs.getInt("time", 0));
		settings.findViewById(R.id.BtnLock).performClick();
		Activity lock = host.run(800);
		assertTrue(lock instanceof Activity_lock_app);
		ENOSystem system = (ENOSystem) lock.getApplication();
		assertTrue(system.isLocked());
		((EditText) lock.findViewById(R.id.editView)).setText("123456");
		lock.findViewById(R.id.btn1).performClick();
		assertTrue(lock.isFinishing());
		assertFalse(system.isLocked());
	}

	/** Cloud count from 501/14; upload (100/40), download to local, merge and upload. */
	@Test
	public void watchlistSync() throws Exception {
		Activity settings = settings(1);
		// The stub's seeded list holds four codes for this user.
		assertTrue(AppHost.shown(settings).contains("云端:4"));
		ENOSystem system = (ENOSystem) settings.getApplication();
		// Codes are joined with "|"; setting them on ENOSystem stands for the local watchlist.
		system.setSelectedCodes("600519.2");
		settings.findViewById(R.id.lxsc).performClick();
		host.run(800);
		// Upload replaces the server's list with the local one.
		assertEquals("600519.2", state.users.get("13800000000").codes);
		state.users.get("13800000000").codes = "600000.2|000001.1";
		settings.findViewById(R.id.lxxz).performClick();
		host.run(800);
		// Download replaces the local list with the server's, so the local count becomes 2.
		assertEquals("600000.2|000001.1", system.getSelectedCodes());
		assertTrue(AppHost.shown(settings).contains("本地:2"));
		system.setSelectedCodes("600519.2");
		settings.findViewById(R.id.lxhb).performClick();
		host.run(800);
		// Merge keeps the local codes first and appends the server's: "600519.2" then
		// "600000.2|000001.1" gives "600519.2|600000.2|000001.1".
		assertEquals("600519.2|600000.2|000001.1", state.users.get("13800000000").codes);
	}

	/** With a newer version on the server, 版本升级 offers it; 确定 opens the download and closes the app. */
	@Test
	public void upgradeDownload() throws Exception {
		// A server version higher than the app's makes the upgrade prompt appear at start and in
		// 版本升级.
		state.version = "99.0";
		// Starting from the launch activity, not loginHome, lets the test meet and postpone the
		// startup prompt.
		host.start(com.talvirex.lx.page.Activity_login_Info.class, new android.content.Intent(android.content.Intent.ACTION_MAIN));
		for (int i = 0; i < 20 && !AppHost.dialogText().startsWith("您的版本过低"); i++) {
			host.run(300);
		}
		AppHost.clickDialog(DialogInterface.BUTTON_NEGATIVE); // later
		Activity form = host.run(1000);
		// Wait until the page on top is the login form, the one with the user field.
		for (int i = 0; i < 20 && form.findViewById(R.id.editUser) == null; i++) {
			form = host.run(300);
		}
		host.login(form, "13800000000", "123456", 0);
		Activity settings = null;
		// Pages opened after login as Activity_show_dialog_group are closed with imageRightView
		// until the home page with the bottom menu is on top.
		for (int i = 0; i < 30 && (settings = host.run(300)).findViewById(R.id.sixth_image) == null; i++) {
			if (settings instanceof com.talvirex.lx.page.Activity_show_dialog_group) {
				settings.findViewById(R.id.imageRightView).performClick();
			}
		}
		settings = host.menu(R.id.sixth_image, 1200);
		AppHost.clickItem(settings.findViewById(R.id.seting_list_menu), 5);
		host.run(500);
		settings.findViewById(R.id.relative1).performClick();
		assertEquals("您的版本过低，点击确定更新，下载时您的程序将关闭！", AppHost.dialogText());
		AppHost.clickDialog(DialogInterface.BUTTON_POSITIVE);
		host.run(500);
		// host.outside records intents started for outside apps; the last one must carry the
		// stub's download address.
		assertEquals(state.softUrl, host.outside.get(host.outside.size() - 1).getDataString());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/** Software intro, risk disclosure, feedback (560/44), version check. */
	@Test
	public void aboutFeedbackVersion() throws Exception {
		Activity settings = settings(2);
		String intro = settings.getString(R.string.rjjs);
		// Only the first ten characters of the intro text are compared, fewer if it is shorter, so
		// a short string cannot go out of range.
		assertTrue(AppHost.html((android.webkit.WebView) settings.findViewById(R.id.fragment_setting_right_id).findViewById(R.id.webView1))
				.contains(intro.substring(0, Math.min(10, intro.length()))));
		AppHost.clickItem(settings.findViewById(R.id.seting_list_menu), 3);
		host.run(500);
		assertTrue(AppHost.html((android.webkit.WebView) settings.findViewById(R.id.fragment_setting_right_id).findViewById(R.id.webView1))
				.contains("风险"));
		AppHost.clickItem(settings.findViewById(R.id.seting_list_menu), 4);
		host.run(500);
		((EditText) settings.findViewById(R.id.editText1)).setText("希望增加夜间模式");
		settings.findViewById(R.id.button1).performClick();
		host.run(800);
		assertEquals("您的意见提交成功,感谢您的宝贵意见！", AppHost.dialogText());
		// Each stored feedback row holds the typed text in its second column.
		assertEquals("希望增加夜间模式", state.feedback.get(0)[1]);
		AppHost.clickItem(settings.findViewById(R.id.seting_list_menu), 5);
		host.run(500);
		settings.findViewById(R.id.relative1).performClick();
		// With the stub's own version left unchanged, the check reports the app as up to date.
		assertEquals("您的版本已经是最新的！", AppHost.dialogText());
	}
}
