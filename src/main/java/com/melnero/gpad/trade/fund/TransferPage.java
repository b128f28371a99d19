/*
 * Moves securities between a credit account and an ordinary account. In stand-alone mode without a
 * credit login, setup first shows a credit login form, and a 12235 or 13007 message then records
 * the login and builds the transfer form; other modes build that form directly. The transfer form
 * fills spinners from the TradeSession stock and bank lists, and stockIndex, bankIndex and
 * isTransferOut carry the user's choices. submitTransfer checks the quantity and code and opens a
 * TradeDialog, and onDialogConfirmed sends the transfer using the selected stock and bank rows.
 */
package com.melnero.gpad.trade.fund;

import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.TradeDialog;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.trade.columns.Column;
import com.melnero.gpad.trade.columns.DetailRecord;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.trade.common.TradeType;
import com.melnero.gpad.util.UiUtil;

public class TransferPage extends TradeBasePage {
	private EditText accountInput;
	private EditText passwordInput;
	private Button submitButton;
	private String[][] stockItems;
	private Spinner stockSpinner;
	// stockSpinner的索引值
	int stockIndex = 0;
	// bankSpinner的索引值
	int bankIndex = 0;
	// 银行选择框
	private Spinner bankSpinner;
	/**
	 * Index 0 is used for a transfer out (isTransferOut true) and index 1 otherwise, both in the
	 * direction spinner and in the confirmation dialog.
	 */
	private static String[] transferModes = { "信用转普通", "普通转信用" };
	// 划拨方向选择框
	private Spinner directionSpinner;
	// 股份转入转出标定
	boolean isTransferOut = true;
	private TextView balanceLabel;
	// 股份数量输入框
	private EditText quantityInput;
	// 划拨按钮
	private Button transferButton;
	private TextView priceLabel;
	private TextView feeLabel;
	private String[][] bankItems;
	// 证券代码
	EditText stockCodeInput;
	// 可转余额
	private String holdingCount;
	// 持仓数量标签
	private TextView holdingLabel;
	String orderRemark;
	/**
	 * Static, so the value set by requestBalance is shared by every TransferPage instance.
	 */
	private static String password;

	public TransferPage(LinearLayout container, ClientAreaActivity owner) {
		super(container, owner);
	}

	/**
	 * Selects the first bank row and the first stock row whose column 0 equals code, and records
	 * their indexes. A null code, or a list with no match, leaves that spinner and its index
	 * unchanged. For example, stock rows {"A","x"},{"B","y"} with code "B" select position 1 and
	 * set stockIndex to 1.
	 */
	private void selectItems(String code) {
		if (code == null) {
			return;
		}
		if (bankItems != null) {
			for (int i = 0; i < bankItems.length; i++) {
				if (code.equals(bankItems[i][0])) {
					bankSpinner.setSelection(i);
					bankIndex = i;
					break;
				}
			}
		}
		if (stockItems == null) {
			return;
		}
		for (int i2 = 0; i2 < stockItems.length; i2++) {
			if (code.equals(stockItems[i2][0])) {
				stockSpinner.setSelection(i2);
				this.stockIndex = i2;
				return;
			}
		}
	}

