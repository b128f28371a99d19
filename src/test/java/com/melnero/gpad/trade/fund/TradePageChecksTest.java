package com.melnero.gpad.trade.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;
import com.melnero.gpad.R;
import com.talvirex.lx.page.AppHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The checks the trade pages make before they send: price limits, maximum quantity, the 90-day query range. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TradePageChecksTest extends TradePageBase {
	/** A buy above the up limit and above the maximum quantity the stub computed is warned about in the order dialog. */
	@Test
	public void orderDialogWarnsAboutPriceLimitAndMaximumQuantity() throws Exception {
		open("买入");
		type(R.id.quantityInput, "600000");
		host.run(3500); // quote, then the debounced maximum-quantity query
		String max = ((TextView) view(R.id.holdingLabel)).getText().toString();
		assertTrue(max, max.matches("\\d+ 股"));
		long n = Long.parseLong(max.replace(" 股", ""));
		type(R.id.priceInput, money(limits("600000")[0] + 1));
		type(R.id.amountInput, String.valueOf(n + 100));
		view(R.id.submitButton).performClick();
		host.run(300);
		assertTrue(AppHost.dialogText(), AppHost.dialogText().contains("买入价格高于涨停价"));
		assertTrue(AppHost.dialogText(), AppHost.dialogText().contains("买入数量大于最大可买"));
	}

	/** History queries refuse a range over 90 days and a start after the end. */
	@Test
	public void historyQueryAllowsAtMost90Days() throws Exception {
		open("查询", "历史委托");
		type(R.id.startDate, "20250101");
		type(R.id.endDate, "20250501");
		view(R.id.queryButton).performClick();
		host.run(300);
		assertEquals("查询日期错误，有效间隔为90天。", AppHost.dialogText());
		type(R.id.startDate, "20250601");
		view(R.id.queryButton).performClick();
		host.run(300);
		assertEquals("起始日期不能大于结束日期，请重新选择日期。", AppHost.dialogText());
	}
}
