package com.talvirex.lx.page;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SearchTest {
	@Test
	public void searchOpensQuote() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost host = new AppHost();
			Activity top = host.loginHome("13800000000", "123456");
			top.findViewById(R.id.imageSerach).performClick();
			top = host.run(500);
			System.out.println("== " + top.getClass());
			top.findViewById(R.id.btn6).performClick();
			top.findViewById(R.id.btn0).performClick();
			top.findViewById(R.id.btn0).performClick();
			top = host.run(1500);
			System.out.println("== " + top.getClass() + " " + AppHost.texts(top.getWindow().getDecorView(), new ArrayList<String>()));
			AppHost.screenshot(top, "target/search.png");
			ListView list = top.findViewById(R.id.simple_list_view);
			System.out.println("rows " + list.getCount());
			list.performItemClick(list.getChildAt(0), 0, 0);
			top = host.run(1500);
			System.out.println("== " + top.getClass() + " " + AppHost.texts(top.getWindow().getDecorView(), new ArrayList<String>()));
			AppHost.screenshot(top, "target/quote.png");
		}
	}
}
