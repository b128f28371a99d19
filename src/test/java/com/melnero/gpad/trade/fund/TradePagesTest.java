package com.melnero.gpad.trade.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import com.melnero.gpad.R;
import com.melnero.gpad.trade.TradeLoginTest;
import com.melnero.gpad.trade.TradeMainMenuFrame;
import com.talvirex.lx.page.Activity_login_Info;
import com.talvirex.lx.page.AppHost;
import com.talvirex.lx.page.StubServers;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.trade.TradeState;

/** Trade pages opened from the trade menu after the trade login, against the trade stub. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TradePagesTest extends TradePageBase {
	/** A buy at the ask deals at once (cash down, shares up); a price of "." is refused; a buy far below stays open and the cancel list takes it back. */
	@Test
	public void buyMovesCashAndHoldingsAndCancelTakesBackAnOrder() throws Exception {
		long cash = account.cash.get("0")[0];
		long held = account.holdings.get("600000").qty;
		open("买入");
		type(R.id.quantityInput, "600000");
		host.run(800);
		assertTrue(page().toString(), page().contains("浦发银行"));
		type(R.id.amountInput, "100");
		view(R.id.submitButton).performClick();
		host.run(300);
		confirm();
		assertEquals(held + 100, account.holdings.get("600000").qty);
		assertTrue(account.cash.get("0")[0] < cash);

		// a buy at the down limit stays open with its cash frozen
		long[] limits = limits("600000");
		type(R.id.quantityInput, "600000");
		host.run(800);
		// a lone "." as the price: a toast, no order
		int dialogs = ShadowDialog.getShownDialogs().size();
		type(R.id.priceInput, ".");
		type(R.id.amountInput, "200");
		view(R.id.submitButton).performClick();
		host.run(300);
		assertTrue(ShadowToast.showedToast("请填写正确的价格"));
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		type(R.id.priceInput, money(limits[1]));
		type(R.id.amountInput, "200");
		view(R.id.submitButton).performClick();
		host.run(300);
		confirm();
		TradeState.Order open = account.orders.get(account.orders.size() - 1);
		assertTrue(open.open());
		assertTrue(account.cash.get("0")[1] > 0);
		open("撤单");
		menu.onRowClick(null, 0, 0);
		host.run(300);
		confirm();
		assertEquals("已撤单", open.status);
		assertEquals(0, account.cash.get("0")[1]);
	}

	/** 对账单 lists the range's cash movements (11164), newest first: the buy's date, business, code, name, quantity, amount, balance. */
	@Test
	public void statementListsTheBuy() throws Exception {
		open("买入");
		type(R.id.quantityInput, "600000");
		host.run(800);
		type(R.id.amountInput, "100");
		view(R.id.submitButton).performClick();
		host.run(300);
		confirm();
		open("查询", "对账单");
		TradeState.Flow f = account.flows.get(account.flows.size() - 1);
		assertEquals(f.date + " 证券买入 600000 浦发银行 100 -" + money(-f.amount) + " " + money(f.balance) + " 人民币", String.join(" ", row(0)));
	}

	/** Capital per currency (tab buttons switch the summary), positions, a row opens the sell page for its code. */
	@Test
	public void holdingsShowCapitalPerCurrencyAndRowOpensSell() throws Exception {
		open("资金股份");
		assertTrue(page().toString(), page().contains("资金余额 : 1000000.00"));
		view(R.id.tabButton2).performClick();
		assertTrue(page().toString(), page().contains("资金余额 : 10000.00"));
		menu.onRowClick(null, 0, 0);
		host.run(800);
		assertEquals("600000", ((EditText) view(R.id.quantityInput)).getText().toString());
		assertTrue(page().toString(), page().contains("卖出数量"));
		assertTrue(page().toString(), page().contains("浦发银行"));
	}

	/** Bank to securities moves money from the bank to the fund account; the transfer query lists it; fund collection; a fund transfer of "." is refused. */
	@Test
	public void bankTransferMovesMoney() throws Exception {
		long cash = account.cash.get("0")[0], bank = account.bank.get("0")[0];
		open("银证转账", "银行转证券");
		type(R.id.TRANSFER_AMOUNT_EDIT, "1000");
		type(R.id.BANK_PASSWORD_EDIT, "123456");
		view(R.id.TRANSFER_CONFIRM_BUTTON).performClick();
		host.run(300);
		confirm();
		assertEquals("转账成功，金额1000.00", AppHost.dialogText());
		assertEquals(cash + 100000, account.cash.get("0")[0]);
		assertEquals(bank - 100000, account.bank.get("0")[0]);
		open("转账查询");
		view(R.id.HISTORY_QUERY_BUTTON).performClick();
		host.run(800);

		// fund collection: the secondary account's money moves to the main account
		stubs.trade.FundDesk.Book book = servers.trade.getState().fundDesk.book(account);
		long main = account.cash.get("0")[0];
		open("资金内转", "资金归集");
		assertEquals("50000.00", ((EditText) view(R.id.amount_edit)).getText().toString());
		view(R.id.submit_button).performClick();
		host.run(300);
		confirm();
		assertEquals("资金归集成功，归集金额50000.00", AppHost.dialogText());
		assertEquals(main + 5000000, account.cash.get("0")[0]);
		assertEquals(0L, (long) book.sub.get("0"));

		// fund transfer (资金调拨) with a lone "." as the amount: a toast, no dialog
		open("资金调拨");
		int dialogs = ShadowDialog.getShownDialogs().size();
		type(R.id.transfer_amount_edit, ".");
		view(R.id.submit_button).performClick();
		host.run(300);
		assertTrue(ShadowToast.showedToast("请输入有效的金额"));
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	/** Fund purchase with the stub's second confirmation (fund riskier than the client), redemption of all shares (asked again), conversion. */
	@Test
	public void fundPurchaseRedeemAndConvert() throws Exception {
		stubs.trade.FundDesk.Book book = servers.trade.getState().fundDesk.book(account);
		long cash = account.cash.get("0")[0];
		open("开放基金", "基金申购");
		type(R.id.codeEdit, "161725");
		host.run(800);
		assertEquals("招商中证白酒", ((EditText) view(R.id.fundInfoName)).getText().toString());
		type(R.id.amountEdit, "10000");
		view(R.id.confirmButton).performClick();
		host.run(300);
		confirm();
		assertTrue(AppHost.dialogText(), AppHost.dialogText().contains("是否继续购买"));
		confirm();
		assertTrue(AppHost.dialogText(), AppHost.dialogText().startsWith("委托已确认"));
		assertEquals(cash - 1000000, account.cash.get("0")[0]);
		assertTrue(book.shares.get("161725") > 0);

		open("基金赎回");
		type(R.id.etCode, "110022");
		host.run(800);
		assertEquals("易方达消费行业", ((EditText) view(R.id.etName)).getText().toString());
		assertEquals("10000.00", ((EditText) view(R.id.etMessage)).getText().toString());
		type(R.id.etAmount, "10000.00");
		view(R.id.btnSubmit).performClick();
		host.run(300);
		confirm();
		assertTrue(AppHost.dialogText(), AppHost.dialogText().contains("全部份额"));
		confirm();
		assertTrue(AppHost.dialogText(), AppHost.dialogText().startsWith("赎回已确认"));
		assertEquals(0L, (long) book.shares.get("110022"));

		open("基金转换");
		type(R.id.etOutCode, "161725");
		host.run(600);
		type(R.id.etInCode, "000198");
		host.run(600);
		assertEquals("天弘余额宝货币", ((EditText) view(R.id.etInName)).getText().toString());
		type(R.id.etConvertAmount, "100.00");
		view(R.id.btnSubmit).performClick();
		host.run(300);
		confirm();
		assertTrue(AppHost.dialogText(), AppHost.dialogText().startsWith("转换已确认"));
		assertTrue(book.shares.get("000198") > 0);

		open("分红方式");
		type(R.id.etCode, "000198");
		host.run(600);
		assertEquals("天弘余额宝货币", ((EditText) view(R.id.etName)).getText().toString());
		view(R.id.btnSubmit).performClick();
		host.run(300);
		confirm();
		assertEquals("现金分红", book.dividend.get("000198"));
	}

	/** Exchange funds: a money fund purchase and redemption, an in-house (场内) purchase, a structured fund split into its two classes. */
	@Test
	public void moneyFundInHouseFundAndSplit() throws Exception {
		stubs.trade.FundDesk.Book book = servers.trade.getState().fundDesk.book(account);
		long cash = account.cash.get("0")[0];
		open("场内基金", "货币基金申购");
		type(R.id.et_code, "511880");
		host.run(800);
		assertEquals("银华日利", ((android.widget.TextView) view(R.id.tv_name)).getText().toString());
		type(R.id.et_quantity, "100");
		view(R.id.btn_confirm).performClick();
		host.run(300);
		confirm();
		assertTrue(AppHost.dialogText(), AppHost.dialogText().startsWith("委托请求提交成功"));
		assertEquals(100L, (long) book.listed.get("511880"));
		assertEquals(cash - 1000000, account.cash.get("0")[0]);
		open("货币基金赎回");
		type(R.id.et_code, "511880");
		host.run(800);
		assertEquals("100", ((EditText) view(R.id.et_amount)).getText().toString());
		type(R.id.et_quantity, "40");
		view(R.id.btn_confirm).performClick();
		host.run(300);
		confirm();
		assertEquals(60L, (long) book.listed.get("511880"));

		open("场内申购");
		type(R.id.et_code, "160999");
		host.run(800);
		assertEquals("示例分级", ((EditText) view(R.id.et_fund_name)).getText().toString());
		type(R.id.et_amount, "1000");
		view(R.id.btn_confirm).performClick();
		host.run(300);
		confirm();
		assertTrue(AppHost.dialogText(), AppHost.dialogText().startsWith("委托已受理"));
		assertEquals(10985L, (long) book.listed.get("160999"));

		open("开放基金", "基金分拆");
		type(R.id.editCode, "160999");
		host.run(800);
		assertEquals("10985", ((EditText) view(R.id.editPrice)).getText().toString());
		type(R.id.editQuantity, "1000");
		view(R.id.btnSubmit).performClick();
		host.run(300);
		confirm();
		assertTrue(AppHost.dialogText(), AppHost.dialogText().startsWith("委托请求提交成功"));
		assertEquals(9985L, (long) book.listed.get("160999"));
		assertEquals(2500L, (long) book.listed.get("150998"));
		assertEquals(3500L, (long) book.listed.get("150999"));
	}

	/** Fund account opening: agreement, fund company list, the client's form, the stub opens the account. */
	@Test
	public void fundAccountOpening() throws Exception {
		stubs.trade.FundDesk.Book book = servers.trade.getState().fundDesk.book(account);
		open("开放基金", "基金开户");
		confirm();
		android.widget.ListView list = null;
		for (android.view.View v : children(menu.findViewById(R.id.pageContainer))) {
			if (v instanceof android.widget.ListView) list = (android.widget.ListView) v;
		}
		assertTrue(AppHost.texts(list.getAdapter().getView(0, null, list), new ArrayList<String>()).toString().contains("易方达基金"));
		AppHost.clickItem(list, 0);
		host.run(800);
		assertEquals("13800000000", ((EditText) view(R.id.openType)).getText().toString());
		view(R.id.confirmButton).performClick();
		host.run(800);
		assertEquals("F1110000001", book.taAccounts.get("11"));
		assertTrue(AppHost.dialogText(), AppHost.dialogText().contains("F1110000001"));

		// 基金账户开户 (OrderFieldForm): the opened company is no longer listed; the first row left is confirmed and opened
		open("基金账户开户");
		confirm();
		menu.onRowClick(null, 0, 0);
		host.run(300);
		assertTrue(AppHost.dialogText(), AppHost.dialogText().contains("天弘基金"));
		confirm();
		assertEquals("13800000000", ((EditText) view(R.id.editInfoType)).getText().toString());
		view(R.id.btnSubmit).performClick();
		host.run(800);
		assertEquals("F3010000001", book.taAccounts.get("30"));
		assertTrue(AppHost.dialogText(), AppHost.dialogText().contains("F3010000001"));
	}

	/** 现金惠 额度设置 (ReservationForm 409): the products are listed, the 现金惠 row fills the form, the stub keeps the new reserve until the date. */
	@Test
	public void cashSweepReserveLimit() throws Exception {
		stubs.trade.FundDesk.Book book = servers.trade.getState().fundDesk.book(account);
		String until = java.time.LocalDate.now().plusDays(30).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
		open("现金惠", "额度设置");
		assertEquals("YY0001", ((EditText) view(R.id.productCode)).getText().toString());
		assertEquals("XJH001 现金惠 已开通 10000.00 " + book.sweep.until + " " + book.sweep.contract, String.join(" ", row(1))); // the 12301 list as the stub sends it
		menu.onRowClick(null, 1, 0);
		assertEquals("现金惠", ((EditText) view(R.id.productName)).getText().toString());
		type(R.id.amountInput, "20000");
		type(R.id.valueInput, until);
		view(R.id.actionButton).performClick();
		host.run(300);
		assertTrue(AppHost.dialogText(), AppHost.dialogText().contains("保留额度：20000"));
		confirm();
		assertEquals("额度设置成功，保留额度20000.00，保留至" + until, AppHost.dialogText());
		assertEquals(2000000L, book.sweep.reserve);
		assertEquals(until, book.sweep.until);

		// 预约取款 books a withdrawal of swept cash (above the reserve); 预约取款撤单 takes it back
		open("预约取款");
		assertEquals(money(account.cash.get("0")[0] - account.cash.get("0")[1] - 2000000), ((EditText) view(R.id.amountInput)).getText().toString());
		assertEquals("XJH001 现金惠 " + money(account.cash.get("0")[0] - account.cash.get("0")[1] - 2000000) + " " + book.sweep.contract, String.join(" ", row(0))); // 12319
		type(R.id.valueInput, "5000");
		view(R.id.actionButton).performClick();
		host.run(300);
		confirm();
		assertTrue(AppHost.dialogText(), AppHost.dialogText().startsWith("预约取款已受理"));
		assertEquals("5000.00", book.withdrawals.get(0).get("1192"));
		open("预约取款撤单");
		assertEquals(book.withdrawals.get(0).get("1115") + " XJH001 现金惠 5000.00 " + book.withdrawals.get(0).get("1287") + " 已受理", String.join(" ", row(0))); // 12315
		menu.onRowClick(null, 0, 0);
		host.run(300);
		confirm();
		assertTrue(AppHost.dialogText(), AppHost.dialogText().startsWith("预约取款已撤单"));
		assertEquals("已撤单", book.withdrawals.get(0).get("1043"));
	}

	/** Board permission opened for the chosen account; risk questionnaire scored by the stub (the session ends after it, as the page does), the risk info page shows the result. */
	@Test
	public void riskAssessmentAndBoardPermission() throws Exception {
		stubs.trade.FundDesk.Book book = servers.trade.getState().fundDesk.book(account);
		open("板块开通", "退市整理板开通");
		AppHost.clickItem(view(R.id.exchangeList), 0);
		host.run(800);
		confirm();
		if (AppHost.dialogText().contains("确认开通")) confirm();
		assertTrue(book.boards.toString(), book.boards.contains("退市整理板:A100000001"));
		open("风险测评", "风险承受能力测评");
		confirm();
		host.run(500);
		android.widget.RadioGroup group = view(R.id.radioGroupOptions);
		for (int q = 0; q < 3; q++) {
			((android.widget.RadioButton) group.getChildAt(3 - q > 2 ? 2 : 1)).setChecked(true);
			view(R.id.btnConfirm).performClick();
			host.run(300);
		}
		host.run(500);
		assertTrue(AppHost.dialogText(), AppHost.dialogText().contains("得分：" + book.riskScore));
		AppHost.clickDialog(DialogInterface.BUTTON_POSITIVE);
		host.run(300);
		open("风险级别查询");
		assertTrue(page().toString(), page().toString().contains("得分  :" + book.riskScore));

	}

	/** The trade password is changed at the stub; the customer record is shown and saved. */
	@Test
	public void passwordAndCustomerInfo() throws Exception {
		stubs.trade.FundDesk.Book book = servers.trade.getState().fundDesk.book(account);
		open("修改密码", "修改交易密码");
		type(R.id.old_password_input, "111111");
		type(R.id.new_password_input, "222222");
		type(R.id.confirm_password_input, "222222");
		view(R.id.confirm_button).performClick();
		host.run(800);
		assertEquals("222222", account.password);
		assertEquals("交易密码修改成功", AppHost.dialogText());

		open("修改客户资料");
		host.run(300);
		assertEquals("张三", ((EditText) view(R.id.customerName)).getText().toString());
		assertEquals("13800000000", ((EditText) view(R.id.mobilePhone)).getText().toString());
		type(R.id.mobilePhone, "13900000000");
		view(R.id.confirmButton).performClick();
		host.run(300);
		confirm();
		assertEquals("客户资料修改成功", AppHost.dialogText());
		assertEquals("13900000000", book.mobile);
	}

	/** 月月红 monthly plan: open it (the confirm dialog sends, the result dialog refreshes the list), stop it, cancel it. */
	@Test
	public void monthlyPlanOpenChangeCancel() throws Exception {
		stubs.trade.FundDesk.Book book = servers.trade.getState().fundDesk.book(account);
		open("月月红", "开通月月红");
		assertEquals("YY0001", ((EditText) view(R.id.firstEdit)).getText().toString());
		assertEquals("YY0001 月月红1号 未开通", String.join(" ", java.util.Arrays.copyOf(row(0), 3))); // the 12301 list as the stub sends it
		type(R.id.thirdEdit, "5000");
		view(R.id.confirmButton).performClick();
		host.run(300);
		assertTrue(AppHost.dialogText(), AppHost.dialogText().contains("保留额度：5000"));
		confirm();
		assertTrue(AppHost.dialogText(), AppHost.dialogText().startsWith("月月红1号开通成功"));
		assertEquals(500000, book.plans.get("YY0001").reserve);
		confirm(); // the result dialog's OK reloads the list, which now shows the plan
		open("修改月月红");
		assertEquals("YY0001 月月红1号 已开通 5000.00 " + book.plans.get("YY0001").until + " " + book.plans.get("YY0001").contract, String.join(" ", row(0)));
		((android.widget.Spinner) view(R.id.statusSpinner)).setSelection(1);
		type(R.id.fourthEdit, "6000");
		view(R.id.confirmButton).performClick();
		host.run(300);
		confirm();
		assertEquals("月月红已修改，状态停止", AppHost.dialogText());
		assertEquals("1", book.plans.get("YY0001").status);
		confirm();
		open("取消月月红");
		view(R.id.confirmButton).performClick();
		host.run(300);
		confirm();
		assertTrue(AppHost.dialogText(), AppHost.dialogText().startsWith("月月红已取消"));
		assertTrue(book.plans.isEmpty());
	}

	/** New-issue subscription (row fills the form, the stub freezes the cash) and warrant exercise. */
	@Test
	public void ipoSubscriptionAndWarrantExercise() throws Exception {
		stubs.trade.FundDesk.Book book = servers.trade.getState().fundDesk.book(account);
		open("新股申购");
		menu.onRowClick(null, 0, 0);
		host.run(1500);
		assertEquals("732888", ((EditText) view(R.id.code_input)).getText().toString());
		assertEquals("示例科技", ((android.widget.TextView) view(R.id.stock_name)).getText().toString());
		type(R.id.quantity_input, "2000");
		view(R.id.confirm_button).performClick();
		host.run(300);
		confirm();
		assertEquals(2000L, (long) book.ipos.get("732888"));
		assertEquals(2000 * 1888, account.cash.get("0")[1]);

		open("申购宝", "申购新股"); // the new-issue calendar; a row opens its details
		menu.onRowClick(null, 0, 0);
		host.run(300);
		assertEquals("732888", ((EditText) view(R.id.codeEdit)).getText().toString());
		assertEquals("18.88", ((EditText) view(R.id.priceEdit)).getText().toString());
		assertEquals("示例科技", ((EditText) view(R.id.nameEdit)).getText().toString());

		open("权证行权");
		type(R.id.codeEdit, "600000");
		host.run(800);
		assertEquals("浦发银行", ((EditText) view(R.id.nameEdit)).getText().toString());
		type(R.id.priceEdit, "10.00");
		type(R.id.amountEdit, "1000");
		view(R.id.confirmButton).performClick();
		host.run(300);
		confirm();
		assertEquals("[600000:1000@10.00]", book.exercises.toString());
	}

	/** Quoted share transfer (QuotedShareTransferPage, built for 295-301): an intention to buy goes to the stub and is listed. */
	@Test
	public void quotedShareTransferOrder() throws Exception {
		stubs.trade.FundDesk.Book book = servers.trade.getState().fundDesk.book(account);
		open("股份报价转让", "意向买入");
		type(R.id.stockCodeInput, "430001");
		host.run(800);
		assertEquals("示例三板", ((android.widget.TextView) view(R.id.stockNameLabel)).getText().toString());
		assertEquals("2.50", ((EditText) view(R.id.priceInput)).getText().toString());
		type(R.id.quantityInput, "2000");
		view(R.id.submitButton).performClick();
		host.run(300);
		confirm();
		assertEquals(1, book.quotedOrders.size());
		assertEquals("64", book.quotedOrders.get(0).get("1026"));
		assertEquals(2000 * 250, account.cash.get("0")[1]);
		assertTrue(AppHost.dialogText(), AppHost.dialogText().contains(book.quotedOrders.get(0).get("1042")));
	}

	/** Regular investment (定投): the stub asks to confirm the plan, the confirmed plan is opened. */
	@Test
	public void regularInvestmentPlan() throws Exception {
		stubs.trade.FundDesk.Book book = servers.trade.getState().fundDesk.book(account);
		open("基金定投", "开通定投");
		type(R.id.codeInput, "110022");
		host.run(800);
		assertEquals("易方达消费行业", ((EditText) view(R.id.nameInput)).getText().toString());
		type(R.id.amountInput, "500");
		view(R.id.submitButton).performClick();
		host.run(300);
		confirm();
		assertTrue(AppHost.dialogText(), AppHost.dialogText().contains("确认开通吗"));
		confirm();
		assertEquals(1, book.investPlans.size());
		assertTrue(book.investPlans.get(0), book.investPlans.get(0).contains(":110022:500.00:"));
		assertTrue(AppHost.dialogText(), AppHost.dialogText().contains(book.investPlans.get(0).split(":")[0]));
	}
}
