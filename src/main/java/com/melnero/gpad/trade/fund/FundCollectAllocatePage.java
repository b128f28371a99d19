/*
 * Drives the bank-securities transfer screen in two layouts: collect (mode 0x112, one account
 * form) and allocate (mode 0x113, transfer-out and transfer-in account spinners). setup or setMode
 * builds the widgets and sends a refresh request; the reply arrives in handleMessage, which
 * reshapes the rows into tableData, picks a default row and fills both the form and the table.
 * Submitting validates the form and opens a TradeDialog, and onDialogConfirmed then reads the form
 * again and sends the transfer or allocation request. The submit paths read the arrays left by the
 * latest reply, so they depend on a reply having arrived.
 */
package com.melnero.gpad.trade.fund;

import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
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
import com.melnero.gpad.TradeDialog;
import com.melnero.gpad.R;
import com.melnero.gpad.trade.columns.TableData;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.Util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 银证转账
 */
public class FundCollectAllocatePage extends TradeBasePage {
  private LinearLayout topLayout;
  private LinearLayout listContainer;
  private TextView titleView;
  private EditText accountEdit;
  private Spinner accountSpinner;
  private EditText priceEdit;
  private EditText fundsPasswordEdit;
  private Spinner stockSpinner;
  private EditText transferOutAmount;
  private EditText transferAmountEdit;
  private Spinner inAccountSpinner;
  private Spinner outAccountSpinner;
  private Button submitButton;
  private Button confirmButton;
  /**
   * Built in buildView and null before that, which is why handleTouch, bindData and load check it
   * first.
   */
  TableView dataTable;
  private TableData tradeData;
  private String[] headers;
  private String[] columnKeys;
  /**
   * Raw rows from the latest reply, each row ordered like columnKeys.
   */
  private String[][] rows;
  /**
   * The reply reshaped by buildTableData into five fixed columns per row; the rest of the page
   * reads only this array and the per-account copies below.
   */
  private String[][] tableData;
  private int[][] cellStyles;
  /**
   * Per-account copies of the tableData columns, built by reorderForSelection for the allocate
   * layout with the selected row moved to index 0.
   */
  private String[] accountNames;
  private String[] amounts;
  private String[] accountCodes;
  private String[] accountLabels;
  private String[] flags;
  /** 当前页面类型：274 为资金归集，275 为资金调拨 */
  private int mode;
  /** 当前视图形态：0 为资金归集（单面板），1 为资金调拨（双面板） */
  private int viewType = 0;
  private int pageSize = 50;
  /** 表格当前页码 */
  int pageIndex = 0;
  /** 上次刷新表格时的页码 */
  int lastPageIndex = 0;
  /**
   * Index into the per-account arrays whose amount and column 2 value the allocate form shows;
   * setupSpinners resets it to 0.
   */
  int selectedIndex;
  /** 资产表格中被选中的行号 */
  private int selectedRow = -1;
  /**
   * Sum of column 1 over the other rows that share the selected row's column 2 value, recomputed
   * by updateSummary.
   */
  private double totalOther = 0.0D;
  private int otherCount = 0;

  /**
   * Only records the mode; the widgets are built later by setup or setMode.
   */
  public FundCollectAllocatePage(LinearLayout parent, ClientAreaActivity activity, int page) {
    super(parent, activity);
    applyMode(page);
  }

  private void swap(String[] array, int index1, int index2) {
    String temp = array[index1];
    array[index1] = array[index2];
    array[index2] = temp;
  }

  /**
   * 0x112 (274) picks the single collect form and 0x113 (275) the two-account allocate form; any
   * other value changes mode but keeps the previous viewType.
   */
  private void applyMode(int mode) {
    this.mode = mode;
    if (this.mode == 0x112) {
      viewType = 0;
    } else if (this.mode == 0x113) {
      viewType = 1;
    }
  }

