/*
 * Runs a trading order screen: a form with an account spinner, a code field, price and amount
 * inputs and submit/cancel buttons, laid out next to a minute chart, a price ladder and a paged
 * record table. The menu id passed to applyMode sets mode, orderKind and isDirectOrder, and these
 * pick the labels, the records that requestPage asks for, the call submitTrade makes and whether a
 * delayed refresh task exists. Server replies arrive in handleMessage, keyed by msg.what: a quote
 * reply fills the name and ladder and sends the chart request, a table reply fills the grid, and a
 * confirmation reply opens a dialog. handleQuote decodes little-endian binary fields into the
 * chart, and AppConfig.currentStockCode is the shared code that requests and reply filters rely
 * on. setup creates the views, so almost every other method needs it to have run first.
 */
package com.melnero.gpad.trade.fund;

import android.app.Activity;
import android.graphics.Color;
import android.os.Message;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.AppContext;
import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.ctrl.MinuteChart;
import com.melnero.gpad.ctrl.PriceEditText;
import com.melnero.gpad.ctrl.PriceLadderView;
import com.melnero.gpad.net.Packet;
import com.melnero.gpad.net.RequestBuilder;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.LittleEndianReader;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.trade.TradeMainMenuFrame;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.trade.columns.Column;
import com.melnero.gpad.trade.columns.DetailRecord;
import com.melnero.gpad.trade.columns.StockQuote;
import com.melnero.gpad.trade.columns.TableData;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.util.UrlNavigator;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.TextUtil;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.Util;

