/*
 * Drives a subscription form with a paged table of candidates beneath it. setup builds the views,
 * fills the account spinner from TradeSession, issues the first page request and wires the
 * listeners, in that order because each step uses views or data the one before creates. Replies
 * arrive through handleMessage: 11103 and 12125 fill the stock name, price, maximum and limit
 * fields, 11137 loads a page into the TableView, and several codes only toast or alert.
 * fillFromRow pre-fills the form from a table row, setActive pages by moving beginId, and
 * onDialogConfirmed sends the order for the selected account and clears the form.
 */
package com.melnero.gpad.trade.fund;

import android.os.Message;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.TradeDialog;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.trade.columns.Column;
import com.melnero.gpad.trade.columns.DetailRecord;
import com.melnero.gpad.trade.columns.PipeUtil;
import com.melnero.gpad.trade.columns.StockQuote;
import com.melnero.gpad.trade.columns.TableData;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.Util;

import java.util.Vector;
import java.util.concurrent.Future;

public class SubscribePage extends TradeBasePage {
	private LinearLayout formView;
	private Spinner stockSpinner;
	EditText codeInput;
	TextView stockNameView;
	EditText priceInput;
	EditText quantityInput;
	EditText maxQuantityInput;
	EditText limitInput;
	private Button confirmButton;
	private Button clearButton;
	private TextView hintView;
	private ImageButton pageUpButton;
	ImageButton pageDownButton;
	/**
	 * Rows from TradeSession.getAccountList: column 0 is matched against reply keys and sent with
	 * orders, and column 1 is shown in the spinner and also sent. The field is null when the
	 * session has no list, which blocks ordering.
	 */
	String[][] accounts;
	private Column queryInfo;
	private DetailRecord stockQuote;
	private Runnable refreshTask;
	Future pendingFuture;
	private TableView dataTable;
	private String[] headers;
	private String[] fieldNames;

	private int requestType = 0;

	/**
	 * Index into accounts of the spinner's current choice, kept in step by selectAccount.
	 */
	int selectedIndex = 0;
	/**
	 * Starts at 50 for the first request; updatePageSize sets 25 before each later paging request.
	 */
	private int pageSize = 50;
	/**
	 * beginId is the row id to request next; lastBeginId is the begin id of the last page loaded,
	 * and comparing the two decides whether the table extends up or down.
	 */
	private int beginId = 0;
	private int lastBeginId = 0;
	private int orderLimit = 2;

	boolean initialized = false;
	private final int rowLimit = 500;

	private String[][] rowStyles;
	private int[][] rowFlags;
	private String[] selectedRow;
	/**
	 * True while fields come from a tapped row, so the 11103 and 12125 replies do not overwrite
	 * that row's price and limit; only the 12125 reply clears it.
	 */
	private boolean prefilled;
	long lastRefreshTime;
	int availableAmount;

	public SubscribePage(LinearLayout container, ClientAreaActivity context, int requestType) {
		super(container, context);
		this.requestType = requestType;
	}

	/**
	 * Removing before posting leaves at most one pending run of refreshTask on that view's queue;
	 * nothing happens until prepareRefresh has set the task.
	 */
	private void scheduleRefresh(int delayHint) {
		if (this.refreshTask != null) {
			this.activity.showScreenTitle().removeCallbacks(this.refreshTask);
			this.activity.showScreenTitle().postDelayed(this.refreshTask, delayHint);
		}
	}

	/**
	 * Moves the spinner only when the key differs from the current selection and a matching row
	 * exists; an unknown key leaves both the spinner and selectedIndex unchanged.
	 */
	private void selectAccount(String accountNo) {
		if (this.accounts != null)
			if (!accountNo.equals(this.accounts[this.selectedIndex][0])) {
				for (int i = 0; i < this.accounts.length; i++) {
					if (accountNo.equals(this.accounts[i][0])) {
						this.stockSpinner.setSelection(i);
						this.selectedIndex = i;
						break;
					}
				}
			}

	}

	private void initViews() {
		this.container.removeAllViews();
		this.formView = ((LinearLayout) this.inflater.inflate(R.layout.trade_subscribe, null));
		this.container.addView(this.formView);
		this.stockSpinner = ((Spinner) this.formView.findViewById(R.id.account_spinner));
		this.codeInput = ((EditText) this.formView.findViewById(R.id.code_input));
		this.stockNameView = ((TextView) this.formView.findViewById(R.id.stock_name));
		this.priceInput = ((EditText) this.formView.findViewById(R.id.price_input));
		this.quantityInput = ((EditText) this.formView.findViewById(R.id.quantity_input));
		this.maxQuantityInput = ((EditText) this.formView.findViewById(R.id.max_quantity_input));
		this.limitInput = ((EditText) this.formView.findViewById(R.id.limit_input));
		this.confirmButton = ((Button) this.formView.findViewById(R.id.confirm_button));
		this.clearButton = ((Button) this.formView.findViewById(R.id.clear_button));
		this.pageUpButton = ((ImageButton) this.formView.findViewById(R.id.page_up_button));
		this.pageDownButton = ((ImageButton) this.formView.findViewById(R.id.page_down_button));
		this.hintView = ((TextView) this.formView.findViewById(R.id.hint_text));
	}

