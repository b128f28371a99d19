package com.talvirex.lx.page.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import com.talvirex.lx.page.AppHost;
import com.talvirex.lx.page.R;
import com.talvirex.lx.page.StubServers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.portal.PortalState;
import stubs.quote.QuoteState;

/** The push service's long connection: price alert, message and "logged in elsewhere" dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PushJobsTest {
	private StubServers servers;
	private AppHost host;
	private PortalState state;

	@Before
	public void setUp() throws Exception {
		servers = new StubServers();
		state = servers.portal.getState();
		host = new AppHost();
		host.services = true;
		host.results = true;
	}

	@After
	public void tearDown() {
		servers.close();
	}

	/** Logs in and runs until the push server knows the app's connection. */
	private Activity loginConnected() throws Exception {
		return loginConnected(host.loginForm());
	}

	/** As loginConnected(), from this login form. */
	private Activity loginConnected(Activity form) throws Exception {
		Activity home = host.loginHome(form, "13800000000", "123456");
		for (int i = 0; i < 20 && servers.push.connections("10001") == 0; i++) {
			host.run(200);
		}
		assertEquals(1, servers.push.connections("10001"));
		return home;
	}

	/** Runs until an activity of this class is on top. */
	private Activity until(Class<?> cls) throws Exception {
		Activity top = host.top();
		for (int i = 0; i < 30 && !cls.isInstance(top); i++) {
			top = host.run(200);
		}
		return top;
	}

	/** An alert saved in the alert dialog, crossed by the stub price, arrives as DJTX_Dialog; sell opens trading. */
	@Test
	public void priceAlertArrivesAsPushDialog() throws Exception {
		loginConnected();
		Activity serve = host.menu(R.id.fifth_image, 1200);
		AppHost.clickItem(serve.findViewById(R.id.fragment_fw_left_id).findViewById(R.id.list_zxgp), 1);
		host.run(1000);
		serve.findViewById(R.id.imageEdit1).performClick();
		Activity search = host.run(500);
		((EditText) search.findViewById(R.id.codeName)).setText("600036");
		search = host.run(1500);
		AppHost.clickItem(search.findViewById(R.id.list_zxgp), 0);
		Activity dialog = host.run(1200);
		QuoteState.Instrument stock = state.quotes.find("SH600036");
		double last = stock.last / 100.0;
		((EditText) dialog.findViewById(R.id.editText1)).setText(String.format("%.2f", last + 0.5));
		((EditText) dialog.findViewById(R.id.editText2)).setText(String.format("%.2f", last - 0.5));
		dialog.findViewById(R.id.imageRightView).performClick();
		host.run(1500);
		assertEquals(2, state.alerts.size());
		Activity djtx = null;
		for (int attempt = 0; attempt < 3 && !(djtx instanceof DJTX_Dialog); attempt++) {
			synchronized (state.quotes) {
				stock.last = (int) Math.round((last + 0.6) * 100); // the price crosses the rising alert
			}
			djtx = until(DJTX_Dialog.class);
		}
		assertTrue(djtx instanceof DJTX_Dialog);
		assertTrue(AppHost.shown(djtx).contains("招商银行"));
		assertFalse(djtx.findViewById(R.id.BtnOK1).isShown()); // logged in: the trade row only, not 登录/取消
		assertEquals(1, state.alertHistory.size());
		// 重设: the alert dialog for the same stock, saved again
		djtx.findViewById(R.id.BtnReset).performClick();
		dialog = host.run(1200);
		assertTrue(AppHost.shown(dialog).contains("招商银行  600036"));
		((EditText) dialog.findViewById(R.id.editText1)).setText(String.format("%.2f", last + 2));
		((EditText) dialog.findViewById(R.id.editText2)).setText(String.format("%.2f", last - 2));
		dialog.findViewById(R.id.imageRightView).performClick();
		host.run(1500);
		assertEquals("修改到价提醒成功！", AppHost.dialogText());
		assertEquals(2, state.alerts.size());
		djtx.findViewById(R.id.BtnSell).performClick();
		assertTrue(host.run(1000).getClass().getName().startsWith("com.melnero.gpad.trade."));
	}

	/** A new message-centre message arrives as Msg_Dialog; 确定 marks it read (202/5); after 注销 and a new login, messages still arrive. */
	@Test
	public void messageArrivesAsPushDialog() throws Exception {
		loginConnected();
		PortalState.Message m = state.addMessage("13800000000", "系统消息", "账户安全提醒", "您的账户于今日登录。", System.currentTimeMillis());
		Activity msg = until(Msg_Dialog.class);
		assertTrue(AppHost.shown(msg).containsAll(java.util.List.of("账户安全提醒", "您的账户于今日登录。")));
		msg.findViewById(R.id.BtnOK).performClick();
		host.run(800);
		assertTrue(m.read);
		// 设置 → 注销 stops the service; the next login's service connects afresh
		host.menu(R.id.sixth_image, 1200).findViewById(R.id.ralative5).performClick();
		loginConnected(host.run(1500));
		state.addMessage("13800000000", "系统消息", "账户安全提醒", "您的账户于今日再次登录。", System.currentTimeMillis());
		msg = until(Msg_Dialog.class);
		assertTrue(msg instanceof Msg_Dialog);
		assertTrue(AppHost.shown(msg).contains("您的账户于今日再次登录。"));
	}

	/** With the app in the background a pushed message becomes a status-bar notification instead. */
	@Test
	public void backgroundMessageBecomesNotification() throws Exception {
		loginConnected();
		android.app.ActivityManager am = (android.app.ActivityManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		am.getRunningAppProcesses().get(0).importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		state.addMessage("13800000000", "系统消息", "账户安全提醒", "您的账户于今日登录。", System.currentTimeMillis());
		android.app.NotificationManager nm = (android.app.NotificationManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 20 && org.robolectric.Shadows.shadowOf(nm).size() == 0; i++) {
			host.run(200);
		}
		android.app.Notification n = org.robolectric.Shadows.shadowOf(nm).getNotification(1);
		assertEquals("示例证券推送消息", String.valueOf(n.tickerText));
		assertTrue(!(host.top() instanceof Msg_Dialog));
		// logged in elsewhere meanwhile: the notification opens the quit notice
		servers.push.kick("10001");
		for (int i = 0; i < 20 && !"您的账号在其它地方登陆！".equals(String.valueOf(org.robolectric.Shadows.shadowOf(nm).getNotification(1).extras.get("android.text"))); i++) {
			host.run(200);
		}
		n = org.robolectric.Shadows.shadowOf(nm).getNotification(1);
		assertEquals(Quit_Dialog.class.getName(), org.robolectric.Shadows.shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/** Logged in elsewhere: Quit_Dialog; 确定 closes the app's pages. */
	@Test
	public void loggedInElsewhereShowsQuitDialog() throws Exception {
		Activity home = loginConnected();
		servers.push.kick("10001");
		Activity quit = until(Quit_Dialog.class);
		assertTrue(AppHost.shown(quit).contains("您的账号已经在其它设备上登陆！"));
		quit.findViewById(R.id.BtnOK).performClick();
		host.run(500);
		assertTrue(home.isFinishing());
	}
}
