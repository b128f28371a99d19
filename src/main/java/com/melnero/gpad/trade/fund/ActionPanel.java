/*
 * Runs the purchase and subscription page for funds and for LC products, with an input panel above
 * a paged TableView of the products on offer. The mode value (279, 280, 405 or 406) sets the
 * labels, the amount type and which query requestPage sends. setup builds the views and requests
 * the first page. handleMessage routes each reply by message code: table pages go to bindTable,
 * fund details fill the info boxes, describer vectors fill the result box, and trade replies drive
 * a two-step confirmation. The flag confirmPending lets onDialogConfirmed tell the first step from
 * the second, and setActive pages the table by moving beginId.
 */
package com.melnero.gpad.trade.fund;

import android.os.Message;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.TradeDialog;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.trade.columns.FieldDescriber;
import com.melnero.gpad.trade.columns.FundInfo;
import com.melnero.gpad.trade.columns.TableData;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.Util;

import java.util.Vector;

public class ActionPanel extends TradeBasePage {
    EditText amountEdit;
    EditText extraEdit1;
    EditText extraEdit2;
    EditText extraEdit3;
    /**
     * Any value other than 279, 280 or 405 takes the 406 request branch in requestPage and gets
     * the 280 title and amount wording in updateLabels.
     */
    private int mode = 0;
    private FundInfo fundInfo;
    private String[] headers;
    private String[][] rows;
    /**
     * Index data from the last page reply; bindData passes it to the table again together with
     * rows.
     */
    private int[][] indexes;
    private TextView titleLabel;
    private TextView codeLabel;

    private EditText codeEdit;
    private TextView amountLabel;
    private TextView nameLabel;
    private TextView statusLabel;
    private TextView netLabel;
    private EditText resultEdit;

    /**
     * 0 for modes 279 and 405, 1 for every other mode; sent with the balance-detail and purchase
     * queries, and used to word the missing-amount prompt in submit.
     */
    private int amountType = 0;
    private LinearLayout inputLayout;
    /**
     * False while the dialog opened by submit is up. A code-11901 reply with arg1 <= 0 sets it to
     * true before opening the second dialog, so onDialogConfirmed knows which step was confirmed.
     */
    private boolean confirmPending = false;
    private TableView table;
    private Vector describers;
    /**
     * Reset to 50 by resetTable; updatePageSize lowers it to 25 before each paging request from
     * setActive.
     */
    private int pageSize = 50;
    /**
     * Start row for the next request, while lastBeginId holds the start row of the page last
     * bound. bindTable compares the two to choose the row-data type and the scroll direction.
     */
    private int beginId = 0;
    private int lastBeginId = 0;
    private Button confirmButton;
    /**
     * Holds the code and the trimmed amount from the first confirmation. The purchase query in the
     * second step reads them here because onDialogConfirmed clears the edit boxes after each step.
     */
    private String[] pendingArgs = {"", ""};

    public ActionPanel(LinearLayout root, ClientAreaActivity activity, int mode) {
        super(root, activity);
        applyMode(mode);
    }

    private void setArgs(String code, String amount) {
        pendingArgs[0] = code;
        pendingArgs[1] = amount;
    }

    /**
     * The table height is the screen height minus the arrow bitmap, the toolbar, the bottom bar
     * and the input panel; resetTable and bindData use the same formula.
     */
    private void bindTable(Message msg) {
        TableData data = (TableData) msg.obj;
        headers = data.getNames();
        rows = data.getRows();
        indexes = data.getIndexes();
        table.setHeaders(headers);
        // A page index of 0 in the reply is treated as an empty result, so the no-data toast is
        // shown, but the table is still laid out.
        table.setAllLength(data.getPageIndex());
        if (data.getPageIndex() == 0) {
            UiUtil.showToast(activity.getString(R.string.noData), activity);
        }
        table.setLayout(new ClipRect(0, 0, getAvailableWidth(), AppConfig.screenHeight - AppConfig.arrowBitmap.getHeight()
                        - activity.getTitleBar().getToolbarHeight() - activity.getTitleBar().getBottomHeight()
                        - getPanelHeight()),
                LinearLayout.class);
        table.setBeginY(AppConfig.beginY + activity.getTitleBar().getToolbarHeight() + getPanelHeight());
        table.setBeginX(Util.getDimensionPixels(activity, R.dimen.tableLeftMargin) + 2);
        table.setSendId(beginId);
        if (rows != null) {
            // Type is 0 only when the same start row is bound again onto a table that already has
            // data. The first page after a reset (beginId 0, lastBeginId 0, empty table) therefore
            // gets 1.
            int type = beginId == lastBeginId && table.getDataLength() > 0 ? 0 : 1;
            table.addRowData(type, rows, indexes);
            table.addColumnData(1, TableView.pairKeys, data.getTable());
            table.setExpandable(false);
            // When the start row has moved, a forward page extends the table downward only once it
            // holds 65 rows or more. A backward page always extends it upward.
            if (beginId != lastBeginId) {
                if (beginId > lastBeginId) {
                    if (table.getDataLength() >= 65) {
                        table.extendDown();
                    }
                } else {
                    table.extendUp();
                }
            }
            lastBeginId = beginId;
        }
    }

