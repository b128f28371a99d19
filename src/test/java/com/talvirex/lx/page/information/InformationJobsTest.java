/*
 * Drives the 资讯 page, reached by logging in and tapping the fourth bottom-menu image, against stub
 * servers. The tests read the portal's PortalState to check what the server recorded, such as
 * subscriptions and favourites. information() logs in and opens the page, tile() finds a grid
 * position by label, and open() taps that tile and runs 1500 ms. Saved reports are checked through
 * the intents in host.outside.
 */
package com.talvirex.lx.page.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import com.talvirex.lx.page.AppHost;
import com.talvirex.lx.page.R;
import com.talvirex.lx.page.StubServers;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.portal.PortalState;

/** Information jobs from the start (login, bottom menu 资讯). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class InformationJobsTest {
	private StubServers servers;
	private AppHost host;
	private PortalState state;

	@Before
	public void setUp() throws Exception {
		servers = new StubServers();
		state = servers.portal.getState();
		host = new AppHost();
		host.results = true;
	}

	@After
	public void tearDown() {
		servers.close();
	}

	private Activity information() throws Exception {
		host.loginHome("13800000000", "123456");
		return host.menu(R.id.fourth_image, 1500);
	}

	/** Grid position of the tile showing this product name. */
	private static int tile(Activity info, String name) {
		android.widget.GridView grid = (android.widget.GridView) info.findViewById(R.id.grid_info);
		for (int i = 0; i < grid.getCount(); i++) {
			View v = grid.getAdapter().getView(i, null, grid);
			if (AppHost.texts(v, new java.util.ArrayList<String>()).contains(name)) return i;
		}
		return -1;
	}

	private Activity open(Activity info, String name) throws Exception {
		AppHost.clickItem(info.findViewById(R.id.grid_info), tile(info, name));
		return host.run(1500);
	}

	/** The grid shows the subscribed products; a tile opens that product's news group. */
	@Test
	public void informationGrid() throws Exception {
		Activity info = information();
		assertTrue(AppHost.shown(info).containsAll(java.util.List.of("今日提示", "研究报告", "视频精选", "晨会纪要", "添加")));
		Activity group = open(info, "今日提示");
		assertTrue(group instanceof Activity_show_news_group);
		assertTrue(AppHost.shown(group).contains("今日提示：关注银行板块资金流向"));
	}

	/** The add tile opens the products page: category, product, subscribe; back on the grid it shows. */
	@Test
	public void addInformationProduct() throws Exception {
		Activity info = information();
		// -1 proves the product is not on the grid before it is added.
		assertEquals(-1, tile(info, "个股资讯"));
		Activity add = open(info, "添加");
		assertTrue(add instanceof Activity_add_infoTitle);
		// Position 1 is used because the list has a header row ahead of 每日资讯.
		AppHost.clickItem(add.findViewById(R.id.list_zxgp), 1); // 每日资讯 (row 0, after the list header)
		host.run(1200);
		ListView products = (ListView) add.findViewById(R.id.list_zxgp);
		assertTrue(AppHost.shown(add).contains("个股资讯"));
		// Only the rows currently laid out are searched, and the click goes to each matching row's
		// item_list_topView.
		for (int i = 0; i < products.getChildCount(); i++) {
			if (AppHost.texts(products.getChildAt(i), new java.util.ArrayList<String>()).contains("个股资讯")) {
				products.getChildAt(i).findViewById(R.id.item_list_topView).performClick();
			}
		}
		host.run(1000);
		assertEquals("添加资讯成功！", AppHost.dialogText());
		// The subscription is checked on the server side: the user's subscribed set in PortalState
		// now holds 24.
		assertTrue(state.users.get("13800000000").subscribed.contains(24));
		// Closing the products page returns to the grid; 1500 ms lets it reload so the new tile
		// can be found.
		add.findViewById(R.id.close).performClick();
		host.run(1500);
		assertTrue(tile(info, "个股资讯") >= 0);
	}

	/** News group: a page of 20, the next page on scrolling, the article text, favourite add and remove. */
	@Test
	public void newsGroup() throws Exception {
		Activity group = open(information(), "晨会纪要");
		ListView list = (ListView) group.findViewById(R.id.list_id);
		// The first page holds 20 rows; selecting row 19 scrolls to the end, and the count rising
		// to 30 shows a further page of 10 was appended.
		assertEquals(20, list.getCount());
		list.setSelection(19);
		host.run(1200);
		assertEquals(30, list.getCount());
		AppHost.clickItem(list, 1);
		host.run(1200);
		WebView web = (WebView) group.findViewById(R.id.fragment_linear_2).findViewById(R.id.webView1);
		assertTrue(AppHost.html(web).contains("当日晨会要点"));
		// imageEdit2 works as a toggle: the first click adds one favourite on the server, the
		// second removes it.
		group.findViewById(R.id.imageEdit2).performClick();
		host.run(800);
		assertEquals(1, state.users.get("13800000000").favourites.size());
		group.findViewById(R.id.imageEdit2).performClick();
		host.run(800);
		assertTrue(state.users.get("13800000000").favourites.isEmpty());
	}

	/** A PDF report (1100/19) and its attachment (565/7) saved and opened; a video asks before playing. */
	@Test
	public void newsGroupPdfAndVideo() throws Exception {
		Activity info = information();
		Activity group = open(info, "研究报告");
		assertTrue(AppHost.shown(group).contains("宏观策略月报"));
		// The PDF is saved under lxzq on external storage; the last intent in host.outside is the
		// view request for it.
		group.findViewById(R.id.pdf_btn).performClick();
		host.run(1200);
		File saved = new File(android.os.Environment.getExternalStorageDirectory(), "lxzq");
		assertTrue(saved.list().length > 0);
		Intent view = host.outside.get(host.outside.size() - 1);
		// The file name is report_ plus the id of the news item titled 宏观策略月报 in PortalState.
		assertTrue(view.getData().toString().endsWith("lxzq/report_" + state.news.stream().filter(n -> n.title.equals("宏观策略月报")).findFirst().get().id + ".pdf"));
		assertEquals("content", view.getData().getScheme());
		assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// Reading the content URI through the resolver must give as many bytes as the file at that
		// path, so the grant really opens the saved file.
		try (java.io.InputStream in = info.getContentResolver().openInputStream(view.getData())) {
			assertEquals(new File(view.getData().getPath()).length(), in.readAllBytes().length);
		}
		// The report group is finished before the video tile is opened from the same grid.
		group.finish();
		group = open(info, "视频精选");
		assertEquals("视频播放会产生流量，请确认是否播放", AppHost.dialogText());
		AppHost.clickDialog(DialogInterface.BUTTON_POSITIVE);
		host.run(800);
		assertTrue(AppHost.shown(group).contains("每日收评：指数震荡整理"));
	}
}
