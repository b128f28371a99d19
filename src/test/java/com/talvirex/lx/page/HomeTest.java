package com.talvirex.lx.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.melnero.gpad.trade.PadTradeLoginCenterNew;
import com.melnero.gpad.view.HangqingListScreen;
import com.talvirex.lx.page.information.Activity_Information_main;
import com.talvirex.lx.page.pagehome.Activity_PageHome_main;
import com.talvirex.lx.page.serve.Activity_Serve_main;
import com.talvirex.lx.page.seting.Activity_seting_main;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Home page (reached by the login), system notice on entry, bottom menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class HomeTest {
	/** A user the portal knows logs in to home (push starts): user info, the watchlist (501/14) quoted, its news tab and the holdings news tab each with their own articles; the news tab keeps its articles when the user comes back to home, and 我的自选股 shows the quotes again. */
	@Test
	public void homeShowsUserWatchlistAndNews() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost host = new AppHost();
			Activity home = host.loginHome("13800000000", "123456");
			assertEquals(Activity_PageHome_main.class, home.getClass());
			List<String> shown = AppHost.shown(home);
			assertTrue(shown.toString(), shown.containsAll(List.of("浦发银行", "招商银行", "平安银行", "宁德时代")));
			android.content.Intent service;
			boolean push = false;
			while ((service = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				push |= com.talvirex.lx.page.push.PushMsgService.class.getName().equals(service.getComponent().getClassName());
			}
			assertTrue(push);
			assertTrue(shown.contains("138****0000,欢迎您！"));
			assertTrue(shown.contains("交易客户"));
			assertTrue(shown.contains("600036"));
			assertTrue(shown.contains("今日提示：关注银行板块资金流向"));
			assertTrue(shown.contains("招商银行：关于召开股东大会的公告")); // company notices
			android.webkit.WebView advice = home.findViewById(R.id.iv_gg);
			assertTrue(AppHost.html(advice).contains("投资建议"));
			home.findViewById(R.id.zxgzx_tv).performClick();
			shown = AppHost.shown(host.run(800));
			assertTrue(shown.contains("宁德时代：经营情况稳定，机构关注度上升")); // watchlist 300750
			assertFalse(shown.contains("万科A：经营情况稳定，机构关注度上升"));
			// the user leaves the app and comes back (Android stops home, then restarts and resumes it): the news tab keeps its news
			org.robolectric.android.controller.ActivityController<?> life = org.robolectric.util.ReflectionHelpers.getField(org.robolectric.Shadows.shadowOf(home), "controller");
			life.pause().stop();
			life.restart().resume();
			shown = AppHost.shown(host.run(800));
			assertTrue(shown.toString(), shown.contains("宁德时代：经营情况稳定，机构关注度上升"));
			assertFalse(shown.toString(), shown.contains("浦发银行"));
			home.findViewById(R.id.wdzxg_tv).performClick(); // 我的自选股 quotes again
			shown = AppHost.shown(host.run(800));
			assertTrue(shown.toString(), shown.contains("浦发银行"));
			assertFalse(shown.contains("宁德时代：经营情况稳定，机构关注度上升"));
			home.findViewById(R.id.ccgzx_tv).performClick();
			shown = AppHost.shown(host.run(800));
			assertTrue(shown.contains("万科A：经营情况稳定，机构关注度上升")); // holding 000002
			assertFalse(shown.contains("宁德时代：经营情况稳定，机构关注度上升"));
		}
	}

	/** The notice shows on entry; after 今日不再提示 the next login today goes straight to home. */
	@Test
	public void noticeHiddenForToday() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost host = new AppHost();
			Activity notice = host.login(host.loginForm(), "13800000000", "123456", 2000);
			assertEquals(Activity_show_dialog_group.class, notice.getClass());
			assertTrue(AppHost.shown(notice).contains("交易时间提示"));
			assertTrue(((android.view.ViewGroup) notice.findViewById(R.id.notice_cont)).getChildAt(0).getHeight() > 20); // notices one under another
			notice.findViewById(R.id.btnShowNotice).performClick();
			assertEquals(Activity_PageHome_main.class, host.run(500).getClass());
			assertEquals(Activity_PageHome_main.class, host.login(host.loginForm(), "13800000000", "123456", 2000).getClass());
		}
	}

	/** Each image of the bottom menu opens its screen. */
	@Test
	public void bottomMenuOpensEachScreen() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost host = new AppHost();
			host.loginHome("13800000000", "123456");
			int[] images = { R.id.first_image, R.id.second_image, R.id.third_image, R.id.fourth_image, R.id.fifth_image, R.id.sixth_image };
			Class<?>[] screens = { Activity_Serve_main.class, HangqingListScreen.class, PadTradeLoginCenterNew.class,
					Activity_Information_main.class, Activity_Serve_main.class, Activity_seting_main.class };
			for (int i = 0; i < images.length; i++) {
				Activity top = host.menu(images[i], 800);
				assertEquals(screens[i], top.getClass());
				if (top.findViewById(R.id.first_image) == null) { // the trade login has no menu: back to a portal page
					top.finish();
					host.run(200);
				}
			}
			// a page closed and destroyed no longer observes the watch list
			Activity last = host.top();
			last.finish();
			new android.app.Instrumentation().callActivityOnDestroy(last);
			host.run(300);
			assertTrue(com.melnero.gpad.trade.common.TradeSession.watchListObserver != last);
		}
	}
}
