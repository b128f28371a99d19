package com.melnero.gpad.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.melnero.gpad.R;
import com.talvirex.lx.page.Activity_login_Info;
import com.talvirex.lx.page.AppHost;
import com.talvirex.lx.page.StubServers;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Home quotes (StockTablePage, the engine's first view with the start setting 0; only InitScreen's step machine, LaunchScreen and PadMobileLoginInit open it, none reached from the launcher). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class HomeQuotesTest {
	/** The watch list table opens from its bar, sorts locally by a header tap, a row opens the stock; the bar hides it again. */
	@Test
	public void watchListTableShowsSortsAndHides() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost.freshEngine();
			AppHost host = new AppHost();
			host.start(Activity_login_Info.class, new Intent(Intent.ACTION_MAIN));
			host.run(2000); // the engine is bootstrapped; nothing in the portal opens the engine's first view, so the page is started here
			host.start(StockTablePage.class, new Intent(RuntimeEnvironment.getApplication(), StockTablePage.class));
			Activity page = host.run(500);
			View table = page.findViewById(R.id.tableLayout);
			assertEquals(View.GONE, table.getVisibility());
			page.findViewById(R.id.toggleLayout).performClick(); // "我的自选" bar: show the watch list
			for (int i = 0; i < 40 && MarketListTest.rows(page).size() < 2; i++) host.run(200);
			host.run(600);
			assertEquals(View.VISIBLE, table.getVisibility());
			List<String[]> rows = MarketListTest.rows(page);
			assertEquals(2, rows.size()); // the default watch list: 上证指数, 深证成指
			MarketListTest.tap(page, 79, 2, 0); // header 最新: sorted here, highest first
			host.run(800);
			rows = MarketListTest.rows(page);
			assertEquals("深证成指", rows.get(0)[1]);
			assertEquals("上证指数", rows.get(1)[1]);
			MarketListTest.tap(page, 79, 2, 0); // again: lowest first
			host.run(800);
			rows = MarketListTest.rows(page);
			assertEquals("上证指数", rows.get(0)[1]);
			MarketListTest.tap(page, 79, 1, 1); // the first row's name opens its minute screen
			Activity top = host.run(1500);
			assertEquals(MinuteScreen.class, top.getClass());
			assertEquals("上证指数", com.melnero.gpad.AppConfig.currentStockName);
			top.finish();
			host.run(300);
			page.findViewById(R.id.toggleLayout).performClick(); // the bar again hides the table
			assertEquals(View.GONE, table.getVisibility());
		}
	}
}
