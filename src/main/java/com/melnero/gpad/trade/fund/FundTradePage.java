/*
 * Runs one trading page for funds or wealth products: redemption, dividend-mode change,
 * conversion, or a plain record list, chosen by an integer mode. setup and setMode rebuild the
 * screen, placing an input panel for the mode (if it has one) above a TableView, and then request
 * the first page of records. handleMessage routes replies by their what code. Record pages fill
 * the table, lookup results fill the name, amount and fee fields, and order replies either clear
 * the form or reopen a dialog with pendingFlag set. submit validates the form and opens a
 * TradeDialog. onDialogConfirmed then sends the mode's request, and pendingFlag decides whether
 * that is a first send or a resend of stored arguments.
 */
package com.melnero.gpad.trade.fund;

import android.os.Message;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.TradeDialog;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.trade.columns.FundInfo;
import com.melnero.gpad.trade.columns.TableData;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.Util;

import java.util.Vector;
import android.view.View;

public class FundTradePage extends TradeBasePage
{
  private TextView titleView;
  private TableView table;
  private Spinner dividendSpinner;
  private Spinner payTypeSpinner;
  private Spinner feeSpinner;
  private LinearLayout panel;
  EditText nameEdit;
  private EditText codeEdit;
  EditText targetEdit;
  private EditText convertCodeEdit;
  EditText resultCodeEdit;
  EditText amountEdit;
  EditText messageEdit;
  EditText secondAmountEdit;
  EditText feeEdit;
  TableRow feeRow;
  private Button submitButton;
  private FundInfo fundResult;
  /**
   * Rows asked for per request; rebuildPage sets it to 50 and updatePageSize to 25.
   */
  private int pageSize = 50;
  /**
   * First record id of the page being requested; showRecords compares it with lastPageOffset to
   * choose between replacing rows and scrolling.
   */
  private int pageOffset = 0;
  private int lastPageOffset = 0;

  /**
   * Index into largeRedeemOptions; submit shows that option, and onDialogConfirmed sends the index
   * itself as a decimal string.
   */
  int selectedIndex = 0;
  private String[] largeRedeemOptions = { "巨额取消", "巨额顺延" };
  private String[] dividendOptions = { "现金分红", "红利再投" };
  /**
   * Parallel to dividendOptions: dividendIndex picks the label shown in submit and the code sent
   * in onDialogConfirmed, so both arrays must keep the same length and order.
   */
  private String[] dividendCodes = { "1", "4" };

  int dividendIndex = 0;
  /**
   * Empty until a lookup reply supplies "0" or "1"; onDialogConfirmed overwrites it with the fee
   * spinner position when that spinner is clickable.
   */
  private String feeMode = "";
  private String[] headers;
  private String[][] rows;
  private int[][] rowIds;
  /**
   * Set when a send reply comes back for another confirmation; makes the next onDialogConfirmed
   * resend pendingArgs or lastArgs instead of starting a new request.
   */
  private boolean pendingFlag = false;
  private String[] pendingArgs = { "", "", "" };
  private String[] lastArgs = { "", "", "" };
  int mode;

  public FundTradePage(LinearLayout container, ClientAreaActivity activity, int mode)
  {
    super(container, activity);
    this.mode = mode;
  }

