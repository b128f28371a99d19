/*
 * Fund account opening flow driven by the step field. setup shows a risk notice at step 0;
 * confirming it builds a TableView and sends an asset query, and its reply is handled by
 * bindTable. Picking a row stores it and shows a confirm dialog at step 1. Confirming that dialog
 * either warns that the account is already open, when the row's fourth field is "1", moving to
 * step 2, or shows the account form, which queries a balance and is filled by message 12053.
 * submit copies the edited fields back into that FormInfo and sends them with the selected row's
 * second column and the amount.
 */
package com.melnero.gpad.trade.fund;

import android.os.Message;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.TradeDialog;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.trade.common.RiskDisclosure;
import com.melnero.gpad.trade.columns.FormInfo;
import com.melnero.gpad.trade.columns.PipeUtil;
import com.melnero.gpad.trade.columns.TableData;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.Util;

import java.util.Vector;

public class OrderFieldForm extends TradeBasePage {
   /**
    * Passed unchanged to submitBatchOrder; it is not assigned in this class.
    */
   protected int tradeType;
   private String[] headers;
   /**
    * rows[selectedIndex] supplies the account code (column 0) and the value sent on submit (column
    * 1).
    */
   private String[][] rows;
   private int[][] indexes;
   private TableView table;
   private LinearLayout headerLayout;
   private EditText accountCodeEdit;
   private Spinner typeSpinner;
   private Button submitButton;
   EditText amountEdit;
   private EditText codeEdit;
   private EditText nameEdit;
   private EditText statusEdit;
   private EditText typeEdit;
   private EditText messageEdit;
   /**
    * 0 until the notice is confirmed, 1 once the table or a row is active, and 2 after the
    * already-open warning. onDialogConfirmed branches on this value.
    */
   private int step;
   private int pageSize = 50;
   /**
    * startId is the first record requested and lastStartId the one last bound. bindTable compares
    * them to decide whether to replace rows and which way to extend.
    */
   private int startId = 0;
   private int lastStartId = 0;
   private StringBuffer buffer;
   /**
    * The selected row's fields. Index 3 holds the opened flag that onDialogConfirmed checks.
    */
   private String[] fields;
   private FormInfo formInfo;
   private int selectedIndex = 0;
   private String[] typeNames = new String[]{"新开账户", "增加账户"};


   public OrderFieldForm(LinearLayout container, ClientAreaActivity a) {
      super(container, a);
   }

   /**
    * Applies a TableData reply: headers, total count and rows. getPageIndex is used as the total
    * length, and a value of 0 means there are no records, so a toast is shown.
    */
   private void bindTable(Message message) {
      TableData data = (TableData)message.obj;
      this.headers = data.getNames();
      this.rows = data.getRows();
      this.indexes = data.getIndexes();
      this.table.setHeaders(this.headers);
      this.table.setAllLength(data.getPageIndex());
      if(data.getPageIndex() == 0) {
         UiUtil.showToast(this.activity.getString(R.string.noRecord), this.activity);
      }

      // Clip height is fullScreenHeight minus the arrow bitmap, both title bar parts and the header height.
      // Before layout, getHeight returns 0, so the header then takes no space.
      ClipRect clip = new ClipRect(0, 0, this.getAvailableWidth(), AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - this.activity.getTitleBar().getToolbarHeight() - this.activity.getTitleBar().getBottomHeight() - this.getHeaderHeight());
      this.table.setLayout(clip, LinearLayout.class);
      this.table.setBeginY(AppConfig.beginY + this.activity.getTitleBar().getToolbarHeight() + this.getHeaderHeight());
      this.table.setBeginX(Util.getDimensionPixels(this.activity, ViewIds.idUpBn) + 2);
      this.table.setSendId(this.startId);
      if(this.rows != null) {
         // Reuse the existing rows only when the same page was requested again
         int flag = 1;
         if(this.startId == this.lastStartId && this.table.getDataLength() > 0) {
            flag = 0;
         }

         this.table.addRowData(flag, this.rows, this.indexes);
         this.table.addColumnData(1, TableView.pairKeys, data.getTable());
         this.table.setExpandable(false);
         // A later page extends downward only once at least 65 rows are held, while an earlier
         // page always extends upward. For example, startId 50 after 0 with 70 rows calls
         // extendDown.
         if(this.startId != this.lastStartId) {
            if(this.startId > this.lastStartId) {
               if(this.table.getDataLength() >= 65) {
                  this.table.extendDown();
               }
            } else {
               this.table.extendUp();
            }
         }

         // Records this page so that the next reply can tell whether it is a repeat.
         this.lastStartId = this.startId;
      }

      this.table.postInvalidate();
   }

