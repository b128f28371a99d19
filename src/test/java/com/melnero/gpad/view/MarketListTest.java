package com.melnero.gpad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.talvirex.lx.page.AppHost;
import com.talvirex.lx.page.R;
import com.talvirex.lx.page.StubServers;
import com.melnero.gpad.ui.component.TableView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Market lists (HangqingListScreen) reached from the portal's bottom menu, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MarketListTest {
	/** Shared step: from the start (login 13800000000/123456) to the bottom menu "market". */
	static HangqingListScreen openMarket(AppHost host) throws Exception {
		AppHost.freshEngine();
		host.loginHome("13800000000", "123456");
		HangqingListScreen screen = (HangqingListScreen) host.menu(R.id.second_image, 1000);
		for (int i = 0; i < 40 && rows(screen).isEmpty(); i++) host.run(200); // the list arrives
		return screen;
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

	/** The rows the table shows, as String[] cells. */
	static List<String[]> rows(Activity a) {
		List<String[]> out = new ArrayList<>();
		for (Object r : table(a.getWindow().getDecorView()).getData()) out.add((String[]) r);
		return out;
	}

	/** Taps cell (column, row) of the table (row 0 = header; columns width px wide), as a finger would. */
	static void tap(Activity a, int width, int column, int row) {
		tapAt(a, width * column + width / 2, row);
	}

	/** Taps row (0 = header) of the table x px from its left edge. */
	static void tapAt(Activity a, int x0, int row) {
		int[] loc = new int[2];
		table(a.getWindow().getDecorView()).getLocationInWindow(loc);
		float x = loc[0] + x0, y = loc[1] + TableView.headerHeight * row + TableView.headerHeight / 2;
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Drags a finger over the table from (x, y0) to (x, y1) of the window in 20 px steps. */
	static void drag(Activity a, float x, float y0, float y1) {
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		float step = y1 > y0 ? 20 : -20;
		float y = y0;
		for (int i = 1; Math.abs(y1 - y) >= 20; i++) {
			y += step;
			a.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y, 0));
	}

	static int count(List<Integer> received, int id) {
		int n = 0;
		for (int r : received) n += r == id ? 1 : 0;
		return n;
	}

	static float pct(String s) {
		return Float.parseFloat(s.replace("+", "").replace("%", ""));
	}

	/** "market" shows the Shanghai/Shenzhen A-share list sorted by the server; a header tap re-sorts, a row opens the stock. */
	@Test
	public void marketMenuShowsServerSortedList() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost host = new AppHost();
			HangqingListScreen screen = openMarket(host);
			List<String[]> rows = rows(screen);
			assertEquals(6, rows.size()); // the stub's six stocks (fn 0)
			for (int i = 1; i < rows.size(); i++) assertTrue(pct(rows.get(i - 1)[3]) >= pct(rows.get(i)[3]));
			tap(screen, 78, 8, 0); // header 开盘: no sort field, the list stays sorted by 涨幅%
			host.run(800);
			rows = rows(screen);
			assertEquals(6, rows.size());
			for (int i = 1; i < rows.size(); i++) assertTrue(pct(rows.get(i - 1)[3]) >= pct(rows.get(i)[3]));
			tap(screen, 78, 3, 0); // header 涨幅%: same column again, the server sorts ascending
			host.run(800);
			rows = rows(screen);
			assertEquals(6, rows.size());
			for (int i = 1; i < rows.size(); i++) assertTrue(pct(rows.get(i - 1)[3]) <= pct(rows.get(i)[3]));
			String first = rows.get(0)[1];
			tap(screen, 78, 0, 1); // first row
			Activity top = host.run(1500);
			assertEquals(MinuteScreen.class, top.getClass());
			assertEquals(first, com.melnero.gpad.AppConfig.currentStockName);
		}
	}

	/** Other markets: the side menu's market tree (2937) -> 上证 lists that market (2938) by code; a header tap has the server sort by change. */
	@Test
	public void otherMarketsMenuListsTheMarket() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost host = new AppHost();
			HangqingListScreen screen = openMarket(host);
			List<String> codes = listOf(host, screen, "6", 1, "000905"); // 上证 (the A-share list before it holds no index)
			assertEquals(java.util.Arrays.asList("000001", "000012", "000905", "600000", "600036", "600519"), codes);
			tap(screen, 78, 3, 0); // header 涨幅%: the server sorts by change, largest first
			host.run(800);
			List<String[]> rows = rows(screen);
			assertEquals(6, rows.size());
			for (int i = 1; i < rows.size(); i++) assertTrue(pct(rows.get(i - 1)[3]) >= pct(rows.get(i)[3]));
		}
	}

	/** Sectors (side menu 板块, StockListPresenter): a sector's 成份 icon, the table's right column, opens its members. */
	@Test
	public void sectorIconOpensMembers() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost host = new AppHost();
			HangqingListScreen screen = openMarket(host);
			List<String> sectors = listOf(host, screen, "3", 0, "BK0475");
			TableView t = table(screen.getWindow().getDecorView());
			tapAt(screen, t.getWidth() - 5, sectors.indexOf("BK0475") + 1);
			List<String> members = new ArrayList<>();
			for (int i = 0; i < 20 && !members.contains("600036"); i++) {
				host.run(200);
				members.clear();
				for (String[] r : rows(screen)) members.add(r[0]);
			}
			members.sort(null);
			assertEquals(List.of("000001", "600000", "600036"), members);
		}
	}

	/** Opens side-menu entry group/child (child 0: the group itself) and returns the codes of the rows once they hold code. */
	static List<String> listOf(AppHost host, HangqingListScreen screen, String group, int child, String code) throws Exception {
		android.widget.ListView menu = screen.findViewById(com.melnero.gpad.R.id.menuList);
		int pos = 0;
		while (!screen.menuItems.get(pos).getId().equals(group)) pos++;
		AppHost.clickItem(menu, pos);
		if (child > 0) AppHost.clickItem(menu, pos + child);
		List<String> codes = new ArrayList<>();
		for (int i = 0; i < 20 && !codes.contains(code); i++) {
			host.run(200);
			codes.clear();
			for (String[] r : rows(screen)) codes.add(r[0]);
		}
		if (child > 0) AppHost.clickItem(menu, pos); // folds the group again
		return codes;
	}

	/** Indices, Hong Kong and forex: each side-menu list shows the stub's instruments of that market. */
	@Test
	public void indexHongKongAndForexLists() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost host = new AppHost();
			HangqingListScreen screen = openMarket(host);
			List<String> indices = listOf(host, screen, "5", 1, "000001"); // 大盘指数: the whole list in one reply
			assertEquals(8, indices.size());
			List<String> hk = listOf(host, screen, "7", 6, "00700"); // 香港主板
			assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("00700", "00941", "00857")), new java.util.HashSet<>(hk));
			List<String> forex = listOf(host, screen, "8", 0, "FXUSDCNY");
			assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("FXUSDCNY", "FXEURCNY")), new java.util.HashSet<>(forex));
		}
	}

	/** Server paging: 35 rows come first; dragging past the last row asks the server for the next 25. */
	@Test
	public void dragPastLastRowLoadsNextPage() throws Exception {
		try (StubServers servers = new StubServers()) {
			for (int i = 0; i < 60; i++) {
				servers.quote.getState().addStock(String.format("SH6010%02d", i), "测试" + i, "CS" + i, 8 + i / 10.0);
			}
			AppHost host = new AppHost();
			HangqingListScreen screen = openMarket(host);
			TableView table = table(screen.getWindow().getDecorView());
			assertEquals(35, rows(screen).size());
			assertTrue(table.hasMoreBelow());
			int[] loc = new int[2];
			table.getLocationInWindow(loc);
			for (int i = 0; i < 6 && rows(screen).size() == 35; i++) { // scroll to the end and past it
				drag(screen, loc[0] + 300, loc[1] + 450, loc[1] + 60);
				for (int k = 0; k < 6 && rows(screen).size() == 35; k++) host.run(100);
			}
			java.util.Set<String> codes = new java.util.HashSet<>();
			for (String[] r : rows(screen)) codes.add(r[0]);
			assertEquals(60, codes.size()); // the first 35 and the next 25 of the 66
		}
	}

	/** The list refreshes itself in trading hours and stops once the server clock (2963) is past 15:30. */
	@Test
	public void autoRefreshStopsOutsideTradingHours() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost host = new AppHost();
			openMarket(host);
			// the list's refresh request carries the clock (2963) with the list (2955)
			int before = count(servers.quote.received, 2963);
			host.run(1500);
			assertTrue(count(servers.quote.received, 2963) > before); // refreshing in trading time
			servers.quote.getState().clockTime = "15:45";
			host.run(1500); // the next refresh brings the closed-market clock
			before = count(servers.quote.received, 2963);
			host.run(2000);
			assertEquals(before, count(servers.quote.received, 2963));
		}
	}
}