  // 281/407: redemption, 282/524: dividend mode, 283/523: conversion, 285/518: list only
  private void buildInputPanel(int mode) {
    switch (mode)
    {
    case 281:
    case 407:
      this.panel = ((LinearLayout)this.inflater.inflate(R.layout.fundRedeemPanel, null));

      TextView codeLabel = (TextView)this.panel.findViewById(R.id.tvCodeLabel);
      TextView nameLabel = (TextView)this.panel.findViewById(R.id.tvNameLabel);
      TextView statusLabel = (TextView)this.panel.findViewById(R.id.tvStatusLabel);
      TextView netValueLabel = (TextView)this.panel.findViewById(R.id.tvNetValueLabel);

      // Mode 407 is the product variant of redemption, so only the labels change and the same
      // layout is used.
      if (this.mode == 407) {
        codeLabel.setText("产品代码");
        nameLabel.setText("产品名称");
        statusLabel.setText("产品状态");
        netValueLabel.setText("产品净值");
      } else {
        codeLabel.setText("基金代码");
        nameLabel.setText("基金名称");
        statusLabel.setText("基金状态");
        netValueLabel.setText("基金净值");
      }

      this.titleView = ((TextView)this.panel.findViewById(R.id.tvTitle));
      this.codeEdit = ((EditText)this.panel.findViewById(R.id.etCode));
      this.payTypeSpinner = ((Spinner)this.panel.findViewById(R.id.spRedeemType));
      this.amountEdit = ((EditText)this.panel.findViewById(R.id.etAmount));
      this.messageEdit = ((EditText)this.panel.findViewById(R.id.etMessage));
      this.nameEdit = ((EditText)this.panel.findViewById(R.id.etName));
      this.secondAmountEdit = ((EditText)this.panel.findViewById(R.id.etSecondAmount));
      this.feeEdit = ((EditText)this.panel.findViewById(R.id.etFee));
      this.submitButton = ((Button)this.panel.findViewById(R.id.btnSubmit));

      // The spinner lists largeRedeemOptions; LotSpinnerListener receives this page so it can
      // report the choice back.
      this.payTypeSpinner.setPrompt("请选择金额赎回类型");
      ArrayAdapter adapter = new ArrayAdapter(
        this.activity, android.R.layout.simple_spinner_item, this.largeRedeemOptions);
      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      this.payTypeSpinner.setAdapter(adapter);
      this.payTypeSpinner.setOnItemSelectedListener(new LotSpinnerListener(this));
      break;
    case 282:
    case 524:
      this.panel = ((LinearLayout)this.inflater.inflate(R.layout.fundDividendPanel, null));

      TextView idLabel = (TextView)this.panel.findViewById(R.id.tvCodeLabel);

      TextView fundNameLabel = (TextView)this.panel.findViewById(R.id.tvNameLabel);

      // Checks the parameter rather than the field; 282 gets fund labels and 524 gets product
      // labels.
      if (mode == 282) {
        idLabel.setText("基金代码");
        fundNameLabel.setText("基金名称");
      } else {
        idLabel.setText("产品代码");
        fundNameLabel.setText("产品名称");
      }

      this.nameEdit = ((EditText)this.panel.findViewById(R.id.etName));
      this.codeEdit = ((EditText)this.panel.findViewById(R.id.etCode));
      this.dividendSpinner = ((Spinner)this.panel.findViewById(R.id.spDividend));

      this.submitButton = ((Button)this.panel.findViewById(R.id.btnSubmit));
      this.dividendSpinner.setPrompt("请选择分红方式类型");

      ArrayAdapter adapter1 = new ArrayAdapter(
        this.activity, android.R.layout.simple_spinner_item, this.dividendOptions);

      adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      this.dividendSpinner.setAdapter(adapter1);
      this.dividendSpinner.setVisibility(1);
      this.dividendSpinner.setOnItemSelectedListener(new DetailSelectListener(this));

      // The fee row and spinner are only wired up here; handleMessage makes the row visible and
      // fills the spinner once a lookup reply carries fee data.
      this.feeRow = ((TableRow)this.panel.findViewById(R.id.rowFee));
      this.feeSpinner = ((Spinner)this.panel.findViewById(R.id.spFee));

      break;
    case 283:
    case 523:
      this.panel = ((LinearLayout)this.inflater.inflate(R.layout.fundConvertPanel, null));

      TextView titleLabel = (TextView)this.panel.findViewById(R.id.tvTitle);
      TextView outLabel = (TextView)this.panel.findViewById(R.id.tvOutLabel);
      TextView inLabel = (TextView)this.panel.findViewById(R.id.tvInLabel);
      LinearLayout extraRow = (LinearLayout)this.panel.findViewById(R.id.convertExtraRow);

      // Only mode 283 shows the extra row; 523 hides it with GONE, so it takes no space.
      if (this.mode == 283) {
        extraRow.setVisibility(View.VISIBLE);
        titleLabel.setText("基金转换");
        outLabel.setText("转出基金");
        inLabel.setText("转入基金");
      } else {
        extraRow.setVisibility(View.GONE);
        titleLabel.setText("产品转换");
        outLabel.setText("转出产品");
        inLabel.setText("转入产品");
      }

      this.nameEdit = ((EditText)this.panel.findViewById(R.id.etOutName));
      this.codeEdit = ((EditText)this.panel.findViewById(R.id.etOutCode));
      this.targetEdit = ((EditText)this.panel.findViewById(R.id.etInName));
      this.convertCodeEdit = ((EditText)this.panel.findViewById(R.id.etInCode));
      this.resultCodeEdit = ((EditText)this.panel.findViewById(R.id.etResultCode));
      this.messageEdit = ((EditText)this.panel.findViewById(R.id.etConvertMessage));
      this.amountEdit = ((EditText)this.panel.findViewById(R.id.etConvertAmount));
      this.submitButton = ((Button)this.panel.findViewById(R.id.btnSubmit));

      // Caps the inbound code at six characters, the same length validateInput demands of the
      // outbound code.
      this.convertCodeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
      this.convertCodeEdit.addTextChangedListener(new ConvertCodeWatcher(this));

      break;
    case 285:
    case 518:
      this.panel = null;
      break;
    }

    // The list-only modes have no panel, submit button or code field, so no listeners are
    // attached.
    if (this.panel != null)
    {
      this.submitButton.setOnClickListener(new TradeDetailClickListener(this));
      this.codeEdit.addTextChangedListener(new FundTradeCodeWatcher(this));
    }
  }