  /**
   * Rebuilds the whole container for the current viewType and ends by requesting data, so the new
   * widgets stay empty until handleMessage gets the reply.
   */
  private void buildView() {
    container.removeAllViews();
    if (viewType == 0) {
      container.setOrientation(LinearLayout.VERTICAL);
      topLayout = (LinearLayout) inflater.inflate(R.layout.trade_fund_collect, null);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      container.addView(topLayout, params);
      titleView = (TextView) topLayout.findViewById(R.id.title_text);
      titleView.setTextSize(22);
      accountEdit = (EditText) topLayout.findViewById(R.id.account_edit);
      accountSpinner = (Spinner) topLayout.findViewById(R.id.code_spinner);
      priceEdit = (EditText) topLayout.findViewById(R.id.amount_edit);
      fundsPasswordEdit = (EditText) topLayout.findViewById(R.id.password_edit);
      submitButton = (Button) topLayout.findViewById(R.id.submit_button);
      submitButton.setOnClickListener(new SubmitCollectClickListener(this));
      // The collect amount is computed by updateSummary, so the user cannot edit it.
      priceEdit.setEnabled(false);
    } else {
      topLayout = (LinearLayout) inflater.inflate(R.layout.trade_fund_transfer, null);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      container.addView(topLayout, params);
      outAccountSpinner = (Spinner) topLayout.findViewById(R.id.out_account_spinner);
      inAccountSpinner = (Spinner) topLayout.findViewById(R.id.in_account_spinner);
      stockSpinner = (Spinner) topLayout.findViewById(R.id.code_spinner);
      transferOutAmount = (EditText) topLayout.findViewById(R.id.amount_edit);
      transferAmountEdit = (EditText) topLayout.findViewById(R.id.transfer_amount_edit);
      fundsPasswordEdit = (EditText) topLayout.findViewById(R.id.password_edit);
      confirmButton = (Button) topLayout.findViewById(R.id.submit_button);
      confirmButton.setOnClickListener(new SubmitAllocateClickListener(this));
    }
    // Without a required fund password the field shows placeholder text and is disabled;
    // onDialogConfirmed still reads and sends whatever text the field holds.
    if (!TradeSession.isFundPasswordRequired()) {
      fundsPasswordEdit.setTransformationMethod(new HideReturnsTransformationMethod());
      fundsPasswordEdit.setText("无需填写");
      fundsPasswordEdit.setFocusable(false);
      fundsPasswordEdit.setEnabled(false);
    }
    listContainer = new LinearLayout(activity);
    dataTable = new TableView(activity);
    // Placeholder headers; refreshTable replaces them with the names from the reply.
    dataTable.setHeaders(new String[] {"", "", ""});
    // Height is the screen minus the arrow bitmap, toolbar, bottom bar and top form; the form was
    // only just added and not yet measured, so refreshTable and bindData size the table again
    // later.
    dataTable.setLayout(new ClipRect(0, 0, AppConfig.fullScreenWidth, AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - activity.getTitleBar().getToolbarHeight()
        - activity.getTitleBar().getBottomHeight() - topLayout.getHeight()), LinearLayout.class);
    dataTable.setBeginY(AppConfig.beginY + activity.getTitleBar().getToolbarHeight() + topLayout.getHeight());
    dataTable.setScroll(false);
    dataTable.invalidate();
    listContainer.addView(dataTable);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    container.addView(listContainer, params);
    refresh();
  }

  /**
   * Only sends the request; the result comes back through handleMessage.
   */
  public final void refresh() {
    activity.getAppData().sendRefreshRequest();
  }

  /**
   * Needs a row chosen by findDefaultRow; the dialog receives the account text, the selected row's
   * column 2 value and the computed amount.
   */
  final void submitCollect() {
    if (selectedRow < 0 || tableData == null) {
      UiUtil.showToast("未能取到可用数据，无法完成资金归集。", activity);
      return;
    }
    new TradeDialog(activity, 0x112, accountEdit.getText().toString(), selectedRow < 0 || tableData == null ? "" : tableData[selectedRow][2],
        priceEdit.getText().toString());
  }

  private void refreshTable() {
    dataTable.setHeaders(headers);
    // A page index of -1 makes the row count the table length, otherwise the index value itself is
    // used; a value of 0 also shows the no-record toast.
    dataTable.setAllLength(tradeData.getPageIndex() == -1 ? rows.length : tradeData.getPageIndex());
    if (tradeData.getPageIndex() == 0) {
      UiUtil.showToast(activity.getString(R.string.no_record), activity);
    }
    dataTable.setLayout(new ClipRect(0, 0, getAvailableWidth(), AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - activity.getTitleBar().getToolbarHeight()
        - activity.getTitleBar().getBottomHeight() - topLayout.getHeight()), LinearLayout.class);
    dataTable.setBeginY(AppConfig.beginY + activity.getTitleBar().getToolbarHeight() + topLayout.getHeight());
    dataTable.setBeginX(Util.getDimensionPixels(activity, R.dimen.table_left_margin) + 2);
    dataTable.setSendId(pageIndex);
    if (rows != null) {
      // Passes 0 to addRowData when staying on the same page with rows already loaded, and 1
      // otherwise.
      int reset = (pageIndex == lastPageIndex && dataTable.getDataLength() > 0) ? 0 : 1;
      dataTable.addRowData(reset, rows, cellStyles);
      dataTable.addColumnData(1, TableView.pairKeys, tradeData.getTable());
      dataTable.setExpandable(false);
      // Moving to a later page calls extendDown only once the table holds at least 65 rows; moving
      // to an earlier page always calls extendUp.
      if (pageIndex != lastPageIndex) {
        if (pageIndex > lastPageIndex) {
          if (dataTable.getDataLength() >= 65) {
            dataTable.extendDown();
          }
        } else {
          dataTable.extendUp();
        }
      }
      // Kept so the next call can tell whether the page index changed.
      lastPageIndex = pageIndex;
    }
    dataTable.invalidate();
  }