   /**
    * Resets paging to the first page of 50 and adds a table with three empty headers until data
    * arrives. It then sends the asset query, whose reply reaches bindTable.
    */
   private void createTable() {
      this.container.removeAllViews();
      this.container.setOrientation(LinearLayout.VERTICAL);
      if(this.headerLayout != null) {
         this.container.addView(this.headerLayout);
      }

      this.startId = 0;
      this.lastStartId = 0;
      this.pageSize = 50;
      this.table = new TableView(this.activity);
      this.table.setHeaders(new String[]{"", "", ""});
      ClipRect clip = new ClipRect(0, 0, this.getAvailableWidth(), AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - this.activity.getTitleBar().getToolbarHeight() - this.activity.getTitleBar().getBottomHeight() - this.getHeaderHeight());
      this.table.setLayout(clip, LinearLayout.class);
      this.table.setBeginY(AppConfig.beginY + this.activity.getTitleBar().getToolbarHeight() + this.getHeaderHeight());
      this.container.addView(this.table);
      this.activity.getAppData().sendAssetQuery();
   }

   private int getHeaderHeight() {
      return this.headerLayout == null?0:this.headerLayout.getHeight();
   }

   /**
    * Builds the account form. When rows exist, the account code is taken from column 0 of the
    * selected row and made non-focusable. The balance query is sent last, after the info fields
    * that message 12053 fills have been found.
    */
   private void showForm() {
      LinearLayout layout = (LinearLayout)this.inflater.inflate(R.layout.layout143, null);
      this.container.addView(layout);
      this.accountCodeEdit = (EditText)layout.findViewById(R.id.editAccountCode);
      this.amountEdit = (EditText)layout.findViewById(R.id.editCode);
      this.typeSpinner = (Spinner)layout.findViewById(R.id.spinnerAccountType);
      this.codeEdit = (EditText)layout.findViewById(R.id.editInfoCode);
      this.nameEdit = (EditText)layout.findViewById(R.id.editInfoName);
      this.statusEdit = (EditText)layout.findViewById(R.id.editInfoStatus);
      this.typeEdit = (EditText)layout.findViewById(R.id.editInfoType);
      this.messageEdit = (EditText)layout.findViewById(R.id.editInfoMessage);
      this.submitButton = (Button)layout.findViewById(R.id.btnSubmit);
      this.typeSpinner.setPrompt("请选择开户类型");
      ArrayAdapter adapter = new ArrayAdapter(this.activity, android.R.layout.simple_spinner_item, this.typeNames);
      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      this.typeSpinner.setAdapter(adapter);
      this.typeSpinner.setOnItemSelectedListener(new ItemSelectionListener(this));
      this.submitButton.setOnClickListener(new OpenAccountSubmitListener(this));
      if(this.rows != null) {
         this.accountCodeEdit.setText(this.rows[this.selectedIndex][0]);
         this.accountCodeEdit.setFocusable(false);
      }

      this.activity.getAppData().queryAccountBalance();
   }

   @Override
   public void setup() {
      // Reset to step 0 so that the next confirmation builds the table.
      this.step = 0;
      this.container.removeAllViews();
      new TradeDialog(this.activity, 288, RiskDisclosure.riskNotice);
   }

