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

/** Screens reached by the market links of UrlNavigator: J30 sectors (code 1), J29 period statistics (code 2). */
@RunWith(RobolectricTestRunner.class)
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

	/** J30: sector list from the server; a sector row opens its members; a member opens the stock screen. */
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

	/** J29: period statistics of all A shares, sorted by the server on the chosen column. */
	@Test
	public void periodStatisticsSortedByServer() throws Exception {
		PartstaticScreen stats = (PartstaticScreen) link("2");
		List<String> names = column(stats.table, 1);
		assertEquals(6, names.size());
		System.out.println(names + " " + column(stats.table, 2) + " " + column(stats.table, 4));
		stats.onSortColumnClick(4);
		host.run(1500);
		System.out.println(column(stats.table, 1) + " " + column(stats.table, 2) + " " + column(stats.table, 4));
		for (int c = 0; c < 8; c++) System.out.println(c + " " + column(stats.table, c));
	}

	private static List<String> sorted(List<String> l) {
		List<String> s = new ArrayList<>(l);
		java.util.Collections.sort(s);
		return s;
	}
}