  /**
   * Picks the first row whose column 2 equals TradeSession.getMoneyType("0") and whose column 3 is
   * "1", falling back to the first row with that column 2 value. Example, with X as that value:
   * rows (X,"0"),(X,"1") pick row 1, and rows (X,"0"),(Y,"1") pick row 0. With no match
   * selectedRow keeps its earlier value, and updateSummary does nothing while it is still -1.
   */
  private void findDefaultRow() {
    if (rows == null || rows.length <= 0) {
      return;
    }
    boolean isedit = false;
    for (int i = 0; i < tableData.length; i++) {
      if (tableData[i][2].equals(TradeSession.getMoneyType("0")) && tableData[i][3].equals("1")) {
        selectedRow = i;
        break;
      }
      if (!isedit && tableData[i][2].equals(TradeSession.getMoneyType("0"))) {
        isedit = true;
        selectedRow = i;
      }
    }
    updateSummary();
  }

  /**
   * Sums column 1 of every other row whose column 2 matches the selected row, then fills whichever
   * layout is active. Example: two other matching rows holding 100.5 and 20.25 give 120.75. A
   * non-numeric or null column 1 in a matching row makes Double.parseDouble throw.
   */
  private void updateSummary() {
    if (rows == null || rows.length <= 0 || selectedRow < 0) {
      return;
    }
    totalOther = 0.0D;
    for (int i = 0; i < tableData.length; i++) {
      if (i != selectedRow && tableData[i][2].equals(tableData[selectedRow][2])) {
        totalOther += Double.parseDouble(tableData[i][1]);
        otherCount++;
      }
    }
    if (viewType == 1) {
      // Reordering must come before setupSpinners, which builds its lists from the reordered
      // arrays.
      reorderForSelection();
      setupSpinners();
      refreshTable();
    } else {
      refreshTable();
      // The collect form shows the selected row's column 0 and a one-item, non-clickable spinner
      // holding its column 2 value.
      accountEdit.setText(tableData[selectedRow][0]);
      ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, new String[] {tableData[selectedRow][2]});
      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      accountSpinner.setAdapter(adapter);
      accountSpinner.setClickable(false);
      // Rounds half up to two places, so a total of 0.125 is shown as "0.13".
      BigDecimal bd = new BigDecimal(totalOther).setScale(2, RoundingMode.HALF_UP);
      String quantityText = bd.toString();
      priceEdit.setText(quantityText);
    }
  }

  /**
   * Builds "label(name)" entries from columns 4 and 0 in the reordered order; label "A" with name
   * "123" gives "A(123)".
   */
  private String[] buildAccountLabels() {
    String[] labels = new String[accountLabels.length];
    if (accountLabels != null && accountNames != null) {
      for (int i = 0; i < accountLabels.length; i++) {
        labels[i] = accountLabels[i] + "(" + accountNames[i] + ")";
      }
    }
    return labels;
  }

  /**
   * Copies each tableData column into its own array, then swaps the selected row to index 0 so the
   * first spinner entry is the default row. Example: selectedRow 2 over rows r0, r1, r2 gives r2,
   * r1, r0; the other rows keep their places except the one swapped out.
   */
  private void reorderForSelection() {
    if (viewType != 1 || tableData.length <= 0) {
      return;
    }
    accountNames = new String[tableData.length];
    amounts = new String[tableData.length];
    accountCodes = new String[tableData.length];
    accountLabels = new String[tableData.length];
    flags = new String[tableData.length];
    for (int i = 0; i < tableData.length; i++) {
      accountNames[i] = tableData[i][0];
      amounts[i] = tableData[i][1];
      accountCodes[i] = tableData[i][2];
      flags[i] = tableData[i][3];
      accountLabels[i] = tableData[i][4];
    }
    // Row 0 needs no swap, and -1 never reaches here because updateSummary returns first.
    if (selectedRow > 0) {
      swap(accountCodes, 0, selectedRow);
      swap(amounts, 0, selectedRow);
      swap(accountNames, 0, selectedRow);
      swap(accountLabels, 0, selectedRow);
      swap(flags, 0, selectedRow);
    }
  }

  /**
   * Both account spinners get the same label list, so a spinner position indexes the reordered
   * arrays directly; the code spinner shows one value at a time.
   */
  private void setupSpinners() {
    if (accountNames == null || accountNames.length <= 0) {
      return;
    }
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, new String[] {accountCodes[0]});
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    stockSpinner.setAdapter(adapter);
    String[] labels = buildAccountLabels();
    adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, labels);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    inAccountSpinner.setAdapter(adapter);
    // Only the transfer-in spinner gets a selection listener; the transfer-out position is read
    // when the form is submitted.
    inAccountSpinner.setOnItemSelectedListener(new BankSelectionListener(this));
    adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, labels);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    outAccountSpinner.setAdapter(adapter);
    // Starts on entry 0, the default row after reordering, and shows its amount.
    selectedIndex = 0;
    refreshSelection();
  }

  /**
   * Shows the amount and column 2 value of the account at selectedIndex; a negative index clears
   * the amount field instead.
   */
  final void refreshSelection() {
    if (selectedIndex >= 0 && selectedIndex <= rows.length) {
      transferOutAmount.setText(amounts[selectedIndex]);
      ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, new String[] {accountCodes[selectedIndex]});
      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      stockSpinner.setAdapter(adapter);
    } else {
      transferOutAmount.setText("");
    }
  }

  /** 将返回数据按字段编号整理为五列 */
  private void buildTableData() {
    // An empty reply or missing keys leave the tableData from an earlier reply in place.
    if (rows == null || rows.length <= 0 || columnKeys == null) {
      return;
    }
    tableData = new String[rows.length][5];
    for (int i = 0; i < rows.length; i++) {
      for (int j = 0; j < columnKeys.length; j++) {
        // Key 1187 is tested on its own, outside the else-if chain, and fills column 4. The chain
        // maps 1415 to column 3, 1028 to column 2 and 1017 to column 0.
        if (columnKeys[j].equals("1187")) {
          tableData[i][4] = rows[i][j];
        }
        if (columnKeys[j].equals("1415")) {
          tableData[i][3] = rows[i][j];
        } else if (columnKeys[j].equals("1028")) {
          tableData[i][2] = rows[i][j];
        } else if (columnKeys[j].equals("1078")) {
          // Column 1 takes key 1078 when TradeSession.useAvailableBalance() is true and key 1079
          // otherwise, so only one of the two is kept.
          if (TradeSession.useAvailableBalance()) {
            tableData[i][1] = rows[i][j];
          }
        } else if (columnKeys[j].equals("1079")) {
          if (!TradeSession.useAvailableBalance()) {
            tableData[i][1] = rows[i][j];
          }
        } else if (columnKeys[j].equals("1017")) {
          tableData[i][0] = rows[i][j];
        }
      }
      // Column 3 defaults to "--" so that findDefaultRow's equals call on it never meets null; the
      // other columns stay null when their key is missing.
      if (tableData[i][3] == null) {
        tableData[i][3] = "--";
      }
    }
  }

  @Override
  public void setup() {
    // Building the view also sends the first data request.
    activity.setTitleText("委托交易-银证转账");
    buildView();
  }

  /**
   * Switching mode rebuilds every widget and requests the data again.
   */
  public void setMode(int mode) {
    applyMode(mode);
    buildView();
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      // 0x2b81 carries the TableData reply; 0x2f3f and 0x2f45 carry text shown in a one-button
      // dialog.
      case 0x2b81:
        tradeData = (TableData) msg.obj;
        headers = tradeData.getNames();
        columnKeys = tradeData.getRowLabels();
        rows = tradeData.getRows();
        cellStyles = tradeData.getIndexes();
        // tableData must be built before findDefaultRow reads it.
        buildTableData();
        findDefaultRow();
        break;
      case 0x2f3f:
      case 0x2f45:
        showMessage(msg.obj.toString(), "确定");
        break;
    }
  }

  @Override
  public void handleTouch(MotionEvent event) {
    if (dataTable != null) {
      dataTable.handleTouch(event);
    }
  }

  @Override
  public void bindData(ClipRect clip, boolean refresh) {
    if (dataTable != null) {
      dataTable.setLayout(new ClipRect(0, 0, Math.min(AppConfig.fullScreenWidth, clip.getWidth()), AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight()
          - activity.getTitleBar().getToolbarHeight() - activity.getTitleBar().getBottomHeight() - topLayout.getHeight()), LinearLayout.class);
      if (AppConfig.fullScreenWidth > clip.getWidth()) {
        dataTable.setBeginX(Util.getDimensionPixels(activity, R.dimen.table_left_margin) + 2);
      } else {
        dataTable.setBeginX(0);
      }
      // Passes 1 to addRowData when the table holds no data yet, and 0 otherwise.
      int reset = dataTable.getData().size() > 0 ? 0 : 1;
      dataTable.addRowData(reset, rows, cellStyles);
      dataTable.setBeginY(AppConfig.beginY + activity.getTitleBar().getToolbarHeight() + topLayout.getHeight());
      dataTable.updateBounds();
      dataTable.postInvalidate();
    }
  }

  @Override
  public void onDialogConfirmed() {
    String fundsPassword = fundsPasswordEdit.getText().toString();
    if (viewType == 0) {
      activity.getAppData().sendTransferRequest(accountEdit.getText().toString(), String.valueOf(TradeSession.getMoneyTypeIndex(tableData[selectedRow][2])), fundsPassword);
    } else {
      // The transfer-out spinner position indexes the reordered accountNames, matching the label
      // list both spinners show.
      int targetIndex = (int) outAccountSpinner.getSelectedItemId();
      activity.getAppData().sendSubmitRequest(accountNames[selectedIndex], accountNames[targetIndex], String.valueOf(TradeSession.getMoneyTypeIndex(accountCodes[selectedIndex])),
          transferAmountEdit.getText().toString(), fundsPassword);
      // Only the amount is cleared after sending; the password is cleared only when required, so
      // the placeholder text stays otherwise.
      transferAmountEdit.setText("");
    }
    if (TradeSession.isFundPasswordRequired()) {
      fundsPasswordEdit.setText("");
    }
  }

  public void showMessage(String message, String okButton) {
    Util.createTwoButtonDialog(activity, activity.getString(R.string.dialog_title), message, okButton, null, new ResetTableListener(this), null).show();
  }

  /**
   * 校验输入后弹出资金调拨确认框
   */
  protected void checkAndTransfer() {
    // Checks run in order, and the first failure shows a toast and stops.
    if (rows == null || rows.length < 1) {
      UiUtil.showToast("未取到用于资金调拨的账号信息，请重试。", activity);
      return;
    }
    if (TradeSession.isFundPasswordRequired() && fundsPasswordEdit.getText().toString().equals("")) {
      UiUtil.showToast("请输入资金密码", activity);
      return;
    }

    // transferOutAmount holds the available amount set by refreshSelection, and transferAmountEdit
    // holds the amount the user typed.
    String asset = this.transferOutAmount.getText().toString();
    String money = this.transferAmountEdit.getText().toString();
    if (money == null || money.length() == 0) {
      UiUtil.showToast("请您先输入转出金额", activity);
      return;
    }
    if (asset == null || asset.length() == 0) {
      UiUtil.showToast("可转金额不足", activity);
      return;
    }
    // Non-numeric text in either field shows a toast and stops here.
    Double value;
    Double available;
    try {
      value = Double.valueOf(money);
      available = Double.valueOf(asset);
    } catch (NumberFormatException e) {
      UiUtil.showToast("请输入有效的金额", activity);
      return;
    }
    long outPos = this.outAccountSpinner.getSelectedItemId();
    // Example: an available 1000.00 with 1500 entered shows the insufficient-amount toast, while
    // 800 goes on to the dialog.
    if (value > available) {
      UiUtil.showToast("可转金额不足" , activity);
    } else if (outPos < 0L) {
      UiUtil.showToast("请您先选择转出账号", activity);
    }else {
      // The amount goes through Double before being passed, so an entry of "800" reaches the
      // dialog as "800.0".
      new TradeDialog(activity, 0x113, this.accountCodes[selectedIndex], this.accountLabels[selectedIndex] + "(" + this.accountNames[selectedIndex] + ")", this.accountLabels[((int) outPos)] + "(" + this.accountNames[((int) outPos)] + ")", String.valueOf(Double.valueOf(value)));
    }
  }

  @Override
  public void load() {
    if (dataTable != null) {
      dataTable.postInvalidate();
    }
  }
}