   /**
    * Builds confirm text as one "header<TAB>value" line per column. The row's fields (1089, 1115,
    * 1043, 1944 of the 11925 list) are kept for the confirmation.
    */
   public void onRowSelected(int index, int id) {
      this.step = 1;
      // A negative index or a missing table leaves everything except step unchanged.
      if(index >= 0 && this.table != null) {
         Vector list = this.table.getData();
         String[] row = null;
         if(list != null && list.get(index) != null) {
            row = (String[])list.get(index);
         }

         String[] names = this.table.getHeaders();
         this.buffer = new StringBuffer();

         for(int i = 0; i < names.length; ++i) {
            this.buffer.append(names[i] + "\t" + row[i] + "\n");
         }

         // The row is kept and confirmed only when its index is within column 0's cells; otherwise
         // no dialog appears.
         Vector infos = this.table.getColumnCells(0);
         if(index < infos.size()) {
            this.fields = row;
            this.selectedIndex = index;
            String message = this.buffer.toString();
            this.showConfirm("基金开户", message, "开户", "取消");
         }
      }

   }

   @Override
   public void handleMessage(Message msg) {
      // 12053 fills the form, 11919 shows a server message with account-info and cancel handlers,
      // and every other message is treated as table data.
      if(msg.what == 12053) {
         this.formInfo = (FormInfo)msg.obj;
         this.codeEdit.setText(this.formInfo.code);
         this.nameEdit.setText(this.formInfo.name);
         this.statusEdit.setText(this.formInfo.status);
         this.typeEdit.setText(this.formInfo.type);
         this.messageEdit.setText(this.formInfo.message);
      } else if(msg.what == 11919) {
         String message = (String)msg.obj;
         Util.createConfirmDialog(this.activity, this.activity.getString(R.string.promptTitle), message, this.activity.getString(R.string.btnOk), new AccountInfoDialogListener(this), new TradeMenuCancelListener(this)).show();
      } else {
         this.bindTable(msg);
      }

   }

   @Override
   public void handleTouch(MotionEvent event) {
      if(this.table != null) {
         this.table.handleTouch(event);
      }

   }

   /**
    * Needs both the table rows and the FormInfo from message 12053. It copies the trimmed form
    * text into that FormInfo, so the object sent carries the user's edits.
    */
   protected void submit() {
      if(this.rows != null && this.formInfo != null) {
         this.formInfo.code = this.codeEdit.getText().toString().trim();
         this.formInfo.status = this.statusEdit.getText().toString().trim();
         this.formInfo.message = this.messageEdit.getText().toString().trim();
         this.formInfo.type = this.typeEdit.getText().toString().trim();
         this.formInfo.name = this.nameEdit.getText().toString().trim();
         this.activity.getAppData().submitBatchOrder(this.tradeType, this.rows[this.selectedIndex][1], this.amountEdit.getText().toString(), this.formInfo);
      }

   }

   /**
    * Shows the wait toast and always returns true.
    */
   protected boolean showSubmitting() {
      UiUtil.showToast("正在请求开户，请稍后......", this.activity);
      return true;
   }

   @Override
   public void load() {
      if(this.table != null) {
         this.table.postInvalidate();
      }

   }

   @Override
   public void onDialogConfirmed() {
      // The first confirmation, for the risk notice, builds the table.
      if(this.step == 0) {
         this.createTable();
         this.step = 1;
      } else if(this.step == 1) {
         // Row confirmation. A fourth field of "1" shows the already-open alert and moves to step
         // 2, where later confirmations match no branch and do nothing.
         if(this.fields[3].equals("1")) {
            this.showAlert(this.activity.getString(R.string.alertTitle), "“您已开户，无需重复开户” 。", "确定");
            this.step = 2;
         } else {
            this.container.removeAllViews();
            this.showForm();
         }
      }

   }

}