  private void showRecords(Message msg) {
    // msg.obj must be TableData; names, rows and row ids are kept in fields so bindData can re-add
    // them later.
    TableData columns = (TableData)msg.obj;
    this.headers = columns.getNames();
    this.rows = columns.getRows();
    this.rowIds = columns.getIndexes();
    this.table.setHeaders(this.headers);
    // A page index of 0 still lays the table out; it only adds the no-data toast.
    this.table.setAllLength(columns.getPageIndex());
    if (columns.getPageIndex() == 0) {
      UiUtil.showToast(this.activity.getString(R.string.noDataText), this.activity);
    }
    // Table height is the screen height minus the arrow bitmap, toolbar, marquee and panel. For
    // example, 800 - 20 - 60 - 30 - 200 leaves 490 pixels.
    this.table.setLayout(
      new ClipRect(
      0, 0, 
      getAvailableWidth(), 
      AppConfig.fullScreenHeight - 
      AppConfig.arrowBitmap.getHeight() - this.activity.
      getTitleBar().getToolbarHeight() - 
      this.activity.getTitleBar().getMarqueeHeight() - 
      getPanelHeight()), 
      LinearLayout.class);

    // Starts the table below the toolbar and the panel so it doesn't overlap the input fields.
    this.table.setBeginY(AppConfig.beginY + 
      this.activity.getTitleBar().getToolbarHeight() + 
      getPanelHeight());
    this.table.setBeginX(Util.getDimensionPixels(this.activity, ViewIds.idUpBn) + 
      2);
    this.table.setSendId(this.pageOffset);
    if (this.rows != null)
    {
      // 1 replaces the table contents, 0 keeps what is already shown
      int reset = this.pageOffset == this.lastPageOffset && this.table.getDataLength() > 0 ? 0 : 1;

      this.table.addRowData(reset, this.rows, this.rowIds);
      this.table.addColumnData(1, TableView.pairKeys, 
        columns.getTable());
      this.table.setExpandable(false);
      // Moving to a later offset extends downward only once the table holds at least 65 rows;
      // moving to an earlier one always extends upward.
      if (this.pageOffset != this.lastPageOffset) {
        if (this.pageOffset > this.lastPageOffset) {
          if (this.table.getDataLength() >= 65) {
            this.table.extendDown();
          }
        } else {
          this.table.extendUp();
        }
      }
      // Recorded only when rows arrived, so a reply without rows leaves the comparison base
      // unchanged.
      this.lastPageOffset = this.pageOffset;
    }
  }