	private void loadAccounts() {
		// With no account list the spinner shows a single empty entry.
		String[] spinnerData = { "" };
		this.accounts = TradeSession.getAccountList();
		if (this.accounts != null) {
			spinnerData = new String[this.accounts.length];
			for (int i = 0; i < this.accounts.length; i++)
				spinnerData[i] = (TradeSession.getMarketName(accounts[i][0]) + " " + this.accounts[i][1]);
		}
		ArrayAdapter adapter = new ArrayAdapter<Object>(this.activity, android.R.layout.simple_spinner_item, spinnerData);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.stockSpinner.setAdapter(adapter);
		// The six-character cap matches the exact length that validateInput demands.
		this.codeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		String hintText = this.activity.getResources().getString(R.string.subscribe_hint);
		this.hintView.setText(hintText);
		this.dataTable = new TableView(this.activity);
		// Placeholder headers until the 11137 reply supplies the real ones.
		this.dataTable.setHeaders(new String[] { "", "", "" });
		// The table gets the height left of fullScreenHeight after the arrow bitmap, the title bar's header
		// and footer, and the form. The form counts as 0 until it has been laid out.
		this.dataTable.setLayout(new ClipRect(0, 0, getAvailableWidth(),
				AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - this.activity.getTitleBar().getToolbarHeight()
						- this.activity.getTitleBar().getMarqueeHeight() - getFormHeight()),
				LinearLayout.class);
		this.dataTable.setBeginY(AppConfig.beginY + this.activity.getTitleBar().getToolbarHeight() + getFormHeight());
		this.container.addView(this.dataTable);
		// Issues the first page request with beginId 0 and the initial page size.
		requestPage();
	}

	/**
	 * A view reports height 0 until it is laid out, so during setup the table is sized as if the
	 * form took no space; the 11137 reply and bindData size it again later.
	 */
	private int getFormHeight() {
		return this.formView == null ? 0 : this.formView.getHeight();
	}

	/**
	 * Request type 534 calls queryAccount and any other type calls queryDeliveryStatus, both
	 * starting at beginId and asking for pageSize rows.
	 */
	private void requestPage() {
		if (this.requestType == 534)
			this.activity.getAppData().queryAccount(this.beginId, this.pageSize);
		else
			this.activity.getAppData().queryDeliveryStatus(this.beginId, this.pageSize);
	}

	final void clearInputs() {
		this.codeInput.setText("");
		this.stockNameView.setText("");
		this.priceInput.setText("");
		this.quantityInput.setText("");
		this.maxQuantityInput.setText("");
		this.limitInput.setText("");
	}

	private void bindListeners() {
		this.stockSpinner.setOnItemSelectedListener(new SpinnerIndexListener(this));
		this.codeInput.addTextChangedListener(new CodeInputWatcher(this));
		this.priceInput.addTextChangedListener(new PriceWatcher(this));
		this.confirmButton.setOnClickListener(new StockPriceClickListener(this));
		this.clearButton.setOnClickListener(new PanelQueryClickListener(this));
		this.pageUpButton.setOnClickListener(new QuantityStepListener(this));
		this.pageDownButton.setOnClickListener(new QuantityStepListener(this));
	}

	/**
	 * Builds a TradeDialog from the form values only when validation passes and an account list
	 * exists; no order is sent from here.
	 */
	final void submitOrder() {
		if ((validateInput()) && (this.accounts != null))
			new TradeDialog(this.activity, this.requestType, this.codeInput.getText().toString(),
					this.stockNameView.getText().toString(), this.priceInput.getText().toString(),
					this.quantityInput.getText().toString(), this.maxQuantityInput.getText().toString(),
					this.limitInput.getText().toString());
	}

