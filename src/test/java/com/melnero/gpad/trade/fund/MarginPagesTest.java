package com.melnero.gpad.trade.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import com.melnero.gpad.R;
import com.melnero.gpad.trade.FinancingSecuritiesFrame;
import com.melnero.gpad.trade.PadTradeLoginCenterNew;
import com.melnero.gpad.trade.TradeLoginTest;
import com.talvirex.lx.page.AppHost;
import com.talvirex.lx.page.StubServers;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.trade.TradeState;

/** J49 margin trading (融资融券): login with the margin type, collateral transfer and the credit asset grid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MarginPagesTest {
	/** J49: the broker offers margin (hasFinancing), the margin login opens the margin frame, a collateral transfer moves shares in the stub, the credit grid shows them. */
	@Test
	public void marginLoginTransferAndCreditAssets() throws Exception {
		try (StubServers servers = new StubServers()) {
			TradeState.Account account = servers.trade.getState().accounts.get("10000001");
			account.dictMode = "11"; // the login reply carries the dictionaries: the credit grid is laid out by its 12327 entry
			AppHost host = new AppHost();
			PadTradeLoginCenterNew form = TradeLoginTest.tradeLoginForm(host);
			assertEquals(View.VISIBLE, form.findViewById(R.id.tradeTypeGroup).getVisibility());
			form.findViewById(R.id.tradeSpecialRadio).performClick();
			Activity a = TradeLoginTest.submitLogin(host, form, "10000001", "111111");
			assertTrue(String.valueOf(a), a instanceof FinancingSecuritiesFrame);
			FinancingSecuritiesFrame frame = (FinancingSecuritiesFrame) a;

			TradeLoginTest.menuItem(host, frame, "担保品划转");
			View page = frame.findViewById(R.id.pageContainer);
			((Spinner) page.findViewById(R.id.direction_spinner)).setSelection(1); // 普通转信用
			host.run(300);
			((EditText) page.findViewById(R.id.stock_code_input)).setText("600000");
			((EditText) page.findViewById(R.id.quantity_input)).setText("1000");
			host.run(500);
			page.findViewById(R.id.transfer_button).performClick();
			host.run(300);
			AppHost.clickDialog(DialogInterface.BUTTON_POSITIVE);
			host.run(800);
			assertEquals(Long.valueOf(1000), account.collateral.get("600000"));
			assertEquals(9000, account.holdings.get("600000").qty);

			TradeLoginTest.menuItem(host, frame, "查询");
			TradeLoginTest.menuItem(host, frame, "信用资产查询");
			host.run(500);
			List<String> texts = AppHost.texts(frame.findViewById(R.id.pageContainer), new ArrayList<String>());
			assertTrue(texts.toString(), texts.contains("担保品市值") && texts.contains("可用资金") && texts.contains("500000.00"));
		}
	}
}
