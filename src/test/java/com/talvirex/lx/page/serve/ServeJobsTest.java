/*
 * These Robolectric tests drive the services page as a user would: log in, open it from the bottom
 * menu, pick a left grid cell, then press, type and tap links. They check two things. The screen
 * is read through AppHost.shown, html and dialogText, and the stub portal's PortalState shows what
 * reached the server. Tests seed state before navigating so the first load sees the data, and read
 * it afterwards. host.run(ms) lets the app work for that long and returns the activity then on
 * top, which the tests treat as the page just opened.
 */
package com.talvirex.lx.page.serve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import com.talvirex.lx.page.Activity_show_dialog_group;
import com.talvirex.lx.page.AppHost;
import com.talvirex.lx.page.R;
import com.talvirex.lx.page.StubServers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import stubs.portal.PortalState;

/** Services page jobs, each from the start (login, bottom menu). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ServeJobsTest {
	/**
	 * Fresh for each test, so messages, alerts and points changed by one test never reach another.
	 */
	private StubServers servers;
	private AppHost host;
	/**
	 * The portal stub's live state: tests seed it before logging in and read it after an action to
	 * see what the app sent.
	 */
	private PortalState state;

	@Before
	public void setUp() throws Exception {
		servers = new StubServers();
		state = servers.portal.getState();
		host = new AppHost();
		host.results = true;
	}

	/**
	 * JUnit runs this after every test, failed ones too, so the stub servers are always closed.
	 */
	@After
	public void tearDown() {
		servers.close();
	}

	/** Services from the bottom menu, then the left grid cell (0 消息中心 .. 4 投资者保护). */
	private Activity serve(int cell) throws Exception {
		// The same mobile is the key used below in state.users and in the message filters, so both
		// must stay in step.
		host.loginHome("13800000000", "123456");
		Activity serve = host.menu(R.id.fifth_image, 1200);
		// Cell 0, the message centre, is already showing after the menu press, so only other cells
		// need a click and time to load.
		if (cell > 0) {
			AppHost.clickItem(serve.findViewById(R.id.fragment_fw_left_id).findViewById(R.id.list_zxgp), cell);
			host.run(1200);
		}
		return serve;
	}

	/**
	 * The left and right fragments share ids such as list_zxgp, so right-hand views are looked up
	 * inside the right fragment to get the right one.
	 */
	private static View right(Activity serve) {
		return serve.findViewById(R.id.fragment_fw_right_id);
	}

	/** Unread list, open a message (marked read on the server), edit, select all, delete. */
	@Test
	public void messageCentre() throws Exception {
		Activity serve = serve(0);
		assertTrue(AppHost.shown(serve).contains("欢迎使用示例证券"));
		AppHost.clickItem(right(serve).findViewById(R.id.list_zxgp), 0);
		host.run(800);
		assertTrue(AppHost.shown(serve).contains("您的账户已开通移动服务。"));
		// get() fails the test if the stub has no welcome message for this mobile; the read flag
		// shows that opening the row told the server.
		PortalState.Message first = state.messages.stream().filter(m -> m.msg.equals("欢迎使用示例证券") && m.mobile.equals("13800000000")).findFirst().get();
		assertTrue(first.read);
		// The first press enters edit mode; the second press, after rows are chosen, deletes them.
		serve.findViewById(R.id.imageEdit3).performClick();
		// a row checked on its own stays checked when the list binds its rows again
		android.widget.ListView list = (android.widget.ListView) right(serve).findViewById(R.id.list_zxgp);
		// Run first so the edit-mode rows, with their check boxes, are bound before getChildAt(0)
		// is read.
		host.run(300);
		((CheckBox) list.getChildAt(0).findViewById(R.id.item_list_checkBox)).setChecked(true);
		((android.widget.BaseAdapter) list.getAdapter()).notifyDataSetChanged();
		host.run(300);
		assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.item_list_checkBox)).isChecked());
		((CheckBox) right(serve).findViewById(R.id.checkBox1)).setChecked(true);
		host.run(300);
		serve.findViewById(R.id.imageEdit3).performClick();
		host.run(800);
		assertEquals("删除消息成功！", AppHost.dialogText());
		// anyMatch asks only that at least one of this user's messages is marked deleted.
		assertTrue(state.messages.stream().filter(m -> m.mobile.equals("13800000000")).anyMatch(m -> m.deleted));
	}

	/** Add an alert through search and the alert dialog (a bad price refused first), see it listed, edit it, history, delete. */
	@Test
	public void priceAlerts() throws Exception {
		Activity serve = serve(1);
		serve.findViewById(R.id.imageEdit1).performClick();
		Activity search = host.run(500);
		// The search page opens as an Activity_show_dialog_group, whose codeName field filters as
		// it is typed.
		assertTrue(search instanceof Activity_show_dialog_group);
		((EditText) search.findViewById(R.id.codeName)).setText("600000");
		search = host.run(1500);
		AppHost.clickItem(search.findViewById(R.id.list_zxgp), 0);
		Activity dialog = host.run(1200);
		assertTrue(AppHost.shown(dialog).contains("浦发银行  600000"));
		// last is kept in hundredths: 1050 divided by 100.0 gives 10.50. Prices one unit above and
		// below it keep the rising and falling rule.
		double last = state.quotes.find("SH600000").last / 100.0;
		// a rising price of "." alone is refused like an empty one; nothing is sent
		((EditText) dialog.findViewById(R.id.editText1)).setText(".");
		((EditText) dialog.findViewById(R.id.editText2)).setText(String.format("%.2f", last - 1));
		dialog.findViewById(R.id.imageRightView).performClick();
		host.run(300);
		assertTrue(AppHost.dialogText().startsWith("您的输入有误"));
		// The refusal comes before anything is sent, so no alert reaches the stub.
		assertTrue(state.alerts.isEmpty());
		// The refusal dialog must be closed before the form can be sent again.
		AppHost.clickDialog(DialogInterface.BUTTON_POSITIVE);
		((EditText) dialog.findViewById(R.id.editText1)).setText(String.format("%.2f", last + 1));
		((EditText) dialog.findViewById(R.id.editText2)).setText(String.format("%.2f", last - 1));
		dialog.findViewById(R.id.imageRightView).performClick();
		host.run(1500);
		// One save with a rising and a falling price stores two entries, one for each price.
		assertEquals(2, state.alerts.size());
		assertEquals("添加到价提醒成功！", AppHost.dialogText());
		assertTrue(AppHost.shown(serve).contains("浦发银行"));
		// edit: edit mode, the row's edit button, a new rising price
		serve.findViewById(R.id.imageEdit2).performClick();
		host.run(300);
		// findViewById returns the first match, so this is the edit button of the first listed
		// alert.
		right(serve).findViewById(R.id.editorBtn).performClick();
		dialog = host.run(1200);
		// The edit dialog opens filled with the saved falling price, so only the rising one is
		// changed.
		assertEquals(String.format("%.2f", last - 1), ((EditText) dialog.findViewById(R.id.editText2)).getText().toString());
		((EditText) dialog.findViewById(R.id.editText1)).setText(String.format("%.2f", last + 2));
		dialog.findViewById(R.id.imageRightView).performClick();
		host.run(1500);
		assertEquals("修改到价提醒成功！", AppHost.dialogText());
		// The rising entry (direct 1) must now hold the new price, formatted to two decimals
		// exactly as typed.
		assertTrue(state.alerts.stream().anyMatch(a -> a.direct == 1 && a.orderval.equals(String.format("%.2f", last + 2))));
		// delete
		right(serve).findViewById(R.id.deleteBtn).performClick();
		host.run(800);
		assertEquals("删除到价提醒成功！", AppHost.dialogText());
		// One delete clears both entries saved for the stock.
		assertEquals(0, state.alerts.size());
	}

	/** A row opens the alert history of that stock (560/59). */
	@Test
	public void priceAlertHistory() throws Exception {
		// Seeded before login so the first load of the alert list and its history already holds
		// this row.
		state.alertHistory.add(new String[] { "10001", "浦发银行", "股价上涨到达 11.00，最新价 11.02", "2026-12-15 10:00:00" });
		PortalState.Alert a = new PortalState.Alert("10001", "600000.2", 1);
		a.orderval = "99.00";
		a.field = "zjcj";
		// The list shows this validdate as 永久有效, which the next check looks for.
		a.validdate = 99999999;
		state.alerts.add(a);
		Activity serve = serve(1);
		assertTrue(AppHost.shown(serve).contains("有效期：永久有效"));
		AppHost.clickItem(right(serve).findViewById(R.id.list_zxgp), 0);
		host.run(1000);
		assertTrue(AppHost.shown(serve).contains("股价上涨到达 11.00，最新价 11.02"));
	}

	/** Favourites list with the article shown, cancel favourite (560/19). */
	@Test
	public void favourites() throws Exception {
		// The favourite is stored by news id on the user before login; get() fails the test if the
		// stub has no article with that title.
		PortalState.News news = state.news.stream().filter(n -> n.title.equals("公司简介")).findFirst().get();
		state.users.get("13800000000").favourites.add(news.id);
		Activity serve = serve(2);
		assertTrue(AppHost.shown(serve).contains("公司简介"));
		serve.findViewById(R.id.imageEdit1).performClick();
		// imageEdit1 here asks for confirmation first; the positive button confirms the cancel.
		AppHost.clickDialog(DialogInterface.BUTTON_POSITIVE);
		host.run(800);
		assertEquals("已成功取消收藏！", AppHost.dialogText());
		assertTrue(state.users.get("13800000000").favourites.isEmpty());
	}

	/** Company intro: video page with a vidio: link to the player, branches, text. */
	@Test
	public void companyIntro() throws Exception {
		Activity serve = serve(3);
		WebView web = (WebView) right(serve).findViewById(R.id.webView1);
		assertTrue(AppHost.html(web).contains("vidio:V0003"));
		// tapLink returns true when the web view's link handling takes the vidio: link rather than
		// loading it.
		assertTrue(AppHost.tapLink(web, "vidio:V0003"));
		assertEquals("视频播放会产生流量，请确认是否播放", AppHost.dialogText());
		AppHost.clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("com.talvirex.lx.page.Activity_show_video", host.run(800).getClass().getName());
		// Close the player so the services page is on top again for the list clicks.
		host.top().finish();
		// list_id rows: 1 shows the branches, 2 shows the company text in the web view, which is
		// looked up again.
		AppHost.clickItem(right(serve).findViewById(R.id.list_id), 1);
		host.run(800);
		assertTrue(AppHost.shown(serve).contains("沈阳营业部"));
		AppHost.clickItem(right(serve).findViewById(R.id.list_id), 2);
		host.run(800);
		assertTrue(AppHost.html((WebView) right(serve).findViewById(R.id.webView1)).contains("综合类证券公司"));
	}

	/** Investor protection: groups, product list, article page; tel: dials, trade: opens trade. */
	@Test
	public void investorProtection() throws Exception {
		Activity serve = serve(4);
		assertTrue(AppHost.shown(serve).contains("什么是融资融券"));
		AppHost.clickItem(right(serve).findViewById(R.id.list_zxgp), 1);
		host.run(800);
		WebView web = (WebView) right(serve).findViewById(R.id.webView1);
		assertTrue(AppHost.html(web).contains("tel:95000"));
		AppHost.tapLink(web, "tel:95000");
		// A tel: link starts a dial intent rather than loading a page; the shadow application
		// holds the next intent started.
		Intent dial = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		AppHost.tapLink(web, "trade:open");
		assertTrue(host.run(1000).getClass().getName().startsWith("com.melnero.gpad.trade."));
	}

	/** Product supermarket: points, subscribe with the points taken, unsubscribe; other lists. */
	@Test
	public void productSupermarket() throws Exception {
		// The product supermarket opens from the first bottom menu image, not from the services
		// grid, so serve() is not used.
		host.loginHome("13800000000", "123456");
		Activity serve = host.menu(R.id.first_image, 1500);
		assertTrue(AppHost.shown(serve).contains("【资讯服务】每日资讯短信"));
		serve.findViewById(R.id.item_list_btn).performClick();
		Activity order = host.run(800);
		// The order page must show 500. After subscribing the user has 490, so this order takes 10
		// points.
		assertTrue(AppHost.shown(order).contains("500"));
		order.findViewById(R.id.okBtn).performClick();
		host.run(1000);
		assertEquals("订阅成功!", AppHost.dialogText());
		assertEquals(490, state.users.get("13800000000").points);
		// The same row button now unsubscribes, and asks before doing it.
		serve.findViewById(R.id.item_list_btn).performClick();
		assertEquals("您是否取消订阅该服务？", AppHost.dialogText());
		// In this dialog the neutral button is the one that confirms.
		AppHost.clickDialog(DialogInterface.BUTTON_NEUTRAL);
		host.run(800);
		assertEquals("取消订阅成功!", AppHost.dialogText());
		assertTrue(state.users.get("13800000000").orders.isEmpty());
		AppHost.clickItem(serve.findViewById(R.id.list_id), 1);
		host.run(1000);
		assertTrue(AppHost.shown(serve).contains("示例稳健增利集合资产管理计划"));
		AppHost.clickItem(serve.findViewById(R.id.list_id), 2);
		host.run(1000);
		assertTrue(AppHost.shown(serve).contains("示例信托一号"));
	}
}
