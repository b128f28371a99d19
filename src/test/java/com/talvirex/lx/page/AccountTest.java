/*
 * Robolectric tests of the account pages: register, forgotten password, change password, and
 * trial-to-trade application. Each runs against its own StubServers in try-with-resources, so the
 * servers close even when an assertion fails. A test opens a page from the login form or home,
 * fills fields with type(), clicks okBtn, then checks the latest alert message and the stub
 * portal's user record. SMS codes are read from the portal's recorded smsCodes, so the tests use
 * whatever code the stub generated.
 */
package com.talvirex.lx.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.portal.PortalState;

/** Register / forgot password and change password / trade-user application (dialog host ACTIONs 1, 3, 7, 8). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AccountTest {
	/**
	 * Sets the EditText with the given id on the page. A missing id or a non-EditText view throws.
	 */
	static void type(Activity page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	/** 注册 on the login form, trade-user tab: SMS code, then the new user exists on the portal. */
	@Test
	public void registerTradeUser() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost host = new AppHost();
			// button3 on the login form leads to the register page; button4 leads to the
			// forgotten-password page.
			host.loginForm().findViewById(R.id.button3).performClick();
			Activity page = host.run(500);
			type(page, R.id.textView1_2, "13700000000");
			// Asks for the SMS code. The 800 ms run lets the request finish and the notice dialog
			// appear.
			page.findViewById(R.id.textView2_3).performClick();
			host.run(800);
			assertEquals("动态码已发出，请留意手机短信！", AppHost.dialogText());
			// The code is read back from the portal state for the same number that asked for it.
			type(page, R.id.textView2_2, servers.portal.getState().smsCodes.get("13700000000"));
			type(page, R.id.textView3_2, "300001");
			type(page, R.id.textView4_2, "654321");
			// The password and its confirmation are typed identically, so the match check on the
			// page passes.
			type(page, R.id.textView5_2, "654321");
			page.findViewById(R.id.okBtn).performClick();
			host.run(800);
			assertEquals("交易用户注册成功，请使用手机号登录！", AppHost.dialogText());
			// The registration must reach the portal, which stores the new user with the typed
			// password and customer id.
			PortalState.User user = servers.portal.getState().users.get("13700000000");
			assertEquals("654321", user.password);
			assertEquals("300001", user.custid);
		}
	}

	/** 忘记密码: SMS code, new password; the portal takes the new one. */
	@Test
	public void resetForgottenPassword() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost host = new AppHost();
			host.loginForm().findViewById(R.id.button4).performClick();
			Activity page = host.run(500);
			type(page, R.id.textView1_2, "13800000000");
			page.findViewById(R.id.textView2_3).performClick();
			host.run(800);
			type(page, R.id.textView2_2, servers.portal.getState().smsCodes.get("13800000000"));
			type(page, R.id.textView4_2, "222222");
			type(page, R.id.textView5_2, "222222");
			page.findViewById(R.id.okBtn).performClick();
			host.run(800);
			assertEquals("密码重置成功，请使用新密码登录！", AppHost.dialogText());
			assertEquals("222222", servers.portal.getState().users.get("13800000000").password);
		}
	}

	/** 修改密码 on home: the portal takes the new password and the app goes back to the login form. */
	@Test
	public void changePasswordReturnsToLogin() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost host = new AppHost();
			host.loginHome("13800000000", "123456").findViewById(R.id.textView5).performClick();
			Activity page = host.run(500);
			// The old password is the one just used to log in, and the new one is typed twice.
			type(page, R.id.textView1_2, "123456");
			type(page, R.id.textView2_2, "111111");
			type(page, R.id.textView3_2, "111111");
			page.findViewById(R.id.okBtn).performClick();
			host.run(800);
			assertEquals("密码修改成功，下次登录请使用新的密码！", AppHost.dialogText());
			assertEquals("111111", servers.portal.getState().users.get("13800000000").password);
			// Set before the dialog click so that, if the click kills the process, run() finishes
			// every screen, resets the engine, and brings up the last started activity.
			host.restartOnKill = true;
			AppHost.clickDialog(DialogInterface.BUTTON_NEGATIVE);
			Activity form = host.run(2500);
			assertEquals(Activity_login_check.class, form.getClass());
			// The login form that comes up after the restart must have an empty password field.
			assertEquals("", ((EditText) form.findViewById(R.id.editPwd)).getText().toString());
		}
	}

	/** A trial user applies to be a trade user; after 确定 the app returns to the login form. */
	@Test
	public void trialUserBecomesTradeUser() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost host = new AppHost();
			// This account logs in as a trial user, as the 体验客户 text on home shows.
			Activity home = host.loginHome("13900000000", "123456");
			assertTrue(AppHost.shown(home).contains("体验客户"));
			home.findViewById(R.id.textView3).performClick();
			Activity page = host.run(500);
			type(page, R.id.textView1_2, "200009");
			page.findViewById(R.id.okBtn).performClick();
			host.run(800);
			assertEquals("交易用户申请成功！", AppHost.dialogText());
			// After the application, the portal's record for this user has roleId "0".
			assertEquals("0", servers.portal.getState().users.get("13900000000").roleId);
			AppHost.clickDialog(DialogInterface.BUTTON_POSITIVE);
			assertEquals(Activity_login_check.class, host.run(1000).getClass());
		}
	}
}
