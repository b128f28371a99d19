/*
 * Runs a quick trade screen with three modes chosen by bizType. Mode 0 is buy and mode 1 is sell;
 * both use a form with stock spinner, code, price and quantity. Mode 2 replaces the form with a
 * paged TableView filled through queryCashFlow. In form mode, message 11103 fills name and price
 * for a looked-up stock, and for sells it queries the held position. onPrepare then submits the
 * order from the spinner account and inputs. In list mode, 11137 merges each page into the table,
 * page actions shift beginId, and a clicked row opens a TradeDialog. A later onPrepare resends
 * that row through sendPlaceOrder unless refreshPending asks for a reload.
 */
package com.melnero.gpad.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.TradeDialog;
import com.melnero.gpad.ctrl.PriceEditText;
import com.melnero.gpad.R;
import com.melnero.gpad.trade.common.TradeUtil;
import com.melnero.gpad.trade.columns.Column;
import com.melnero.gpad.trade.columns.PipeUtil;
import com.melnero.gpad.trade.columns.TableData;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.ui.component.listener.StateListener;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.Util;

import java.util.Vector;
import java.util.concurrent.Future;
import android.view.Window;
import android.view.WindowManager;

public class PadQuickBuySell extends ClientAreaActivity implements
		StateListener {
	/**
	 * 0 buy, 1 sell, 2 list. It decides labels, which onPrepare branch runs and whether touches go
	 * to the table.
	 */
	int bizType = 0;
	ImageButton refreshButton;
	Button firstTabButton;
	Button secondTabButton;
	Button thirdTabButton;
	Button fourthTabButton;
	FrameLayout contentFrame;
	LinearLayout formLayout;
	private Spinner stockSpinner;
	EditText stockCodeInput;
	TextView stockNameText;
	PriceEditText priceInput;
	private TextView availableLabel;
	TextView stockPriceText;
	private TextView amountLabel;
	EditText quantityInput;
	private Button submitButton;
	private Button cancelButton;
	private Column stockInfo;
	private int marketCode;
	/**
	 * Filled in onPrepare in the same order as the first seven arguments of submitOrderFull.
	 */
	String[] orderParams = new String[7];
	private TableView quoteTable;
	private String[] headerNames;
	private String[] headers;
	private String[][] rows;
	private int[][] rowColors;
	private String stockCodes;
	private TableLayout tableLayout;
	private RelativeLayout headerLayout;
	private Runnable refreshTask;
	Future scheduledFuture;
	private String[] selectedRow;
	/**
	 * Set in message 11103: lowerLimit from the parent's high and upperLimit from its last price,
	 * each only when that value is parseable.
	 */
	float lowerLimit;
	float upperLimit;
	/**
	 * Index of the last clicked table row; shouldConfirmExit sends an order only while it is
	 * non-negative.
	 */
	private int selectedIndex;
	int availableShares;
	/**
	 * Price from the "data" extra; it overrides the quoted price in 11103 until clearInputs resets
	 * it.
	 */
	private String initialData;
	protected int selectedStockIndex;

	protected String lastCode;
	protected String stockCode;
	String[][] stockList;

	private String[][] cachedRows;

	/**
	 * Paging offsets: comparing the new beginId with previousBeginId in 11137 decides whether a
	 * page reloads, extends up or extends down.
	 */
	private int beginId;
	private int previousBeginId;
	private int pageSize;

	/**
	 * Set by message 11115 and cleared by a row click; while true, onPrepare reloads the list
	 * instead of sending the selected row.
	 */
	private boolean refreshPending;
	String logText;

	/**
	 * drawable33 marks the selected tab and drawable32 the rest; each highlight method sets all
	 * four tabs so only one looks selected.
	 */
	final void highlightThirdTab() {
		this.firstTabButton
				.setBackgroundResource(R.drawable.drawable32);
		this.secondTabButton
				.setBackgroundResource(R.drawable.drawable32);
		this.thirdTabButton
				.setBackgroundResource(R.drawable.drawable33);
		this.fourthTabButton
				.setBackgroundResource(R.drawable.drawable32);

	}

	final void highlightSecondTab() {
		this.firstTabButton
				.setBackgroundResource(R.drawable.drawable32);
		this.secondTabButton
				.setBackgroundResource(R.drawable.drawable33);
		this.thirdTabButton
				.setBackgroundResource(R.drawable.drawable32);
		this.fourthTabButton
				.setBackgroundResource(R.drawable.drawable32);

	}

	final void highlightFirstTab() {
		this.firstTabButton
				.setBackgroundResource(R.drawable.drawable33);
		this.secondTabButton
				.setBackgroundResource(R.drawable.drawable32);
		this.thirdTabButton
				.setBackgroundResource(R.drawable.drawable32);
		this.fourthTabButton
				.setBackgroundResource(R.drawable.drawable32);
		// Selecting the buy tab also prepares the refresh task through bindCancelListener.
		bindCancelListener();
	}


	private void updateLabels() {
		this.stockPriceText.setText("");
		this.stockNameText.setText("");
		// bizType 2 matches neither branch, so list mode keeps the previous labels.
		if (this.bizType == 0) {
			this.availableLabel.setText("可买数量");
			this.amountLabel.setText("买入数量");
			this.submitButton.setText("买入");
		} else if (this.bizType == 1) {
			this.availableLabel.setText("可卖数量");
			this.amountLabel.setText("卖出数量");
			this.submitButton.setText("卖出");
		}
	}

	final void clearInputs() {
		this.priceInput.setText("");
		this.stockPriceText.setText("");
		this.quantityInput.setText("");
		this.stockNameText.setText("");
		this.initialData = null;
		this.tableLayout.invalidate();
	}

	private void updatePageSize() {
		// Both orientations give 25; only loadPage uses this size.
		if (this.getScreenOrientation() == 0) {
			this.pageSize = 25;
		} else {
			this.pageSize = 25;
		}

	}

	/**
	 * Swaps the form for a 400-pixel-high table, resets paging, switches to bizType 2 and requests
	 * the first 35 entries.
	 */
	final void showQuoteList() {
		this.contentFrame.removeAllViews();
		FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 400);
		this.contentFrame
				.addView(this.quoteTable, localLayoutParams);
		quoteTable.clearRows();
		this.previousBeginId = 0;
		this.beginId = 0;
		this.pageSize = 35;
		this.bizType = 2;
		getAppData().queryCashFlow(this.beginId,
				this.pageSize);
	}

	/**
	 * stockType is indexed like stockList. A match flagged "1" is selected and ends the search,
	 * while other matches are selected but the loop goes on. Example: code at index 2 (flag "0")
	 * and 4 (flag "1") selects 4.
	 */
	private void selectStockByCode(String paramString) {
		if (this.stockList != null) {
			String[] stockType = TradeUtil.getAccountFlags();
			for (int i = 0; i < this.stockList.length; i++) {

				if (paramString.equals(this.stockList[i][0])) {
					if(stockType[i].equals("1")) {
						this.stockSpinner.setSelection(i);
						this.selectedStockIndex = i;
						break;
					} else {
						this.stockSpinner.setSelection(i);
						this.selectedStockIndex = i;
					}
				}
			}
		}
	}

	void showMessageDialog(String message) {
		new TradeDialog(this,1,message);
	}

	private void setBizType(int paramInt) {
		// Only 0 and 1 change bizType; any other value, such as 2, leaves it as it was.
		if (paramInt == 0) {
			this.bizType = 0;
			return;
		}

		if (paramInt == 1) {
			this.bizType = 1;
			return;
		}
	}

	public void bindCancelListener() {

		// Only buy mode builds the QuoteQueryTask that postRefresh schedules; the executor is
		// fetched first.
		if(bizType == 0) {
			getExecutor();
			this.refreshTask = new QuoteQueryTask(this);
		}
		
	}

	protected void shouldConfirmExit() {

		if (this.selectedIndex >= 0) {
			// A null seventh field is sent as "", so sendPlaceOrder always gets seven non-null row
			// fields there.
			if (this.selectedRow[6] == null) {
				this.selectedRow[6] = "";
			}
			getAppData().sendPlaceOrder(this.selectedRow[0],
					this.selectedRow[1], this.selectedRow[2],
					this.selectedRow[3], this.selectedRow[4],
					this.selectedRow[5], this.selectedRow[6]);

		}
	}

	@Override
	protected void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 11103:
			this.stockInfo = (Column) paramMessage.obj;
			this.stockNameText.setText(this.stockInfo.getName());
			// The title must be numeric, or parseInt throws NumberFormatException.
			marketCode = Integer.parseInt(this.stockInfo.getTitle());
			String marketName = TradeUtil
					.getStockName(marketCode);
			this.stockCode = this.stockInfo.getTitle();
			String fullCode = marketName + this.stockCodeInput.getText().toString();
			Logger.log("Trade-> stockCode "
					+ fullCode
					+ " in BargainLayout");
			selectStockByCode(this.stockInfo.getKey());

			// Empty and "--" values are skipped so parseFloat cannot fail; the previous limit is
			// then kept.
			if (this.stockInfo.getParent().getLastPrice() != null && !this.stockInfo.getParent().getLastPrice().equals("")
					&& !this.stockInfo.getParent().getLastPrice().equals("--")) {
				this.upperLimit = Float.parseFloat(this.stockInfo
						.getParent().getLastPrice());
			}

			if (this.stockInfo.getParent().getHigh() != null
					&& !this.stockInfo.getParent().getHigh().equals("")
					&& !this.stockInfo.getParent().getHigh().equals("--")) {
				this.lowerLimit = Float.parseFloat(this.stockInfo
						.getParent().getHigh());
			}

			// Price precedence: the "data" extra first, then pickPrice(1) for buy, then
			// pickPrice(0) for sell.
			if (this.initialData != null) {
				this.priceInput.setText(this.initialData);

			} else if (this.bizType == 0) {

				this.priceInput.setText(this.stockInfo
						.getParent().pickPrice(1));
			} else if (this.bizType == 1) {

				this.priceInput.setText(this.stockInfo
						.getParent().pickPrice(0));
			}

			if (this.stockList != null) {
				this.stockCode = this.stockInfo.getTitle();

				// Only sell mode asks for the position, using the account at the selected spinner
				// index and the typed code.
				if (this.bizType != 0) {
					if (this.bizType == 1) {

						getAppData().queryPosition(
								this.stockList[this.selectedStockIndex][1], this.stockCodeInput.getText()
										.toString(), "");

					}
				}
			}

			return;
		case 11115:
			 // Marks the list for reload, so the next onPrepare refreshes it instead of resending
			 // a row.
			 refreshPending = true;
			String imessage = (String) paramMessage.obj;
			showMessageDialog(imessage);
			break;
		case 11117:
			// arg1 of 0 asks for confirmation with a two-button dialog, and any other value shows
			// an alert. Both paths clear the code field.
			if (paramMessage.arg1 == 0) {
				String str1 = getString(R.string.dialogTitle);
				String str2 = (String) paramMessage.obj;
				String str3 = getString(R.string.confirmText);
				String str4 = getString(R.string.cancelText);
				Util.createTwoButtonDialog(this,
						str1, str2, str3, str4, new QuickBuyConfirmListener(this),
						new QuickBuySellDismissDialogListener(this)).show();
			} else {
				UiUtil.showAlert((String) paramMessage.obj,this,true);
			}
			this.stockCodeInput.setText("");
			break;
		case 11137:
			TableData msg = null;

			// Both branches cast the same way, so arg1 does not change how the table data is read.
			if (paramMessage.arg1 == 11133) {
				msg = (TableData) paramMessage.obj;

			} else {
				msg = (TableData) paramMessage.obj;
			}

			this.headers = msg.getNames();
			this.rows = msg.getRows();
			this.rowColors = msg.getIndexes();

			quoteTable.setHeaders(this.headers);
			// The page index is used as the table's total length; zero shows the no-data toast.
			quoteTable.setAllLength(msg.getPageIndex());

			if (msg.getPageIndex() == 0) {
				UiUtil.showToast(getString(R.string.noDataText),
						this);
			}
			quoteTable.setLayout(new ClipRect(0, 0,
					headerLayout.getWidth(), this.tableLayout
							.getHeight() - headerLayout.getHeight()),FrameLayout.class);

			quoteTable.setBeginY(headerLayout.getHeight());
			quoteTable.setSendId(beginId);
			if (rows != null) {

				// i is 0 when the same page is reloaded into a table that already holds rows, and
				// 1 otherwise. It is passed as the first argument to both add calls.
				int i = 1;
				if (beginId == previousBeginId
						&& quoteTable.getDataLength() > 0) {
					i = 0;
				}

				quoteTable.addRowData(i, this.rows,
						this.rowColors);
				quoteTable.addColumnData(i,
						TableView.pairKeys, msg.getTable());
				quoteTable.setExpandable(false);
				// Moving forward extends down only once the table holds 65 or more rows; moving
				// back always extends up.
				if (beginId != previousBeginId) {
					if (beginId > previousBeginId) {

						if (quoteTable.getDataLength() >= 65) {
							quoteTable.extendDown();
						}
					} else {
						quoteTable.extendUp();
					}
				}

				// previousBeginId advances only when rows arrived, so an empty reply keeps the old
				// comparison base.
				this.previousBeginId = beginId;
			}

			return;
		case 1111100:
			String[] localObject = (String[]) paramMessage.obj;
			// The first element is the available share count shown with a unit suffix; it is
			// parsed unless it is "--" or empty.
			String str = localObject[0];

			this.stockPriceText.setText(str + " 股");

			if (str != null && !str.equals("--") && !str.equals("")) {
				this.availableShares = Integer.parseInt(str);
			}

			if (localObject[1] != null) {
				selectStockByCode(localObject[1]);
				return;
			}
			break;
		default:
			super.handleMessage(paramMessage);
			return;
		}
	}

	@Override
	public void onRowClick(TableView paramTableLayout, int paramInt1,
			int paramInt2) {
		// Column 0 holds pipe-joined rows; the split result must have at least seven fields, since
		// shouldConfirmExit reads indexes 0 to 6.
		Vector localValue = this.quoteTable.getColumnCells(0);
		String string = "";
		if (paramInt1 < localValue.size()) {
			String row = (String) localValue.get(paramInt1);
			this.selectedRow = PipeUtil.split(row);

			// A type field of "0" labels the action as buy; any other value labels it as sell.
			if (this.selectedRow[2].equals("0"))
				string = "买入";
			else
				string = "卖出";

			selectedIndex = paramInt1;
			this.refreshPending = false;
			new TradeDialog(this,2,
							string, this.selectedRow[0], this.selectedRow[1], this.selectedRow[3]);
		}
	}

	@Override
	protected void onPrepare() {

		// Form modes need the stock list. Without it, the method returns before anything is sent
		// and before the quantity is cleared.
		if ((this.bizType == 0) || this.bizType == 1) {
			if (this.stockList == null) {
				return;
			}
			this.orderParams[0] = String.valueOf(bizType);
			this.orderParams[1] = this.stockList[this.selectedStockIndex][0];
			this.orderParams[2] = this.stockList[this.selectedStockIndex][1];
			this.orderParams[3] = this.stockCode;
			this.orderParams[4] = this.stockCodeInput.getText().toString();
			this.orderParams[5] = this.priceInput.getText().toString();
			this.orderParams[6] = this.quantityInput.getText().toString();

			// An empty stock code falls back to the first column of the selected spinner row
			// before submitting.
			if (this.stockCode == null || this.stockCode.equals(""))
				this.stockCode = this.stockList[this.selectedStockIndex][0];

			getAppData().submitOrderFull(
					String.valueOf(bizType),
					this.stockList[this.selectedStockIndex][0],
					this.stockList[this.selectedStockIndex][1],
					this.stockCode, this.stockCodeInput.getText().toString(),
					this.priceInput.getText().toString(),
					this.quantityInput.getText().toString(), "1", "0", 0);
		} else {

			// List mode either resends the clicked row or, after message 11115, reloads from the
			// start with 50 entries.
			if (!refreshPending) {
				shouldConfirmExit();
			} else {
				quoteTable.clearRows();
				previousBeginId = 0;
				beginId = 0;
				pageSize = 50;
				getAppData().queryCashFlow(beginId,
						pageSize);
			}
		}
		this.quantityInput.setText("");
	}

	/**
	 * Removing the task first keeps at most one delayed refresh queued.
	 */
	protected void postRefresh(int time) {
		showScreenTitle().removeCallbacks(this.refreshTask);
		showScreenTitle().postDelayed(this.refreshTask, time);
	}

	@Override
	protected void onRelease() {
		this.quantityInput.setText("");
	}

	public void onBizTypeChanged(int paramInt) {
		setBizType(paramInt);
		updateLabels();
		this.stockCodeInput.setText("");
		this.stockCodeInput.clearFocus();
		clearInputs();
	}

	public void loadPage(boolean load) {
		if (load) {
			// Previous page, example: pageSize 25 and table beginId 60 give 35; a table beginId of
			// 10 gives 0. Nothing is loaded while beginId is 0.
			if (this.beginId > 0) {
				updatePageSize();
				this.beginId = (-pageSize + quoteTable.getBeginId() > 0 ? quoteTable.getBeginId() - pageSize
						: 0);
				getAppData().queryCashFlow(this.beginId, this.pageSize);
			}
		} else if (quoteTable.getData() != null
				&& quoteTable.hasMoreBelow()) {
			// Next page starts one past the table's last id, and only while hasMoreBelow reports
			// more rows.
			this.beginId = (1 + quoteTable.getEndId());
			updatePageSize();

			getAppData().queryCashFlow(this.beginId, this.pageSize);
		}

		Logger.log("PadQuickBuySell", "NewBeginID "
				+ this.beginId + " mOldBeginID" + this.previousBeginId);
	}

	@Override
	public void onSortColumnClick(int index) {

	}

	@Override
	public void onPageAction(int action) {
	
		// Action 2 loads the previous page and 3 the next; other actions are ignored.
		if(action == 2){
			loadPage(true);
		}
		else if(action == 3){
			loadPage(false);
		} 

	}
	
	@Override
	public void initLayout() {
		super.initLayout();
		// The no-title feature is requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout85);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Object localObject1 = getIntent();

		if (localObject1 != null) {
			localObject1 = ((Intent) localObject1).getExtras();
			if (localObject1 != null) {
				this.bizType = ((Bundle) localObject1).getInt("biz_type");
				String str = ((Bundle) localObject1).getString("codes");
				// The first two characters of "codes" are dropped, for example "ab600000" becomes
				// "600000". Values of two characters or fewer are ignored.
				if ((str != null) && (str.length() > 2)) {
					this.stockCodes = str.substring(2);
				}

				this.initialData = ((Bundle) localObject1).getString("data");
			}
		}
		this.tableLayout = (TableLayout) findViewById(R.id.tableLayout);
		this.headerLayout = (RelativeLayout) findViewById(R.id.headerLayout);
		
		this.firstTabButton = ((Button) findViewById(R.id.firstTabButton));
		this.secondTabButton = ((Button) findViewById(R.id.secondTabButton));
		this.thirdTabButton = ((Button) findViewById(R.id.thirdTabButton));
		this.fourthTabButton = ((Button) findViewById(R.id.fourthTabButton));
		this.refreshButton = (ImageButton) findViewById(R.id.iconButton);
		// Buy mode also runs bindCancelListener through highlightFirstTab, so the refresh task
		// exists from the start.
		if (this.bizType == 0)
			highlightFirstTab();
		else if (this.bizType == 1)
			highlightSecondTab();
		else if (this.bizType == 2) {
			highlightThirdTab();
		}
		this.refreshButton
				.setOnClickListener(new QuickBuySellClickListener(this));
		this.firstTabButton
				.setOnClickListener(new QuickBuySellClickListener(this));
		this.secondTabButton
				.setOnClickListener(new QuickBuySellClickListener(this));
		this.thirdTabButton
				.setOnClickListener(new QuickBuySellClickListener(this));
		this.fourthTabButton
				.setOnClickListener(new QuickBuySellClickListener(this));
		this.contentFrame = ((FrameLayout) findViewById(R.id.contentFrame));

		this.formLayout = ((LinearLayout) getLayoutInflater().inflate(
				R.layout.layout127, null));

		this.formLayout.setPadding(80, 20, 80, 20);
		this.contentFrame.addView(this.formLayout);
		this.stockSpinner = ((Spinner) this.formLayout
				.findViewById(R.id.stockSpinner));

		this.stockSpinner
				.setOnItemSelectedListener(new QuickBuySellSpinnerListener(this));

		this.stockCodeInput = ((EditText) this.formLayout
				.findViewById(R.id.stockCodeInput));

		this.stockNameText = ((TextView) this.formLayout
				.findViewById(R.id.stockNameText));

		this.priceInput = ((PriceEditText) this.formLayout
				.findViewById(R.id.priceInput));
		this.availableLabel = ((TextView) this.formLayout
				.findViewById(R.id.availableLabel));

		this.stockPriceText = ((TextView) this.formLayout
				.findViewById(R.id.stockPriceText));

		this.amountLabel = ((TextView) this.formLayout
				.findViewById(R.id.amountLabel));

		this.quantityInput = ((EditText) this.formLayout
				.findViewById(R.id.quantityInput));

		this.submitButton = ((Button) this.formLayout
				.findViewById(R.id.submitButton));

		this.cancelButton = ((Button) this.formLayout
				.findViewById(R.id.cancelButton));
		

		updateLabels();
		this.headerNames = new String[] { "股票名称", "委托数量", "委托价格",
				"买卖类别", "申报时间", "股票代码", "合同号" };
		this.cachedRows = null;

		this.beginId = 0;
		this.previousBeginId = 0;

		this.pageSize = 50;

		this.refreshPending = false;

		quoteTable = new TableView(this);

		quoteTable.setHeaders(this.headerNames);
		quoteTable.setLayout(new ClipRect(0, 0,
				headerLayout.getWidth(), this.tableLayout.getHeight()
						- headerLayout.getHeight()),FrameLayout.class);
		quoteTable.setScroll(false);

		// The spinner shows the second column of each stock list row; with no list it shows one
		// empty entry.
		String[] stockTypes = {""};
		stockList = TradeUtil.getStockList();

		if(stockList != null) {
			stockTypes = new String[stockList.length];
			for(int i =0;i< stockList.length;i++){
				stockTypes[i] = stockList[i][1];
			}

		} 
		
		ArrayAdapter<String> localObject5 = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, stockTypes);
		localObject5
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.stockSpinner.setAdapter(localObject5);
		this.priceInput.addTextChangedListener(new CloseClickListener(this));

		// Stock codes are capped at six characters.
		this.stockCodeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				6) });

		this.stockCodeInput
				.addTextChangedListener(new CodeWatcher(this));

		this.submitButton.setOnClickListener(new OrderSubmitClickListener(this));

		this.cancelButton.setOnClickListener(new QuickBuySellClearListener(this));

		if (this.stockCodes != null) {
			this.stockCodeInput.setText(this.stockCodes);
		}

		// List mode replaces the form right away and starts the first query.
		if (this.bizType == 2) {
			showQuoteList();
		}
		
		Util.setDialogWidth((Activity) this);
		
		super.getExecutor();
	}

	@Override
	public void loadData() {
		// Only list mode redraws the table when data loads.
		if (this.bizType == 2) {
			quoteTable.invalidate();
		}
	}
	@Override
	public void releaseResources() {
		// The executor is shut down before the base class releases its own resources.
		super.shutdownExecutor();
		super.releaseResources();
	}
	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		// In list mode every touch goes to the table for scrolling and row clicks.
		if (this.bizType == 2) {
			return this.quoteTable.handleTouch(paramMotionEvent);
		}
		return super.onTouchEvent(paramMotionEvent);

	}
}
