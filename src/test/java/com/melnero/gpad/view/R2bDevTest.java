package com.melnero.gpad.view;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import com.melnero.gpad.R;
import com.talvirex.lx.page.AppHost;
import com.talvirex.lx.page.StubServers;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class R2bDevTest {
	static void dump(Activity top, String png) throws Exception {
		System.out.println("== screen: " + top.getClass().getName());
		for (String text : AppHost.texts(top.getWindow().getDecorView(), new ArrayList<String>())) System.out.println("   " + text);
		AppHost.screenshot(top, png);
	}

	@Test
	public void dev() throws Exception {
		StubServers servers = new StubServers();
		AppHost host = new AppHost();
		Activity top = host.loginHome("13800000000", "123456");
		top = host.menu(com.talvirex.lx.page.R.id.second_image, 2000);
		top.findViewById(R.id.back_button).performClick();
		top = host.run(300);
		PopupWindow popup = AppHost.popup();
		((EditText) popup.getContentView().findViewById(R.id.searchInput)).setText("600000");
		top = host.run(300);
		ListView list = popup.getContentView().findViewById(R.id.searchResultList);
		System.out.println("results " + list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		top = host.run(3000);
		dump(top, "target/dev-minute.png");
		com.melnero.gpad.util.UrlNavigator.handleUrl((com.melnero.gpad.BaseActivity) top, null, "http://127.0.0.1/market/@kline=SH600036", null);
		top = host.run(3000);
		dump(top, "target/dev-kline.png");
		servers.close();
	}
}
