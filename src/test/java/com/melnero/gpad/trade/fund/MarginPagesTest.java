/*
 * Drives the margin-trading (融资融券) pages of the trade UI against stub servers and checks both what
 * the screens show and what the stub's account state holds afterwards. Each test opens StubServers
 * in try-with-resources, builds an AppHost and logs in with the margin radio checked, mostly
 * through marginFrame. After each click the host is run for a few hundred milliseconds so the
 * stub's replies arrive before anything is asserted. order is shared by the order and repayment
 * tests: it fills code and quantity, submits and confirms.
 */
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
import org.robolectric.shadows.ShadowToast;
import stubs.trade.TradeState;

/** Margin trading (融资融券): login with the margin type, collateral transfer, credit asset grid; margin orders; direct repayment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MarginPagesTest {
	/** The broker offers margin (hasFinancing), the margin login opens the margin frame, a collateral transfer moves shares in the stub, the credit grid shows them. */
	@Test
	public void marginLoginTransferAndCreditAssets() throws Exception {
		try (StubServers servers = new StubServers()) {
			// Assertions later read this stub account object after the UI acts, so it is fetched
			// once up front.
			TradeState.Account account = servers.trade.getState().accounts.get("10000001");
			AppHost host = new AppHost();
			PadTradeLoginCenterNew form = TradeLoginTest.tradeLoginForm(host);
			// Checks that the trade type choice is shown before its margin radio is clicked.
			assertEquals(View.VISIBLE, form.findViewById(R.id.tradeTypeGroup).getVisibility());
			form.findViewById(R.id.tradeSpecialRadio).performClick();
			Activity a = TradeLoginTest.submitLogin(host, form, "10000001", "111111");
			// String.valueOf(a) as the message names the activity actually reached if the margin
			// frame did not open.
			assertTrue(String.valueOf(a), a instanceof FinancingSecuritiesFrame);
			FinancingSecuritiesFrame frame = (FinancingSecuritiesFrame) a;

			TradeLoginTest.menuItem(host, frame, "担保品划转");
			View page = frame.findViewById(R.id.pageContainer);
			((Spinner) page.findViewById(R.id.direction_spinner)).setSelection(1); // 普通转信用
			// Lets the page react to the direction change before the code is typed.
			host.run(300);
			((EditText) page.findViewById(R.id.stock_code_input)).setText("600000");
			((EditText) page.findViewById(R.id.quantity_input)).setText("1000");
			host.run(500);
			page.findViewById(R.id.transfer_button).performClick();
			host.run(300);
			// The transfer asks for confirmation first; OK on that dialog sends it.
			AppHost.clickDialog(DialogInterface.BUTTON_POSITIVE);
			host.run(800);
			// Worked numbers: 1000 shares moved to collateral and 9000 remain, so the stub account
			// started with 10000 shares of 600000.
			assertEquals(1000, account.collateral.get("600000").qty);
			assertEquals(9000, account.holdings.get("600000").qty);

			TradeLoginTest.menuItem(host, frame, "查询");
			// The query group must be opened before the credit asset page inside it can be chosen.
			TradeLoginTest.menuItem(host, frame, "信用资产查询");
			host.run(500);
			// Collects the texts of every view under the page container; 500000.00 is an amount
			// shown with two decimals.
			List<String> texts = AppHost.texts(frame.findViewById(R.id.pageContainer), new ArrayList<String>());
			assertTrue(texts.toString(), texts.contains("担保品市值") && texts.contains("可用资金") && texts.contains("500000.00"));
		}
	}

	/** From the start: the trade login form with type 融资融券, account 10000001 -> the margin frame. */
	static FinancingSecuritiesFrame marginFrame(AppHost host) throws Exception {
		// Same login steps as the first test without its checks; the cast throws if login lands on
		// another screen.
		PadTradeLoginCenterNew form = TradeLoginTest.tradeLoginForm(host);
		form.findViewById(R.id.tradeSpecialRadio).performClick();
		return (FinancingSecuritiesFrame) TradeLoginTest.submitLogin(host, form, "10000001", "111111");
	}

	/** A margin order page (open menu group 融资融券交易 first): code, quantity, submit, confirm; the notice shown after. */
	static String order(AppHost host, FinancingSecuritiesFrame frame, String mode, String code, String qty) throws Exception {
		// The caller must already have opened the 融资融券交易 group so that mode names one of its
		// pages.
		TradeLoginTest.menuItem(host, frame, mode);
		View page = frame.findViewById(R.id.pageContainer);
		((EditText) page.findViewById(R.id.quantityInput)).setText(code);
		// Lets the lookup for the typed code finish before the quantity is entered.
		host.run(800);
		((EditText) page.findViewById(R.id.amountInput)).setText(qty);
		page.findViewById(R.id.submitButton).performClick();
		host.run(300);
		AppHost.clickDialog(DialogInterface.BUTTON_POSITIVE);
		host.run(800);
		// Returns the latest dialog text, which after confirming is the result notice.
		return AppHost.dialogText();
	}

	/** A financing buy lends the money (debt) and adds collateral, 卖券还款 pays part of it; a short sale lends shares, 买券还券 returns them. */
	@Test
	public void financingAndShortSaleOrders() throws Exception {
		try (StubServers servers = new StubServers()) {
			TradeState.Account account = servers.trade.getState().accounts.get("10000001");
			AppHost host = new AppHost();
			FinancingSecuritiesFrame frame = marginFrame(host);
			TradeLoginTest.menuItem(host, frame, "融资融券交易");
			String notice = order(host, frame, "融资买入", "600000", "200");
			assertTrue(notice, notice.startsWith("委托请求提交成功"));
			assertEquals(200, account.collateral.get("600000").qty);
			TradeState.Debt fin = account.debts.get(0);
			long lent = fin.owed;
			// The first debt is a money debt (shares false) with a positive amount owed.
			assertTrue(lent > 0 && !fin.shares);
			order(host, frame, "卖券还款", "600000", "100");
			assertEquals(100, account.collateral.get("600000").qty);
			// Selling 100 of the 200 shares pays part of the debt: owed falls but stays above
			// zero.
			assertTrue(fin.owed > 0 && fin.owed < lent);

			order(host, frame, "融券卖出", "000001", "100");
			TradeState.Debt lentShares = account.debts.get(1);
			// The short sale adds a second debt counted in shares, so owed equals the 100 shares
			// sold.
			assertEquals(100, lentShares.owed);
			order(host, frame, "买券还券", "000001", "100");
			assertEquals(0, lentShares.owed);
		}
	}

	/** 直接还款 shows what may be repaid and the financing debt, then repays it from the credit cash. */
	@Test
	public void directRepaymentPaysTheFinancingDebt() throws Exception {
		try (StubServers servers = new StubServers()) {
			TradeState.Account account = servers.trade.getState().accounts.get("10000001");
			AppHost host = new AppHost();
			FinancingSecuritiesFrame frame = marginFrame(host);
			TradeLoginTest.menuItem(host, frame, "融资融券交易");
			order(host, frame, "融资买入", "600000", "100");
			TradeState.Debt fin = account.debts.get(0);
			// Cash and debt are captured before repaying, for the arithmetic checked at the end.
			long cash = account.creditCash, owed = fin.owed;

			TradeLoginTest.menuItem(host, frame, "直接还款");
			View page = frame.findViewById(R.id.pageContainer);
			String shown = ((EditText) page.findViewById(R.id.priceEdit)).getText().toString();
			// owed is in fen: 12345 is expected as "123.45" and 5 as "0.05", since the remainder
			// is zero-padded to two digits.
			assertEquals(owed / 100 + "." + String.format("%02d", owed % 100), shown);
			((EditText) page.findViewById(R.id.quantityEditA)).setText(shown);
			page.findViewById(R.id.submitButton).performClick();
			host.run(300);
			AppHost.clickDialog(DialogInterface.BUTTON_POSITIVE);
			host.run(800);
			assertTrue(ShadowToast.showedToast("还款成功，剩余融资负债0.00"));
			assertEquals(0, fin.owed);
			// Credit cash must fall by exactly the debt repaid.
			assertEquals(cash - owed, account.creditCash);
		}
	}

	/** Error path: a direct repayment without a financing debt is refused and moves no cash. */
	@Test
	public void repaymentWithoutDebtIsRefused() throws Exception {
		try (StubServers servers = new StubServers()) {
			TradeState.Account account = servers.trade.getState().accounts.get("10000001");
			AppHost host = new AppHost();
			FinancingSecuritiesFrame frame = marginFrame(host);
			TradeLoginTest.menuItem(host, frame, "融资融券交易");
			TradeLoginTest.menuItem(host, frame, "直接还款");
			View page = frame.findViewById(R.id.pageContainer);
			((EditText) page.findViewById(R.id.quantityEditA)).setText("100");
			page.findViewById(R.id.submitButton).performClick();
			host.run(300);
			AppHost.clickDialog(DialogInterface.BUTTON_POSITIVE);
			host.run(800);
			assertTrue(AppHost.dialogText(), AppHost.dialogText().contains("没有需偿还的融资负债"));
			// 50000000 fen is 500000.00, the starting credit cash, so the refused repayment moved
			// nothing.
			assertEquals(50000000, account.creditCash);
		}
	}

	/** Vote: 网上投票 (FundOperationPanel mode 2) shows the code's quote, a vote (proposal 1, opinion 1 = for) goes to the stub with the shares held, 投票查询 lists it. */
	@Test
	public void fundVoteIsCastAndListed() throws Exception {
		try (StubServers servers = new StubServers()) {
			// The stub's vote list is taken before voting so its size can be checked afterwards.
			java.util.List<java.util.Map<String, String>> votes = servers.trade.getState().fundDesk.book(servers.trade.getState().accounts.get("10000001")).votes;
			AppHost host = new AppHost();
			FinancingSecuritiesFrame frame = marginFrame(host);
			TradeLoginTest.menuItem(host, frame, "网上投票");
			View page = frame.findViewById(R.id.pageContainer);
			((EditText) page.findViewById(R.id.et_code)).setText("600000");
			host.run(800);
			assertEquals("浦发银行", ((android.widget.TextView) page.findViewById(R.id.tv_name)).getText().toString());
			// The amount field is prefilled from the quote; both fields are then overwritten with
			// 1 for proposal and opinion.
			assertTrue(((EditText) page.findViewById(R.id.et_amount)).getText().length() > 0); // the last price
			((EditText) page.findViewById(R.id.et_amount)).setText("1");
			((EditText) page.findViewById(R.id.et_quantity)).setText("1");
			page.findViewById(R.id.btn_confirm).performClick();
			host.run(300);
			AppHost.clickDialog(DialogInterface.BUTTON_POSITIVE);
			host.run(800);
			assertEquals(1, votes.size());
			TradeLoginTest.menuItem(host, frame, "查询");
			TradeLoginTest.menuItem(host, frame, "投票查询");
			// Starts empty; if no table is found, copyOf pads with nulls and the join below fails
			// the comparison.
			String[] row = {};
			for (View v : TradePageBase.children(frame.findViewById(R.id.pageContainer))) {
				// If several tables are under the page, the last one found supplies row 0.
				if (v instanceof com.melnero.gpad.ui.component.TableView) row = (String[]) ((com.melnero.gpad.ui.component.TableView) v).getData().get(0);
			}
			// Only the first five cells are compared; 10000 is the number of shares held.
			assertEquals("600000 浦发银行 1 同意 10000", String.join(" ", java.util.Arrays.copyOf(row, 5)));
		}
	}

	/** Error path: an account without a credit account cannot log in as 融资融券. */
	@Test
	public void marginLoginRefusedWithoutCreditAccount() throws Exception {
		try (StubServers servers = new StubServers()) {
			AppHost host = new AppHost();
			PadTradeLoginCenterNew form = TradeLoginTest.tradeLoginForm(host);
			form.findViewById(R.id.tradeSpecialRadio).performClick();
			Activity a = TradeLoginTest.submitLogin(host, form, "10000002", "222222");
			// Login without a credit account leaves the user on the login form, with the refusal
			// shown in a dialog.
			assertTrue(String.valueOf(a), a instanceof PadTradeLoginCenterNew);
			assertEquals("该账户未开通融资融券业务", AppHost.dialogText());
		}
	}
}