	/**
	 * Checks run in order and only the first failure is toasted. Quantity is compared with the
	 * maximum only when the maximum is non-empty; a quantity that is not a whole number is then
	 * refused.
	 */
	private boolean validateInput() {
		// The digit check runs before parseInt, so only digit strings are parsed: with maximum
		// 1000, quantity 1500 is refused as too large, while 15a0 fails the digit test first.
		boolean result = false;
		if (this.codeInput.getText().toString().trim().length() != 6)
			UiUtil.showToast("申购代码必须为完整的6位。", this.activity);
		else if (this.stockNameView.getText().toString().trim().equals(""))
			UiUtil.showToast("请输入正确的申购代码。", this.activity);
		else if (this.quantityInput.getText().toString().trim().equals(""))
			UiUtil.showToast("请输入申购数量。", this.activity);
		else if (this.accounts == null)
			UiUtil.showToast("股东账号不可用，无法完成交易。", this.activity);
		else if ((!this.maxQuantityInput.getText().toString().equals(""))
				&& !this.quantityInput.getText().toString().matches("[0-9]+"))
			UiUtil.showToast("请输入正确的申购数量。", this.activity);
		else if ((!this.maxQuantityInput.getText().toString().equals(""))
				&& (Integer.parseInt(this.quantityInput.getText().toString()) > Integer
						.parseInt(this.maxQuantityInput.getText().toString())))
			UiUtil.showToast("申购数量大于可申购数。", this.activity);
		else
			result = true;
		return result;
	}

	/**
	 * Both orientations use 25 rows per page.
	 */
	private void updatePageSize() {
		if (this.activity.getScreenOrientation() == 0)
			this.pageSize = 25;
		else
			this.pageSize = 25;
	}

	@Override
	public void setup() {
		initViews();
		clearInputs();
		loadAccounts();
		bindListeners();
		prepareRefresh();
	}

