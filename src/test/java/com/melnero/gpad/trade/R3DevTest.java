package com.melnero.gpad.trade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import com.melnero.gpad.R;
import com.talvirex.lx.page.AppHost;
import com.talvirex.lx.page.StubServers;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class R3DevTest {
	static void show(Activity top) {
		System.out.println("== screen: " + (top == null ? null : top.getClass().getName()));
		if (top != null) for (String t : AppHost.texts(top.getWindow().getDecorView(), new ArrayList<String>())) System.out.println("   " + t);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d != null && d.isShowing()) System.out.println("== dialog: " + Shadows.shadowOf(d).getTitle() + " / " + Shadows.shadowOf(d).getMessage());
	}

	@Test
	public void dev() throws Exception {
		StubServers servers = new StubServers();
		AppHost host = new AppHost();
		TradeMainMenuFrame menu = TradeLoginTest.openTradeMenu(host);
		servers.trade.verbose = true;
		Intent i = new Intent(menu, PadQuickBuySell.class);
		i.putExtra("biz_type", 0);
		i.putExtra("codes", "SH600000");
		host.start(PadQuickBuySell.class, i);
		Activity top = host.run(1500);
		show(top);
		((EditText) top.findViewById(R.id.quantityInput)).setText("100");
		((EditText) top.findViewById(R.id.priceInput)).setText("10.00");
		top.findViewById(R.id.submitButton).performClick();
		top = host.run(500);
		show(top);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		top = host.run(1000);
		show(top);
		top.findViewById(R.id.thirdTabButton).performClick();
		top = host.run(1000);
		show(top);
		int y = top.findViewById(R.id.headerLayout).getHeight() + com.melnero.gpad.ui.component.TableView.rowHeight * 3 / 2;
		android.view.ViewGroup cf = (android.view.ViewGroup) top.findViewById(R.id.contentFrame);
		com.melnero.gpad.ui.component.TableView tv = (com.melnero.gpad.ui.component.TableView) cf.getChildAt(0);
		System.out.println("DBG header=" + top.findViewById(R.id.headerLayout).getHeight() + " table=" + top.findViewById(R.id.tableLayout).getHeight() + " rect=" + tv.getMyRect().getLeft() + "," + tv.getMyRect().getTop() + "," + tv.getMyRect().getWidth() + "," + tv.getMyRect().getHeight() + " cells=" + tv.getColumnCells(0) + " y=" + y);
		android.view.View dv = top.getWindow().getDecorView();
		dv.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(dv.getWidth(), dv.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
		long t = android.os.SystemClock.uptimeMillis();
		top.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 40, y, 0));
		top.onTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 40, y, 0));
		top = host.run(300);
		show(top);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		top = host.run(1000);
		show(top);
		servers.close();
	}
}
