/*
 * Trade page with a summary table and three tab buttons above a paged, scrolling TableView. setup
 * builds the layout and sends a first query, whose reply, message 11105, fills the summary table
 * and requests the page at startId. Message 11147 then delivers that page's headers, rows and
 * colors. isMainMode picks the calls: sendFlagQuery and queryTransferLog when true,
 * queryShareholding and queryRights when false. setActive moves startId backward or forward by
 * pageSize and re-requests, and handleMessage compares startId with lastStartId to choose how rows
 * are added and which way the list extends.
 */
package com.melnero.gpad.trade.fund;

import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.trade.TradeMainMenuFrame;
import com.melnero.gpad.trade.columns.FieldDescriber;
import com.melnero.gpad.trade.columns.TableData;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.Util;

import java.util.ArrayList;
import java.util.Vector;
import android.view.Gravity;

public class HoldingsPage extends TradeBasePage {
    Button tabButton1;
    Button tabButton2;
    Button tabButton3;
    /**
     * Latest page from message 11147, kept so bindData can re-add the same rows after a layout
     * change.
     */
    private String[][] cellData;
    private int[][] cellColors;
    private String[] headers;
    private TableView listView;
    private TableLayout topBar;
    /**
     * Summary entries from message 11105; findRowValues casts each one to FieldDescriber.
     */
    private Vector dataRows;
    private TableLayout table;
    private String[] columnTitles;
    /**
     * TextViews of the summary cells, cleared and refilled by each buildTable call.
     */
    ArrayList cellViews = new ArrayList();
    /**
     * Rows asked for per page; updatePageSize sets it to 25 before paging from setActive.
     */
    private int pageSize = 50;
    /**
     * Index of the first row of the page being requested; 0 is the top of the list.
     */
    private int startId = 0;
    /**
     * startId of the last page that arrived with rows, used to tell a reload from a scroll and its
     * direction.
     */
    private int lastStartId = 0;
    private boolean isMainMode = true;

    public HoldingsPage(LinearLayout parent, ClientAreaActivity frame) {
        super(parent, frame);
        String[] strArr = new String[6];
        strArr[0] = "股票名称";
        strArr[1] = "股票余额";
        strArr[2] = "冻结数量";
        strArr[3] = "可用余额";
        strArr[4] = "成本价";
        strArr[5] = "保本价";
        this.columnTitles = strArr;
    }

    public HoldingsPage(LinearLayout parent, ClientAreaActivity frame, boolean mode) {
        this(parent, frame);
        this.isMainMode = mode;
    }

    // Prefers the entry flagged "1"; otherwise the first entry with the key, else a default description.
    String[] findRowValues(String code) {
        String[] values = null;
        if (this.dataRows.size() <= 0) {
            return new FieldDescriber(null, code).describeFields();
        }
        boolean hasMatch = false;
        for (int i = 0; i < this.dataRows.size(); i++) {
            FieldDescriber fd = (FieldDescriber) this.dataRows.get(i);
            if (fd.getKey().equals(code)) {
                if (fd.getNote().equals("1")) {
                    values = fd.describeFields();
                    hasMatch = true;
                    break;
                }
                // Only the first match without the "1" note is kept, but a later flagged match
                // still replaces it and ends the loop; e.g. entries [key "0" note "0", key "0"
                // note "1"] return the second one's fields.
                if (values == null && ((FieldDescriber) this.dataRows.get(i)).getKey().equals(code)) {
                    values = ((FieldDescriber) this.dataRows.get(i)).describeFields();
                    hasMatch = true;
                }
            }
        }
        if (!hasMatch) {
            return new FieldDescriber(null, code).describeFields();
        }
        return values;
    }

    private void requestData() {
        if (this.isMainMode) {
            this.activity.getAppData().sendFlagQuery(0);
        } else {
            this.activity.getAppData().queryShareholding();
        }
    }

    private void requestPage() {
        if (this.isMainMode) {
            this.activity.getAppData().queryTransferLog(this.startId, this.pageSize, this.activity.getScreenId());
        } else {
            this.activity.getAppData().queryRights(this.startId, this.pageSize);
        }
    }

