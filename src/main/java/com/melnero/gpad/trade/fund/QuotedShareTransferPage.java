/*
 * Runs an order-entry page for six order kinds chosen by tradeType 295–300, while type 301 hides
 * the entry form and shows only the list. setup builds the form (account spinner, code, price and
 * quantity fields, and a price ladder in a scroll view) above a paged TableView, then hands off to
 * setTradeType. setTradeType sets labels and visibility, clears the form and requests the first
 * list page. Replies come back through handleMessage: a quote fills the ladder and starts an
 * amount or position query, another reply fills the holdings label, and a list reply merges rows
 * into the table. submitOrder validates the form and opens a TradeDialog, and onDialogConfirmed
 * sends the fields with submitConversion. setup must run before any other method that touches
 * views.
 */
package com.melnero.gpad.trade.fund;

import android.os.Message;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.TradeDialog;
import com.melnero.gpad.ctrl.PriceEditText;
import com.melnero.gpad.ctrl.PriceLadderView;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.trade.TradeMainMenuFrame;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.trade.columns.Column;
import com.melnero.gpad.trade.columns.CsvRow;
import com.melnero.gpad.trade.columns.StockQuote;
import com.melnero.gpad.trade.columns.TableData;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.Util;

import java.util.Vector;

public class QuotedShareTransferPage extends TradeBasePage {
	// 订单类型名称
	private static final String[] ORDER_TYPE_NAMES = { "意向买入","意向卖出","定价买入","定价卖出",
			"确认买入","确认卖出"};

	private TableView table;
	private PriceEditText priceInput;
	PriceLadderView priceTable;
	int pageIndex;
	private RelativeLayout inputContainer;
	private TextView holdingsLabel;
	private FrameLayout priceContainer;
	private Spinner accountSpinner;
	private EditText quantityInput;
	private Button submitButton;
	private int[][] colorMatrix;
	private TextView contractNoLabel;
	private EditText contractNoInput;
	private TextView counterpartySeatLabel;
	private EditText counterpartySeatInput;
	private EditText stockCodeInput;
	private TextView stockNameLabel;
	private TextView availableLabel;
	private TextView quantityLabel;
	private LinearLayout inputPanel;
	private ScrollView scrollView;
	/**
	 * Latest quote payload; its key becomes the market code and its title is matched against
	 * account codes.
	 */
	private Column currentOrder;
	private int panelWidth;
	private String marketCode;

	/**
	 * Rows from TradeSession.getAccounts: column 0 is compared with incoming codes and column 1 is
	 * sent with requests, and selectedIndex picks the row in use.
	 */
	private String[][] accountList;

	protected int selectedIndex;

	protected String label;
	private String[] columnHeaders;
	private String[][] rowData;
	/**
	 * Rows per list request: resetAndQuery sets 35 and updatePageSize sets 25 before each paging
	 * request in setActive.
	 */
	private int pageSize = 50;
	/**
	 * requestStartId is the start of the page last asked for and lastStartId the start of the page
	 * last merged; the list reply compares them to choose a merge mode and whether to extend up or
	 * down.
	 */
	private int requestStartId = 0;
	private int lastStartId = 0;
	private CsvRow selectedEntry;

	private int marketType;
	private int tradeType = 0;
	private int tabIndex = 0;
	/**
	 * Set when a tapped row opens a confirmation page, so that the next list reply copies that row
	 * into the form once.
	 */
	private boolean hasPendingSelection = false;
	/**
	 * Sent with every request and derived from tradeType; it stays empty for any type outside
	 * 295–300, 301 included.
	 */
	private String tradeTypeCode = "";

	/**
	 * Only sizes the ladder rect and derives the request code, because the views are not created
	 * until setup.
	 */
	public QuotedShareTransferPage(LinearLayout container, ClientAreaActivity activity, int tradeType) {
		super(container, activity);
		this.tradeType = tradeType;
		updateLayoutSize();
		updateTradeCode();
	}

	/**
	 * Moves the spinner and selectedIndex to the first account whose column 0 equals code. It does
	 * nothing when there are no accounts, when the current row already matches, or when no row
	 * matches, and code must not be null.
	 */
	private void selectAccountByCode(String code) {
		if (accountList != null && accountList.length > 0 && !code.equals(accountList[selectedIndex][0])) {
			for (int i = 0; i < accountList.length; i++) {
				if (code.equals(accountList[i][0])) {
					accountSpinner.setSelection(i);
					selectedIndex = i;
					return;
				}
			}
		}
	}