  /**
   * Stores the redemption arguments from a first send so that a later confirmation can resend
   * exactly those values after the form fields are cleared.
   */
  private void setPendingArgs(String id, String amount, String payType) {
    this.pendingArgs[0] = id;
    this.pendingArgs[1] = amount;
    this.pendingArgs[2] = payType;
  }

  /**
   * Modes 518, 524, 523 and 407 use queryFundsChange with true and "LC". Mode 285 and every other
   * mode use submitRedemption with the same arguments.
   */
  private void requestPage()
  {
    if (this.mode == 285)
    {
      this.activity.getAppData().submitRedemption(this.pageOffset, this.pageSize, false, "");
    }
    else if ((this.mode == 518) || (this.mode == 524) || 
      (this.mode == 523) || (this.mode == 407))
    {
      this.activity.getAppData().queryFundsChange(this.pageOffset, this.pageSize, true, "LC");
    }
    else
    {
      this.activity.getAppData().submitRedemption(this.pageOffset, this.pageSize, false, "");
    }
  }

  private void setLastArgs(String id, String amount, String payType) {
    this.lastArgs[0] = id;
    this.lastArgs[1] = amount;
    this.lastArgs[2] = payType;
  }

  /**
   * Only the redemption panel sets titleView, and only modes 407 and 281 get a title here; other
   * modes leave it untouched.
   */
  private void updateTitle() {
    if (this.mode == 407)
      this.titleView.setText("理财赎回");
    else if (this.mode == 281)
      this.titleView.setText("基金赎回");
  }

  /**
   * Adds the panel before the table so the table sits below it. Paging is reset to offset 0 so the
   * next showRecords replaces rows rather than scrolling.
   */
  private void rebuildPage() {
    this.container.removeAllViews();
    this.container.setOrientation(LinearLayout.VERTICAL);
    buildInputPanel(this.mode);
    if (this.panel != null) {
      this.container.addView(this.panel);
    }
    this.pageSize = 50;
    this.lastPageOffset = 0;
    this.pageOffset = 0;
    this.table = new TableView(this.activity);

    // Three empty placeholder headers hold the table until showRecords sets the real ones.
    this.table.setHeaders(new String[] { "", "", "" });
    this.table.setLayout(
      new ClipRect(
      0, 0, 
      getAvailableWidth(), 
      AppConfig.fullScreenHeight - 
      AppConfig.arrowBitmap.getHeight() - this.activity.
      getTitleBar().getToolbarHeight() - 
      this.activity.getTitleBar().getMarqueeHeight() - 
      getPanelHeight()), 
      LinearLayout.class);

    this.table.setBeginY(AppConfig.beginY + 
      this.activity.getTitleBar().getToolbarHeight() + 
      getPanelHeight());
    this.container.addView(this.table);
  }

  /**
   * Returns 0 when there is no panel, and also before the panel has been laid out, since getHeight
   * is 0 until then.
   */
  private int getPanelHeight() {
    return this.panel == null ? 0 : this.panel.getHeight();
  }

  /**
   * The six-character code check comes first and applies to every mode. After that, conversion
   * also needs an inbound code and an amount, redemption needs an amount, and dividend modes need
   * nothing more.
   */
  private boolean validateInput()
  {
    boolean flag = true;
    if (this.codeEdit.getText().toString().length() != 6) {
      UiUtil.showToast("请输入6位证券代码。", this.activity);
      flag = false;
     }  else{
	     switch (this.mode)
	     {
	     case 283:
	     case 523:
	         if (this.convertCodeEdit.getText().toString().equals(""))
	         {
	        	 UiUtil.showToast("请输入转入基金代码。", this.activity);
	        	 // Conversion failures return at once; the redemption branch clears flag and
	        	 // breaks instead. Both give false.
	        	 return false;
	         }
	
	         if (this.amountEdit.getText().toString().equals(""))
	         {
	        	 UiUtil.showToast("请输入转换份额。", this.activity);
	        	 return false;
	         }
	
	         break;
	     case 281:
	     case 407:
	       if (this.amountEdit.getText().toString().equals(""))
	       {
	         String amountName = this.mode == 281 ? "赎回份额" : "交易份额";
	         UiUtil.showToast("请输入" + amountName + "。", this.activity);
	         flag = false;
	         break;
	       }
	     }
     }
    return flag;
  }

