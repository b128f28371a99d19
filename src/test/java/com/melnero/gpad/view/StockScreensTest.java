/*
 * Robolectric tests that drive the stock screens through AppHost against a new set of StubServers
 * per test. Each test logs in and opens the market menu through market(), then reaches
 * MinuteScreen through the search popup or KlineScreen through a page link. The search and
 * dropdown helpers fire clicks, run the looper, and return the page or popup that comes up. Shown
 * names and prices are checked against the stub quote server's instrument state.
 */
package com.melnero.gpad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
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
import org.robolectric.annotation.GraphicsMode;
import stubs.quote.QuoteState.Instrument;

/** Stock screen (MinuteScreen) and full-screen K-line (KlineScreen), reached from the market screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StockScreensTest {
	private StubServers servers;
	private AppHost host;

	@Before
	public void setUp() throws Exception {
		// A new set of stub servers and a new host for each test; tearDown closes the servers so
		// the next test starts on fresh server state.
		servers = new StubServers();
		host = new AppHost();
	}

	@After
	public void tearDown() {
		servers.close();
	}

	/** Launcher -> login -> market menu: the market screen. */
	private Activity market() throws Exception {
		host.loginHome("13800000000", "123456");
		return host.menu(com.talvirex.lx.page.R.id.second_image, 1500);
	}

	/** Types into the search popup the search button of the top screen opens and picks the first match. */
	private Activity search(String text) throws Exception {
		// The popup is opened through the back_button of whatever page is on top. The 200 ms run
		// lets it appear before AppHost.popup() fetches the latest popup window.
		host.top().findViewById(R.id.back_button).performClick();
		host.run(200);
		PopupWindow popup = AppHost.popup();
		((EditText) popup.getContentView().findViewById(R.id.searchInput)).setText(text);
		// The run lets the result list fill before its first row is clicked.
		host.run(200);
		ListView list = popup.getContentView().findViewById(R.id.searchResultList);
		// performItemClick with a null view picks position 0 without needing a laid-out row.
		list.performItemClick(null, 0, 0);
		// The 2500 ms run lets the opened stock's activity start, and the top page is returned.
		return host.run(2500);
	}

	/** Picks item index of the dropdown the given button opens. */
	private Activity dropdown(View button, int index) throws Exception {
		button.performClick();
		host.run(200);
		// The list is searched for because the popup's content view may wrap it in view groups.
		ListView list = findList(AppHost.popup().getContentView());
		list.performItemClick(null, index, index);
		return host.run(2000);
	}

	/**
	 * Depth-first search that includes v itself. It returns the first ListView found, or null when
	 * the tree has none.
	 */
	private static ListView findList(View v) {
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		}
		return null;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean shows(Activity a, String s) {
		// AppHost.texts skips views that are not VISIBLE, along with their children. A substring
		// match is enough, so a name embedded in a longer label counts.
		for (String t : AppHost.texts(a.getWindow().getDecorView(), new java.util.ArrayList<String>())) {
			if (t.contains(s)) return true;
		}
		return false;
	}

	private void assertPriceOf(String code, String shown) {
		Instrument in = servers.quote.getState().find(code);
		double p = Double.parseDouble(shown);
		// The instrument's low and high are compared after dividing by 100. For example, low 1020
		// and high 1085 give 10.20..10.85, so a shown "10.50" passes. A non-numeric price text
		// fails earlier, in parseDouble.
		assertTrue(shown + " within today's range of " + code, p >= in.low / 100.0 && p <= in.high / 100.0);
	}

	/** Search result -> minute chart with price; K-line tab with indicator and period; watch list; next stock; search inside. */
	@Test
	public void stockScreenFromMarketSearch() throws Exception {
		market();
		// a full recently viewed list (100 opens), newest first: SH600036 .. SH600999
		AppConfig.laterStocks.clear();
		AppConfig.laterStocks.add("SH600036");
		for (int i = 1; i < 100; i++) AppConfig.laterStocks.add(String.format("SH6009%02d", i));
		MinuteScreen minute = (MinuteScreen) search("600000");
		assertTrue(text(minute, R.id.titleText).contains("浦发银行"));
		assertPriceOf("SH600000", text(minute, R.id.priceText));
		AppHost.screenshot(minute, "target/minute.png");
		// the opened stock goes first and the oldest one drops out
		assertEquals(100, AppConfig.laterStocks.size());
		assertEquals("SH600000", AppConfig.laterStocks.get(0));
		assertEquals("SH600036", AppConfig.laterStocks.get(1));
		assertTrue(!AppConfig.laterStocks.contains("SH600999"));

		// One click both adds the stock to the watch list and switches the label to the
		// cancel-favorite text.
		minute.findViewById(R.id.favIcon).performClick();
		assertTrue(AppConfig.containsWatchStock("SH600000"));
		assertEquals(minute.getString(R.string.cancelFavoriteText), text(minute, R.id.favText));

		((RadioButton) minute.findViewById(R.id.minuteRadioSecond)).setChecked(true);
		// The run gives the K-line tab time to load its bars. A positive now-position shows that
		// the chart has data to point at.
		host.run(2000);
		assertTrue(minute.klineView.getNowPosition() > 0);
		dropdown(minute.findViewById(R.id.indicatorButton), 1);
		assertEquals("MACD", text(minute, R.id.indicatorButton));
		AppHost.screenshot(minute, "target/minute-kline.png");
		// Item 6 of the settings dropdown sets K-line type 8 with the weekly label. The later WR
		// pick returns it to type 7.
		dropdown(minute.findViewById(R.id.settingsButton), 6);
		assertEquals(8, minute.getKlineType());
		assertEquals("周K线", text(minute, R.id.settingsButton));
		// Item 0 of the time dropdown sets forward adjustment, adjustMode 1.
		dropdown(minute.findViewById(R.id.timeButton), 0);
		assertEquals("向前复权", text(minute, R.id.timeButton));
		assertEquals(1, minute.adjustMode);
		dropdown(minute.findViewById(R.id.indicatorButton), 6); // WR needs daily bars: back to the daily period
		assertEquals(7, minute.getKlineType());

		// The check runs on the same minute reference, so the second search must show its stock in
		// that same screen instance.
		search("000002");
		assertTrue(shows(minute, "万科A"));
		minute.findViewById(R.id.next_button).performClick();
		host.run(1500);
		assertTrue(!shows(minute, "万科A"));
	}

	/** A research-report link (.pdf) in the stock screen's news tab is downloaded by PdfDownloader and opened in a viewer. */
	@Test
	public void newsTabReportPdfDownload() throws Exception {
		market();
		MinuteScreen minute = (MinuteScreen) search("600000");
		((RadioButton) minute.findViewById(R.id.minuteRadioThird)).setChecked(true);
		host.run(500);
		android.webkit.WebView detail = minute.findViewById(R.id.newsDetailWebView);
		// A viewer activity with an ACTION_VIEW filter for application/pdf is registered so the
		// download's view intent can resolve.
		android.content.ComponentName viewer = new android.content.ComponentName("viewer.pdf", "viewer.pdf.View");
		android.content.IntentFilter pdfType = new android.content.IntentFilter(android.content.Intent.ACTION_VIEW);
		pdfType.addDataType("application/pdf");
		org.robolectric.Shadows.shadowOf(minute.getPackageManager()).addActivityIfNotPresent(viewer);
		org.robolectric.Shadows.shadowOf(minute.getPackageManager()).addIntentFilterForActivity(viewer, pdfType);
		// The WebViewClient is called directly, as a tap on a report link would, with a URL served
		// by the stub quote server.
		org.robolectric.Shadows.shadowOf(detail).getWebViewClient().shouldOverrideUrlLoading(detail,
				"http://" + servers.quote.getAddress() + "/reports/SH600000.pdf");
		java.io.File pdf = minute.getFileStreamPath("dzhreport.pdf");
		// Polls for up to 20 × 200 ms until the download file exists, then runs a further 500 ms
		// so the viewer intent is sent.
		for (int i = 0; i < 20 && !pdf.exists(); i++) host.run(200);
		host.run(500);
		// ISO-8859-1 maps each byte to one char, so the PDF bytes can be compared as strings.
		String content = new String(java.nio.file.Files.readAllBytes(pdf.toPath()), java.nio.charset.StandardCharsets.ISO_8859_1);
		assertTrue(content, content.startsWith("%PDF") && content.contains("SH600000"));
		// The last intent without a component is the viewer request. Its content URI must read
		// back the same bytes as the downloaded file.
		android.net.Uri opened = host.outside.get(host.outside.size() - 1).getData();
		assertEquals("content", opened.getScheme());
		try (java.io.InputStream in = minute.getContentResolver().openInputStream(opened)) {
			assertEquals(content, new String(in.readAllBytes(), java.nio.charset.StandardCharsets.ISO_8859_1));
		}
	}

	/** A page link @kline=CODE -> full-screen K-line; indicator, period, back to the minute screen. */
	@Test
	public void klineScreenFromLink() throws Exception {
		BaseActivity market = (BaseActivity) market();
		UrlNavigator.handleUrl(market, null, "http://127.0.0.1/market/@kline=SH600036", null);
		KlineScreen kline = (KlineScreen) host.run(2500);
		assertTrue(shows(kline, "招商银行"));
		assertPriceOf("SH600036", text(kline, R.id.priceText));
		assertTrue(kline.klineChart.getNowPosition() > 0);
		AppHost.screenshot(kline, "target/kline.png");
		dropdown(kline.findViewById(R.id.indicatorButton), 2);
		assertEquals("KDJ", text(kline, R.id.indicatorButton));
		dropdown(kline.findViewById(R.id.zoomOutButton), 6);
		assertEquals("周K线", text(kline, R.id.zoomOutButton));
		// Only an ACTION_DOWN at x=5, mid-height, is sent to the scroll button. That alone must
		// bring up MinuteScreen.
		View sb = kline.findViewById(R.id.scrollButton);
		long t = SystemClock.uptimeMillis();
		sb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, sb.getHeight() / 2f, 0));
		assertEquals(MinuteScreen.class, host.run(2500).getClass());
	}
}