	/**
	 * Toggles the seat and contract-number fields that validateInput demands only for types 299
	 * and 300.
	 */
	private void setDetailVisible(boolean visible) {
		if (visible) {
			contractNoLabel.setVisibility(View.VISIBLE);
			contractNoInput.setVisibility(View.VISIBLE);
			counterpartySeatLabel.setVisibility(View.VISIBLE);
			counterpartySeatInput.setVisibility(View.VISIBLE);
		} else {
			contractNoLabel.setVisibility(View.GONE);
			contractNoInput.setVisibility(View.GONE);
			counterpartySeatLabel.setVisibility(View.GONE);
			counterpartySeatInput.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps 295–300 one for one onto "64"–"69", for example 297 gives "66".
	 */
	private void updateTradeCode() {
		tradeTypeCode = "";
		if (tradeType == 295) {
			tradeTypeCode = "64";
		} else if (tradeType == 296) {
			tradeTypeCode = "65";
		} else if (tradeType == 297) {
			tradeTypeCode = "66";
		} else if (tradeType == 298) {
			tradeTypeCode = "67";
		} else if (tradeType == 299) {
			tradeTypeCode = "68";
		} else if (tradeType == 300) {
			tradeTypeCode = "69";
		}
	}

	/**
	 * Title for TradeDialog: 299 and 300 get longer names than ORDER_TYPE_NAMES, and any other
	 * type gets "---".
	 */
	private String getTradeTypeName() {
		String name = "---";
		switch (tradeType) {
		case 295:
			name = "意向买入";
			break;
		case 296:
			name = "意向卖出";
			break;
		case 297:
			name = "定价买入";
			break;
		case 298:
			name = "定价卖出";
			break;
		case 299:
			name = "成交确认买入";
			break;
		case 300:
			name = "成交确认卖出";
			break;
		}
		return name;
	}

	/**
	 * The table is emptied and both ids are zeroed, so the list reply takes mode 1 and calls no
	 * extend method.
	 */
	private void resetAndQuery() {
		lastStartId = 0;
		requestStartId = 0;
		pageSize = 35;
		table.clearRows();
		activity.getAppData().submitOrder("", tradeTypeCode, requestStartId, pageSize);
	}

	/**
	 * Stores a rect one ladder width wide and five quarters of a ladder height tall in
	 * AppConfig.panelLeft, which setup binds the ladder to; for example 200 by 320 px gives 200 by
	 * 400.
	 */
	private void updateLayoutSize() {
		int h = Util.getDimensionPixels(activity, R.dimen.priceLadderHeight);
		int w = Util.getDimensionPixels(activity, R.dimen.priceLadderWidth);
		AppConfig.panelLeft = new ClipRect(0, 0, w, h * 5 / 4);
	}

	/**
	 * Checks stop at the first failure and show its toast, in this order: accounts present, a code
	 * of exactly 6 characters, a non-blank price, a non-empty quantity, and, for 299 or 300, both
	 * seat and contract number.
	 */
	private boolean validateInput() {
		boolean valid = false;
		if (accountList == null || accountList.length == 0) {
			UiUtil.showToast("未能取到合法的股东账号，无法完成交易。", activity);
		} else if (stockCodeInput.getText().toString().length() != 6) {
			UiUtil.showToast("证券代码须为完整 6 位。", activity);
		} else if (priceInput.getText().toString().trim().equals("")) {
			UiUtil.showToast("请填写证券交易价格。", activity);
		} else if (quantityInput.getText().toString().equals("")) {
			UiUtil.showToast("请填写证券交易数量。", activity);
		} else if (((tradeType == 299) || (tradeType == 300))
				&& (counterpartySeatInput.getText().toString().equals("") || contractNoInput.getText().toString().equals(""))) {
			UiUtil.showToast("对方席位和约定序号都需填写。", activity);
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Type 301 hides the form, so the table takes its space; otherwise the measured height is 0
	 * until Android has run a measure pass.
	 */
	private int getPanelHeight() {
		return tradeType == 301 ? 0 : inputContainer.getMeasuredHeight();
	}

	/**
	 * Types 295, 297 and 299 get the buy wording and all others the sell wording; the button text
	 * is taken only when tradeType - 295 falls within the array.
	 */
	private void updateLabels() {
		if ((tradeType == 295) || (tradeType == 297) || (tradeType == 299)) {
			availableLabel.setText("可买数量");
			quantityLabel.setText("买入数量");
		} else {
			availableLabel.setText("可卖数量");
			quantityLabel.setText("卖出数量");
		}

		int index = tradeType - 295;
		if (index >= 0 && index < ORDER_TYPE_NAMES.length) {
			submitButton.setText(ORDER_TYPE_NAMES[index]);
		}
	}

	private void updatePageSize() {
		if (activity.getScreenOrientation() == 0) {
			pageSize = 25;
		} else {
			pageSize = 25;
		}
	}

	@Override
	public void setup() {
		container.removeAllViews();
		inputPanel = (LinearLayout) inflater.inflate(R.layout.bargainLayout, null);

		// When the orientation value is 0 the form gets a quarter of the screen width, otherwise
		// half; updateLayout later replaces this width.
		LinearLayout.LayoutParams params = Util.getScreenOrientation(activity) == 0
				? new LinearLayout.LayoutParams(AppConfig.fullScreenWidth / 4, LinearLayout.LayoutParams.WRAP_CONTENT)
				: new LinearLayout.LayoutParams(AppConfig.fullScreenWidth / 2, LinearLayout.LayoutParams.WRAP_CONTENT);

		inputContainer = (RelativeLayout) inputPanel.findViewById(R.id.inputContainer);
		inputContainer.setLayoutParams(params);

		accountSpinner = (Spinner) inputPanel.findViewById(R.id.accountSpinner);
		accountSpinner.setOnItemSelectedListener(new IndexSpinnerListener(this));

		stockCodeInput = (EditText) inputPanel.findViewById(R.id.stockCodeInput);
		stockNameLabel = (TextView) inputPanel.findViewById(R.id.stockNameLabel);
		priceInput = (PriceEditText) inputPanel.findViewById(R.id.priceInput);
		availableLabel = (TextView) inputPanel.findViewById(R.id.availableLabel);
		holdingsLabel = (TextView) inputPanel.findViewById(R.id.holdingsLabel);
		quantityLabel = (TextView) inputPanel.findViewById(R.id.quantityLabel);
		quantityInput = (EditText) inputPanel.findViewById(R.id.quantityInput);
		submitButton = (Button) inputPanel.findViewById(R.id.submitButton);
		contractNoLabel = (TextView) inputPanel.findViewById(R.id.contractNoLabel);
		counterpartySeatInput = (EditText) inputPanel.findViewById(R.id.counterpartySeatInput);
		counterpartySeatLabel = (TextView) inputPanel.findViewById(R.id.counterpartySeatLabel);
		contractNoInput = (EditText) inputPanel.findViewById(R.id.contractNoInput);
		priceContainer = (FrameLayout) inputPanel.findViewById(R.id.priceContainer);

		// The ladder is bound to the rect from updateLayoutSize and registers priceInput as its
		// price listener.
		priceTable = new PriceLadderView(activity);
		priceTable.bindView(AppConfig.panelLeft, LinearLayout.class);
		priceTable.setPriceListener(priceInput);

		scrollView = new ScrollView(activity);
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		scrollView.addView(priceTable, params2);
		scrollView.setOnTouchListener(new RectTouchListener(this));
		priceContainer.addView(scrollView);

		container.addView(inputPanel);

		table = new TableView(activity);
		table.setHeaders(new String[]{ "", "", "" });
		// inputPanel has only just been added and has no layout yet, so its height reads 0 here;
		// updateLayout recomputes the size afterwards.
		table.setLayout(new ClipRect(0, 0, AppConfig.fullScreenWidth,
				AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - activity.getTitleBar().getToolbarHeight()
						- activity.getTitleBar().getBottomHeight() - inputPanel.getHeight()),
				LinearLayout.class);
		table.setBeginY(AppConfig.beginY + activity.getTitleBar().getToolbarHeight() + inputPanel.getHeight());
		table.setScroll(false);
		container.addView(table);

		String[] empty = { "" };
		// Each spinner label is the market name for column 0 plus column 1; with no accounts a
		// single empty entry is shown.
		accountList = TradeSession.getAccounts();
		if (accountList != null) {
			empty = new String[accountList.length];
			for (int i = 0; i < accountList.length; i++) {
				empty[i] = TradeSession.getMarketName(accountList[i][0]) + " " + accountList[i][1];
			}
		}

		ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, empty);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		accountSpinner.setAdapter(adapter);

		// Limits the code to six characters, the length validateInput requires.
		stockCodeInput.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(6) });
		stockCodeInput.addTextChangedListener(new BargainCodeWatcher(this));
		priceInput.addTextChangedListener(new BargainPriceWatcher(this));
		submitButton.setOnClickListener(new TradeInfoClickListener(this));

		setTradeType(tradeType);
		updateLayout(false);
	}

	/**
	 * The tab index is tradeType - 295 with a floor of 0, so 301 gives 6; 299 and 300 show the
	 * detail fields and 301 hides the whole form. The code field and inputs are then cleared and
	 * the list is reloaded from start 0.
	 */
	public void setTradeType(int newType) {
		tradeType = newType;
		updateTradeCode();
		tabIndex = Math.max(tradeType - 295, 0);

		if ((tradeType == 299) || (tradeType == 300)) {
			setDetailVisible(true);
			inputPanel.setVisibility(View.VISIBLE);
		} else if (tradeType == 301) {
			inputPanel.setVisibility(View.GONE);
		} else {
			setDetailVisible(false);
			inputPanel.setVisibility(View.VISIBLE);
		}

		updateLabels();
		updateLayout(true);
		stockCodeInput.setText("");
		clearInputs();
		resetAndQuery();
	}

	/**
	 * Parses the tapped row's column-0 cell as CSV; a row of type 299 or 300 opens that
	 * confirmation page and sets the pending flag, while any other non-negative row only clears
	 * the flag.
	 */
	public void confirmOrder(int row, int column) {
		if (row >= 0) {
			hasPendingSelection = false;
			Vector data = table.getColumnCells(0);
			if (row < data.size()) {
				selectedEntry = CsvRow.fromCsv((String) data.get(row));
				if (selectedEntry.type != 0) {
					String typeName = "";
					if (selectedEntry.type == 299) {
						typeName = "成交确认买入";
					} else if (selectedEntry.type == 300) {
						typeName = "成交确认卖出";
					}

					if (!typeName.equals("")) {
						((TradeMainMenuFrame) activity).showPageWithArg(selectedEntry.type, typeName);
						hasPendingSelection = true;
					}
				}
			}
		}
	}

	@Override
	public void handleMessage(Message message) {
		// Quote reply: fills the name, the ladder and the price (with the open), sets the market
		// prefix, selects the matching account and then queries an amount.
		if (message.what == 11103) { // 股票行情
			currentOrder = (Column) message.obj;
			StockQuote quote = currentOrder.getParent();

			stockNameLabel.setText(currentOrder.getName());
			priceTable.setLevelData(quote.getFields(), quote.parseFieldIndexes());
			priceTable.setCommFieldsColors(quote.getPriceIndexes());
			priceTable.setCommFileds(new String[]{
				quote.getOpen(),
				quote.getLow(),
				quote.getLastPrice(),
				quote.getHigh()
			});

			priceInput.setText(currentOrder.getParent().getOpen());
			marketType = Integer.parseInt(currentOrder.getKey());
			// Key 0 gives marketType 1 and any other number gives 0; type 1 takes the SZ prefix,
			// so key "0" with code 000001 gives SZ000001. A non-numeric key makes parseInt throw.
			marketType = marketType == 0 ? 1 : 0;
			AppConfig.currentStockCode = (marketType == 1 ? "SZ" : "SH") + stockCodeInput.getText().toString();
			Logger.log("Globe.stockCode " + AppConfig.currentStockCode + " in BargainLayout");
			selectAccountByCode(currentOrder.getTitle());

			if (accountList != null && accountList.length > 0) {
				marketCode = currentOrder.getKey();
				// Even tab indexes (295, 297, 299) call submitWithdraw with the open price, and
				// odd ones call queryPosition with only account column 1.
				if (tabIndex % 2 == 0) {
					activity.getAppData().submitWithdraw(accountList[selectedIndex][0],
							accountList[selectedIndex][1],
							stockCodeInput.getText().toString(),
							marketCode,
							currentOrder.getParent().getOpen(),
							true,
							tradeTypeCode);
				} else {
					activity.getAppData().queryPosition(accountList[selectedIndex][1],
							stockCodeInput.getText().toString(),
							tradeTypeCode);
				}
			}
			load();
		} else if (message.what == 1111100) { // 可交易数
			// Expects at least three entries: the count, then an optional account code and an
			// optional name, and the name is used only while the label is still empty.
			String[] data = (String[]) message.obj;
			String quantity = data[0];
			holdingsLabel.setText(quantity + " 股");
			if (data[1] != null) {
				selectAccountByCode(data[1]);
			}
			if (data[2] != null) {
				String current = stockNameLabel.getText().toString();
				if (current == null || current.equals("")) {
					stockNameLabel.setText(data[2]);
				}
			}
		} else if (message.what == 12073) {
			UiUtil.showAlert((String) message.obj, activity, true);
			stockCodeInput.setText("");
		} else if (message.what == 11137) { // 列表数据
			// The form is filled from the row tapped in confirmOrder (date goes to seat, remark to
			// contract number, name to code), and the flag is cleared so that later replies leave
			// the form alone.
			if (hasPendingSelection && selectedEntry != null) {
				counterpartySeatInput.setText(selectedEntry.date);
				priceInput.setText(selectedEntry.price);
				contractNoInput.setText(selectedEntry.remark);
				stockCodeInput.setText(selectedEntry.name);
				hasPendingSelection = false;
			}

			TableData tableData = (TableData) message.obj;
			columnHeaders = tableData.getNames();
			rowData = tableData.getRows();
			colorMatrix = tableData.getIndexes();

			table.setHeaders(columnHeaders);
			table.setAllLength(tableData.getPageIndex());

			// getPageIndex is also passed as the total length, and a value of 0 shows the
			// no-records toast.
			if (tableData.getPageIndex() == 0) {
				UiUtil.showToast(activity.getString(R.string.noRecords), activity);
			}

			table.setSendId(requestStartId);
			if (rowData != null) {
				// Mode 0 when the same start is sent again into a non-empty table, otherwise mode
				// 1.
				int mode = (requestStartId == lastStartId && table.getDataLength() > 0) ? 0 : 1;
				table.addRowData(mode, rowData, colorMatrix);
				table.addColumnData(1, TableView.pairKeys, tableData.getTable());
				table.setExpandable(false);

				// A later start extends down only when 65 or more rows are held, and an earlier
				// start extends up; lastStartId then records the merged start.
				if (requestStartId != lastStartId) {
					if (requestStartId > lastStartId) {
						if (table.getDataLength() >= 65) {
							table.extendDown();
						}
					} else {
						table.extendUp();
					}
				}
				lastStartId = requestStartId;
			}
			updateLayout(true);
		}
	}

	@Override
	public void handleTouch(MotionEvent event) {
		if (table != null) {
			table.handleTouch(event);
		}
	}

	@Override
	public void bindData(ClipRect rect, boolean redraw) {
		updateLayout(redraw);
	}

	@Override
	public void setActive(boolean active) {
		if (active) {
			if (requestStartId > 0) {
				updatePageSize();
				requestStartId = table.getBeginId() - pageSize > 0 ? table.getBeginId() - pageSize : 0;
				activity.getAppData().submitOrder("", tradeTypeCode, requestStartId, pageSize);
			}
		} else if (table.getData() != null && table.hasMoreBelow()) {
			requestStartId = table.getEndId() + 1;
			updatePageSize();
			activity.getAppData().submitOrder("", tradeTypeCode, requestStartId, pageSize);
		}
	}

	/**
	 * Nothing happens unless validateInput passes; the dialog gets the type title and the fields
	 * as entered.
	 */
	protected void submitOrder() {
		if (validateInput()) {
			new TradeDialog(
					activity,
					3,
					getTradeTypeName(),
					stockCodeInput.getText().toString(),
					stockNameLabel.getText().toString(),
					priceInput.getText().toString(),
					quantityInput.getText().toString(),
					""
			);
		}
	}

	/**
	 * Width shrinks by the side panel when that panel is shown. Default mode gives the form 2/5 of
	 * the width and the ladder 20 px less, so 1000 gives 400 and 380; the other mode gives the
	 * form 3/5 and the ladder 4/5 of its dimension width.
	 */
	public void updateLayout(boolean redraw) {
		int panelHeight = AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - activity.getTitleBar().getToolbarHeight() -
				activity.getTitleBar().getBottomHeight() - getPanelHeight() - 5;
		int width = AppConfig.fullScreenWidth;

		if (activity instanceof TradeMainMenuFrame && ((TradeMainMenuFrame) activity).isSidePanelShown()) {
			width = AppConfig.fullScreenWidth - Util.getDimensionPixels(activity, R.dimen.sidePanelWidth);
		}

		panelWidth = width;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) inputContainer.getLayoutParams();

		if (Util.isModeDefault(activity)) {
			params.width = width * 2 / 5;
			inputContainer.setLayoutParams(params);

			ClipRect rect = priceTable.getMyRect();
			rect.setWidth(width * 2 / 5 - 20);
			rect.setHeight(inputContainer.getHeight() - 5);
			priceTable.bindView(rect, FrameLayout.class);
			scrollView.setPadding(40, 0, 0, 0);
		} else {
			Util.getDimensionPixels(activity, R.dimen.priceLadderHeight);
			int ladderWidth = Util.getDimensionPixels(activity, R.dimen.priceLadderWidth);

			ClipRect rect = priceTable.getMyRect();
			rect.setWidth(ladderWidth * 4 / 5);
			rect.setHeight(inputContainer.getHeight() - 5);
			priceTable.bindView(rect, FrameLayout.class);

			params.width = width * 3 / 5;
			inputContainer.setLayoutParams(params);
			scrollView.setPadding(20, 0, 0, 0);
		}

		table.setLayout(new ClipRect(0, 0, Math.min(AppConfig.fullScreenWidth, getAvailableWidth()),
				AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - activity.getTitleBar().getToolbarHeight()
						- activity.getTitleBar().getBottomHeight() - getPanelHeight()), LinearLayout.class);
		// A table narrower than the screen starts just right of the side panel.
		if (AppConfig.fullScreenWidth > getAvailableWidth()) {
			table.setBeginX(Util.getDimensionPixels(activity, R.dimen.sidePanelWidth) + 2);
		} else {
			table.setBeginX(0);
		}

		// Mode 0 when the table already holds rows, otherwise mode 1; rowData stays null until the
		// first list reply.
		int mode = table.getData().size() > 0 ? 0 : 1;
		table.addRowData(mode, rowData, colorMatrix);
		table.setBeginY(AppConfig.beginY + activity.getTitleBar().getToolbarHeight() + getPanelHeight());
		table.updateBounds();
		table.postInvalidate();
		load();
	}

	/**
	 * The code field, the account and the list are left as they are, so callers clear the code
	 * themselves.
	 */
	protected void clearInputs() {
		priceInput.setText("");
		holdingsLabel.setText("");
		quantityInput.setText("");
		stockNameLabel.setText("");
		counterpartySeatInput.setText("");
		contractNoInput.setText("");
		priceTable.clearData();
		priceTable.invalidate();
	}

	@Override
	public void load() {
		table.postInvalidate();
		if (priceTable != null) {
			priceTable.postInvalidate();
		}
	}

	@Override
	public void onDialogConfirmed() {
		// Relies on validateInput having found accounts; tabIndex (tradeType - 295) goes first,
		// followed by the account row at selectedIndex and the field texts.
		activity.getAppData().submitConversion(tabIndex,
				accountList[selectedIndex][0],
				accountList[selectedIndex][1],
				stockCodeInput.getText().toString(),
				priceInput.getText().toString(),
				quantityInput.getText().toString(),
				counterpartySeatInput.getText().toString(),
				contractNoInput.getText().toString()
		);
		stockCodeInput.setText("");
		clearInputs();
	}

	@Override
	public void onHide() {
		// Only the quantity is cleared, and the other fields keep their values.
		quantityInput.setText("");
	}
}
