package com.melnero.gpad.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.melnero.gpad.AppConfig;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.R;
import com.melnero.gpad.ctrl.PriceGridView;
import com.melnero.gpad.ui.component.MyRectView;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.view.MinuteScreen;
import com.talvirex.lx.page.AppHost;
import com.talvirex.lx.page.StubServers;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.trade.TradeState;

/** Quick order (PadQuickBuySell), reached from the stock screen's order book while logged in to trade. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class QuickOrderTest {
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

	static void touch(Activity a, float x, float y, boolean dispatch) {
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0), up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
		if (dispatch) {
			a.dispatchTouchEvent(down);
			a.dispatchTouchEvent(up);
		} else { // screens that take touches in onTouchEvent and place their drawn parts themselves
			a.onTouchEvent(down);
			a.onTouchEvent(up);
		}
	}

	static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Shared step: logged in to trade, market menu → first stock → a tap on its order book; returns the quick order screen. */
	static PadQuickBuySell openQuickOrder(AppHost host) throws Exception {
		TradeLoginTest.openTradeMenu(host);
		Activity market = host.menu(R.id.second_image, 1000);
		for (int i = 0; i < 40 && table(market.getWindow().getDecorView()).getData().isEmpty(); i++) host.run(200); // the list arrives
		int[] loc = new int[2];
		table(market.getWindow().getDecorView()).getLocationInWindow(loc);
		touch(market, loc[0] + 39, loc[1] + TableView.headerHeight * 3 / 2, true); // first row
		Activity top = host.run(1000);
		for (int i = 0; i < 40 && !(top instanceof MinuteScreen); i++) top = host.run(200);
		MinuteScreen minute = (MinuteScreen) top;
		host.run(1000); // its quote and order book arrive
		// the order book is drawn right of the minute chart, below the title bar; tap a quarter down its height
		ClipRect r = ((PriceGridView) field(minute, "gridOne")).getMyRect();
		int chartWidth = ((MyRectView) field(minute, "minuteChart")).getMyRectWidth();
		touch(minute, chartWidth + r.getLeft() + r.getWidth() / 2, AppConfig.beginY + ((BaseActivity) minute).getTitleBar().getToolbarHeight() + r.getTop() + r.getHeight() / 4, false);
		return (PadQuickBuySell) host.run(1500);
	}

	/** Taps row (0-based) of the screen's table after a frame was drawn, as a finger would. */
	static void tapRow(Activity a, int row) {
		View decor = a.getWindow().getDecorView();
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
		touch(a, 40, a.findViewById(R.id.headerLayout).getHeight() + TableView.rowHeight * (row + 1) + TableView.rowHeight / 2, false);
	}

	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** A price of "." is refused; a buy over the max buyable warns in its order dialog; a limit buy below the market from the order book shows in the cancel list; cancelling it frees the stub's order; 卖出 shows the sellable holding. */
	@Test
	public void quickBuyShowsInCancelListAndCancels() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost host = new AppHost();
			PadQuickBuySell order = openQuickOrder(host);
			String code = ((EditText) order.findViewById(R.id.stockCodeInput)).getText().toString();
			assertEquals(6, code.length());
			String max = ((TextView) order.findViewById(R.id.stockPriceText)).getText().toString();
			for (int i = 0; i < 20 && !max.matches("\\d+ 股"); i++) { // the max buyable arrives
				host.run(200);
				max = ((TextView) order.findViewById(R.id.stockPriceText)).getText().toString();
			}
			assertTrue(max, max.endsWith(" 股")); // max buyable (11110)
			String quoted = ((EditText) order.findViewById(R.id.priceInput)).getText().toString();
			int dialogs = ShadowDialog.getShownDialogs().size();
			// more than the max buyable at the quoted price: the order dialog itself carries the warning, no other dialog shows
			((EditText) order.findViewById(R.id.quantityInput)).setText(String.valueOf(Integer.parseInt(max.replace(" 股", "")) + 100));
			order.findViewById(R.id.submitButton).performClick();
			host.run(300);
			assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
			assertTrue(AppHost.dialogText(), AppHost.dialogText().contains("买入数量大于最大可买，交易可能不会成功"));
			AppHost.clickDialog(DialogInterface.BUTTON_NEGATIVE);
			// a lone "." as the price: a toast, no dialog
			((EditText) order.findViewById(R.id.priceInput)).setText(".");
			((EditText) order.findViewById(R.id.quantityInput)).setText("100");
			order.findViewById(R.id.submitButton).performClick();
			host.run(300);
			assertTrue(ShadowToast.showedToast("请填写正确的价格和数量"));
			assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
			float price = Float.parseFloat(quoted);
			((EditText) order.findViewById(R.id.priceInput)).setText(String.format(Locale.ROOT, "%.2f", price * 0.95f));
			((EditText) order.findViewById(R.id.quantityInput)).setText("100");
			order.findViewById(R.id.submitButton).performClick();
			host.run(300);
			assertEquals(dialogs + 2, ShadowDialog.getShownDialogs().size()); // a plain order: only the order dialog
			assertTrue(AppHost.dialogText().contains("委托买入"));
			confirm();
			host.run(1000);
			assertEquals("委托请求提交成功。合同号为：100001", AppHost.dialogText());
			order.findViewById(R.id.thirdTabButton).performClick(); // 撤单: the open orders (11132)
			host.run(1000);
			TableView list = table(order.findViewById(R.id.contentFrame));
			assertEquals(1, list.getColumnCells(0).size());
			assertTrue(list.getColumnCells(0).get(0).toString().startsWith(code + "|"));
			tapRow(order, 0);
			host.run(300);
			assertTrue(AppHost.dialogText().contains("委托编号：100001"));
			confirm();
			host.run(1000);
			assertEquals("撤单成功，合同号100001", AppHost.dialogText());
			TradeState.Order placed = servers.trade.getState().accounts.get("10000001").orders.get(0);
			assertEquals("已撤单", placed.status);
			assertEquals(100, placed.cancelledQty);
			order.findViewById(R.id.secondTabButton).performClick(); // 卖出: the sellable holding (11146)
			((EditText) order.findViewById(R.id.stockCodeInput)).setText("600000");
			host.run(1000);
			assertEquals("10000 股", ((TextView) order.findViewById(R.id.stockPriceText)).getText().toString());
		}
	}
}