  /**
   * Both orientations give 25 rows, down from the 50 set by rebuildPage.
   */
  private void updatePageSize() {
	  if (this.activity.getScreenOrientation() == 0){
	      this.pageSize = 25;
	  }
	  else{
	      this.pageSize = 25;
	  }
  }

  @Override
  public void setup()
  {
    // Rebuild first so that titleView and the table exist before updateTitle and before a reply
    // reaches showRecords.
    rebuildPage();
    updateTitle();
    requestPage();
  }

  /**
   * Switching mode discards the current panel and table and starts paging again from offset 0.
   */
  public void setMode(int mode) {
    this.mode = mode;
    rebuildPage();
    updateTitle();
    requestPage();
  }

  /**
   * id is a row index into column 1 of the table. Indexes past the end, null cells and the
   * list-only modes 285 and 518 leave the code field unchanged.
   */
  public void fillSelectedCode(int id, int dataType)
  {
    Vector columnData = this.table.getColumnCells(1);
    if (columnData == null) {
      return;
    }
    if (id >= columnData.size())
      return;

    String code = (String)columnData.get(id);
    if ((code == null) || (this.mode == 285) || 
      (this.mode == 518)) {
      return;
    }
    this.codeEdit.setText(code);
  }

  @Override
  public void handleMessage(Message msg)
  {
    // 11137 carries a TableData page for the table.
    if (msg.what == 11137) {
      showRecords(msg);
    }
    else if (msg.what == 11917) {
      // 11917 carries a FundInfo lookup result; null only shows the no-data toast.
      this.fundResult = ((FundInfo)msg.obj);
      if (this.fundResult == null) {
    	  UiUtil.showToast(this.activity.getString(R.string.noDataText), this.activity);
          return;
      }

      // arg2 of 2 puts the name into targetEdit, the inbound field of the conversion panel; any
      // other value fills the outbound name.
      switch (msg.arg2)
      {
      case 2:
        this.targetEdit.setText(this.fundResult.field1091);
        break;
      default:
        this.nameEdit.setText(this.fundResult.field1091);

        // Redemption modes fill the second amount and the fee, then query by the entered code.
        if ((this.mode == 281) || (this.mode == 407)) {
          this.secondAmountEdit.setText(this.fundResult.field1123);

          this.feeEdit.setText(this.fundResult.field1094);

          this.activity.getAppData().queryEntrustById(
            this.codeEdit.getText().toString());
        }
        else if (this.mode == 283) {
          // Only 283 gets this follow-up; 523 falls to the next branch, fails the 282/524 test and
          // breaks.
          this.resultCodeEdit.setText(this.fundResult.field1115);

          this.activity.getAppData().queryEntrustById(
            this.codeEdit.getText().toString());
        }
        else {
          if ((this.mode != 282) && (this.mode != 524))
            break;
          String mode = this.fundResult.field1255;

          String feeOption = this.fundResult.field1256;

          // A non-empty field1255 shows the fee row, but feeMode only takes it when it is exactly
          // "0" or "1".
          if (!"".equals(mode))
          {
            this.feeRow.setVisibility(View.VISIBLE);

            if ((mode.equals("0")) || (mode.equals("1"))) {
              this.feeMode = mode;
            }

          }

          if (!"".equals(feeOption))
          {
            String[] feeModes = null;
            // "A,B" gives two fee choices and a clickable spinner. A single value gives one
            // unclickable choice, so onDialogConfirmed keeps the feeMode taken from the reply.
            if (feeOption.contains(","))
              feeModes = feeOption.split(",");
            else {
              feeModes = new String[] { feeOption };
            }

            this.feeSpinner.setPrompt("请选择收费方式");
            ArrayAdapter adapter = new ArrayAdapter(
              this.activity, android.R.layout.simple_spinner_item, feeModes);

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            this.feeSpinner.setAdapter(adapter);
            if (feeModes.length == 1) {
              this.feeSpinner.setClickable(false);
            }
            else {
              this.feeSpinner.setClickable(true);
            }
          }
        }
      }

    }
    else if (msg.what == 11907) {
      // 11907 puts its text into messageEdit.
      this.messageEdit.setText((String)msg.obj);
    }
    else if (msg.what == 11901) {
      // 11901 with a positive arg1 alerts and clears the form. A zero or negative arg1 sets
      // pendingFlag and opens a mode-0 dialog, so the next confirmation resends pendingArgs.
      if (msg.arg1 > 0) {
        UiUtil.showAlert((String)msg.obj, this.activity, true);
        this.codeEdit.setText("");
        this.messageEdit.setText("");
      } else {
        this.pendingFlag = true;
        new TradeDialog(this.activity, 0, 
          (String)msg.obj);
      }
    }
    else if (msg.what == 11905)
      if (msg.arg1 < 0) {
        this.pendingFlag = true;

        new TradeDialog(this.activity, 0, 
          (String)msg.obj);
      } else {
        UiUtil.showAlert((String)msg.obj, this.activity, true);
        this.codeEdit.setText("");
        this.convertCodeEdit.setText("");
        this.messageEdit.setText("");
        this.amountEdit.setText("");
      }
  }

