/*
 * Query screen that builds one of two forms from tradeType and shows paged results in a TableView
 * below it. Type 372 gets a currency spinner with entrust code, price and quantity fields; every
 * other type gets an account spinner, a stock code field, name and value labels and a quantity
 * field. setup builds the views and sends the first request, and handleMessage turns result
 * messages into table rows or field text. setActive asks for the page above or below using
 * requestId and pageSize. The submit button opens a TradeDialog through submitOrder, while
 * onDialogConfirmed sends the entered quantity and clears it.
 */
package com.melnero.gpad.trade;

import android.os.Message;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.R;
import com.melnero.gpad.TradeDialog;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.trade.columns.Column;
import com.melnero.gpad.trade.columns.DetailRecord;
import com.melnero.gpad.trade.columns.TableData;
import com.melnero.gpad.trade.fund.TradeBasePage;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.Util;

import java.util.Vector;

public class TradeQueryFrame extends TradeBasePage {
    private Spinner accountSpinner;
    private EditText stockCodeEdit;
    private TextView nameView;
    private TextView valueView;
    private EditText quantityEdit;
    private Button submitButton;
    private Spinner typeSpinner;
    private EditText entrustCodeEdit;
    private EditText priceEdit;

    private LinearLayout contentView;
    private TableView table;

    /**
     * Rows of the latest 11137 result and their index flags, kept so bindData can add them again
     * after a re-layout.
     */
    private String[][] rowData;
    private int[][] rowFlags;

    /**
     * Selects the form layout and the request methods: 372 uses the currency form, every other
     * value uses the account form, and fillCodeFromRow acts only for 373 and 309.
     */
    private int tradeType = 0;
    private String[] headers;
    private TableData queryResult;
    /**
     * Rows per request. It starts at 50, resetPaging sets 35 and updatePageSize sets 25 before
     * paged requests.
     */
    private int pageSize = 50;
    /**
     * requestId is the starting row of the request in flight. lastRequestId is the start of the
     * last page added, and 11137 compares the two to decide whether the table grew up or down.
     */
    private int requestId = 0;
    private int lastRequestId = 0;

    protected String accountType;
    /**
     * One row per account from TradeSession.getAccountList. Column 0 is the code that
     * selectAccountByCode matches, column 1 the name shown in the spinner, and both are sent in
     * requests for the selected row.
     */
    private String[][] accountList;
    protected int selectedIndex;
    /**
     * Entries of typeSpinner in the 372 form; currencyIndex is the chosen entry and is sent as its
     * decimal string.
     */
    String[] currencyNames = {"人民币", "美元", "港币"};
    protected int currencyIndex = 0;

    /**
     * Only stores tradeType; views are built later in setup, so anything that touches table or
     * contentView needs setup to have run first.
     */
    public TradeQueryFrame(LinearLayout container, ClientAreaActivity activity, int tradeType) {
        super(container, activity);
        this.tradeType = tradeType;
    }

    /**
     * Linear search for the first row whose column 0 equals accountCode; accountCode must be
     * non-null because equals is called on it. With no match, or no list, the spinner and
     * selectedIndex stay as they were.
     */
    private void selectAccountByCode(String accountCode) {
        if (accountList != null) {
            for (int i = 0; i < accountList.length; i++) {
                if (accountCode.equals(accountList[i][0])) {
                    accountSpinner.setSelection(i);
                    selectedIndex = i;
                    break;
                }
            }
        }
    }

    /**
     * Sets both ids to 0 and empties the table. The next 11137 then sees equal ids and no data,
     * adds rows from index 1 and does no up or down scrolling.
     */
    private void resetPaging() {
        lastRequestId = 0;
        requestId = 0;
        pageSize = 35;
        table.clearRows();
    }

    /**
     * For 372 this sends an entrustment request of kind 5 with empty fields and leaves paging
     * alone; the table is reloaded when the 12125 or 12124 reply resets paging and queries cash.
     * Other types reset paging and query frozen funds from row 0.
     */
    private void requestFirstPage() {
        if (tradeType == 372) {
            activity.getAppData().submitEntrustment("5", "", "", "", "");
        } else {
            resetPaging();
            activity.getAppData().queryFrozenFunds(requestId, pageSize);
        }
    }

    /**
     * Fetches the page starting at requestId without clearing the table, so setActive can add it
     * above or below the current rows.
     */
    private void requestPage() {
        if (tradeType == 372) {
            activity.getAppData().queryCashAvailable(requestId, pageSize);
        } else {
            activity.getAppData().queryFrozenFunds(requestId, pageSize);
        }
    }

