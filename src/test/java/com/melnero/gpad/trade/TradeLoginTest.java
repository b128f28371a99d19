package com.melnero.gpad.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melnero.gpad.trade.common.TradeSession;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;
import com.melnero.gpad.R;
import com.talvirex.lx.page.AppHost;
import com.talvirex.lx.page.StubServers;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Trade login: from the portal's bottom menu "trade" to the trade menu, and its error paths. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TradeLoginTest {
	/** Shared step: home page → bottom menu "trade" → the trade login form (phone activation done by the form). */
	public static PadTradeLoginCenterNew tradeLoginForm(AppHost host) throws Exception {
		host.loginHome("13800000000", "123456").findViewById(R.id.third_image).performClick();
		return accountTypesShown(host);
	}

	/** Runs until the login form on top has activated its phone and shows the account types (12010). */
	public static PadTradeLoginCenterNew accountTypesShown(AppHost host) throws Exception {
		Activity form = host.run(500);
		for (int i = 0; i < 40 && ((android.widget.Spinner) form.findViewById(R.id.departSpinner)).getSelectedItem() == null; i++) {
			form = host.run(200);
		}
		// the form asks 12010 on each tick until the first reply lands; each late reply refills the form (new adapter)
		android.widget.Spinner types = (android.widget.Spinner) form.findViewById(R.id.departSpinner);
		for (int i = 0; i < 20; i++) {
			Object adapter = types.getAdapter();
			form = host.run(500);
			if (types.getAdapter() == adapter) break;
		}
		return (PadTradeLoginCenterNew) form;
	}

	/** Fills the trade login form (captcha typed as shown) and presses login. */
	public static Activity submitLogin(AppHost host, PadTradeLoginCenterNew form, String account, String password) throws Exception {
		((EditText) form.findViewById(R.id.accountEdit)).setText(account);
		((EditText) form.findViewById(R.id.passwordEdit)).setText(password);
		((EditText) form.findViewById(R.id.codeEdit)).setText(((TextView) form.findViewById(R.id.codeText)).getText().toString());
		form.findViewById(R.id.loginButton).performClick();
		return host.run(1500);
	}

	/** Shared step: from the start to "logged in to trade as 10000001/111111, trade menu showing". */
	public static TradeMainMenuFrame openTradeMenu(AppHost host) throws Exception {
		return (TradeMainMenuFrame) submitLogin(host, tradeLoginForm(host), "10000001", "111111");
	}

	/** Taps the trade menu's entry with this title (a group opens or closes, a page entry shows its page) and runs. */
	public static Activity menuItem(AppHost host, TradeMainMenuFrame menu, String title) throws Exception {
		android.widget.ListView list = (android.widget.ListView) menu.findViewById(R.id.menuList);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (title.equals(((com.melnero.gpad.ui.component.TreeNode) TradeMainMenuFrame.visibleMenuItems.get(i)).getTitle())) {
				AppHost.clickItem(list, i);
				return host.run(500);
			}
		}
		throw new AssertionError("no menu entry " + title);
	}

	static List<String> texts(Activity a) {
		return AppHost.texts(a.getWindow().getDecorView(), new ArrayList<String>());
	}

	/** The stub's account logs in from the trade tab and the trade menu shows its capital. */
	@Test
	public void loginOpensTradeMenu() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost host = new AppHost();
			TradeMainMenuFrame menu = openTradeMenu(host);
			List<String> texts = texts(menu);
			assertTrue(texts.toString(), texts.contains("资金余额 : 1000000.00"));
			assertTrue(texts.contains("买入") && texts.contains("撤单"));
		}
	}

	/** Opening the trade tab activates the phone: the code the server issues (13096) passes the login challenge and is kept for the broker. */
	@Test
	public void tradeTabActivatesPhone() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost host = new AppHost();
			PadTradeLoginCenterNew form = tradeLoginForm(host);
			String issued = servers.trade.getState().activeCodes.get("13800000000");
			assertNotNull(issued);
			android.database.Cursor c = com.melnero.gpad.application.TradeDbHelper.getInstance(form).queryTrader(TradeSession.getTraderName());
			assertTrue(c.moveToFirst());
			assertEquals("13800000000", c.getString(c.getColumnIndex("phone_num")));
			assertEquals(issued, c.getString(c.getColumnIndex("active_code")));
			c.close();
			assertEquals("深圳A股", ((android.widget.Spinner) form.findViewById(R.id.departSpinner)).getSelectedItem()); // 12010 answered on the activated channel
		}
	}

	/** 设置 → 注销 (change user) ends the trade session: the next user's 交易 activates their own phone and asks for a trade login. */
	@Test
	public void changeUserEndsTradeSession() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost host = new AppHost();
			openTradeMenu(host);
			host.menu(R.id.sixth_image, 1200).findViewById(R.id.ralative5).performClick();
			host.loginHome(host.run(1000), "13900000000", "123456").findViewById(R.id.third_image).performClick();
			assertFalse(TradeSession.isLoggedIn());
			accountTypesShown(host); // the login form, not the first user's trade menu
			assertNotNull(servers.trade.getState().activeCodes.get("13900000000"));
		}
	}

	/** Rules: empty account or password and a wrong password are refused on the form; nothing opens. */
	@Test
	public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost host = new AppHost();
			PadTradeLoginCenterNew form = tradeLoginForm(host);
			((EditText) form.findViewById(R.id.accountEdit)).setText("10000001");
			form.findViewById(R.id.loginButton).performClick();
			assertEquals("账号和密码都必须填写", AppHost.dialogText());
			Activity top = submitLogin(host, form, "10000001", "123456");
			assertEquals("交易密码错误", AppHost.dialogText());
			assertEquals(PadTradeLoginCenterNew.class, top.getClass());
			assertEquals("", ((EditText) form.findViewById(R.id.passwordEdit)).getText().toString());
			assertFalse(TradeSession.isLoggedIn());
		}
	}
}