	/**
	 * Column 0 cells hold pipe-separated values read as code, price and limit, and setting them
	 * triggers the watchers added in bindListeners just as typed text would. A position past the
	 * loaded rows does nothing.
	 */
	public void fillFromRow(int position, int rowY) {
		Vector data = this.dataTable.getColumnCells(0);
		if (position < data.size()) {
			this.selectedRow = PipeUtil.split((String) data.get(position));
			this.prefilled = true;
			if (this.selectedRow[0] != null)
				this.codeInput.setText(this.selectedRow[0]);
			if (this.selectedRow[1] != null)
				this.priceInput.setText(this.selectedRow[1]);
			if (this.selectedRow[2] != null)
				this.limitInput.setText(this.selectedRow[2]);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// Takes the order limit from the column's index, selects the account whose key the reply
		// carries, and uses the quote's price at pick 1 as the default unless a row pre-filled the
		// price.
		if (msg.what == 11103) {
			this.queryInfo = ((Column) msg.obj);
			this.orderLimit = this.queryInfo.getIndex();
			StockQuote quote = this.queryInfo.getParent();
			this.stockNameView.setText(this.queryInfo.getName());
			selectAccount(this.queryInfo.getKey());
			String defaultPrice = quote.pickPrice(1);
			if (!this.prefilled)
				this.priceInput.setText(defaultPrice);
		} else if (msg.what == 12125) {
			// The maximum field is always replaced, while the limit is kept when pre-filled. This
			// reply ends the pre-filled state, so an 11103 reply that arrives after it would
			// overwrite the row's price.
			this.stockQuote = ((DetailRecord) msg.obj);
			this.maxQuantityInput.setText(this.stockQuote.key);
			if (!this.prefilled)
				this.limitInput.setText(this.stockQuote.detail);
			else {
				this.prefilled = false;
			}
		} else if (msg.what != 12124 && msg.what != 12509 && msg.what != 12513) {
			if (msg.what == 11137) {
				TableData table = (TableData) msg.obj;
				this.headers = table.getNames();
				this.fieldNames = table.getRowLabels();
				this.rowStyles = table.getRows();
				this.rowFlags = table.getIndexes();
				this.dataTable.setHeaders(this.headers);
				this.dataTable.setAllLength(table.getPageIndex());
				// A zero total from getPageIndex triggers the no-data toast, but the table is
				// still re-laid out below.
				if (table.getPageIndex() == 0) {
					UiUtil.showToast(this.activity.getString(R.string.no_data), this.activity);
				}
				this.dataTable
						.setLayout(
								new ClipRect(0, 0, getAvailableWidth(),
										AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight()
												- this.activity.getTitleBar().getToolbarHeight()
												- this.activity.getTitleBar().getMarqueeHeight() - getFormHeight()),
								LinearLayout.class);
				this.dataTable.setBeginY(
						AppConfig.beginY + this.activity.getTitleBar().getToolbarHeight() + getFormHeight());
				this.dataTable.setBeginX(Util.getDimensionPixels(this.activity, R.dimen.table_margin_left) + 2);
				this.dataTable.setSendId(this.beginId);
				if (this.rowStyles != null) {
					// range is 0 only when this reply repeats the last loaded begin id and the
					// table already holds data; otherwise it is 1.
					int range = 1;
					if ((this.beginId == this.lastBeginId) && (this.dataTable.getDataLength() > 0))
						range = 0;
					this.dataTable.addRowData(range, this.rowStyles, this.rowFlags);
					this.dataTable.addColumnData(1, TableView.pairKeys, table.getTable());
					this.dataTable.setExpandable(false);
					// A forward page extends downward only once 65 or more rows are loaded, any
					// backward page extends upward, and a repeated begin id does neither.
					if (this.beginId != this.lastBeginId) {
						if (this.beginId > this.lastBeginId) {
							if (this.dataTable.getDataLength() >= 65)
								this.dataTable.extendDown();
						} else {
							this.dataTable.extendUp();
						}
					}
					// Updated only when rows arrived, so after an empty reply the next comparison
					// is still made against the earlier page.
					this.lastBeginId = this.beginId;
				}
				this.dataTable.postInvalidate();
			} else if (msg.what == 1111100) {
				String[] acctInfo = (String[]) (String[]) msg.obj;
				String money = acctInfo[0];
				if ((money == null) || (money.equals("")))
					money = "0";
				// A null or empty value counts as 0; the text is parsed as a double and truncated
				// toward zero, so 1234.56 becomes 1234.
				this.availableAmount = (int) Double.parseDouble(money);
			} else if (msg.what == 11110) {
				UiUtil.showAlert("出错了！", this.activity, true);
			} else if (msg.what == 12124) {
				UiUtil.showAlert("出错了！", this.activity, true);
			}
		} else {
			UiUtil.showToast((String) msg.obj, this.activity);
		}
	}

	@Override
	public void handleTouch(MotionEvent touchEvent) {
		if (this.dataTable != null)
			this.dataTable.handleTouch(touchEvent);
	}

	@Override
	public void bindData(ClipRect clipRect, boolean isPortrait) {
		// Width is capped at fullScreenWidth. The left margin is applied only when the clip is narrower
		// than fullScreenWidth.
		this.dataTable.setLayout(
				new ClipRect(0, 0, Math.min(AppConfig.fullScreenWidth, clipRect.getWidth()),
						AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight()
								- this.activity.getTitleBar().getToolbarHeight()
								- this.activity.getTitleBar().getMarqueeHeight() - getFormHeight()),
				LinearLayout.class);

		if (AppConfig.fullScreenWidth > clipRect.getWidth()) {
			this.dataTable.setBeginX(Util.getDimensionPixels(this.activity, R.dimen.table_margin_left) + 2);
		} else {
			this.dataTable.setBeginX(0);
		}
		// 0 when the table already has data and 1 otherwise, the same choice the 11137 reply
		// makes.
		int range = this.dataTable.getData().size() > 0 ? 0 : 1;
		this.dataTable.addRowData(range, this.rowStyles, this.rowFlags);
		this.dataTable.setBeginY(AppConfig.beginY + this.activity.getTitleBar().getToolbarHeight() + getFormHeight());

		this.dataTable.updateBounds();
		this.dataTable.postInvalidate();
	}

	@Override
	public void setActive(boolean active) {
		// When inactive with more rows below, the next request starts after the last shown row,
		// e.g. end id 24 gives beginId 25. When active after paging forward, it steps back one
		// page, e.g. begin 30 with 25 rows gives 5, while begin 20 gives 0 because the result is
		// clamped.
		if (!active) {
			if ((this.dataTable.getData() != null) && (this.dataTable.hasMoreBelow())) {
				this.beginId = (this.dataTable.getEndId() + 1);
				updatePageSize();
				requestPage();
			}
		} else if (this.beginId > 0) {
			updatePageSize();
			this.beginId = ((this.dataTable.getBeginId() - this.pageSize > 0)
					? this.dataTable.getBeginId() - this.pageSize : 0);
			requestPage();
		}
	}

	/**
	 * Creates the task that scheduleRefresh posts; until this runs, scheduleRefresh does nothing.
	 */
	public void prepareRefresh() {
		this.activity.getExecutor();
		this.refreshTask = new StockPriceQueryTask(this);
	}

	@Override
	public void load() {
		if (this.dataTable != null)
			this.dataTable.postInvalidate();
	}

	@Override
	public void onDialogConfirmed() {
		// Uses the spinner's account row, so accounts must be non-null here; submitOrder checks
		// that before building the dialog.
		this.activity.getAppData().submitMarginOrder(this.accounts[this.selectedIndex][0],
				this.accounts[this.selectedIndex][1], this.codeInput.getText().toString(),
				this.priceInput.getText().toString(), this.quantityInput.getText().toString());

		// The form is emptied after the order is sent, but prefilled and the table are left as
		// they are.
		clearInputs();
	}
}