    /**
     * Both orientations currently get the same page size of 25.
     */
    private void updatePageSize() {
        if (activity.getScreenOrientation() == 0) {
            pageSize = 25;
        } else {
            pageSize = 25;
        }
    }

    /**
     * Removes the previous form first, so calling this again through setTradeType rebuilds the
     * page instead of stacking views. quantityEdit and submitButton are assigned in both branches
     * because they are used after the branch.
     */
    @Override
    public void setup() {
        container.removeAllViews();
        if (tradeType == 372) {
            contentView = (LinearLayout) inflater.inflate(R.layout.query2, null);
            typeSpinner = (Spinner) contentView.findViewById(R.id.typeSpinner);
            entrustCodeEdit = (EditText) contentView.findViewById(R.id.entrustCodeEdit);
            priceEdit = (EditText) contentView.findViewById(R.id.priceEdit);
            quantityEdit = (EditText) contentView.findViewById(R.id.quantityEditA);
            submitButton = (Button) contentView.findViewById(R.id.submitButton);
            ArrayAdapter typeAdapter = new ArrayAdapter(activity, R.layout.dzh_spinnerdown1, currencyNames);
            typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            typeSpinner.setAdapter(typeAdapter);
            typeSpinner.setOnItemSelectedListener(new AccountSpinnerSelectListener(this));
        } else {
            contentView = (LinearLayout) inflater.inflate(R.layout.query3, null);
            accountSpinner = (Spinner) contentView.findViewById(R.id.accountSpinner);
            stockCodeEdit = (EditText) contentView.findViewById(R.id.stockCodeEdit);
            nameView = (TextView) contentView.findViewById(R.id.nameView);
            valueView = (TextView) contentView.findViewById(R.id.valueView);
            quantityEdit = (EditText) contentView.findViewById(R.id.quantityEditB);
            submitButton = (Button) contentView.findViewById(R.id.submitButton);
            // Caps the stock code field at six characters.
            stockCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            stockCodeEdit.addTextChangedListener(new StockCodeWatcher(this));
            // One empty entry keeps the spinner populated when there is no account list.
            String[] accountNames = new String[]{""};
            accountList = TradeSession.getAccountList();
            if (accountList != null) {
                accountNames = new String[accountList.length];
                for (int i = 0; i < accountList.length; ++i) {
                    accountNames[i] = accountList[i][1];
                }
            }
            ArrayAdapter accountAdapter = new ArrayAdapter(activity, R.layout.dzh_spinnerdown1, accountNames);
            accountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            accountSpinner.setAdapter(accountAdapter);
            accountSpinner.setOnItemSelectedListener(new SpinnerIndexListener(this));
        }
        submitButton.setOnClickListener(new QueryPageSubmitListener(this));
        table = new TableView(activity);
        // Three empty headers act as placeholders until an 11137 result supplies real names.
        table.setHeaders(new String[]{"", "", ""});
        // Clip height is fullScreenHeight minus the arrow bitmap, the top and bottom bars and the form
        // height. contentView is not laid out yet, so its getHeight() is 0 here. The clip is
        // recomputed with the real height when data arrives (11137) and in bindData.
        table.setLayout(new ClipRect(0, 0, AppConfig.fullScreenWidth,
                AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - this.activity.getTitleBar().getToolbarHeight()
                        - this.activity.getTitleBar().getBottomHeight() - this.contentView.getHeight()),
                LinearLayout.class);
        table.setBeginY(AppConfig.beginY + this.activity.getTitleBar().getToolbarHeight() + this.contentView.getHeight());
        this.table.setScroll(false);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the form spans the width and takes only
        // its own height above the table.
        container.addView(this.contentView, new LinearLayout.LayoutParams(-1, -2));
        container.addView(this.table);
        // The first request goes out only after both views are in the container, because replies
        // write into them.
        this.requestFirstPage();
    }