    private void buildTable() {
        // The values found under key "0" become the summary cell texts.
        String[] headers = findRowValues("0");
        this.table.setStretchAllColumns(true);
        TableRow row = null;
        TableLayout.LayoutParams lp = new TableLayout.LayoutParams(-1, -2);
        this.cellViews.clear();
        for (int i = 0; i < headers.length; i++) {
            // A new TableRow starts at indexes 0, 3, 6 and so on, so 7 values give rows of 3, 3
            // and 1 cells.
            if (i % 3 == 0) {
                row = new TableRow(this.activity);
                row.setPadding(5, 0, 0, 0);
                this.table.addView(row, lp);
            }
            TextView cell = new TextView(this.activity);
            cell.setText(headers[i]);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getDimension2(this.activity, R.dimen.tableTextSize));
            row.addView(cell);
            this.cellViews.add(cell);
        }
        TableRow buttonRow = new TableRow(this.activity);
        // The tab buttons sit at the right edge.
        buttonRow.setGravity(Gravity.RIGHT);
        LinearLayout rowLayout = (LinearLayout) this.inflater.inflate(R.layout.layout151, null);
        rowLayout.setGravity(Gravity.RIGHT);
        this.tabButton1 = (Button) rowLayout.findViewById(R.id.tabButton1);
        this.tabButton2 = (Button) rowLayout.findViewById(R.id.tabButton2);
        this.tabButton3 = (Button) rowLayout.findViewById(R.id.tabButton3);
        this.tabButton1.setSelected(true);
        this.tabButton1.setOnClickListener(new TabSwitchClickListener(this));
        this.tabButton2.setOnClickListener(new TabSwitchClickListener(this));
        this.tabButton3.setOnClickListener(new TabSwitchClickListener(this));
        buttonRow.addView(rowLayout);
        this.table.addView(buttonRow, lp);
    }

    private void updatePageSize() {
        // pageSize becomes 25 in either orientation.
        if (this.activity.getScreenOrientation() == 0) {
            this.pageSize = 25;
        } else {
            this.pageSize = 25;
        }
    }

    @Override
    public void setup() {
        // Clearing the container first means each onShow rebuilds the whole page rather than
        // adding to it.
        this.container.removeAllViews();
        if (this.activity instanceof TradeMainMenuFrame) {
            this.topBar = ((TradeMainMenuFrame) this.activity).shouldConfirmExit();
            this.container.addView(this.topBar);
        }
        LinearLayout layout = (LinearLayout) this.inflater.inflate(R.layout.layout126, null);
        this.table = (TableLayout) layout.findViewById(R.id.summaryTable);
        LinearLayout listContainer = (LinearLayout) layout.findViewById(R.id.listContainer);
        this.listView = new TableView(this.activity);
        // Three empty headers stand in until message 11147 brings the real column names.
        this.listView.setHeaders(new String[]{"", "", ""});
        // The list height is fullScreenHeight minus the arrow image, the title and bottom bars, the top bar
        // and the summary table.
        this.listView.setLayout(new ClipRect(0, 0, AppConfig.fullScreenWidth, AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - this.activity.getTitleBar().getToolbarHeight() - this.activity.getTitleBar().getBottomHeight() - this.topBar.getHeight() - this.table.getHeight()), LinearLayout.class);
        // The list's top sits below the title toolbar, the top bar and the summary table, the same
        // parts whose heights are taken off the list height above.
        this.listView.setBeginY(AppConfig.beginY + this.activity.getTitleBar().getToolbarHeight() + this.topBar.getHeight() + this.table.getHeight());
        this.listView.setScroll(false);
        listContainer.addView(this.listView);
        this.container.addView(layout);
        // The reply comes back to handleMessage as message 11105.
        requestData();
    }

    /**
     * Reads column 0 of the tapped row and opens the buy/sell page with it; an id at or past that
     * column's size is ignored.
     */
    public void onRowSelected(int id, int pos) {
        Vector idvec = this.listView.getColumnCells(0);
        if (idvec != null && id < idvec.size()) {
            String mid = (String) idvec.get(id);
            if (this.activity instanceof TradeMainMenuFrame) {
                this.activity.setTitleText(this.activity.getString(R.string.buySellTitle));
                ((TradeMainMenuFrame) this.activity).showBuySellPage(1, mid);
            }
        }
    }

    @Override
    public void handleMessage(Message message) {
        // Summary rows: rebuild the summary table, then request the page at the current startId,
        // whose reply is message 11147.
        if (message.what == 11105) {
            this.dataRows = (Vector) message.obj;
            buildTable();
            requestPage();
        } else if (message.what == 11147) {
            TableData data = (TableData) message.obj;
            this.headers = data.getNames();
            this.cellData = data.getRows();
            this.cellColors = data.getIndexes();
            this.listView.setHeaders(this.headers);
            // getPageIndex is used as the total length, and 0 shows the no-data toast.
            this.listView.setAllLength(data.getPageIndex());
            if (data.getPageIndex() == 0) {
                UiUtil.showToast(this.activity.getString(R.string.noDataMessage), this.activity);
            }
            this.listView.setLayout(new ClipRect(0, 0, getAvailableWidth(), AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - this.activity.getTitleBar().getToolbarHeight() - this.activity.getTitleBar().getBottomHeight() - this.topBar.getHeight() - this.table.getHeight()), LinearLayout.class);
            this.listView.setBeginY(AppConfig.beginY + this.activity.getTitleBar().getToolbarHeight() + this.topBar.getHeight() + this.table.getHeight());
            this.listView.setBeginX(Util.getDimensionPixels(this.activity, R.dimen.tableLeftMargin) + 2);
            this.listView.setSendId(this.startId);
            if (this.cellData != null) {
                // The flag is 0 only when startId equals lastStartId and the list already holds
                // rows, else 1; e.g. page 0 arriving again with rows gives 0, a move from 0 to 25
                // gives 1.
                int isFirstPage = this.startId == this.lastStartId && this.listView.getDataLength() > 0 ? 0 : 1;
                this.listView.addRowData(isFirstPage, this.cellData, this.cellColors);
                this.listView.addColumnData(1, TableView.pairKeys, data.getTable());
                this.listView.setExpandable(false);
                // A forward move extends the list down only once it holds at least 65 rows; any
                // backward move extends it up.
                if (this.startId != this.lastStartId) {
                    if (this.startId > this.lastStartId) {
                        if (this.listView.getDataLength() >= 65) {
                            this.listView.extendDown();
                        }
                    } else {
                        this.listView.extendUp();
                    }
                }
                // Updated only when cellData is present, so a page without rows leaves the
                // comparison base as it was.
                this.lastStartId = this.startId;
            }
            this.listView.invalidate();
        }
    }

    @Override
    public void handleTouch(MotionEvent event) {
        this.listView.handleTouch(event);
    }

    /**
     * The list width is capped at fullScreenWidth. The list is indented only when the rect is narrower
     * than fullScreenWidth.
     */
    @Override
    public void bindData(ClipRect rect, boolean resetData) {
        this.listView.setLayout(new ClipRect(0, 0, Math.min(AppConfig.fullScreenWidth, rect.getWidth()), AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - this.activity.getTitleBar().getToolbarHeight() - this.activity.getTitleBar().getBottomHeight() - this.topBar.getHeight() - this.table.getHeight()), LinearLayout.class);
        if (AppConfig.fullScreenWidth > rect.getWidth()) {
            this.listView.setBeginX(Util.getDimensionPixels(this.activity, R.dimen.tableLeftMargin) + 2);
        } else {
            this.listView.setBeginX(0);
        }
        // Flag 1 when the list holds no data, 0 otherwise; the page kept from the last message
        // 11147 is added again.
        this.listView.addRowData(this.listView.getData().size() <= 0 ? 1 : 0, this.cellData, this.cellColors);
        this.listView.setBeginY(AppConfig.beginY + this.activity.getTitleBar().getToolbarHeight() + this.topBar.getHeight() + this.table.getHeight());
        this.listView.updateBounds();
        this.listView.postInvalidate();
    }

    @Override
    public void setActive(boolean active) {
        // Active: page backward from the list's begin id, floored at 0; nothing is sent while
        // startId is already 0.
        if (active) {
            if (this.startId > 0) {
                // pageSize must be set before the subtraction below uses it.
                updatePageSize();
                // Example: begin id 30 and pageSize 25 give startId 5; begin id 10 gives 0.
                this.startId = this.listView.getBeginId() - this.pageSize > 0 ? this.listView.getBeginId() - this.pageSize : 0;
                requestPage();
                return;
            }
            return;
        }
        // Inactive: page forward from the row after the list's end id, only when data exists and
        // hasMoreBelow reports more rows.
        if (this.listView.getData() != null && this.listView.hasMoreBelow()) {
            this.startId = this.listView.getEndId() + 1;
            updatePageSize();
            requestPage();
        }
    }

    @Override
    public void onShow() {
        // Showing the page rebuilds it through setup, which sends a fresh first query.
        setup();
    }

    @Override
    public void load() {
        this.listView.postInvalidate();
    }
}
