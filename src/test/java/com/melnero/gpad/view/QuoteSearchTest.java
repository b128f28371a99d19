package com.melnero.gpad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;
import com.melnero.gpad.AppConfig;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.R;
import com.melnero.gpad.util.UrlNavigator;
import com.talvirex.lx.page.AppHost;
import com.talvirex.lx.page.StubServers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Search results (InquireListScreen 1420) for a typed symbol naming several instruments; fund lists by page link code 7 and list type 11 by code 21. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class QuoteSearchTest {
	private StubServers servers;
	private AppHost host;

	@Before
	public void setUp() throws Exception {
		servers = new StubServers();
		host = new AppHost();
	}

	@After
	public void tearDown() {
		servers.close();
	}

	/** A page link @min=000001 (上证指数 and 平安银行) -> the server's 2943 list -> a row opens that stock. */
	@Test
	public void ambiguousSymbolListsMatchesAndOpensTheChosenOne() throws Exception {
		host.loginHome("13800000000", "123456");
		BaseActivity market = (BaseActivity) host.menu(com.talvirex.lx.page.R.id.second_image, 1500);
		UrlNavigator.handleUrl(market, null, "http://127.0.0.1/market/27", null);
		BrowserScreen browser = (BrowserScreen) host.run(2500);
		AppHost.tapLink(browser.webView, "http://127.0.0.1/market/@min=000001");
		InquireListScreen results = (InquireListScreen) host.run(2500);
		ListView list = results.findViewById(R.id.inquireList);
		assertEquals(2, list.getAdapter().getCount());
		String shown = AppHost.shown(results).toString();
		assertTrue(shown, shown.contains("上证指数") && shown.contains("平安银行") && shown.contains("SH000001"));
		int row = results.adapter.getCode(0).equals("平安银行") ? 0 : 1;
		AppHost.clickItem(list, row);
		MinuteScreen minute = (MinuteScreen) host.run(2500);
		assertEquals("SZ000001", AppConfig.currentStockCode);
		assertTrue(((TextView) minute.findViewById(R.id.titleText)).getText().toString().contains("平安银行"));
	}

	/** Page link code 7 (FundListPresenter) opens the market screen on its fund list (mode 9): the server's net-value funds. */
	@Test
	public void fundLinkOpensFundList() throws Exception {
		host.loginHome("13800000000", "123456");
		BaseActivity market = (BaseActivity) host.menu(com.talvirex.lx.page.R.id.second_image, 1500);
		UrlNavigator.handleUrl(market, null, "http://127.0.0.1/market/7", null);
		HangqingListScreen funds = (HangqingListScreen) host.run(2500);
		assertEquals(4001, funds.getScreenId());
		java.util.List<String[]> rows = MarketListTest.rows(funds);
		assertEquals(2, rows.size());
		assertEquals("华夏上证50ETF", rows.get(0)[1]);
	}

	/** A page's link code 21 opens the market screen on list type 11 (创业板, market 25): the server's ChiNext stocks. */
	@Test
	public void chiNextLinkOpensItsList() throws Exception {
		host.loginHome("13800000000", "123456");
		BaseActivity market = (BaseActivity) host.menu(com.talvirex.lx.page.R.id.second_image, 1500);
		UrlNavigator.handleUrl(market, null, "http://127.0.0.1/market/27", null);
		AppHost.tapLink(((BrowserScreen) host.run(2500)).webView, "http://127.0.0.1/market/21");
		HangqingListScreen list = (HangqingListScreen) host.run(2500);
		java.util.List<String[]> rows = MarketListTest.rows(list);
		assertEquals(1, rows.size());
		assertEquals("宁德时代", rows.get(0)[1]);
		assertTrue(rows.get(0)[0], rows.get(0)[0].endsWith("300750"));
	}
}