import java.util.Vector;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public class BargainLayout extends TradeBasePage {

	private MinuteChart dataView;
	private LinearLayout contentLayout;
	/**
	 * Eight values decoded from field 2939: index 0 is the stock type, 1 is the market flag and 3
	 * is the reference price for the chart and for colours. Index 6 is added to the volume text,
	 * and index 7 is an alternate close price that types 7, 8 and 17 use when it is non-zero.
	 */
	private int[] staticData;
	/**
	 * These are only the starting table headers; each 11147/11137 reply replaces them with the
	 * names it carries.
	 */
	private String[] columnNames = { "股票名称", "股票余额", "冻结数量", "可用余额", "成本价",
			"保本价" };
	private TableView dataTable;
	/**
	 * Rows per page request. It starts at 35 and resetInput sets it back to 35, while
	 * updatePageSize sets it to 25 before paging forward or back.
	 */
	private int pageSize = 35;
	/**
	 * beginId is the first row of the page most recently requested, and lastBeginId is the first
	 * row of the page last shown; the table reply compares the two to choose between replacing
	 * rows and extending them.
	 */
	private int beginId = 0;
	private int lastBeginId = 0;
	/**
	 * Copied from staticData[1] and passed to price formatting and minute parsing; it also chooses
	 * the scale of the average price in parseQuoteDetails.
	 */
	private int marketFlag;

	/**
	 * Exists only for the modes listed in updateRefreshTask; postRefresh schedules it on the view
	 * returned by showScreenTitle.
	 */
	private Runnable refreshTask;

	private boolean submitted;

	private TableLayout headerTable;
	private LinearLayout inflatedLayout;
	private RelativeLayout formLayout;

	private FrameLayout frameContainer;
	ImageButton priceUpButton;
	ImageButton priceDownButton;
	ImageButton quantityUpButton;
	ImageButton quantityDownButton;

	Spinner stockSpinner;

	protected int selectedIndex;

	Spinner accountSpinner;

	private LinearLayout extraInfoLayout;
	private TextView extraLabel;
	private TextView infoText;
	private TextView maxHintLabel;
	PriceLadderView priceGrid;
	PriceEditText priceInput;

	EditText quantityInput;
	TextView stockNameLabel;
	EditText amountInput;
	private TextView availableLabel;
	TextView holdingLabel;
	private ScrollView gridScroll;

	private Button submitButton;
	private Button cancelButton;

	TextView actionLabel;

	Future pendingRequest;

	/**
	 * Passed as the final argument of submitOrderFull for direct orders.
	 */
	protected int requestId;

	/**
	 * Maps orderKind to the type string sent by non-direct calls, e.g. orderKind 2 (mode 306)
	 * sends "1" and orderKind 5 (mode 309) sends "4"; only indices 0–5 exist.
	 */
	private int[] typeIndexMap = new int[] { 0, 1, 1, 2, 3, 4 };
	private int layoutWidth = AppConfig.fullScreenWidth;
	private ClipRect layoutRect = null;
	/**
	 * Set by setStockCode so that the next first-time quote reply (11103) also resets the record
	 * table, after which it is cleared.
	 */
	private boolean stockCodeSet = false;
	/**
	 * The menu id. 0 and 1 are direct buy and sell; 304–309, 374 and 375 take the non-direct
	 * paths.
	 */
	int mode = 0;
	String[] extraLabels = null;
	int[] extraStyles = null;
	/**
	 * The last table reply is kept here so that bindData can add the same rows again after a
	 * relayout.
	 */
	private String[][] cellData;
	private int[][] cellStyles;
	private String[] headerTitles;

	/**
	 * Accounts from TradeSession. Column 0 is compared with codes in selectStock and passed as the
	 * account type; column 1 is shown after the type name. selectedIndex indexes its rows.
	 */
	String[][] stockList;

	// 可用持仓
	int holdingCount;

	String stockCode;
	private int tradeType;
	private double lastPrice = 0.0;

	// 委托类型
	int orderKind;
	/**
	 * Set from the quote title on each first-time quote reply; submitTrade falls back to the
	 * selected account's column 0 when this is null or empty.
	 */
	private String orderId;
	/**
	 * True for modes 0 and 1. It picks submitOrderFull over the mode-specific calls in submitTrade
	 * and sendAction.
	 */
	private boolean isDirectOrder = true;
	private int stockType;
	/**
	 * Parsed from the quote's last price and high; both become 0 if either fails to parse, and
	 * both keep their old values when either field is null or empty.
	 */
	float lowerLimit, upperLimit;

	/**
	 * Set by onTimer before a periodic requery; while it is true, the 11103 handler only updates
	 * the name, ladder and limits, and skips selection, price fill and the chart request.
	 */
	boolean refreshing = false;

	/**
	 * Zero means no input is waiting. Otherwise onTimer schedules a refresh once a second has
	 * passed since this time, then sets it back to zero.
	 */
	long lastInputTime;
	private Long lastQueryTime;

	int decimalDigits = 2;

	private int infoTime;

	private boolean showing = true;

	int pendingCount;

	/**
	 * Built up by appendWarning with +=, so each warning is added to the end of what is already
	 * there.
	 */
	String statusText;

	/** Appends a warning to statusText, the text the order dialog shows. */
	static void appendWarning(BargainLayout layout, String text) {
		layout.statusText += text;
	}

	private final int queryDelay = 1000;

	boolean isClear = false;

	/**
	 * Set by onRowSelected; the next 1111100 reply uses it up, so the table picked from is not
	 * reset.
	 */
	private boolean skipNextRefresh;

	private Column orderInfo;

	/**
	 * The last chart Packet built. sendRequest builds, sends and stores it, while prepareRequest
	 * only builds and stores it.
	 */
	private Packet request;

	/**
	 * Holds the last direct order's first seven values, in the same order submitOrderFull receives
	 * them; index 3 is stored before the orderId fallback is applied.
	 */
	String[] submitArgs = new String[7];

	/**
	 * applyMode must run first because the layout code reads mode and orderKind. initSizes sets
	 * AppConfig.panelLeft, which initLayout uses to bind the price ladder.
	 */
	public BargainLayout(LinearLayout parent, ClientAreaActivity context, int menuId) {
		super(parent, context);
		applyMode(menuId);
		initSizes();
	}

	/**
	 * Only bx and by change state: panelLeft becomes bx wide and by*5/4 tall, so by = 200 px gives
	 * a 250 px ladder area. The other lookups only read resources.
	 */
	private void initSizes() {
		int rh = Util.getDimensionPixels(activity, R.dimen.formRowHeight);
		int rw = (int) activity.getResources().getDimension(R.dimen.formTextSize);

		Util.getDimensionPixels(activity, R.dimen.formLabelWidth);
		Util.getDimensionPixels(activity, R.dimen.formInputWidth);
		int by = Util.getDimensionPixels(activity, R.dimen.priceGridHeight);
		int bx = Util.getDimensionPixels(activity, R.dimen.priceGridWidth);
		Util.getDimensionPixels(activity, R.dimen.priceGridMarginX);
		Util.getDimensionPixels(activity, R.dimen.priceGridMarginY);
		AppConfig.panelLeft = new ClipRect(0, 0, bx, by * 5 / 4);
	}

	/**
	 * Only modes that getOrderType maps to a type queue anything: type "0" (modes 0 and 304)
	 * queues the max-buyable task and the other types queue newQueryTask. Failures to build or
	 * queue the task are printed, and pendingRequest keeps its previous Future.
	 */
	final void submitOrder() {
		String price = priceInput.getText().toString().trim();
		String type = getOrderType();
		if (!type.equals("")) {
			try {
				if (type.equals("0")) {
					pendingRequest = activity.getExecutor().submit(
							activity.getAppData()
									.createMaxBuyableAmountTask(stockList[selectedIndex][0], stockList[selectedIndex][1], stockCode, orderId, price));
				} else {
					pendingRequest = activity.getExecutor().submit(
							activity.getAppData().newQueryTask(type,
									stockList[selectedIndex][1], stockList[selectedIndex][0], stockCode, price));
				}
			} catch (RejectedExecutionException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 加入到执行器的队列中并返回Future引用。
		}
	}

	/**
	 * Modes 0 and 304 give "0", and 306–309 give "1" to "4". Every other mode, including 1, 305,
	 * 374 and 375, gives "", which submitOrder ignores and which lets sendAction go ahead.
	 */
	private String getOrderType() {
		String type = "";
		switch (mode) {
		case 0:
		case 304:
			type = "0";
			break;
		case 306:
			type = "1";
			break;
		case 307:
			type = "2";
			break;
		case 308:
			type = "3";
			break;
		case 309:
			type = "4";
			break;
		default:
			break;
		}
		return type;
	}

	/**
	 * Empties the table and restarts paging from row 0 with 35 rows, so the next reply is treated
	 * as a fresh first page.
	 */
	private void resetInput() {
		dataTable.clearRows();
		lastBeginId = 0;
		beginId = 0;
		pageSize = 35;
		requestPage();
	}

	/**
	 * Reads beginId and pageSize as they are, so callers set both first. Mode 306 asks for quota,
	 * 307 for fund flow, 309 for frozen funds, and every other mode asks for the transfer log.
	 */
	private void requestPage() {
		switch (mode) {
		case 306:
			activity.getAppData().queryQuota("", 1, beginId, pageSize);
			break;
		case 307:
			activity.getAppData().queryFundFlowSummary(beginId, pageSize);
			break;
		case 309:
			activity.getAppData().queryFrozenFunds(beginId, pageSize);
			break;
		default:
			activity.getAppData().queryTransferLog(beginId, pageSize, activity.getScreenId());
			break;
		}
	}

	/**
	 * Every field is made visible first so that leaving mode 374 or 375 brings back the price and
	 * holding rows. The transfer modes are checked before orderKind; otherwise orderKind decides,
	 * so mode 305 (orderKind 1) gets sell labels and 304 (orderKind 0) gets buy labels.
	 */
	private void updateVisibility() {
		holdingLabel.setText("");
		stockNameLabel.setText("");
		availableLabel.setVisibility(View.VISIBLE);
		holdingLabel.setVisibility(View.VISIBLE);
		priceInput.setVisibility(View.VISIBLE);
		maxHintLabel.setVisibility(View.VISIBLE);
		if (mode == 374) {
			availableLabel.setVisibility(View.GONE);
			holdingLabel.setVisibility(View.GONE);
			priceInput.setVisibility(View.GONE);
			maxHintLabel.setVisibility(View.GONE);
			actionLabel.setText("转入数量");
			submitButton.setText("确定");
		} else if (mode == 375) {
			availableLabel.setVisibility(View.GONE);
			holdingLabel.setVisibility(View.GONE);
			priceInput.setVisibility(View.GONE);
			maxHintLabel.setVisibility(View.GONE);
			actionLabel.setText("转出数量");
			submitButton.setText("确定");
		} else if (orderKind == 0
				|| mode == 306
				|| mode == 309) {
			availableLabel.setText("可买数量");
			actionLabel.setText("买入数量");
			submitButton.setText("买入");
		} else if (orderKind == 1 || mode == 307 || mode == 308) {
			availableLabel.setText("可卖数量");
			actionLabel.setText("卖出数量");
			submitButton.setText("卖出");
		}

		if (mode == 308) {
			extraInfoLayout.setVisibility(View.VISIBLE);
			extraLabel.setText("需还金额");
		} else if (mode == 309) {
			extraInfoLayout.setVisibility(View.VISIBLE);
			extraLabel.setText("需还股数");
		} else {
			// INVISIBLE rather than GONE keeps the extra row's space, so the form does not shift
			// between modes.
			extraInfoLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Removing before posting leaves at most one pending run. When the current mode has no task,
	 * nothing is scheduled.
	 */
	protected void postRefresh(int delay) {
		if (refreshTask != null) {
			activity.showScreenTitle().removeCallbacks(refreshTask);
			activity.showScreenTitle().postDelayed(refreshTask, delay);
		}
	}

	/**
	 * The first query for a code and later refreshes send the same quote request (11102); the
	 * reply handler tells them apart by refreshing. The timestamp drives the periodic requery in
	 * onTimer.
	 */
	protected void sendQuery() {

		activity.getAppData().queryAccountBalance(stockCode, isDirectOrder);
		this.lastQueryTime = System.currentTimeMillis();
	}

	@Override
	public void refresh() {

		// A six-character entry makes switchMode clear the form under the same mode; writing the
		// text back then fires the field's text watcher again. Any other length only requeries the
		// current table page.
		String qs = quantityInput.getText().toString().trim();
		if (qs.length() == 6) {
			switchMode(mode);
			quantityInput.setText(qs);
		} else {
			this.requestPage();
		}

	}

	@Override
	public void onTimer() {

		// Input debounce: one second after the last input, the refresh task is posted to run one
		// second later, and clearing lastInputTime makes this happen once per burst of input.
		if (lastInputTime != 0
				&& System.currentTimeMillis() - lastInputTime >= 1000) {
			this.postRefresh(1000);
			lastInputTime = 0;
		}

		// While a stock name is shown, the quote is requeried every AppConfig.minuteRefreshSeconds seconds,
		// e.g. 5 gives 5000 ms. The requery uses the refresh path.
		if (stockNameLabel.getText().toString().length() > 0
				&& (Long) System.currentTimeMillis() - lastQueryTime >= (AppConfig.minuteRefreshSeconds) * 1000) {
			refreshing = true;
			this.sendQuery();

		}
		// All three views are redrawn on every tick, whether or not data changed.
		if (dataView != null)
			dataView.invalidate();

		if (dataTable != null)
			dataTable.invalidate();

		if (priceGrid != null)
			priceGrid.invalidate();
	}

	@Override
	public void onDialogConfirmed() {
		// submitted stays true until a confirmation reply with a non-zero arg1 clears it.
		this.submitTrade();
		submitted = true;
	}

	@Override
	public void load() {
		if (dataTable != null)
			dataTable.postInvalidate();
	}

	@Override
	public void onDialogCancelled() {
		amountInput.setText("");
	}

	/**
	 * Creates the table only once, so later setup calls keep the same TableView and its rows.
	 */
	private void ensureTable() {

		if (dataTable == null) {
			dataTable = new TableView(activity);
			dataTable.setHeaders(columnNames);
			dataTable.setScroll(false);
		}

	}

	/**
	 * Needs formLayout, headerTable, priceGrid, gridScroll and dataTable from setup, because
	 * updateLayout(false) reads all of them to place the chart, ladder and table.
	 */
	private void createContent() {
		contentLayout = new LinearLayout(activity);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		container.addView(contentLayout, infoParams);

		dataView = new MinuteChart(activity);
		// clearInputs restores this same data length and then resets the chart.
		dataView.setDataLen(241);
		dataView.setIndex(-1);
		updateLayout(false);
	}

	/**
	 * subPanelHeight is the screen height less the arrow bitmap, two toolbar heights, the header
	 * table, the form panel and 5 px; e.g. 800 - 20 - 96 - 40 - 300 - 5 = 339. With addview false,
	 * the children are removed and placed again; with true, only their sizes and rectangles are
	 * updated.
	 */
	private void updateLayout(boolean addview) {
		int subPanelHeight = 0;
		int chartWidth = 0;

		subPanelHeight = AppConfig.fullScreenHeight
				- AppConfig.arrowBitmap.getHeight() - activity.getTitleBar().getToolbarHeight()
				- activity.getTitleBar().getToolbarHeight() - headerTable.getHeight()
				- getPanelHeight() - 5;

		chartWidth = AppConfig.fullScreenWidth;
		// When the side panel is showing, its width is taken from the space that the chart and
		// table share.
		if (activity instanceof TradeMainMenuFrame
				&& ((TradeMainMenuFrame) activity).isSidePanelShown()) {
			chartWidth = AppConfig.fullScreenWidth
					- Util.getDimensionPixels(activity,
							R.dimen.sidePanelWidth);
		}
		layoutWidth = chartWidth;
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) formLayout
				.getLayoutParams();
		if (Util.isModeDefault(activity)) {

			if (!addview) {
				// In default mode the form takes two fifths of the width and the table gets the
				// rest less 20 px of padding: chartWidth 1000 gives a 400 px form and a 580 px
				// table.
				layoutParams.width = chartWidth * 2 / 5;
				formLayout.setLayoutParams(layoutParams);
				frameContainer.removeAllViews();
				contentLayout.removeAllViews();

				ClipRect clip = dataTable.getMyRect();
				clip.setWidth(layoutWidth - layoutParams.width - 20);
				clip.setHeight(formLayout.getHeight());
				dataTable.setLayout(clip, FrameLayout.class);
				frameContainer.setPadding(20, 0, 0, 0);
				frameContainer.addView(dataTable);

				ClipRect clip2 = priceGrid.getMyRect();
				clip2.setHeight(subPanelHeight);
				priceGrid.bindView(clip2, FrameLayout.class);
				contentLayout.setOrientation(LinearLayout.HORIZONTAL);
				// AppConfig.panelMain and panelSide are shared rectangles, and they are
				// overwritten on every layout pass.
				AppConfig.panelMain.setWidth(chartWidth - priceGrid.getMyRectWidth() - 30);
				AppConfig.panelMain.setHeight(subPanelHeight);
				dataView.attachRectTarget(AppConfig.panelMain, LinearLayout.class);

				contentLayout.addView(dataView);
				gridScroll.setPadding(20, 0, 0, 0);

				contentLayout.addView(gridScroll);

			} else {
				layoutParams.width = chartWidth * 2 / 5;
				formLayout.setLayoutParams(layoutParams);
				ClipRect clip = dataTable.getMyRect();
				clip.setWidth(layoutWidth - layoutParams.width - 20);
				dataTable.setLayout(clip, FrameLayout.class);
				ClipRect clip2 = priceGrid.getMyRect();
				clip2.setHeight(subPanelHeight);
				priceGrid.bindView(clip2, FrameLayout.class);
				frameContainer.setPadding(20, 0, 0, 0);

				AppConfig.panelMain.setWidth(chartWidth - priceGrid.getMyRectWidth() - 30);
				AppConfig.panelMain.setHeight(subPanelHeight);
				dataView.attachRectTarget(AppConfig.panelMain, LinearLayout.class);
				this.container.invalidate();
			}
		} else {

			if (!addview) {
				// Outside default mode the form takes half the width, the ladder sits beside it in
				// frameContainer, and the table and chart stack vertically with a third and two
				// thirds of subPanelHeight (339 gives 113 and 226).
				layoutParams.width = chartWidth / 2;
				formLayout.setLayoutParams(layoutParams);
				frameContainer.removeAllViews();
				contentLayout.removeAllViews();

				ClipRect clip2 = priceGrid.getMyRect();
				clip2.setHeight(AppConfig.panelLeft.getHeight());
				priceGrid.bindView(clip2, FrameLayout.class);

				frameContainer.addView(gridScroll);

				contentLayout.setOrientation(LinearLayout.VERTICAL);
				ClipRect clip = dataTable.getMyRect();
				clip.setWidth(layoutWidth);
				clip.setHeight(subPanelHeight / 3);
				dataTable.setLayout(clip, FrameLayout.class);
				contentLayout.addView(dataTable);
				AppConfig.panelSide.setWidth(chartWidth);
				AppConfig.panelSide.setHeight(subPanelHeight * 2 / 3);
				dataView.attachRectTarget(AppConfig.panelSide, LinearLayout.class);
				contentLayout.addView(dataView);
			} else {
				layoutParams.width = chartWidth / 2;
				formLayout.setLayoutParams(layoutParams);

				ClipRect clip2 = priceGrid.getMyRect();
				clip2.setHeight(AppConfig.panelLeft.getHeight());
				priceGrid.bindView(clip2, FrameLayout.class);

				ClipRect clip = dataTable.getMyRect();
				clip.setWidth(layoutWidth);
				clip.setHeight(subPanelHeight / 3);
				dataTable.setLayout(clip, LinearLayout.class);
				frameContainer.setPadding(10, 0, 0, 0);
				AppConfig.panelSide.setWidth(chartWidth);
				AppConfig.panelSide.setHeight((subPanelHeight * 2) / 3);
				dataView.attachRectTarget(AppConfig.panelSide, LinearLayout.class);
			}

		}
	}

	/**
	 * Sets 25 rows for either orientation, so paging uses a smaller page than resetInput's 35.
	 */
	private void updatePageSize() {
		if (activity.getScreenOrientation() == 0) {
			pageSize = 25;
		} else {
			pageSize = 25;
		}
	}

	/**
	 * Does nothing when no accounts were loaded. Direct orders send the form values with "1", "0"
	 * and requestId. Non-direct orders go by mode: 304/305 send a batch order, 374 a transfer with
	 * true, 375 a transfer with false, and any other mode queryOrderDetail with
	 * typeIndexMap[orderKind]. The form is cleared in every case.
	 */
	private void submitTrade() {

		if (stockList != null) {
			if (isDirectOrder) {
				submitArgs[0] = String.valueOf(orderKind);
				submitArgs[1] = stockList[selectedIndex][0];
				submitArgs[2] = stockList[selectedIndex][1];
				submitArgs[3] = orderId;
				submitArgs[4] = quantityInput.getText().toString();
				submitArgs[5] = priceInput.getText().toString();
				submitArgs[6] = amountInput.getText().toString();
				if (orderId == null || orderId.equals("")) {
					orderId = stockList[selectedIndex][0];
				}
				activity.getAppData().submitOrderFull(
						String.valueOf(orderKind), stockList[selectedIndex][0], stockList[selectedIndex][1], orderId,
						quantityInput.getText().toString(),
						priceInput.getText().toString(),
						amountInput.getText().toString(), "1", "0",
						this.requestId);
			} else {
				if (mode == 304
						|| mode == 305) {
					activity.getAppData().sendBatchOrder(
							String.valueOf(typeIndexMap[orderKind]), stockList[selectedIndex][1], stockList[selectedIndex][0],
							stockCode,
							priceInput.getText().toString(),
							amountInput.getText().toString());
				} else if (mode == 374) {
					activity.getAppData().submitTransfer(
							true,
							stockList[selectedIndex][0], stockList[selectedIndex][1],
							stockCode,
							amountInput.getText().toString(), "");
				} else if (mode == 375) {
					activity.getAppData().submitTransfer(
							false,
							stockList[selectedIndex][0], stockList[selectedIndex][1],
							stockCode,
							amountInput.getText().toString(), "");
				} else {
					activity.getAppData().queryOrderDetail(
							String.valueOf(typeIndexMap[orderKind]), stockList[selectedIndex][1], stockList[selectedIndex][0],
							stockCode, priceInput.getText().toString(),
							amountInput.getText().toString(), "", 0);
				}
			}
			quantityInput.setText("");
			clearInputs();
		}
	}

	/**
	 * The code field is not cleared here; callers that need it empty clear it themselves, as
	 * submitTrade and switchMode do.
	 */
	final void clearInputs() {
		priceInput.setText("");
		holdingLabel.setText("");
		amountInput.setText("");
		stockNameLabel.setText("");
		infoText.setText("");
		priceGrid.clearData();
		dataView.setDataLen(241);
		dataView.reset();
		this.container.invalidate();
	}

	@Override
	public void setup() {
		// Everything is built only when the activity is a TradeMainMenuFrame that returns a header
		// table; otherwise the page stays empty and the view fields stay null.
		container.removeAllViews();
		headerTable = null;
		if (activity instanceof TradeMainMenuFrame) {
			headerTable = ((TradeMainMenuFrame) activity).shouldConfirmExit();
		}
		if (headerTable != null) {
			container.addView(headerTable);
			inflatedLayout = (LinearLayout) inflater.inflate(R.layout.bargainLayout, null);
			// Initial form width is a quarter of fullScreenWidth in orientation 0 and half otherwise.
			// updateLayout later replaces it.
			LinearLayout.LayoutParams params = Util.getScreenOrientation((Activity) activity) == 0
					? new LinearLayout.LayoutParams(AppConfig.fullScreenWidth / 4, LinearLayout.LayoutParams.WRAP_CONTENT)
					: new LinearLayout.LayoutParams(AppConfig.fullScreenWidth / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
			formLayout = (RelativeLayout) inflatedLayout.findViewById(R.id.formLayout);
			formLayout.setLayoutParams(params);
			stockSpinner = (Spinner) inflatedLayout.findViewById(R.id.stockSpinner);
			stockSpinner.setOnItemSelectedListener(new SpinnerAdapterListener(this));
			accountSpinner = (Spinner) inflatedLayout.findViewById(R.id.accountSpinner);
			accountSpinner.setOnItemSelectedListener(new ChartSelectListener(this));
			quantityInput = (EditText) inflatedLayout.findViewById(R.id.quantityInput);
			stockNameLabel = (TextView) inflatedLayout.findViewById(R.id.stockNameLabel);
			maxHintLabel = (TextView) inflatedLayout.findViewById(R.id.maxHintLabel);
			priceInput = (PriceEditText) inflatedLayout.findViewById(R.id.priceInput);
			extraInfoLayout = (LinearLayout) inflatedLayout.findViewById(R.id.extraInfoLayout);
			extraLabel = (TextView) inflatedLayout.findViewById(R.id.extraLabel);
			infoText = (TextView) inflatedLayout.findViewById(R.id.infoText);
			availableLabel = (TextView) inflatedLayout.findViewById(R.id.availableLabel);
			holdingLabel = (TextView) inflatedLayout.findViewById(R.id.holdingLabel);
			actionLabel = (TextView) inflatedLayout.findViewById(R.id.actionLabel);
			amountInput = (EditText) inflatedLayout.findViewById(R.id.amountInput);
			submitButton = (Button) inflatedLayout.findViewById(R.id.submitButton);
			cancelButton = (Button) inflatedLayout.findViewById(R.id.cancelButton);
			quantityUpButton = (ImageButton) inflatedLayout.findViewById(R.id.quantityUpButton);
			quantityDownButton = (ImageButton) inflatedLayout.findViewById(R.id.quantityDownButton);
			priceUpButton = (ImageButton) inflatedLayout.findViewById(R.id.priceUpButton);
			priceDownButton = (ImageButton) inflatedLayout.findViewById(R.id.priceDownButton);
			frameContainer = (FrameLayout) inflatedLayout.findViewById(R.id.frameContainer);
			priceGrid = new PriceLadderView(activity);
			priceGrid.bindView(AppConfig.panelLeft, LinearLayout.class);
			priceGrid.setPriceListener(priceInput);
			gridScroll = new ScrollView(activity);
			FrameLayout.LayoutParams gridParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			gridScroll.addView(priceGrid, gridParams);
			gridScroll.setOnTouchListener(new ChartTouchListener(this));
			// Has to come after the views are found, because it writes their labels and
			// visibility.
			updateVisibility();
			container.addView(inflatedLayout);
			// Order matters: createContent calls updateLayout, which needs dataTable and the
			// ladder views to exist already.
			ensureTable();
			createContent();
			// With no accounts the spinner shows a single empty entry and stockList stays null, so
			// submitTrade does nothing.
			String[] names = { "" };
			stockList = TradeSession.getShareholderAccounts();
			if (stockList != null) {
				names = new String[stockList.length];
				for (int i = 0; i < stockList.length; i++) {
					names[i] = TradeSession.getAccountTypeName(stockList[i][0]) + " " + stockList[i][1];
				}
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.spinnerItem, names);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			stockSpinner.setAdapter(adapter);
			// The code field takes at most six characters, the same length that refresh checks.
			quantityInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
			quantityInput.addTextChangedListener(new QuantityTextWatcher(this));
			priceInput.addTextChangedListener(new PriceTextWatcher(this));
			submitButton.setOnClickListener(new OrderSubmitListener(this));
			cancelButton.setOnClickListener(new CancelClickListener(this));
			updateRefreshTask();
			priceUpButton.setOnClickListener(new PriceStepClickListener(this));
			priceDownButton.setOnClickListener(new PriceStepClickListener(this));
			quantityUpButton.setOnClickListener(new AmountStepClickListener(this));
			quantityDownButton.setOnClickListener(new AmountStepClickListener(this));
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// Quote reply. The Column carries the name, decimal digits and key, and its parent
		// StockQuote carries the ladder levels and prices.
		if (msg.what == 11103) {
			this.orderInfo = (Column) msg.obj;

			decimalDigits = orderInfo.getIndex();

			StockQuote kpair = orderInfo.getParent();

			stockNameLabel.setText(orderInfo.getName());

			priceGrid.setLevelData(kpair.getFields(), kpair.parseFieldIndexes());
			priceGrid.setCommFieldsColors(kpair.getPriceIndexes());
			priceGrid.setCommFileds(new String[] { kpair.getOpen(), kpair.getLow(), kpair.getLastPrice(), kpair.getHigh() });
			if (kpair.getLastPrice() != null && kpair.getHigh() != null
					&& !kpair.getLastPrice().equals("")
					&& !kpair.getHigh().equals("")) {
				try {
					lowerLimit = Float.parseFloat(kpair.getLastPrice());
					upperLimit = Float.parseFloat(kpair.getHigh());
				} catch (Exception e) {
					e.printStackTrace();
					lowerLimit = 0;
					upperLimit = 0;
				}
			}

			// The title must parse as an integer; it becomes tradeType and chooses the market
			// prefix. A prefix of "--" only resets the table.
			if (!refreshing) {

				tradeType = Integer.parseInt(orderInfo.getTitle());
				String pair = TradeSession.getMarketPrefix(tradeType);
				orderId = orderInfo.getTitle();
				if (!pair.equals("--")) {
					// currentStockCode is built from the prefix plus the code field's text; every
					// chart request and the handleQuote filter use it.
					AppConfig.currentStockCode = pair + quantityInput.getText().toString();
					Logger.log("Globe.stockCode " + AppConfig.currentStockCode + " in BargainLayout");
					this.selectStock(orderInfo.getKey());
					// 设置为当前的价格
					if (mode != 374
							&& mode != 375) {
						// The buy side is filled with pickPrice(1) and the sell side with
						// pickPrice(0); the transfer modes 374/375 hide the price, so they are
						// skipped.
						if (orderKind == 0
								|| mode == 306
								|| mode == 309) {
							priceInput.setText(orderInfo.getParent().pickPrice(1));
						} else if (orderKind == 1 || mode == 307 || mode == 308) {
							priceInput.setText(orderInfo.getParent().pickPrice(0));
						}
					}

					// The chart request uses the chart's current position. When the code came from
					// setStockCode, the table is also reset once.
					this.sendRequest(dataView.getPosition());
					if (stockCodeSet) {
						resetInput();
						stockCodeSet = false;
					}
				} else {
					this.resetInput();
				}

			}
			this.container.invalidate();
		} else if (msg.what == 11110) {

			// Error reply: the holding shows "--", the price is cleared and focused, and the table
			// restarts.
			UiUtil.showAlert((String) msg.obj, activity, true);
			holdingLabel.setText("-- 股");
			priceInput.setText("");
			priceInput.requestFocus();
			this.resetInput();
		} else if (msg.what == 12124) {
			UiUtil.showToast((String) msg.obj, activity);
			holdingLabel.setText("-- 股");
		} else if (msg.what == 12125) {

			// The key is numeric text that is parsed as a double and truncated, so "1200.00"
			// becomes 1200; text that is not numeric throws.
			DetailRecord dr = (DetailRecord) msg.obj;

			String hc = dr.key;

			holdingCount = (int) Double.parseDouble(hc);
			holdingLabel.setText(hc + " 股");
			infoText.setText(dr.detail);
		} else if (msg.what == 1111100) {
			// args[0] is the holding, with null or empty treated as 0; args[1] is an account code
			// to select, and args[2] is an optional name that replaces the label only when it is
			// not empty.
			String[] args = (String[]) msg.obj;

			String hc = args[0];
			if (hc == null || hc.equals(""))
				hc = "0";

			holdingCount = (int) Double.parseDouble(hc);
			holdingLabel.setText(hc + " 股");
			if (args[1] != null)
				this.selectStock(args[1]);

			if (args.length > 2 && args[2] != null && !args[2].equals(""))
				stockNameLabel.setText(args[2]);

			if (!skipNextRefresh) {
				this.resetInput();
			} else {
				skipNextRefresh = false;
			}
		} else if (msg.what == 11117
				|| msg.what == 12015
				|| msg.what == 12135
				|| msg.what == 12027) {

			// When arg1 is 0, a confirm/cancel dialog is shown. Any other value shows a
			// single-button notice and clears submitted. The code field is cleared in both cases.
			if (msg.arg1 == 0) {
				Util.createTwoButtonDialog(
						activity,
						activity.getString(R.string.promptTitle),
						(String) msg.obj,
						activity.getString(R.string.confirm),
						activity.getString(R.string.cancel),
						new BatchSubmitDialogListener(this),
						new DismissDialogListener(this)).show();
			} else {
				Util.createTwoButtonDialog(
						activity,
						activity.getString(R.string.promptTitle),
						(String) msg.obj,
						activity.getString(R.string.confirm),
						null,
						new NoopDialogListener(this),
						null).show();
				submitted = false;
			}
			quantityInput.setText("");

		} else if (msg.what == 100001) {
			// After decoding the chart data, sendAction runs only when the market prefix is known
			// and accounts are loaded.
			Response resp = (Response) msg.obj;
			handleQuote(resp);
			if (!TradeSession.getMarketPrefix(tradeType).equals("--")
					&& stockList != null) {
				sendAction();
			}
		} else if (msg.what == 11147
				|| msg.what == 11137) {
			TableData data = (TableData) msg.obj;

			this.headerTitles = data.getNames();
			this.cellData = data.getRows();
			this.cellStyles = data.getIndexes();
			// 添加到表格
			dataTable.setHeaders(this.headerTitles);
			this.dataTable.setAllLength(data
					.getPageIndex());
			// A page index of 0 shows a "no records" toast, but the headers and layout are still
			// updated.
			if (data.getPageIndex() == 0) {
				UiUtil.showToast(
						activity.getString(R.string.noRecords),
						activity);
			}
			// The table's screen origin is recomputed: in default mode it sits right of the side
			// panel, 2 px, the form and 20 px of padding; otherwise it sits under the form.
			if (Util.isModeDefault(activity)) {
				this.dataTable
						.setLayout(new ClipRect(0,
								0,
								(layoutWidth -
										formLayout.getWidth()
										- 20), inflatedLayout.getHeight()), FrameLayout.class);
				dataTable.setBeginY(AppConfig.beginY + activity.getTitleBar().getToolbarHeight()
						+ headerTable.getHeight());
				dataTable
						.setBeginX(Util.getDimensionPixels(activity,
								R.dimen.sidePanelWidth) + 2 +
								formLayout.getWidth() + 20);

			} else {
				int subPanelHeight = AppConfig.fullScreenHeight
						- AppConfig.arrowBitmap.getHeight()
						- activity.getTitleBar().getToolbarHeight()
						- activity.getTitleBar().getToolbarHeight()
						- headerTable.getHeight() - inflatedLayout.getHeight();
				this.dataTable.setLayout(new ClipRect(0, 0, layoutWidth, subPanelHeight / 3), LinearLayout.class);
				dataTable.setBeginY(AppConfig.beginY
						+ activity.getTitleBar().getToolbarHeight() + headerTable.getHeight()
						+ formLayout.getHeight());
				dataTable
						.setBeginX(Util.getDimensionPixels(activity,
								R.dimen.sidePanelWidth) + 2);

			}

			dataTable.setSendId(beginId);
			// flag is 1 when this page starts at a different row from the last one shown, or when
			// the table is empty.
			boolean flag = beginId != lastBeginId
					|| dataTable.getDataLength() <= 0;
			dataTable.addRowData((flag ? 1 : 0), cellData,
					cellStyles);

			dataTable.addColumnData(1,
					TableView.pairKeys,
					data.getTable());
			boolean isAsc = false;
			dataTable.setTurn(isAsc ? 0 : 1);
			// Moving forward extends the table downward only when it holds 65 or more rows, and
			// moving back always extends it upward; e.g. beginId 35 after lastBeginId 0 counts as
			// moving forward.
			if (beginId != lastBeginId) {
				if (beginId > lastBeginId) {
					if (dataTable.getDataLength() >= 65) {
						dataTable.extendDown();
					}
				} else {
					dataTable.extendUp();
				}
			}
			// Records this page as shown, then resizes without adding views again.
			lastBeginId = beginId;
			updateLayout(true);
			this.container.invalidate();

		} else if (msg.what == 11102) {
			UiUtil.showAlert((String) msg.obj, activity, true);
			this.resetInput();
		}
	}

	@Override
	public void handleTouch(MotionEvent event) {
		if (dataTable != null) {
			dataTable.handleTouch(event);
		}
	}

	/**
	 * The table's x offset includes the side panel width plus 2 only when fullScreenWidth exceeds the new
	 * width. Default mode also shifts the table past the form and its 20 px padding.
	 */
	@Override
	public void bindData(ClipRect rect, boolean addview) {
		if (dataView != null) {
			updateLayout(addview);
			this.container.invalidate();
		}
		// Each call adds the last stored page again; flag is 1 only when the table currently holds
		// no rows.
		dataTable.getMyRect();
		if (Util.isModeDefault(activity)) {
			if (AppConfig.fullScreenWidth > rect.getWidth()) {
				dataTable.setBeginX(Util.getDimensionPixels(activity, R.dimen.sidePanelWidth) + 2
						+ formLayout.getWidth() + 20);
			} else {
				dataTable.setBeginX(formLayout.getWidth() + 20);
			}
		} else if (AppConfig.fullScreenWidth > rect.getWidth()) {
			dataTable.setBeginX(Util.getDimensionPixels(activity, R.dimen.sidePanelWidth) + 2);
		} else {
			dataTable.setBeginX(0);
		}
		int flag = dataTable.getData().size() <= 0 ? 1 : 0;
		dataTable.addRowData(flag, cellData, cellStyles);
		// The Y origin in default mode is just below the header; otherwise it also clears the
		// inflated form.
		if (Util.isModeDefault(activity)) {
			dataTable.setBeginY(AppConfig.beginY + activity.getTitleBar().getToolbarHeight()
					+ headerTable.getHeight());
		} else {
			dataTable.setBeginY(AppConfig.beginY + activity.getTitleBar().getToolbarHeight()
					+ headerTable.getHeight() + inflatedLayout.getHeight());
		}
		dataTable.updateBounds();
		dataTable.postInvalidate();
	}

	/**
	 * Default mode uses the smaller of the form and inflated heights. Otherwise it uses the larger
	 * of panelLeft's height and the inflated height, e.g. 250 and 300 give 300.
	 */
	private int getPanelHeight() {
		return Util.isModeDefault(activity) ?
				Math.min(formLayout.getHeight(), inflatedLayout.getHeight())
				:
					Math.max(AppConfig.panelLeft.getHeight(), inflatedLayout.getHeight());
	}

	/**
	 * The layout is refreshed before decoding so the chart's rectangle is current. An empty 2939
	 * field returns early and skips fields 2957 and 2942 and the details.
	 */
	private void handleQuote(Response resp) {

		updateLayout(true);

		byte[] kdata = resp.getField(2939);
		if (kdata != null) {

			if (kdata.length == 0) {
				return;
			}
			LittleEndianReader in = new LittleEndianReader(kdata);

			String stock = in.readString();
			String market = in.readString();

			// The static values go to the chart before the code filter, so a reply for another
			// code still updates them.
			staticData = new int[8];

			staticData[0] = in.readByte(); // 股票类型
			staticData[1] = in.readByte(); // 市场

			staticData[2] = in.readUnsignedShort();
			staticData[3] = in.readInt(); // 昨收盘
			staticData[4] = in.readInt();
			staticData[5] = in.readInt();
			staticData[6] = in.readInt();
			staticData[7] = in.readInt();

			dataView.setFutureStaticData(staticData);

			// 只处理当前代码的数据
			if (!AppConfig.currentStockCode.equals(stock) && !stock.endsWith(AppConfig.currentStockCode)) {
				return;
			}
			if (!stock.equals(AppConfig.currentStockCode) || !market.equals(AppConfig.currentStockName)) {
				AppConfig.currentStockCode = stock;
				AppConfig.currentStockName = market;
			}

			stockType = staticData[0];
			dataView.setStockType(stockType);
			// Types 7, 8 and 17 use chart mode 5 in orientation 1 and mode 4 in orientation 0;
			// every other type uses mode 0.
			if (stockType == 7 || stockType == 8 || stockType == 17) {
				if (dataView.getMode() != 5
						&& activity.getScreenOrientation() == 1) {
					dataView.setMode(5);
				} else if (dataView.getMode() != 4
						&& activity.getScreenOrientation() == 0) {
					dataView.setMode(4);
				}
			} else {
				dataView.setMode(0);
			}

			marketFlag = staticData[1];
		}

		// The time read here is kept in infoTime, which prepareRequest writes back into its 2957
		// request.
		byte[] preinfo = resp.getField(2957);
		if (preinfo != null && preinfo.length > 0) {
			infoTime = new LittleEndianReader(preinfo).readInt();
			dataView.setInfoTime(infoTime);
		}

		// 处理分钟线
		byte[] data = resp.getField(2942);
		if (data != null) {

			// Types other than 7, 8 and 17 close at staticData[3]. Those three types use
			// staticData[7] unless it is 0, in which case they fall back to index 3.
			if (stockType != 7 && stockType != 8 && stockType != 17) {
				dataView.setClosePrice(staticData[3]);
			} else if (staticData[7] == 0) {
				dataView.setClosePrice(staticData[3]);
			} else {
				dataView.setClosePrice(staticData[7]);
			}
			this.dataView.parseMinuteData(this.dataView.getPosition(), data, (byte) marketFlag);

			// While fewer packets have arrived than minuteCount and the code does not start with
			// "HK", a follow-up packet is built. The timeout is set to 2000 either way.
			if (dataView.getPacketCount() < dataView.minuteCount && !AppConfig.currentStockCode.startsWith("HK")) {
				AppContext.getInstance().getConnection().setTimeout(2000);
				prepareRequest();
			} else {
				AppContext.getInstance().getConnection().setTimeout(2000);
			}
		}

		// Ladder and detail parsing runs only for types other than 0, 7, 8 and 17.
		if (stockType != 0 && stockType != 7 && stockType != 8 && stockType != 17)
			parseQuoteDetails(resp, marketFlag);
	}

	/**
	 * 解析买卖盘
	 */
	private void parseQuoteDetails(Response resp, int marketFlag) {
		// Field 2940 is a type byte followed by ints for price, open, high, low, volume, encoded
		// amount, outer and inner volume, then one skipped int (plus three more when type is 1), a
		// quote short and a count of int pairs that are skipped.
		byte[] five = resp.getField(2940);
		if (five != null) {

			String[] description = new String[14];
			for (int j = 0; j < description.length; j++)
				description[j] = "";

			// 跌涨色记录
			int[] changeType = new int[14];

			LittleEndianReader in = new LittleEndianReader(five);
			int type = in.readByte();
			int price = in.readInt();
			int open = in.readInt();
			int topPrice = in.readInt();
			int lowPrice = in.readInt();
			int vol = in.readInt();
			long amount = TextUtil.decodeLong(in.readInt());
			int outVol = in.readInt();
			int inVol = in.readInt();
			in.readInt();
			if (type == 1) {
				in.readInt();
				in.readInt();
				in.readInt();
			}

			int quote = in.readUnsignedShort();
			int sell = in.readUnsignedShort();
			for (int i = 0; i < sell; i++) {
				in.readInt();
				in.readInt();
			}
			int lastClose = staticData[3];
			int justifyNew = staticData[6];

			String openDesc = TextUtil.formatPrice(open, marketFlag);
			int openColor = TextUtil.getColor(open, lastClose);

			description[0] = TextUtil.formatPrice(price, marketFlag);
			changeType[0] = TextUtil.getColor(price, lastClose);

			// The average price is amount scaled by 10000, or by 100000 when marketFlag is above
			// 2, divided by volume, and 0 when volume is 0. For example, amount 500 and volume
			// 1000 with flag 1 give 5000. The long multiplier keeps the product from overflowing
			// int.
			long avg = 0L;
			if (vol > 0 && marketFlag <= 2)
				avg = 10000L * amount / vol;
			else if (vol > 0 && marketFlag > 2)
				avg = 100000L * amount / vol;

			description[1] = TextUtil.formatPrice((int) avg, marketFlag);
			changeType[1] = TextUtil.getColor((int) avg, lastClose);

			description[2] = TextUtil.formatChange(price, lastClose, marketFlag);
			changeType[2] = TextUtil.getColor(price, lastClose);

			// The volume text is built from the volume plus staticData[6], and a leading "+" is
			// removed.
			description[3] = TextUtil.formatSigned(vol + justifyNew, justifyNew);
			if (description[3].startsWith("+"))
				description[3] = description[3].substring(1);

			changeType[3] = Color.YELLOW;

			description[4] = TextUtil.formatSigned(price, lastClose);
			changeType[4] = TextUtil.getColor(price, lastClose);

			description[5] = openDesc;
			changeType[5] = openColor;

			description[6] = TextUtil.formatVolume(vol);
			changeType[6] = 0xFF52FFFF;

			description[7] = TextUtil.formatPrice(topPrice, marketFlag);
			changeType[7] = TextUtil.getColor(topPrice, lastClose);

			description[8] = TextUtil.formatVolume(inVol);
			changeType[8] = 0xFF52FFFF;

			description[9] = TextUtil.formatPrice(lowPrice, marketFlag);
			changeType[9] = TextUtil.getColor(lowPrice, lastClose);

			description[10] = UrlNavigator.formatAmount(10000L * amount);
			changeType[10] = Color.YELLOW;

			description[11] = TextUtil.formatPrice(quote, 2);
			changeType[11] = Color.YELLOW;

			description[12] = TextUtil.formatVolume(outVol);
			changeType[12] = Color.GREEN;

			description[13] = TextUtil.formatVolume(vol - outVol);
			changeType[13] = Color.RED;

			String[] descriptions2 = new String[3];
			int[] desTypes2 = new int[3];
			descriptions2[0] = description[0];
			desTypes2[0] = changeType[0];
			descriptions2[1] = description[3];
			desTypes2[1] = changeType[3];
			descriptions2[2] = description[4];

			// Only the price range, four captions (amount, quote, open, outer volume), their
			// colours and the volume reach the chart.
			dataView.setPriceRange(topPrice, lowPrice);
			dataView.setCaptions(description[10], description[11], openDesc, description[12]);
			dataView.setPanelRect(changeType[10], changeType[11], openColor, changeType[12]);
			dataView.setAmount(vol);
		}

		byte[] ten = resp.getField(2204);
		if (ten != null) {
			String[] descriptions = new String[20];
			String[] buyDescriptions = new String[20];
			int[] desTypes = new int[10];
			int[] buyTypes = new int[10];

			LittleEndianReader in = new LittleEndianReader(ten);
			// Field 2204 is a reference int for colours, a count of levels, and then a price and a
			// volume int for each level.
			int dot = in.readInt();
			int hands = in.readUnsignedShort();
			String[] sellDescription = new String[hands * 2];
			for (int j = 0; j < sellDescription.length; j++)
				sellDescription[j] = "";

			// 跌涨色记录
			int[] changeType = new int[hands];
			for (int j = 0; j < hands; j++) {
				int price = in.readInt();
				sellDescription[j * 2] = TextUtil.formatPrice(price, marketFlag);
				sellDescription[j * 2 + 1] = TextUtil.formatVolume(in.readInt());
				changeType[j] = TextUtil.getColor(price, dot);
			}

			// The swap reads sellDescription entries 0–19 and changeType entries 0–9, so it needs
			// at least ten levels. Levels 0–4 go to slots 10–19 of buyDescriptions, and levels 5–9
			// go to descriptions.
			for (int j = 0; j < 5; j++) {
				buyDescriptions[j * 2 + 10] = sellDescription[j * 2];
				buyDescriptions[j * 2 + 1 + 10] = sellDescription[j * 2 + 1];
				descriptions[j * 2] = sellDescription[j * 2 + 10];
				descriptions[j * 2 + 1] = sellDescription[j * 2 + 1 + 10];
				buyTypes[j + 5] = changeType[j];
				desTypes[j] = changeType[j + 5];
			}
		}
	}

	/**
	 * Builds the ten-part packet for tradeType 0 or 1 and stores it without sending. Both 2942 and
	 * 2923 carry the chart position, and 2957 carries infoTime.
	 */
	private void prepareRequest() {
		if (tradeType == 1 || tradeType == 0) {
			RequestBuilder[] builders = new RequestBuilder[10];
			builders[0] = new RequestBuilder(2939);
			builders[0].writeString(AppConfig.currentStockCode);
			builders[1] = new RequestBuilder(2940);
			builders[1].writeString(AppConfig.currentStockCode);
			builders[2] = new RequestBuilder(2942);
			builders[2].writeString(AppConfig.currentStockCode);
			builders[2].writeShort(dataView.getPosition());
			builders[3] = new RequestBuilder(2204);
			builders[3].writeString(AppConfig.currentStockCode);
			builders[4] = new RequestBuilder(2206);
			builders[4].writeString(AppConfig.currentStockCode);
			builders[5] = new RequestBuilder(2941);
			builders[5].writeString(AppConfig.currentStockCode);
			builders[5].writeInt(0);
			builders[5].writeShort(30);
			builders[6] = new RequestBuilder(2915);
			builders[6].writeString(AppConfig.currentStockCode);
			builders[7] = new RequestBuilder(2917);
			builders[7].writeString(AppConfig.currentStockCode);
			builders[7].writeInt(0);
			builders[8] = new RequestBuilder(2923);
			builders[8].writeString(AppConfig.currentStockCode);
			builders[8].writeInt(dataView.getPosition());
			builders[9] = new RequestBuilder(2957);
			builders[9].writeString(AppConfig.currentStockCode);
			builders[9].writeInt(infoTime);
			this.request = new Packet(builders, activity.getScreenId());
		}
	}

	/**
	 * There are three packet shapes. tradeType 0 or 1 gets eleven parts, including 2931 with 0 and
	 * 20. tradeType above 1 and not 6 gets four: chart, static, detail and info. Any other value
	 * gets seven. The packet is sent and kept in request.
	 */
	private void sendRequest(int position) {
		RequestBuilder[] builders;
		if (tradeType != 1 && tradeType != 0) {
			if (tradeType > 1 && tradeType != 6) {
				builders = new RequestBuilder[4];
				builders[0] = new RequestBuilder(2942);
				builders[0].writeString(AppConfig.currentStockCode);
				builders[0].writeShort(position);
				builders[1] = new RequestBuilder(2939);
				builders[1].writeString(AppConfig.currentStockCode);
				builders[2] = new RequestBuilder(2940);
				builders[2].writeString(AppConfig.currentStockCode);
				builders[3] = new RequestBuilder(2957);
				builders[3].writeString(AppConfig.currentStockCode);
				builders[3].writeInt(0);
			} else {
				builders = new RequestBuilder[7];
				builders[0] = new RequestBuilder(2939);
				builders[0].writeString(AppConfig.currentStockCode);
				builders[1] = new RequestBuilder(2940);
				builders[1].writeString(AppConfig.currentStockCode);
				builders[2] = new RequestBuilder(2942);
				builders[2].writeString(AppConfig.currentStockCode);
				builders[2].writeShort(position);
				builders[3] = new RequestBuilder(2204);
				builders[3].writeString(AppConfig.currentStockCode);
				builders[4] = new RequestBuilder(2206);
				builders[4].writeString(AppConfig.currentStockCode);
				builders[5] = new RequestBuilder(2941);
				builders[5].writeString(AppConfig.currentStockCode);
				builders[5].writeInt(0);
				builders[5].writeShort(30);
				builders[6] = new RequestBuilder(2957);
				builders[6].writeString(AppConfig.currentStockCode);
				builders[6].writeInt(0);
			}
		} else {
			builders = new RequestBuilder[11];
			builders[0] = new RequestBuilder(2939);
			builders[0].writeString(AppConfig.currentStockCode);
			builders[1] = new RequestBuilder(2940);
			builders[1].writeString(AppConfig.currentStockCode);
			builders[2] = new RequestBuilder(2942);
			builders[2].writeString(AppConfig.currentStockCode);
			builders[2].writeShort(position);
			builders[3] = new RequestBuilder(2204);
			builders[3].writeString(AppConfig.currentStockCode);
			builders[4] = new RequestBuilder(2206);
			builders[4].writeString(AppConfig.currentStockCode);
			builders[5] = new RequestBuilder(2941);
			builders[5].writeString(AppConfig.currentStockCode);
			builders[5].writeInt(0);
			builders[5].writeShort(30);
			builders[6] = new RequestBuilder(2915);
			builders[6].writeString(AppConfig.currentStockCode);
			builders[7] = new RequestBuilder(2917);
			builders[7].writeString(AppConfig.currentStockCode);
			builders[7].writeInt(0);
			builders[8] = new RequestBuilder(2923);
			builders[8].writeString(AppConfig.currentStockCode);
			builders[8].writeInt(0);
			builders[9] = new RequestBuilder(2957);
			builders[9].writeString(AppConfig.currentStockCode);
			builders[9].writeInt(0);
			builders[10] = new RequestBuilder(2931);
			builders[10].writeString(AppConfig.currentStockCode);
			builders[10].writeShort(0);
			builders[10].writeShort(20);
		}
		Packet packet = new Packet(builders, activity.getScreenId());
		AppContext.getInstance().getConnection().send(packet, false);
		this.request = packet;
	}

	/**
	 * The listed modes get a new DelayedQueryTask on each call; every other mode removes any
	 * pending run and drops the task, which makes postRefresh do nothing.
	 */
	public void updateRefreshTask() {
		if (mode != 0
				&& mode != 304
				&& mode != 306
				&& mode != 309
				&& mode != 308
				&& mode != 307) {
			if (refreshTask != null) {
				activity.showScreenTitle().removeCallbacks(refreshTask);
				refreshTask = null;
			}
		} else {
			activity.getExecutor();
			refreshTask = new DelayedQueryTask(this);
		}
	}

	/**
	 * 选择股票
	 * 
	 * @param code
	 */
	private void selectStock(String code) {
		// Every row is checked. A match flagged "1" is selected and returns at once; otherwise the
		// last match wins. Matches at rows 1 and 3 with flags "0" and "1" select 3, and with "1"
		// and "0" select 1. The flags array needs at least as many entries as stockList.
		if (stockList != null) {
			String[] states = TradeSession.getAccountFlags();
			for (int i = 0; i < stockList.length; i++) {
				if (code.equals(stockList[i][0])) {
					// 标记为 "1" 的账号优先
					if (states[i].equals("1")) {
						stockSpinner.setSelection(i);
						this.selectedIndex = i;
						return;
					}
					stockSpinner.setSelection(i);
					this.selectedIndex = i;
				}
			}
		}
	}

	public void onRowSelected(int position, int row) {
		// Only column 0 is read, and only while the code field is visible. Writing the text fires
		// the field's watcher, and skipNextRefresh keeps the table during the next 1111100 reply.
		Vector data = dataTable.getColumnCells(0);
		if (data != null && position < data.size()) {
			String stock = (String) data.get(position);
			if (stock != null && quantityInput != null && quantityInput.getVisibility() == View.VISIBLE) {
				clearInputs();
				quantityInput.setText(stock);
				skipNextRefresh = true;
			}
		}
	}

	/**
	 * The account spinner returns to entry 0, and the refresh task is rebuilt because the set of
	 * modes that have one may change.
	 */
	public void switchMode(int mode) {
		this.applyMode(mode);
		updateVisibility();

		quantityInput.setText("");
		clearInputs();
		accountSpinner.setSelection(0);

		updateRefreshTask();
	}

	/**
	 * The transfer modes are checked before the >= 304 rule, so 374 gives orderKind 1 and 375
	 * gives 2; 306 gives 2 and 309 gives 5. Modes 2–303 leave orderKind and isDirectOrder
	 * unchanged.
	 */
	private void applyMode(int args) {
		this.mode = args;
		if (mode == 0) {
			orderKind = 0;
			isDirectOrder = true;
		} else if (mode == 1) {
			orderKind = 1;
			isDirectOrder = true;
		} else if (mode == 374) {
			orderKind = 1;
			isDirectOrder = false;
		} else if (mode == 375) {
			orderKind = 2;
			isDirectOrder = false;
		} else if (mode >= 304) {
			orderKind = mode - 304;
			isDirectOrder = false;
		}
	}

	/**
	 * Counts the digit characters and compares the count with the length, so an empty string
	 * returns true.
	 */
	public boolean isDigits(String str) {
		int flag = 0;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c >= '0' && c <= '9')
				flag++;
		}
		return flag == str.length();
	}

	/**
	 * Digits and at most one '.' pass: "12.5" is true and "1.2.3" is false, while "." and "" are
	 * also true.
	 */
	public boolean isNumeric(String str) {
		int point = 0;
		int flag = 0;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c >= '0' && c <= '9')
				flag++;
			if (c == '.') {
				point++;
				flag++;
			}
		}
		return flag == str.length() && point < 2;
	}

	@Override
	public void setActive(boolean movePre) {
		// Paging back runs only after the first page: beginId becomes the table's first id less
		// 25, floored at 0, so 30 gives 5 and 20 gives 0. Paging forward starts right after the
		// table's last id, and only when more rows remain below.
		if (movePre) {
			if (beginId > 0) {
				updatePageSize();
				this.beginId = dataTable.getBeginId() - pageSize > 0 ? dataTable
						.getBeginId() - pageSize : 0;
				requestPage();
			}
		} else {
			if (dataTable.getData() != null
					&& dataTable.hasMoreBelow()) {
				this.beginId = dataTable.getEndId() + 1;
				updatePageSize();
				requestPage();
			}
		}
	}

	/**
	 * A non-null code is written into the field, firing its watcher, and marks stockCodeSet for
	 * the next quote reply. A null code clears that mark and resets the table. Before setup runs
	 * there is no field, so a toast is shown instead.
	 */
	public void setStockCode(final String code) {
		if (code != null) {
			if (quantityInput != null) {
				stockCodeSet = true;
				quantityInput.setText(code);
				this.container.invalidate();
			} else {
				UiUtil.showToast("证券代码非法", activity);
			}
		} else {
			stockCodeSet = false;
			resetInput();
			this.container.invalidate();
		}
	}

	protected void sendAction() {
		// Returns at once for every mode that getOrderType maps to a type (0, 304 and 306–309), so
		// only the other modes continue.
		String orderType = getOrderType();
		if (!orderType.equals(""))
			return;
		if (isDirectOrder) {

			// Among the direct modes only mode 1 (orderKind 1) sends a request, a position query
			// for the selected account and code.
			if (orderKind == 1)
				activity.getAppData().queryPosition(stockList[selectedIndex][1], quantityInput.getText().toString(),
						"");

		} else {
			if (mode == 374
					|| mode == 375) {

			} else if (mode == 305) {
				// Mode 305 sends a revoke request with the account's column 1 and the code; 374
				// and 375 send nothing here.
				activity.getAppData().sendRevokeRequest(
						stockList[selectedIndex][1],
						quantityInput.getText().toString());
			} else {
				activity.getExecutor().submit(activity.getAppData().newQueryTask(
						String.valueOf(typeIndexMap[orderKind]), stockList[selectedIndex][1],
						stockList[selectedIndex][0],
						quantityInput.getText().toString(),
						priceInput.getText().toString()));
			}
		}
	}

}
