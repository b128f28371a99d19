/*
 * These tests check the guards the services jobs depend on. The alert dialog refuses empty or
 * badly ordered prices and fills its valid date from a picker. An order is refused when the user
 * lacks the points, and a trial user may not subscribe. Each test starts from a fresh stub and
 * checks both the dialog text and that the stub's state is unchanged.
 */
package com.talvirex.lx.page.serve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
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
import org.robolectric.shadows.ShadowDialog;
import stubs.portal.PortalState;

/** The rules the services jobs rest on: alert price checks and date picker, points check, trial users. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ServeRulesTest {
	/**
	 * One message covers both refusals below, empty prices and a rising price not above the
	 * current one.
	 */
	private static final String PRICE_RULE = "您的输入有误，上涨到达价应大于当前价，当前价应大于下跌到达价。当有效期不填写时默认为“永久有效”";
	private StubServers servers;
	private AppHost host;
	private PortalState state;

	@Before
	public void setUp() throws Exception {
		servers = new StubServers();
		state = servers.portal.getState();
		host = new AppHost();
		host.results = true;
	}

	@After
	public void tearDown() {
		servers.close();
	}

	/** Empty prices and a rising price under the current one are refused; the date picker fills the valid date. */
	@Test
	public void alertPriceRulesAndDatePicker() throws Exception {
		host.loginHome("13800000000", "123456");
		Activity serve = host.menu(R.id.fifth_image, 1200);
		AppHost.clickItem(serve.findViewById(R.id.fragment_fw_left_id).findViewById(R.id.list_zxgp), 1);
		host.run(1000);
		serve.findViewById(R.id.imageEdit1).performClick();
		Activity search = host.run(500);
		((EditText) search.findViewById(R.id.codeName)).setText("000001");
		search = host.run(1500);
		AppHost.clickItem(search.findViewById(R.id.list_zxgp), 0);
		Activity dialog = host.run(1200);
		// With both prices empty, the refusal appears at once, with no run, so nothing was waited
		// for.
		dialog.findViewById(R.id.imageRightView).performClick();
		assertEquals(PRICE_RULE, AppHost.dialogText());
		double last = state.quotes.find("SZ000001").last / 100.0;
		((EditText) dialog.findViewById(R.id.editText1)).setText(String.format("%.2f", last - 0.5));
		((EditText) dialog.findViewById(R.id.editText2)).setText(String.format("%.2f", last - 1));
		dialog.findViewById(R.id.imageRightView).performClick();
		host.run(500);
		assertEquals(PRICE_RULE, AppHost.dialogText());
		assertTrue(state.alerts.isEmpty());
		// Tapping the valid-date field opens a DatePickerDialog, which ShadowDialog reports as the
		// latest dialog.
		dialog.findViewById(R.id.editText3).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate counts months from zero, so month 0 is January, and the field shows year,
		// month and day as eight digits.
		picker.updateDate(2030, 0, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run(200);
		assertEquals("20300115", ((EditText) dialog.findViewById(R.id.editText3)).getText().toString());
		((EditText) dialog.findViewById(R.id.editText1)).setText(String.format("%.2f", last + 1));
		dialog.findViewById(R.id.imageRightView).performClick();
		host.run(1500);
		assertEquals(2, state.alerts.size());
		// The valid date reaches the stub as the same eight digits, stored as an int.
		assertEquals(20300115, state.alerts.get(0).validdate);
	}

	/** An order costing more points than the user has is refused before it is sent. */
	@Test
	public void orderNeedsEnoughPoints() throws Exception {
		// Set before login so the app loads the lowered points with the user.
		state.users.get("13800000000").points = 5;
		host.loginHome("13800000000", "123456");
		Activity serve = host.menu(R.id.first_image, 1500);
		serve.findViewById(R.id.item_list_btn).performClick();
		Activity order = host.run(800);
		order.findViewById(R.id.okBtn).performClick();
		// The refusal is showing without running, so the check is made before any request is sent.
		assertEquals("您的积分不够！", AppHost.dialogText());
		host.run(500);
		// Run afterwards so a late send would still show up as an order.
		assertTrue(state.users.get("13800000000").orders.isEmpty());
	}

	/** A trial (体验) user sees the products but may not subscribe. */
	@Test
	public void trialUserMayNotSubscribe() throws Exception {
		// This second stub user is the trial (体验) one; unlike the points check, its refusal shows
		// only after running.
		host.loginHome("13900000000", "123456");
		Activity serve = host.menu(R.id.first_image, 1500);
		assertTrue(AppHost.shown(serve).contains("每日资讯短信"));
		serve.findViewById(R.id.item_list_btn).performClick();
		Activity order = host.run(800);
		order.findViewById(R.id.okBtn).performClick();
		host.run(800);
		assertEquals("体验用户没有权限订阅!", AppHost.dialogText());
		assertTrue(state.users.get("13900000000").orders.isEmpty());
	}
}