    // 279/280 query funds, 405/406 query wealth-management ("LC") products
    private void requestPage() {
        if (mode == 279) {
            activity.getAppData().submitSubscription(beginId, pageSize, "1", false, false, "");
        } else if (mode == 280) {
            activity.getAppData().submitSubscription(beginId, pageSize, "2", false, false, "");
        } else if (mode == 405) {
            activity.getAppData().submitTransfer(beginId, pageSize, "1", "0", true, "LC");
        } else {
            activity.getAppData().submitTransfer(beginId, pageSize, "2", "0", true, "LC");
        }
    }

    /**
     * The input panel is added back above the new table, so it stays on top. The three empty
     * headers hold the columns until the first page reply sets the real names.
     */
    private void resetTable() {
        container.removeAllViews();
        container.setOrientation(LinearLayout.VERTICAL);
        if (inputLayout != null) {
            container.addView(inputLayout);
        }
        pageSize = 50;
        lastBeginId = beginId = 0;
        table = new TableView(activity);
        table.setHeaders(new String[]{"", "", ""});
        table.setLayout(new ClipRect(0, 0, getAvailableWidth(), AppConfig.screenHeight - AppConfig.arrowBitmap.getHeight()
                        - activity.getTitleBar().getToolbarHeight() - activity.getTitleBar().getBottomHeight()
                        - getPanelHeight()),
                LinearLayout.class);
        table.setBeginY(AppConfig.beginY + activity.getTitleBar().getToolbarHeight() + getPanelHeight());
        container.addView(table);
    }

    /**
     * Returns 0 before setup has inflated the panel, and also while the panel is not yet laid out,
     * since Android reports a height of 0 until layout.
     */
    private int getPanelHeight() {
        return inputLayout == null ? 0 : inputLayout.getHeight();
    }

    /**
     * Repeats the code, name, status and net label choice that setup makes, so that setMode can
     * relabel without inflating the panel again.
     */
    private void updateLabels() {
        if (mode == 279) {
            amountLabel.setText("购买金额");
            titleLabel.setText("基金认购");
        } else if (mode == 405) {
            amountLabel.setText("购买金额");
            titleLabel.setText("理财认购");
        } else if (mode == 406) {
            amountLabel.setText("申购金额");
            titleLabel.setText("理财申购");
        } else {
            amountLabel.setText("申购金额");
            titleLabel.setText("基金申购");
        }
        if (mode == 405 || mode == 406) {
            codeLabel.setText("产品代码");
            nameLabel.setText("产品名称");
            statusLabel.setText("产品状态");
            netLabel.setText("产品净值");
        } else {
            codeLabel.setText("基金代码");
            nameLabel.setText("基金名称");
            statusLabel.setText("基金状态");
            netLabel.setText("基金净值");
        }
    }