	private void initTransferView() {
		container.removeAllViews();
		LinearLayout v = (LinearLayout) inflater.inflate(R.layout.securities_transfer, null);
		container.addView(v, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		directionSpinner = (Spinner) v.findViewById(R.id.direction_spinner);
		stockSpinner = (Spinner) v.findViewById(R.id.stock_spinner);
		bankSpinner = (Spinner) v.findViewById(R.id.bank_spinner);
		stockCodeInput = (EditText) v.findViewById(R.id.stock_code_input);
		balanceLabel = (TextView) v.findViewById(R.id.balance_label);
		priceLabel = (TextView) v.findViewById(R.id.price_label);
		holdingLabel = (TextView) v.findViewById(R.id.holding_label);
		quantityInput = (EditText) v.findViewById(R.id.quantity_input);
		transferButton = (Button) v.findViewById(R.id.transfer_button);
		feeLabel = (TextView) v.findViewById(R.id.fee_label);
		// Outside stand-alone mode the bank choice and fee are hidden, which matches
		// onDialogConfirmed sending an empty bank name instead of reading bankItems.
		if (!TradeSession.isStandAlone()) {
			bankSpinner.setVisibility(View.GONE);
			feeLabel.setVisibility(View.GONE);
		}
		ArrayAdapter<String> transferAdapter = new ArrayAdapter(activity,
				R.layout.spinner_item, transferModes);
		transferAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		directionSpinner.setAdapter(transferAdapter);
		directionSpinner
				.setOnItemSelectedListener(new TradeCheckSelectListener(this));
		// Spinner text comes from column 1 of each row, while selectItems matches on column 0.
		// Spinner positions equal row indexes, so stockIndex and bankIndex index these arrays
		// directly.
		stockItems = TradeSession.getStockItems();
		if (stockItems != null) {
			String[] list = new String[stockItems.length];
			for (int i = 0; i < stockItems.length; i++) {
				list[i] = stockItems[i][1];
			}
			ArrayAdapter<String> stockAdapter = new ArrayAdapter(activity,
					R.layout.spinner_item, list);
			stockAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			stockSpinner.setAdapter(stockAdapter);
			stockSpinner
					.setOnItemSelectedListener(new OptionSpinnerListener(this));
		}
		bankItems = TradeSession.getBankItems();
		if (bankItems != null) {
			String pnames[] = new String[bankItems.length];
			for (int i = 0; i < pnames.length; i++) {
				pnames[i] = bankItems[i][1];
			}
			ArrayAdapter<String> bankAdapter = new ArrayAdapter(activity,
					R.layout.spinner_item, pnames);
			bankAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			bankSpinner.setAdapter(bankAdapter);
			bankSpinner
					.setOnItemSelectedListener(new SelectionIndexListener(this));
		}
		// The six-character cap pairs with the length check in submitTransfer, which then only has
		// to reject shorter codes.
		stockCodeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				6) });
		stockCodeInput.addTextChangedListener(new StockCodeWatcher(this));
		transferButton.setOnClickListener(new TradeCheckClickListener(this));
	}

	@Override
	public void setup() {
		// Only stand-alone mode without a credit login falls through to the login form.
		if (!TradeSession.isStandAlone()) {
			initTransferView();
			return;
		}
		if (TradeSession.creditLoggedIn) {
			initTransferView();
			return;
		}
		container.removeAllViews();
		LinearLayout v = (LinearLayout) inflater.inflate(R.layout.credit_login, null);
		accountInput = (EditText) v.findViewById(R.id.account_input);
		passwordInput = (EditText) v.findViewById(R.id.password_input);
		submitButton = (Button) v.findViewById(R.id.submit_button);
		// A stored credit account is prefilled and locked, so only the password has to be entered.
		String accountName = TradeSession.getCreditAccount();
		if (!accountName.equals("")) {
			accountInput.setText(accountName);
			accountInput.setEnabled(false);
		}
		submitButton.setOnClickListener(new RefreshClickListener(this));
		container.addView(v, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
	}

	@Override
	public void load() {
	}

	@Override
	public void handleMessage(Message msg) {

		// The trade type is set before every message, whatever its code.
		TradeSession.setTradeType(TradeType.TRADE_STAND_ALONE_FIN_SECURITIES);
		switch (msg.what) {
		case 11103:
			Column c = (Column) msg.obj;
			c.getParent();
			balanceLabel.setText(c.getName());
			// selectItems runs first so that the query below uses the stock row matching the
			// column key; if no row matches, the previously selected stockIndex is used. The query
			// type is "8" for a transfer out and "7" otherwise.
			selectItems(c.getKey());
			if (isTransferOut)
				activity.getExecutor().submit(activity.getAppData().newQueryTask("8",
						stockItems[this.stockIndex][1],
						stockItems[this.stockIndex][0], this.orderRemark,
						c.getParent().getLastPrice()));
			else
				activity.getExecutor().submit(activity.getAppData().newQueryTask("7",
						stockItems[this.stockIndex][1],
						stockItems[this.stockIndex][0], this.orderRemark,
						c.getParent().getLastPrice()));
			break;
		case 12125:
			DetailRecord d = (DetailRecord) msg.obj;

			holdingCount = d.key;
			if (holdingCount != null)
				holdingLabel.setText(holdingCount + " 股");
			break;
		// Shows the message text and resets the holding to the placeholder.
		case 12124:
			UiUtil.showToast((String) msg.obj, activity);
			holdingLabel.setText("-- 股");

			break;
		case 12235:
		case 13007:
			// passwordInput is assigned only by the login form built in setup, so this case relies
			// on that form having been shown.
			TradeSession.setTradeType(TradeType.TRADE_STAND_ALONE_FIN_SECURITIES);
			TradeSession.setCreditLoggedIn(true);
			TradeSession.setCreditPassword(passwordInput.getText().toString());
			initTransferView();

			break;
		case 11100:
		case 12151: // 错误信息在obj中
			String errMsg = (String) msg.obj;
			UiUtil.showAlert(errMsg, activity, true);
			break;
		// resp[0] is shown as the holding in shares. resp[2] replaces the balance label only when
		// it is present and non-empty, so a two-element response leaves the label unchanged.
		case 1111100:
			String[] resp = (String[]) msg.obj;
			String aAmount = resp[0];
			holdingLabel.setText(aAmount + " 股");
			if (resp.length > 2 && resp[2] != null && !resp[2].equals("")) {
				balanceLabel.setText(resp[2]);
			}

		}
	}

	/**
	 * Passes num straight to the account balance query with its flag set to false.
	 */
	protected void showDialog(String num) {
		activity.getAppData().queryAccountBalance(num, false);
	}

	/**
	 * 提交转股申请
	 */
	protected void submitTransfer() {
		// Empty or non-numeric quantity text only logs the exception and returns without any
		// message, while a parsed value of zero or less shows a toast. For example, "100" with
		// code "123456" opens the dialog with the direction label, the code, the current balance
		// text, "100" and a confirm prompt.
		int count = 0;
		try {
			count = Integer.parseInt(quantityInput.getText().toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return;
		}
		String stockCode = stockCodeInput.getText().toString();
		if (count <= 0) {
			UiUtil.showToast("划转数量必须大于0，请重新输入。", activity);
			return;
		}
		if (stockCode.length() != 6) {
			UiUtil.showToast("证券代码必须为6位。", activity);
			return;
		} else {
			new TradeDialog(activity, 12151,
					this.isTransferOut ? transferModes[0] : transferModes[1],
					stockCode, balanceLabel.getText().toString(),
					String.valueOf(count), this.isTransferOut ? "确认转出？"
							: "确认转入？");
			return;
		}
	}

	/**
	 * 重设输入
	 */
	protected void resetForm() {
		holdingLabel.setText("-- 股");
		quantityInput.setText("");
		balanceLabel.setText("");
	}

	@Override
	public void onDialogConfirmed() {
		// The direction passed is the negation of isTransferOut. In stand-alone mode the bank name
		// comes from column 1 of the selected bank row; otherwise an empty string is sent.
		if (!TradeSession.isStandAlone()) {
			activity.getAppData().submitTransfer(!this.isTransferOut,
					stockItems[this.stockIndex][0],
					stockItems[this.stockIndex][1],
					stockCodeInput.getText().toString(),
					quantityInput.getText().toString(), "");
		} else {
			activity.getAppData().submitTransfer(!this.isTransferOut,
					stockItems[this.stockIndex][0],
					stockItems[this.stockIndex][1],
					stockCodeInput.getText().toString(),
					quantityInput.getText().toString(),
					bankItems[this.bankIndex][1]);
		}
		if (stockCodeInput != null) {
			stockCodeInput.setText("");
			quantityInput.setText("");
		}
	}

	// 信用账户登录
	protected void requestBalance() {
		// The password is also copied into the static field before the account and password are
		// submitted with the session's account type.
		String account = accountInput.getText().toString();
		password = "" + passwordInput.getText().toString();
		activity.getAppData().submitOrderByType(account, passwordInput.getText().toString(),
				TradeSession.getAccountType(), "", 1111, false, null, "0");
	}
}
