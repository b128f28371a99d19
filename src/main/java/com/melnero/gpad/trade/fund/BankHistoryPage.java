/*
 * Shows a paged table of bank-securities transfer records for a chosen bank, currency and, when
 * the session supports it, a date range. setup builds the header form, the TableView and the
 * spinners, then requests the fund account list; handleMessage takes the bank table that comes
 * back, fills the bank spinner, preselects the first bank's currency and starts the first query
 * through resetQuery. Each later page reply either replaces or extends the rows, depending on how
 * beginId compares with lastBeginId. runQuery checks the dates and then issues one of two queries.
 * setActive steps a page back or forward by moving beginId. The date picker writes into the shared
 * startYear..endDay fields, and useStartDate selects which edit it targets.
 */
package com.melnero.gpad.trade.fund;

import android.app.DatePickerDialog;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.trade.columns.ColumnTable;
import com.melnero.gpad.trade.columns.TableData;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The page acts as its own date-set listener; getDateSetListener hands out this object, so a
 * picked date lands in whichever field useStartDate selects.
 */
public class BankHistoryPage extends TradeBasePage implements DatePickerDialog.OnDateSetListener {
  EditText startDateEdit;
  private EditText endDateEdit;
  Spinner currencySpinner;
  private Spinner bankSpinner;

  /**
   * Index into currencyNames; runQuery passes the name at this index to
   * TradeSession.toCurrencyIndex.
   */
  protected int currencyIndex;
  /**
   * Index passed to bankData.getLabel when a query is built.
   */
  int bankIndex;
  private Button queryButton;

  // 数据、控件
  private TableView dataTable;
  private TableRow dateRow;
  private TableLayout headerTable;
  /**
   * Unlike the transfer page, this list has a fourth entry for all currencies; runQuery sends
   * names, not positions, to TradeSession.toCurrencyIndex.
   */
  private String[] currencyNames = { "人民币", "美元", "港币", "所有币种" };

  private ColumnTable bankData;
  private String[] headers, bankNames;
  String[] bankCodes;
  private String[][] rowData;
  private int[][] numericData;

  // 一页数据默认数目
  private int pageSize = 50, beginId = 0, lastBeginId = 0;
  // 起始日期与结束日期的年、月、日
  private int startYear, startMonth, startDay, endYear, endMonth, endDay;

  // 用于指示日期选择器响应哪个日期控件
  boolean useStartDate = true;

  /**
   * Forwarded to queryFundAccount in setup.
   */
  private boolean autoLoad = true;

  // 触摸事件监听器
  private TouchShowDialogListener touchListener = new TouchShowDialogListener(this);

  // 构造函数
  public BankHistoryPage(LinearLayout contentView, ClientAreaActivity activity) {
    super(contentView, activity);

    // The field initializer already makes this true; the three-argument constructor overwrites it
    // after this call returns.
    autoLoad = true;
  }

  // 构造函数
  public BankHistoryPage(LinearLayout contentView, ClientAreaActivity activity, boolean autoLoad) {
    this(contentView, activity);

    this.autoLoad = autoLoad;
  }

  // 不足两位时补零
  private static String padTwoDigits(int i) {
    // Pads a single digit with a leading zero, so 7 gives "07" and 12 stays "12".
    return ((i >= 10) ? String.valueOf(i) : "0" + String.valueOf(i));
  }

  /**
   * Does nothing until the bank table has arrived. It rewinds paging to the first page, clears the
   * rows and the scroll position, and requests 35 rows so that the reply starts a fresh table.
   */
  final void resetQuery() {
    if (bankData != null) {
      lastBeginId = 0;
      beginId = 0;
      pageSize = 35;
      dataTable.resetScrollY();
      dataTable.clearRows();

      runQuery();
    }
  }