  @Override
  public void handleTouch(MotionEvent event)
  {
	// Touches before the table exists are dropped.
	if(this.table!=null){
		this.table.handleTouch(event);
	}
  }

  @Override
  public void bindData(ClipRect rect, boolean dirty) {
    // Width is capped at the screen width. When the rect is narrower than the screen, beginX moves
    // past the up button plus 2 pixels; otherwise it starts at 0.
    this.table.setLayout(
      new ClipRect(0, 0, 
      Math.min(AppConfig.fullScreenWidth, rect.getWidth()), 
      AppConfig.fullScreenHeight - 
      AppConfig.arrowBitmap.getHeight() - this.activity.
      getTitleBar().getToolbarHeight() - 
      this.activity.getTitleBar().getMarqueeHeight() - 
      getPanelHeight()), 
      LinearLayout.class);
    if (AppConfig.fullScreenWidth > rect.getWidth())
      this.table.setBeginX(
        Util.getDimensionPixels(this.activity, ViewIds.idUpBn) + 2);
    else
      this.table.setBeginX(0);

    // Replaces the rows when the table is empty and keeps them otherwise, then re-adds the rows
    // stored by the last showRecords.
    int reset = this.table.getData().size() <= 0 ? 1 : 0;
    this.table.addRowData(reset, this.rows, this.rowIds);
    this.table.setBeginY(
      AppConfig.beginY + this.activity
      .getTitleBar().getToolbarHeight() + getPanelHeight());
    this.table.updateBounds();
    this.table.postInvalidate();
  }

  @Override
  public void setActive(boolean active) {
    // Becoming active with an offset above 0 steps back one page: beginId 60 and pageSize 25 give
    // offset 35, while beginId 20 gives 0.
    if (active) {
      if (this.pageOffset > 0) {
        updatePageSize();
        this.pageOffset = (this.table.getBeginId() - this.pageSize > 0 ? 
          this.table.getBeginId() - this.pageSize : 0);

        requestPage();
      }
    }
    else if ((this.table.getData() != null) && 
      (this.table.hasMoreBelow())) {
      // Becoming inactive while rows remain below asks for the page that starts just after the
      // last row shown.
      this.pageOffset = (this.table.getEndId() + 1);
      updatePageSize();
      requestPage();
    }
  }