    /**
     * Sets 25 rows per request, whatever value getScreenOrientation returns.
     */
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
        container.setOrientation(LinearLayout.VERTICAL);
        inputLayout = (LinearLayout) inflater.inflate(R.layout.fundTradePanel, null);
        container.addView(inputLayout);
        codeLabel = (TextView) inputLayout.findViewById(R.id.fundCodeLabel);
        nameLabel = (TextView) inputLayout.findViewById(R.id.fundNameLabel);
        statusLabel = (TextView) inputLayout.findViewById(R.id.fundStatusLabel);
        netLabel = (TextView) inputLayout.findViewById(R.id.fundNetLabel);
        if (mode == 405 || mode == 406) {
            codeLabel.setText("产品代码");
            nameLabel.setText("产品名称");
            statusLabel.setText("产品状态");
            netLabel.setText("产品净值");
        } else {
            codeLabel.setText("基金代码");
            nameLabel.setText("基金名称");
            statusLabel.setText("基金状态");
            netLabel.setText("基金净值");
        }
        titleLabel = (TextView) inputLayout.findViewById(R.id.tradeTitle);
        codeEdit = (EditText) inputLayout.findViewById(R.id.codeEdit);
        amountLabel = (TextView) inputLayout.findViewById(R.id.amountLabel);
        amountEdit = (EditText) inputLayout.findViewById(R.id.amountEdit);
        resultEdit = (EditText) inputLayout.findViewById(R.id.availableEdit);
        extraEdit1 = (EditText) inputLayout.findViewById(R.id.fundInfoName);
        extraEdit2 = (EditText) inputLayout.findViewById(R.id.fundInfoStatus);
        extraEdit3 = (EditText) inputLayout.findViewById(R.id.fundInfoNet);
        confirmButton = (Button) inputLayout.findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(new SubscriptionSubmitListener(this));
        codeEdit.addTextChangedListener(new CodeWatcher(this));
        resetTable();
        updateLabels();
        requestPage();
    }

    /**
     * Needs setup to have run first, because it uses codeEdit and resultEdit. The table restarts
     * at row 0 for the new mode, and the code and result boxes are cleared.
     */
    public void setMode(int mode) {
        applyMode(mode);
        resetTable();
        updateLabels();
        codeEdit.setText("");
        resultEdit.setText("");
        requestPage();
        codeEdit.requestFocus();
    }

    /**
     * id is a position in column 1 of the table. An id at or past the column size, or a null cell,
     * leaves the code box unchanged.
     */
    public void fillSelectedCode(int id, int state) {
        Vector codes = table.getColumnCells(1);
        if (codes != null && id < codes.size()) {
            String code = (String) codes.get(id);
            if (code != null) {
                codeEdit.setText(code);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        int tag = 1;
        int i = 0;
        if (msg.what != 11917) {
            if (msg.what == 11901) {
                // A positive arg1 shows the reply text as an alert and clears the inputs.
                // Otherwise the second confirmation dialog opens with confirmPending set, so its
                // confirmation sends the purchase.
                if (msg.arg1 > 0) {
                    UiUtil.showAlert((String) msg.obj, activity, true);
                    codeEdit.setText("");
                    amountEdit.setText("");
                } else {
                    confirmPending = true;
                    new TradeDialog(activity, 0, (String) msg.obj);
                }
            } else if (msg.what == 11105) {
                this.describers = (Vector) msg.obj;
                String[] values = null;
                // Only describers keyed "0" count. The first one whose note is "1" wins and ends
                // the loop; otherwise the first key-"0" describer seen is kept. If none has key
                // "0", tag stays 0 and the result box is left alone.
                if (this.describers.size() > 0) {
                    tag = 0;
                    for (FieldDescriber describer : (Vector<FieldDescriber>) this.describers) {
                        if (describer.getKey().equals("0")) {
                            if (describer.getNote().equals("1")) {
                                values = describer.getValues();
                                tag = 1;
                                break;
                            } else if (values == null && describer.getKey().equals("0")) {
                                tag = 1;
                                values = describer.getValues();
                            }
                        }
                    }
                }
                // field 1078 holds the value shown in the result box
                if (tag != 0 && values != null) {
                    // values is read in step with FieldDescriber.fieldCodes, so the entry at the
                    // position of code 1078 is shown, or "--" when that entry is null.
                    while (i < FieldDescriber.fieldCodes.length) {
                        if (FieldDescriber.fieldCodes[i].equals("1078")) {
                            String value = values[i] == null ? "--" : values[i];
                            resultEdit.setText(value);
                        }
                        i++;
                    }
                }
            } else if (msg.what == 11137) {
                bindTable(msg);
            }
        } else if (msg.what == 11917) {
            fundInfo = (FundInfo) msg.obj;
            if (fundInfo == null) {
                UiUtil.showToast(activity.getString(R.string.noData), activity);
            } else {
                extraEdit1.setText(fundInfo.field1091);
                extraEdit2.setText(fundInfo.field1123);
                extraEdit3.setText(fundInfo.field1094);
            }
            // Sent whether or not fund details arrived.
            activity.getAppData().sendFlagQuery(0);
        }
    }

    @Override
    public void handleTouch(MotionEvent e) {
        if (table != null) {
            table.handleTouch(e);
        }
    }

    @Override
    public void bindData(ClipRect size, boolean isSizeChanged) {
        int tag = 0;
        // Table width is capped at fullScreenWidth. The left margin is added only when the container is
        // narrower than fullScreenWidth.
        table.setLayout(new ClipRect(0, 0, Math.min(AppConfig.fullScreenWidth, size.getWidth()), AppConfig.screenHeight
                        - AppConfig.arrowBitmap.getHeight() - activity.getTitleBar().getToolbarHeight()
                        - activity.getTitleBar().getBottomHeight() - getPanelHeight()),
                LinearLayout.class);
        if (AppConfig.fullScreenWidth > size.getWidth()) {
            table.setBeginX(Util.getDimensionPixels(activity, R.dimen.tableLeftMargin) + 2);
        } else {
            table.setBeginX(0);
        }
        // Passes row-data type 1 when the table holds no data and 0 otherwise, then lays the table
        // out again with the stored rows.
        if (table.getData().size() <= 0) {
            tag = 1;
        }
        table.addRowData(tag, rows, indexes);
        table.setBeginY(AppConfig.beginY + activity.getTitleBar().getToolbarHeight() + getPanelHeight());
        table.updateBounds();
        table.postInvalidate();
    }

    public void setCode(String code) {
        if (code != null && codeEdit != null) {
            codeEdit.setText(code);
        }
    }

    @Override
    public void setActive(boolean isActive) {
        // Deactivation with more rows below requests the next page; activation after scrolling
        // away from row 0 requests the page before the current one.
        if (!isActive) {
            if (table.getData() != null && table.hasMoreBelow()) {
                // The next page starts one row after the last row on screen.
                this.beginId = table.getEndId() + 1;
                updatePageSize();
                requestPage();
            }
        } else if (beginId > 0) {
            updatePageSize();
            // Steps back one page and stops at 0. For example, a table starting at row 30 with
            // pageSize 25 requests from row 5, and one starting at row 20 requests from row 0.
            beginId = table.getBeginId() - pageSize > 0 ? table.getBeginId() - pageSize : 0;
            requestPage();
        }
    }

    /**
     * The code must be exactly 6 characters and the amount must not be empty. The dialog then
     * opens with confirmPending false, so confirming it runs the balance-detail step.
     */
    protected void submit() {
        if (codeEdit.getText().toString().length() != 6) {
            UiUtil.showToast("请输入完整6位基金代码。", activity);
        } else if (amountEdit.getText().toString().equals("")) {
            UiUtil.showToast("请输入" + (amountType == 0 ? "购买金额" : "申购金额") + "。", activity);
        } else {
            confirmPending = false;
            new TradeDialog(activity, mode, titleLabel.getText().toString(), codeEdit.getText().toString(), extraEdit1.getText()
                    .toString(), amountEdit.getText().toString());
        }
    }

    public void applyMode(int mode) {
        this.mode = mode;
        if (mode == 279 || mode == 405) {
            amountType = 0;
        } else {
            amountType = 1;
        }
    }

    @Override
    public void load() {
        if (table != null) {
            table.postInvalidate();
        }
    }

    @Override
    public void onDialogConfirmed() {
        if (!confirmPending) {
            activity.getAppData().queryBalanceDetail(amountType, codeEdit.getText().toString(), amountEdit.getText().toString().trim());
            setArgs(codeEdit.getText().toString(), amountEdit.getText().toString().trim());
        } else {
            activity.getAppData().queryPurchase(amountType, pendingArgs[0], pendingArgs[1]);
            confirmPending = false;
        }
        codeEdit.setText("");
        amountEdit.setText("");
        resultEdit.setText("");
    }
}