  /**
   * Passes when the date row was never bound, because the session has no date support. Example: a
   * span of 91 days is rejected and a span of 90 is accepted. If either text fails to parse,
   * difference stays 0 and only the order check can reject the dates.
   */
  private boolean checkDateRange() {
    if (startDateEdit == null || endDateEdit == null) {
      return true;
    }
    // 检查起始日期是否合理；
    String startDateString = startDateEdit.getText().toString();
    String endDateString = endDateEdit.getText().toString();

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

    long difference = 0;

    try {
      difference =
          (dateFormat.parse(endDateString).getTime() - dateFormat.parse(startDateString).getTime())
              / (24 * 60 * 60 * 1000);
    } catch (ParseException e) {
      e.printStackTrace();
    }

    // Comparing the strings is valid because fixed-width yyyyMMdd digits sort in the same order as
    // the dates they represent.
    if (startDateString.compareTo(endDateString) > 0) {
      UiUtil.showAlert("起始日期不能大于结束日期，请重新选择日期。", activity, true);
      return false;
    } else if (difference > 90) {
      UiUtil.showAlert("查询日期错误，有效间隔为90天。", activity, true);
      return false;
    }

    return true;
  }

  /**
   * Sets the row count for the follow-up page queries made from setActive; both orientations use
   * 25.
   */
  private void updatePageSize() {
    if (activity.getScreenOrientation() == 0) {
      pageSize = 25;
    } else {
      pageSize = 25;
    }
  }

  /**
   * The start parts come from the session's default start text, which must have at least 8
   * characters in yyyyMMdd form or substring throws. The end parts come from today's calendar
   * date, not from the default end text.
   */
  private void bindDateFields() {
    startDateEdit = (EditText) dateRow.findViewById(R.id.START_DATE_EDIT);
    endDateEdit = (EditText) dateRow.findViewById(R.id.END_DATE_EDIT);
    startDateEdit.setOnTouchListener(touchListener);
    endDateEdit.setOnTouchListener(touchListener);

    startDateEdit.setText(TradeSession.getDefaultStartDate());
    endDateEdit.setText(TradeSession.getDefaultEndDate());

    startYear = Integer.valueOf(startDateEdit.getText().toString().substring(0, 4));
    // Stored zero-based to match Calendar and DatePicker; updateDateText adds the 1 back.
    startMonth = Integer.valueOf(startDateEdit.getText().toString().substring(4, 6)) - 1;
    startDay = Integer.valueOf(startDateEdit.getText().toString().substring(6, 8));

    Calendar calendar = Calendar.getInstance();
    endYear = calendar.get(Calendar.YEAR);
    endMonth = calendar.get(Calendar.MONTH);
    endDay = calendar.get(Calendar.DAY_OF_MONTH);
  }

  @Override
  public void setup() {
    container.removeAllViews();
    container.setOrientation(LinearLayout.VERTICAL);

    // The header is added first, because the table's height and top offset below subtract
    // headerTable.getHeight().
    headerTable = (TableLayout) inflater.inflate(R.layout.BANK_HISTORY_PAGE, null);
    container.addView(headerTable);

    // 获取日期对象
    dateRow = (TableRow) headerTable.findViewById(R.id.DATE_ROW);
    // Without date support the edits stay null, so checkDateRange passes and runQuery uses the
    // flow query.
    if (TradeSession.isBankHistoryDateSupported()) {
      bindDateFields();
    } else {
      dateRow.setVisibility(View.GONE);
    }

    // 创建表格并置于内容面板中
    dataTable = new TableView(activity);
    dataTable.setHeaders(new String[] { "", "", "" });
    // The table height is the full screen minus the arrow bitmap, the toolbar, the bottom bar and
    // the header table.
    dataTable.setLayout(new ClipRect(0, 0, getAvailableWidth(),
        AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight()
            - activity.getTitleBar().getToolbarHeight() - activity.getTitleBar().getBottomHeight()
            - headerTable.getHeight()), LinearLayout.class);
    dataTable.setBeginY(AppConfig.beginY + activity.getTitleBar().getToolbarHeight()
            + headerTable.getHeight());
    dataTable.setScroll(false);

    container.addView(dataTable);

    bankSpinner = (Spinner) headerTable.findViewById(R.id.HISTORY_BANK_SPINNER);
    currencySpinner = (Spinner) headerTable.findViewById(R.id.HISTORY_CURRENCY_SPINNER);
    queryButton = (Button) headerTable.findViewById(R.id.HISTORY_QUERY_BUTTON);

    ArrayAdapter<String> adapter =
        new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, currencyNames);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    currencySpinner.setVisibility(View.VISIBLE);
    currencySpinner.setAdapter(adapter);

