/*
 * Checks the login form against local stub servers, each test opening its own StubServers in
 * try-with-resources so they are stopped when it ends. The form comes from host.loginForm().
 * host.login(form, account, password, ms) is given the form, the credentials and a time to let the
 * app run, and the activity it returns is checked. Dialog text, dialog buttons and popups are
 * reached through AppHost's static helpers.
 */
package com.talvirex.lx.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;
import com.talvirex.system.ENOSystem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Login form: login to the start page, saved accounts, and the refusals. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class LoginTest {
	/**
	 * Returns the error text set on an EditText, or null when none is set, so an assertEquals
	 * against the expected message fails with a readable value.
	 */
	static String error(Activity form, int id) {
		CharSequence e = ((EditText) form.findViewById(id)).getError();
		return e == null ? null : e.toString();
	}

	/** Empty account, then empty password: the field says so and nothing is sent. */
	@Test
	public void emptyAccountOrPasswordIsRefused() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost host = new AppHost();
			// The returned form is kept and reused for the second attempt, so both refusals happen
			// on the same screen.
			Activity form = host.login(host.loginForm(), "", "123456", 300);
			assertEquals("账号不能为空！", error(form, R.id.editUser));
			form = host.login(form, "13800000000", "", 300);
			assertEquals("密码不能为空！", error(form, R.id.editPwd));
			// After both refusals the top activity is still the login form, so neither attempt
			// moved past it.
			assertEquals(Activity_login_check.class, host.top().getClass());
		}
	}

	/** A wrong password shows the server's message; the login can then be retried. */
	@Test
	public void wrongPasswordCanBeRetried() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost host = new AppHost();
			Activity form = host.login(host.loginForm(), "13800000000", "654321", 1000);
			assertEquals("用户名或密码错误！", AppHost.dialogText());
			// Dismissing the error with the positive button must leave the login button enabled
			// again; the retry with 123456 on the same form then reaches the entry notice.
			AppHost.clickDialog(DialogInterface.BUTTON_POSITIVE);
			assertTrue(form.findViewById(R.id.eno_login_button1).isEnabled());
			assertEquals(Activity_show_dialog_group.class, host.login(form, "13800000000", "123456", 2000).getClass());
		}
	}

	/** Portal unreachable: the form comes up in quotes/trade-only mode and says so on login. */
	@Test
	public void portalUnreachableAllowsOnlyQuotesAndTrade() throws Exception {
		try (StubServers servers = new StubServers()) {
			// Only the portal is stopped; quote, trade and push stay up, and the form must still
			// open.
			servers.portal.stop();
			AppHost host = new AppHost();
			Activity form = host.loginForm();
			assertEquals(Activity_login_check.class, form.getClass());
			host.login(form, "13800000000", "123456", 500);
			assertEquals("服务认证失败,当前仅能使用行情与交易", AppHost.dialogText());
		}
	}

	/** Remembered accounts: the popup lists them, a tap fills account and password, ✕ deletes. */
	@Test
	public void savedAccountsPopupFillsAndDeletes() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost host = new AppHost();
			Activity form = host.loginForm();
			((CheckBox) form.findViewById(R.id.checkBox1)).setChecked(true);
			host.login(form, "13800000000", "123456", 2000);
			// A second form is opened and both fields are cleared, so the values asserted below
			// can only have come from the popup row.
			form = host.loginForm();
			((EditText) form.findViewById(R.id.editUser)).setText("");
			((EditText) form.findViewById(R.id.editPwd)).setText("");
			form.findViewById(R.id.accountmore_button).performClick();
			ListView accounts = AppHost.popup().getContentView().findViewById(R.id.account_listview);
			// The row is built straight from the adapter and kept, so the same view is used both
			// to fill the fields and, later, to delete.
			View row = accounts.getAdapter().getView(0, null, accounts);
			row.findViewById(R.id.itemcontent).performClick();
			assertEquals("13800000000", ((EditText) form.findViewById(R.id.editUser)).getText().toString());
			assertEquals("123456", ((EditText) form.findViewById(R.id.editPwd)).getText().toString());
			// The popup is opened again before deleting; a count of 0 shows the only saved account
			// was removed.
			form.findViewById(R.id.accountmore_button).performClick();
			row.findViewById(R.id.shanc).performClick();
			assertEquals(0, accounts.getAdapter().getCount());
		}
	}

	/** 服务器: the chosen server is kept (addressIndex) and used for the login. */
	@Test
	public void serverChoiceIsKeptAndUsed() throws Exception {
		try (StubServers servers = new StubServers()) {
			// Entry 1 gets a "localhost" name for the same stub port, so whichever entry the
			// choice maps to still reaches a live portal.
			ENOSystem.serverAddresses[1] = "localhost:" + servers.portal.getPort(); // 电信总站: same stub, another name
			AppHost host = new AppHost();
			Activity form = host.loginForm();
			form.findViewById(R.id.button2).performClick();
			// button2 opens the server choice; item 2 is picked on the latest AlertDialog, and 300
			// ms lets the choice be stored.
			Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
			host.run(300);
			// The default of 0 in getInt means this passes only if the choice was actually written
			// to "lxzq".
			assertEquals(2, form.getSharedPreferences("lxzq", 0).getInt("addressIndex", 0));
			assertEquals("localhost:" + servers.portal.getPort(), ((ENOSystem) form.getApplication()).getServerAddress());
			assertEquals(Activity_show_dialog_group.class, host.login(form, "13800000000", "123456", 2000).getClass());
		}
	}
}
