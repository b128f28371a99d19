package com.melnero.gpad.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.R;
import com.melnero.gpad.util.UrlNavigator;
import com.talvirex.lx.page.AppHost;
import com.talvirex.lx.page.StubServers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Customer service page (PadCustomServicePage), opened by a page link with code 23 (客服中心). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CustomServiceTest {
	/** The market screen routes a 客服 link to the service page; its menu shows each entry's text. */
	@Test
	public void serviceLinkOpensServicePage() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost host = new AppHost();
			host.loginHome("13800000000", "123456");
			BaseActivity market = (BaseActivity) host.menu(R.id.second_image, 1000);
			org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // as Android: only activities the manifest declares start
			UrlNavigator.handleUrl(market, null, "http://127.0.0.1/market/23", null); // a link tapped on a page of the market
			Activity page = host.run(1000);
			assertEquals(PadCustomServicePage.class, page.getClass());
			assertTrue(AppHost.shown(page).contains("如需帮助，请联系您开户的证券营业部。"));
			AppHost.clickItem(page.findViewById(R.id.menu_list), 3); // 常见问题 / 忘记密码
			host.run(300);
			assertTrue(AppHost.shown(page).contains("请携带有效身份证件到开户营业部办理密码重置。"));
		}
	}
}