    bankSpinner.setOnItemSelectedListener(new ExchangeSelectListener(this));
    currencySpinner.setOnItemSelectedListener(new CurrencySelectListener(this));
    queryButton.setOnClickListener(new BankHistoryQueryClickListener(this));

    // The reply comes back to handleMessage as the bank table; the spinners must already be bound
    // by then.
    activity.getAppData().queryFundAccount(autoLoad);
  }

  @Override
  public void handleMessage(Message msg) {
    // Bank table reply: fills the bank spinner and triggers the first query.
    if (msg.what == 11131) {
      bankData = (ColumnTable) msg.obj;
      bankNames = bankData.getHeaders();
      bankCodes = bankData.getCodeNames();

      bankSpinner.setPrompt("请选择银行名称");

      ArrayAdapter<String> adapter =
          new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, bankNames);
      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      bankSpinner.setVisibility(1);
      bankSpinner.setAdapter(adapter);

      // With only one bank the spinner is made unclickable.
      if (bankNames.length > 1) {
        bankSpinner.setClickable(true);
      } else {
        bankSpinner.setClickable(false);
      }

      // Preselects the currency that matches the first bank's code.
      if (bankCodes != null) {
        currencySpinner.setSelection(TradeSession.toCurrencyIndex(bankCodes[0]));
      }

      // An empty bank list starts no query.
      if (bankNames.length > 0) {
        resetQuery();
      }
    }

    // Page reply: sets the headers and total length, then adds the rows.
    if (msg.what == 11137) {
      TableData data = (TableData) msg.obj;

      headers = data.getNames();
      rowData = data.getRows();
      numericData = data.getIndexes();

      dataTable.setHeaders(headers);
      dataTable.setAllLength(data.getPageIndex());

      // The value given to setAllLength is the total; when it is zero, the no-records toast is
      // shown.
      if (data.getPageIndex() == 0) {
        UiUtil.showToast(activity.getString(R.string.BANK_RECORD_FAILED_TIP), activity);
      }

      dataTable.setLayout(new ClipRect(0, 0, getAvailableWidth(),
          AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight()
              - activity.getTitleBar().getToolbarHeight() - activity.getTitleBar().getBottomHeight()
              - headerTable.getHeight()), LinearLayout.class);
      dataTable.setBeginY(AppConfig.beginY + activity.getTitleBar().getToolbarHeight()
              + headerTable.getHeight());
      dataTable.setBeginX(Util.getDimensionPixels(activity, R.dimen.TABLE_INDENT) + 2);
      dataTable.setSendId(beginId);

      if (rowData != null) {
        int operation = 1;

        // Mode 0 is used only when the same beginId is requested again and the table already holds
        // rows; every new offset uses mode 1.
        if (beginId == lastBeginId && dataTable.getDataLength() > 0) {
          operation = 0;
        }

        dataTable.addRowData(operation, rowData, numericData);
        dataTable.addColumnData(operation, TableView.pairKeys, data.getTable());

        dataTable.setExpandable(false);

        // Moving forward extends the view downward only once at least 65 rows are loaded; moving
        // backward always extends upward.
        if (beginId != lastBeginId) {
          if (beginId > lastBeginId) {
            if (dataTable.getDataLength() >= 65) {
              dataTable.extendDown();
            }
          } else {
            dataTable.extendUp();
          }
        }

        // Remembered so that the next reply can tell whether it moved forward, moved back or
        // repeated the page.
        lastBeginId = beginId;
      }

      dataTable.invalidate();
    }
  }

  @Override
  public void handleTouch(MotionEvent event) {
    if (dataTable != null) {
      dataTable.handleTouch(event);
    }
  }

  @Override
  public void bindData(ClipRect clip, boolean active) {
    dataTable.setLayout(
        new ClipRect(0, 0, Math.min(AppConfig.fullScreenWidth, clip.getWidth()),
            AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight()
                - activity.getTitleBar().getToolbarHeight() - activity.getTitleBar().getBottomHeight()
                - headerTable.getHeight()), LinearLayout.class);

    if (AppConfig.fullScreenWidth > clip.getWidth()) {
      dataTable.setBeginX(Util.getDimensionPixels(activity, R.dimen.TABLE_INDENT) + 2);
    } else {
      dataTable.setBeginX(0);
    }

    int op = 0;
    if (dataTable.getData().size() <= 0) {
      op = 1;
    }

    dataTable.addRowData(op, rowData, numericData);
    dataTable.setBeginY(AppConfig.beginY + activity.getTitleBar().getToolbarHeight()
            + headerTable.getHeight());
    dataTable.updateBounds();

    dataTable.postInvalidate();
  }

  @Override
  public void setActive(boolean active) {
    if (active) {
      if (beginId > 0 && bankData != null) {
        updatePageSize();
        beginId =
            dataTable.getBeginId() - pageSize > 0 ? dataTable.getBeginId() - pageSize
                : 0;

        this.runQuery();
      }
    } else {
      if (dataTable.getData() != null && dataTable.hasMoreBelow()) {
        if (bankData != null) {
          beginId = dataTable.getEndId() + 1;
          updatePageSize();

          this.runQuery();
        }
      }
    }
  }

  /**
   * An invalid range stops the query here; checkDateRange has already shown the alert. Callers
   * make sure bankData is set, because getLabel is called on it.
   */
  protected void runQuery() {
    if (!checkDateRange()) {
      return;
    }

    if (TradeSession.isBankHistoryDateSupported()) {
      // The date-capable query sends the raw yyyyMMdd texts of both edits together with the paging
      // values.
      activity.getAppData().queryHoldings(bankData.getLabel(bankIndex), startDateEdit.getText().toString(), endDateEdit
          .getText().toString(), beginId, pageSize, TradeSession.toCurrencyIndex(
          currencyNames[currencyIndex]), true);
    } else {
      activity.getAppData().queryFundFlow(bankData.getLabel(bankIndex), beginId, pageSize, TradeSession.toCurrencyIndex(
          currencyNames[currencyIndex]), true);
    }
  }

  public DatePickerDialog.OnDateSetListener getDateSetListener() {
    return this;
  }

  @Override
  public void load() {
    dataTable.postInvalidate();
  }

  /**
   * These getters return the parts of whichever date is being edited, so a picker opened with them
   * shows that field's current value.
   */
  public int getStartYear() {
    return useStartDate ? startYear : endYear;
  }

  public int getStartMonth() {
    return useStartDate ? startMonth : endMonth;
  }

  public int getStartDay() {
    return useStartDate ? startDay : endDay;
  }

  protected void updateDateText() {
    int year = (useStartDate ? startYear : endYear);
    int month = (useStartDate ? startMonth : endMonth) + 1;
    int day = (useStartDate ? startDay : endDay);

    // Example: month index 2 becomes 3, so month 3 and day 5 are written as "03" and "05" after
    // the year.
    String dateString = "" + year + padTwoDigits(month) + padTwoDigits(day);

    if (useStartDate) {
      startDateEdit.setText(dateString);
    } else {
      endDateEdit.setText(dateString);
    }
  }

  @Override
  public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    if (useStartDate) {
      startYear = year;
      startMonth = monthOfYear;
      startDay = dayOfMonth;
    } else {
      endYear = year;
      endMonth = monthOfYear;
      endDay = dayOfMonth;
    }

    updateDateText();
  }

}