    /**
     * Changing the type rebuilds the whole page and sends a new first request.
     */
    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
        this.setup();
    }

    /**
     * Only types 373 and 309 copy a code from the table. The value passed as column is used as the
     * index into the cells of table column 0, and indexes past the end, a missing result or a null
     * cell are ignored.
     */
    public void fillCodeFromRow(int column, int row) {
        if (this.tradeType != 373 && this.tradeType != 309) {
            return;
        }
        Vector vector = this.table.getColumnCells(0);
        if (this.queryResult != null && this.queryResult.getTable() != null && column < vector.size()) {
            String code = (String) vector.get(column);
            if (code != null) {
                this.stockCodeEdit.setText(code);
            }
        }
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            // 12125 carries a DetailRecord. In the 372 form its key and detail fill the entrust
            // code and price and the table reloads from row 0; otherwise only the key is shown in
            // valueView.
            case 12125: {
                DetailRecord record = (DetailRecord) message.obj;
                if (this.tradeType == 372) {
                    this.entrustCodeEdit.setText(record.key);
                    this.priceEdit.setText(record.detail);
                    this.resetPaging();
                    this.activity.getAppData().queryCashAvailable(this.requestId, this.pageSize);
                    break;
                }
                this.valueView.setText(record.key);
                break;
            }
            // 12124 carries a message text. It is always shown, and in the 372 form the table is
            // also reloaded from row 0.
            case 12124: {
                UiUtil.showToast((String) message.obj, this.activity);
                if (this.tradeType == 372) {
                    this.resetPaging();
                    this.activity.getAppData().queryCashAvailable(this.requestId, this.pageSize);
                }
                break;
            }
            // 12027 shows its text and restarts from the first page.
            case 12027: {
                UiUtil.showToast((String) message.obj, this.activity);
                this.requestFirstPage();
                break;
            }
            // 11137 carries a TableData page. Its names, rows and indexes are stored, and
            // getPageIndex is passed to setAllLength as the total length, where 0 triggers the
            // no-data toast.
            case 11137: {
                this.queryResult = (TableData) message.obj;
                this.headers = this.queryResult.getNames();
                this.rowData = this.queryResult.getRows();
                this.rowFlags = this.queryResult.getIndexes();
                if (this.headers != null) {
                    this.table.setHeaders(this.headers);
                }
                this.table.setAllLength(this.queryResult.getPageIndex());
                if (this.queryResult.getPageIndex() == 0) {
                    UiUtil.showToast(this.activity.getString(R.string.noData), this.activity);
                }
                // The clip is recomputed here because contentView has been laid out by now and its
                // height is real.
                this.table
                        .setLayout(new ClipRect(0, 0, this.getAvailableWidth(),
                                AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight()
                                        - this.activity.getTitleBar().getToolbarHeight()
                                        - this.activity.getTitleBar().getBottomHeight()
                                        - this.contentView.getHeight()), LinearLayout.class);
                this.table.setBeginY(AppConfig.beginY + this.activity.getTitleBar().getToolbarHeight()
                        + this.contentView.getHeight());
                // Indents the table by the idUpBn dimension plus 2 pixels.
                this.table.setBeginX(Util.getDimensionPixels(this.activity, R.dimen.idUpBn) + 2);
                this.table.setSendId(this.requestId);
                if (this.rowData != null) {
                    int startIndex;
                    // Rows go in from index 0 only when this is a repeat of the last page and the
                    // table already holds data; otherwise from index 1.
                    if (this.requestId == this.lastRequestId && this.table.getDataLength() > 0) {
                        startIndex = 0;
                    } else {
                        startIndex = 1;
                    }
                    this.table.addRowData(startIndex, this.rowData, this.rowFlags);
                    this.table.addColumnData(startIndex, TableView.pairKeys, this.queryResult.getTable());
                    this.table.setExpandable(false);
                    // A larger id means the page came from below: for example lastRequestId 0 and
                    // requestId 35 call extendDown, but only once at least 65 rows are held. A
                    // smaller id means the page came from above and extendUp runs.
                    if (this.requestId != this.lastRequestId) {
                        if (this.requestId > this.lastRequestId) {
                            if (this.table.getDataLength() >= 65) {
                                this.table.extendDown();
                            }
                        } else {
                            this.table.extendUp();
                        }
                    }
                    // Recording the id makes a repeat of the same page count as no movement next
                    // time.
                    this.lastRequestId = this.requestId;
                }
                this.table.invalidate();
                break;
            }
            // 11103 carries a Column. Its name fills nameView, its key selects the matching
            // account, then, when there is an account list, an info request goes out for the
            // selected account. If the key matched nothing, the previously selected index is used.
            case 11103: {
                Column column = (Column) message.obj;
                column.getParent();
                this.nameView.setText(column.getName());
                this.selectAccountByCode(column.getKey());
                if (this.accountList != null) {
                    this.activity.getAppData().submitEntrustment(
                            "6",
                            this.accountList[this.selectedIndex][1],
                            this.accountList[this.selectedIndex][0],
                            this.accountType, "");
                }
                break;
            }
        }
    }

    @Override
    public void handleTouch(MotionEvent event) {
        // Forwards every touch event to the table, which handles scrolling and row taps itself.
        this.table.handleTouch(event);
    }

    /**
     * Re-fits the table to a new width. The clip width is the smaller of fullScreenWidth and the rect
     * width, and the table is indented only when fullScreenWidth exceeds the available width.
     */
    @Override
    public void bindData(ClipRect rect, boolean flag) {
        this.table
                .setLayout(new ClipRect(0, 0, Math.min(AppConfig.fullScreenWidth,
                        rect.getWidth()), AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight()
                        - this.activity.getTitleBar().getToolbarHeight() - this.activity.getTitleBar().getBottomHeight()
                        - this.contentView.getHeight()),
                        LinearLayout.class);
        if (AppConfig.fullScreenWidth > rect.getWidth()) {
            this.table.setBeginX(Util.getDimensionPixels(this.activity, R.dimen.idUpBn) + 2);
        } else {
            this.table.setBeginX(0);
        }
        // Uses the same start rule as 11137: index 1 when the table is empty, 0 when it already
        // has rows.
        int size = this.table.getData().size();
        int startIndex = 0;
        if (size <= 0) {
            startIndex = 1;
        }
        this.table.addRowData(startIndex, this.rowData, this.rowFlags);
        this.table.setBeginY(AppConfig.beginY + this.activity.getTitleBar().getToolbarHeight() + this.contentView.getHeight());
        // Bounds are updated after both begin coordinates change; postInvalidate then queues the
        // redraw and may be called from any thread.
        this.table.updateBounds();
        this.table.postInvalidate();
    }

    @Override
    public void load() {
        // Only schedules a redraw; no new data is requested.
        this.table.postInvalidate();
    }

    @Override
    public void onDialogConfirmed() {
        // The 372 form sends a kind 5 request with the quantity and currencyIndex as a string. The
        // other form sends kind 6 with the selected account's name and code and accountType. The
        // quantity field is cleared in both cases, even when no account list exists.
        if (372 == this.tradeType) {
            this.activity.getAppData().queryOrderDetail("5", "", "", "", this.quantityEdit.getText().toString(), "",
                    String.valueOf(this.currencyIndex), 0);
            this.quantityEdit.setText("");
        } else {
            if (this.accountList != null) {
                this.activity.getAppData().queryOrderDetail(
                        "6",
                        this.accountList[this.selectedIndex][1],
                        this.accountList[this.selectedIndex][0],
                        this.accountType, "", this.quantityEdit.getText().toString(), "", 0);
            }
            this.quantityEdit.setText("");
        }
    }

    @Override
    public void setActive(boolean previous) {
        // previous pages upward, but only when requestId is above 0. The new start is getBeginId
        // minus pageSize, floored at 0: beginId 30 with pageSize 25 gives 5, and beginId 10 gives
        // 0.
        if (previous) {
            if (this.requestId > 0) {
                this.updatePageSize();
                int beginId = this.table.getBeginId() - this.pageSize;
                if (beginId <= 0) {
                    beginId = 0;
                }
                this.requestId = beginId;
                this.requestPage();
            }
        } else if (this.table.getData() != null && this.table.hasMoreBelow()) {
            this.requestId = this.table.getEndId() + 1;
            this.updatePageSize();
            this.requestPage();
        }
    }

    /**
     * Requests the balance for accountType, passing true.
     */
    protected void sendAccountQuery() {
        this.activity.getAppData().queryAccountBalance(this.accountType, true);
    }

    protected void submitOrder() {
        // Opens a TradeDialog with the values shown in the current form. The 372 form uses the
        // account that TradeSession.lookupAccount returns for the currency index, plus the entrust
        // code, price and quantity. The other form uses accountType, the name and value labels and
        // the quantity.
        if (372 == this.tradeType) {
            new TradeDialog(this.activity, this.tradeType,
                    TradeSession.lookupAccount(String.valueOf(this.currencyIndex)),
                    this.entrustCodeEdit.getText().toString(), this.priceEdit.getText().toString(),
                    this.quantityEdit.getText().toString());
        } else {
            new TradeDialog(this.activity, this.tradeType, this.accountType, this.nameView.getText()
                    .toString(), this.valueView.getText().toString(), this.quantityEdit.getText()
                    .toString());
        }
    }

    /**
     * The views it clears are only assigned in the non-372 form.
     */
    protected void clearInputs() {
        this.nameView.setText("");
        this.valueView.setText("");
        this.quantityEdit.setText("");
    }
}