  protected void submit()
  {
    if (!validateInput()) {
      return;
    }
    // Clearing pendingFlag makes the confirmation of this dialog take the first-send path.
    this.pendingFlag = false;

    // Each mode passes a different argument list to TradeDialog; dividend modes pass the label of
    // the chosen option, not its code.
    if ((this.mode == 282) || (this.mode == 524))
    {
      new TradeDialog(
        this.activity, 
        this.mode, 
        this.codeEdit.getText().toString(), 
        this.nameEdit.getText().toString(), 
        this.dividendOptions[this.dividendIndex]);
    }
    else if ((this.mode == 281) || (this.mode == 407))
    {
      new TradeDialog(
        this.activity, 
        this.mode, 
        this.titleView.getText().toString(), 
        this.codeEdit.getText().toString(), 
        this.nameEdit.getText().toString(), 
        this.amountEdit.getText().toString(), this.largeRedeemOptions[this.selectedIndex]);
    }
    else if (this.mode == 283)
    {
      new TradeDialog(
        this.activity, 
        this.mode, 
        this.codeEdit.getText().toString(), 
        this.nameEdit.getText().toString(), 
        this.convertCodeEdit.getText().toString(), 
        this.targetEdit.getText().toString(), 
        this.amountEdit.getText().toString());
    }
    else if (this.mode == 523)
    {
      new TradeDialog(
        this.activity, 
        this.mode, 
        this.codeEdit.getText().toString(), 
        this.nameEdit.getText().toString(), 
        this.convertCodeEdit.getText().toString(), 
        this.targetEdit.getText().toString(), 
        this.amountEdit.getText().toString());
    }
  }

  @Override
  public void load()
  {
    if (this.table != null)
      this.table.postInvalidate();
  }

  @Override
  public void onDialogConfirmed()
  {
    if ((this.mode == 282) || (this.mode == 524))
    {
      // A clickable spinner means several fee choices, so its position becomes feeMode; for
      // example, the second item gives "1".
      if (this.feeSpinner.isClickable()) {
        this.feeMode = 
          String.valueOf(this.feeSpinner.getSelectedItemPosition());
      }
      // The fee row is hidden with INVISIBLE after sending, so it still takes space until the next
      // lookup shows it again.
      this.activity.getAppData().queryFundTransfer(this.codeEdit.getText().toString(), this.dividendCodes[this.dividendIndex], this.feeMode);

      this.codeEdit.setText("");
      this.feeRow.setVisibility(View.INVISIBLE);
    }
    else if ((this.mode == 281) || (this.mode == 407))
    {
      // First confirmation: send with the current fields and store them, because the fields are
      // cleared just below.
      if (!this.pendingFlag)
      {
        this.activity.getAppData().sendTransferOut(this.codeEdit.getText().toString(), this.amountEdit.getText().toString(), String.valueOf(this.selectedIndex));

        setPendingArgs(this.codeEdit.getText().toString(), 
          this.amountEdit.getText().toString(), String.valueOf(this.selectedIndex));
      }
      else
      {
        // Confirmation after a pending reply: resend the stored arguments and clear pendingFlag,
        // so a further confirmation starts a new request.
        this.activity.getAppData().sendFundRequest(this.pendingArgs[0], this.pendingArgs[1], this.pendingArgs[2]);

        this.pendingFlag = false;
        this.codeEdit.setText("");
      }

      this.codeEdit.setText("");
      this.amountEdit.setText("");
    }
    else if ((this.mode == 283) || (this.mode == 523))
    {
      // Same two-step flow as redemption, but it stores lastArgs and sends through
      // submitRepurchase first and submitFundTransfer on the resend.
      if (!this.pendingFlag)
      {
        this.activity.getAppData().submitRepurchase(this.codeEdit.getText().toString(), this.convertCodeEdit.getText().toString(), this.amountEdit.getText().toString());

        setLastArgs(this.codeEdit.getText().toString(), 
          this.convertCodeEdit.getText().toString(), 
          this.amountEdit.getText().toString());
      }
      else
      {
        this.activity.getAppData().submitFundTransfer(this.lastArgs[0], this.lastArgs[1], 
          this.lastArgs[2]);

        this.pendingFlag = false;
      }

      this.codeEdit.setText("");
      this.convertCodeEdit.setText("");
      this.amountEdit.setText("");
    }
  }
}
