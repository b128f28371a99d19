/*
 * Logs in to home, opens search from the header image, types a code on the on-screen keypad and
 * checks that the single result opens the minute quote screen for 招商银行.
 */
package com.talvirex.lx.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import com.melnero.gpad.view.MinuteScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Stock search from the header: on-screen keypad, 191/6, tap opens the quote. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SearchTest {
	@Test
	public void searchFindsStockAndOpensQuote() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost host = new AppHost();
			host.loginHome("13800000000", "123456").findViewById(R.id.imageSerach).performClick();
			Activity search = host.run(300);
			assertEquals(Activity_gg_serach.class, search.getClass());
			// btn600 enters the prefix 600 in one key, so with 0, 3 and 6 the field reads 600036.
			search.findViewById(R.id.btn600).performClick();
			search.findViewById(R.id.btn0).performClick();
			search.findViewById(R.id.btn3).performClick();
			search.findViewById(R.id.btn6).performClick();
			assertEquals("600036", ((EditText) search.findViewById(R.id.edit_search_symbol)).getText().toString());
			// The 1200 ms wait lets the search answer arrive before the result list is counted.
			host.run(1200);
			ListView results = search.findViewById(R.id.simple_list_view);
			assertEquals(1, results.getCount());
			AppHost.clickItem(results, 0);
			Activity quote = host.run(1000);
			assertEquals(MinuteScreen.class, quote.getClass());
			// Name and code are shown as one text split by a newline.
			assertTrue(AppHost.shown(quote).toString().contains("招商银行\n600036"));
		}
	}
}
