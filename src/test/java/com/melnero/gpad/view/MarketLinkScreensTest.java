package com.melnero.gpad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.util.UrlNavigator;
import com.talvirex.lx.page.AppHost;
import com.talvirex.lx.page.StubServers;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Screens reached by the market links of UrlNavigator: sectors (code 1), period statistics (code 2). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MarketLinkScreensTest {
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

	/** Launcher -> login -> market menu, then the page link ".../market/<code>" as UrlNavigator routes it. */
	private Activity link(String code) throws Exception {
		host.loginHome("13800000000", "123456");
		BaseActivity market = (BaseActivity) host.menu(com.talvirex.lx.page.R.id.second_image, 1500);
		UrlNavigator.handleUrl(market, null, "http://127.0.0.1/market/" + code, null);
		return host.run(2500);
	}

	static TableView table(View v) {
		if (v instanceof TableView) return (TableView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TableView t = table(((ViewGroup) v).getChildAt(i));
				if (t != null) return t;
			}
		}
		return null;
	}

	static List<String> column(Activity a, int col) {
		return column(table(a.getWindow().getDecorView()), col);
	}

	static List<String> column(TableView t, int col) {
		Vector cells = t.getColumnCells(col);
		List<String> out = new ArrayList<>();
		for (Object o : cells) out.add((String) o);
		return out;
	}

	/** Sector list from the server; a sector row opens its members; a member opens the stock screen. */
	@Test
	public void sectorsAndTheirMembers() throws Exception {
		StockRegionListScreen sectors = (StockRegionListScreen) link("1");
		assertEquals(sorted(Arrays.asList("银行", "房地产", "酿酒", "电池")), sorted(column(sectors, 1)));
		int bank = column(sectors, 1).indexOf("银行");
		sectors.onRowClick(table(sectors.getWindow().getDecorView()), bank, 0);
		StockRegionListScreen members = (StockRegionListScreen) host.run(2500);
		assertEquals(sorted(Arrays.asList("平安银行", "招商银行", "浦发银行")), sorted(column(members, 1)));
		members.onRowClick(table(members.getWindow().getDecorView()), column(members, 1).indexOf("招商银行"), 0);
		assertEquals(MinuteScreen.class, host.run(2500).getClass());
	}

	/** The page links 20 and 24 open the market screen's other-markets list (SeqTableController, 2938). */
	@Test
	public void otherMarketsLink() throws Exception {
		HangqingListScreen markets = (HangqingListScreen) link("20");
		for (int i = 0; i < 20 && MarketListTest.rows(markets).isEmpty(); i++) host.run(200);
		List<String> codes = new ArrayList<>();
		for (String[] r : MarketListTest.rows(markets)) codes.add(r[0]);
		assertTrue(codes.toString(), codes.containsAll(List.of("600000", "600036", "600519"))); // 上证
	}

	/** Column col of the rows a table shows. */
	static List<String> shown(TableView t, int col) {
		List<String> out = new ArrayList<>();
		for (Object row : t.getData()) out.add(((String[]) row)[col]);
		return out;
	}

	static void assertDescending(List<String> values) {
		for (int i = 1; i < values.size(); i++) {
			assertTrue(values.toString(), Double.parseDouble(values.get(i - 1)) >= Double.parseDouble(values.get(i)));
		}
	}

	/** Period statistics of all A shares, sorted by the server on the chosen column; a row opens the stock screen. */
	@Test
	public void periodStatisticsSortedByServer() throws Exception {
		PartstaticScreen stats = (PartstaticScreen) link("2");
		assertEquals(sorted(Arrays.asList("浦发银行", "招商银行", "贵州茅台", "平安银行", "万科A", "宁德时代")), sorted(shown(stats.table, 1)));
		assertDescending(shown(stats.table, 2)); // 7日涨幅, the default sort
		stats.onSortColumnClick(4); // header 30日涨幅
		host.run(1500);
		assertDescending(shown(stats.table, 4));
		String first = (String) stats.table.getColumnCells(0).get(0);
		stats.onRowClick(stats.table, 0, 0);
		assertEquals(MinuteScreen.class, host.run(2500).getClass());
		assertEquals(first, com.melnero.gpad.AppConfig.currentStockCode);
	}

	/** The browser loads the linked page and sends the links tapped in it through UrlNavigator (here @min= -> stock screen). */
	@Test
	public void browserLoadsPageAndRoutesLinks() throws Exception {
		BrowserScreen browser = (BrowserScreen) link("27");
		android.webkit.WebView web = browser.webView;
		String page = org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl();
		assertTrue(page, page.startsWith("http://127.0.0.1/market/"));
		org.robolectric.Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/market/@min=SH600036");
		assertEquals(MinuteScreen.class, host.run(2500).getClass());
		assertEquals("SH600036", com.melnero.gpad.AppConfig.currentStockCode);
	}

	/** DDE ranking (link code 3): recently viewed first; the A-share tab lists all stocks sorted by ddx. */
	@Test
	public void level2Ranking() throws Exception {
		Level2RankingScreen ranking = (Level2RankingScreen) link("3");
		int[] tabs = new int[2];
		ranking.findViewById(com.melnero.gpad.R.id.tabScrollView).getLocationInWindow(tabs);
		assertTrue(tabs[1] > ranking.findViewById(com.melnero.gpad.R.id.toolbarFrame).getBottom()); // the tab strip leaves the toolbar readable
		assertEquals(sorted(Arrays.asList("上证指数", "深证成指")), sorted(shown(ranking.rankingTable, 1)));
		ranking.onHeaderSelected(2); // tab 沪深Ａ股
		Level2RankingScreen all = (Level2RankingScreen) host.run(2500);
		assertEquals(4703, all.getScreenId());
		assertEquals(6, all.rankingTable.getData().size());
		assertDescending(shown(all.rankingTable, 2)); // 当日ddx, the default sort
	}

	private void quoteLogin(Activity screen, String account, String password) throws Exception {
		screen.findViewById(com.melnero.gpad.R.id.buttonOne).performClick();
		View popup = AppHost.popup().getContentView();
		((android.widget.EditText) popup.findViewById(com.melnero.gpad.R.id.loginAccountInput)).setText(account);
		((android.widget.EditText) popup.findViewById(com.melnero.gpad.R.id.loginPasswordInput)).setText(password);
		popup.findViewById(com.melnero.gpad.R.id.loginButton).performClick();
		host.run(1500);
	}

	/** Quote toolbar: login popup (2936), account info (2910: points and level from the server), logout. */
	@Test
	public void quoteToolbarLoginAccountLogout() throws Exception {
		Activity sectors = link("1");
		quoteLogin(sectors, "13800000000", "123456");
		assertTrue(com.melnero.gpad.AppConfig.autoRefresh);
		assertTrue(com.melnero.gpad.AppConfig.lastUpdateMs != 0);
		sectors.findViewById(com.melnero.gpad.R.id.confirmButton).performClick();
		host.run(1500);
		// the account popup: labels 您的等级/您的积分/您的号码 with the server's level 1 and 10 points for one login
		assertEquals(Arrays.asList("1", "10", "13800000000"), Arrays.asList(com.melnero.gpad.AppConfig.accountInfoValues.split("\n")).subList(0, 3));
		assertTrue(AppHost.texts(AppHost.popup().getContentView(), new ArrayList<String>()).get(0).equals("账户信息"));
		sectors.findViewById(com.melnero.gpad.R.id.cancelButton).performClick();
		assertTrue(!com.melnero.gpad.AppConfig.autoRefresh);
	}

	/** The market screen's 账户 before any quote login in this process: the server's level 1 and 0 points. */
	@Test
	public void marketAccountInfoBeforeQuoteLogin() throws Exception {
		host.loginHome("13800000000", "123456");
		com.melnero.gpad.AppConfig.columnWidths = null; // as on a fresh start: no quote login has filled it
		Activity market = host.menu(com.talvirex.lx.page.R.id.second_image, 1500);
		market.findViewById(com.melnero.gpad.R.id.confirmButton).performClick();
		host.run(1500);
		assertEquals(Arrays.asList("1", "0"), Arrays.asList(com.melnero.gpad.AppConfig.accountInfoValues.split("\n")).subList(0, 2));
	}

	/** A wrong subscription password is refused by the server: no session. */
	@Test
	public void quoteLoginWrongPasswordRefused() throws Exception {
		Activity sectors = link("1");
		quoteLogin(sectors, "13800000000", "654321");
		assertTrue(!com.melnero.gpad.AppConfig.autoRefresh);
		assertEquals(0, com.melnero.gpad.AppConfig.lastUpdateMs);
		android.app.Dialog notice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(AppHost.texts(notice.getWindow().getDecorView(), new ArrayList<String>()).contains("登录失败，用户名或密码错误！"));
	}

	/** Page link code 15 shows the quote login popup (LoginDialog 504) over the current screen. */
	@Test
	public void loginLinkShowsLoginPopup() throws Exception {
		Activity market = link("15");
		assertTrue(AppHost.popup().isShowing());
		List<String> texts = AppHost.texts(AppHost.popup().getContentView(), new ArrayList<String>());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("记住密码", "自动登录", "登录", "注册")));
		assertTrue(market instanceof HangqingListScreen);
	}

	/** When the bootstrap reply (1000) asks for it, the stock screen's first reply shows the quote login popup (502), once; its login reply reaches it. */
	@Test
	public void stockScreenAsksForQuoteLogin() throws Exception {
		servers.quote.getState().loginPrompt = 1;
		MinuteScreen minute = (MinuteScreen) link("@min=SH600036");
		assertTrue(AppHost.popup().isShowing());
		assertTrue(AppHost.texts(AppHost.popup().getContentView(), new ArrayList<String>()).contains("自动登录"));
		assertTrue(com.melnero.gpad.AppConfig.vibrateOn);
		android.widget.PopupWindow window = AppHost.popup(); // logging in there: the reply reaches the popup, which closes
		View popup = window.getContentView();
		((android.widget.EditText) popup.findViewById(com.melnero.gpad.R.id.loginAccountInput)).setText("13800000000");
		((android.widget.EditText) popup.findViewById(com.melnero.gpad.R.id.loginPasswordInput)).setText("123456");
		popup.findViewById(com.melnero.gpad.R.id.loginButton).performClick();
		host.run(1500);
		assertTrue(!window.isShowing());
		assertEquals("13800000000", com.melnero.gpad.AppConfig.searchText);
	}

	/** Market side menu -> funds -> a fund row opens its net-value chart (2310/2311) and status line (2315). */
	@Test
	public void fundNetValueChart() throws Exception {
		host.loginHome("13800000000", "123456");
		HangqingListScreen screen = (HangqingListScreen) host.menu(com.talvirex.lx.page.R.id.second_image, 1000);
		android.widget.ListView menu = screen.findViewById(com.melnero.gpad.R.id.menuList);
		int group = 0;
		while (!screen.menuItems.get(group).getId().equals("9")) group++;
		AppHost.clickItem(menu, group);
		AppHost.clickItem(menu, group + 1); // net-value funds
		TableView funds = table(screen.getWindow().getDecorView());
		for (int i = 0; i < 40 && funds.getData().size() == 0; i++) host.run(200);
		screen.onRowClick(funds, shown(funds, 1).indexOf("华夏上证50ETF"), 0);
		FundLineScreen fund = (FundLineScreen) host.run(2500);
		String status = ((android.widget.TextView) fund.findViewById(com.melnero.gpad.R.id.fundStatusText)).getText().toString();
		assertTrue(status, status.contains("华夏上证50ETF") && status.contains("2.8765"));
		AppHost.screenshot(fund, "target/fundline.png");
	}

	private static List<String> sorted(List<String> l) {
		List<String> s = new ArrayList<>(l);
		java.util.Collections.sort(s);
		return s;
	}
}
