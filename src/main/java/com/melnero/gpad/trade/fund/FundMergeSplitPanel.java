/*
 * Form page for merging or splitting fund shares, chosen by mode: 321 means merge with opCode 71,
 * and any other mode means split with opCode 70. setup inflates the form and wires the code
 * watcher and the submit button. Fund data then arrives through handleMessage, where message 11103
 * stores the fund key and type, looks up the matching shareholder code and sends submitBuyOrder.
 * submit checks the inputs and opens a TradeDialog. onDialogConfirmed then sends the order with
 * the stored opCode, fund key, shareholder code, type id, code and quantity.
 */
package com.melnero.gpad.trade.fund;

import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.TradeDialog;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.trade.columns.Column;
import com.melnero.gpad.util.UiUtil;

public class FundMergeSplitPanel extends TradeBasePage {
   private Column column;
   private EditText fundCodeEdit;
   EditText fundNameEdit;
   EditText priceEdit;
   EditText quantityEdit;
   private Button submitButton;

   /**
    * Parsed from the Column title in message 11103. Integer.parseInt throws if that title is not a
    * whole number.
    */
   private int fundTypeId;

   private String fundKey;
   private String shareholderCode;
   /**
    * 321 selects merge; every other value selects split.
    */
   private int mode = 0;
   /**
    * Either 70 or 71, derived from mode in both the constructor and setMode, and sent as the
    * order's operation code.
    */
   private int opCode = 0;
   private TextView titleView;
   private TextView amountLabel;

   public FundMergeSplitPanel(LinearLayout container, ClientAreaActivity a, int mode) {
      super(container, a);
      this.mode = mode;
      if(this.mode == 321) {
         this.opCode = 71;
      } else {
         this.opCode = 70;
      }

   }

   /**
    * Scans every holder row, each shaped as [fundKey, code], and keeps the code of the last row
    * whose first column equals fundKey. If no row matches, or the list is null or empty,
    * shareholderCode is left as it was, so a code found for an earlier fund can remain.
    */
   private void findShareholderCode(String fundKey) {
      String[][] holders = TradeSession.getShareholderAccounts();
      if(holders != null && holders.length > 0) {
         int length = holders.length;

         for(int i = 0; i < length; ++i) {
            if(fundKey.equals(holders[i][0])) {
               this.shareholderCode = holders[i][1];
            }
         }
      }

   }

   /**
    * Returns true only when the quantity is non-empty, the fund code has exactly 6 characters and
    * a shareholder code is known. Each failing check shows its own toast, and the checks stop at
    * the first failure.
    */
   private boolean validateInput() {
      boolean effective = false;
      if(this.quantityEdit.getText().toString().equals("")) {
         UiUtil.showToast("请输入操作份额数量", this.activity);
      } else if(!this.fundCodeEdit.getText().equals("") && this.fundCodeEdit.getText().length() == 6) {
         if(this.shareholderCode == null) {
            UiUtil.showToast("未能取到可用的股东账号, 无法完成本次交易。", this.activity);
         } else {
            effective = true;
         }
      } else {
         UiUtil.showToast("请输入6位基金代码。", this.activity);
      }

      return effective;
   }

   /**
    * Must run before setMode or handleMessage, since both use the views found here.
    */
   @Override
   public void setup() {
      this.container.removeAllViews();
      this.container.setOrientation(LinearLayout.VERTICAL);
      LinearLayout layout = (LinearLayout)this.inflater.inflate(R.layout.layout147, null);
      this.container.addView(layout);
      this.titleView = (TextView)layout.findViewById(R.id.textTitle);
      this.fundCodeEdit = (EditText)layout.findViewById(R.id.editCode);
      this.fundNameEdit = (EditText)layout.findViewById(R.id.editFundName);
      this.priceEdit = (EditText)layout.findViewById(R.id.editPrice);
      this.amountLabel = (TextView)layout.findViewById(R.id.textAmountLabel);
      this.quantityEdit = (EditText)layout.findViewById(R.id.editQuantity);
      this.submitButton = (Button)layout.findViewById(R.id.btnSubmit);
      this.titleView.setTextSize(22.0F);
      this.fundNameEdit.setFocusable(false);
      this.priceEdit.setFocusable(false);
      if(this.mode == 321) {
         this.amountLabel.setText("合并份额");
         this.titleView.setText("基金合并");
      } else {
         this.amountLabel.setText("拆分份额");
         this.titleView.setText("基金拆分");
      }

      this.submitButton.setOnClickListener(new FundMergeClickListener(this));
      this.fundCodeEdit.addTextChangedListener(new MergeCodeWatcher(this));
   }

   /**
    * Switches between merge and split on a page that is already set up. It recomputes opCode,
    * relabels the views and clears the fund code so that a new one must be entered.
    */
   public void setMode(int mode) {
      this.mode = mode;
      if(this.mode == 321) {
         this.opCode = 71;
      } else {
         this.opCode = 70;
      }

      if(this.mode == 321) {
         this.amountLabel.setText("合并份额");
         this.titleView.setText("基金合并");
      } else {
         this.amountLabel.setText("拆分份额");
         this.titleView.setText("基金分拆");
      }

      this.fundCodeEdit.setText("");
      this.fundCodeEdit.requestFocus();
   }

   @Override
   public void handleMessage(Message msg) {
      switch(msg.what) {
      // Fund lookup result. The name is filled in, and a shareholder code must be found before
      // submitBuyOrder is sent with the fund key, shareholder code, typed code, type id, an empty
      // string and opCode.
      case 11103:
         this.column = (Column)msg.obj;
         this.fundNameEdit.setText(this.column.getName());
         this.fundTypeId = Integer.parseInt(this.column.getTitle());
         this.fundKey = this.column.getKey();
         this.findShareholderCode(this.fundKey);
         if(this.shareholderCode != null) {
            this.activity.getAppData().submitBuyOrder(this.fundKey, this.shareholderCode, this.fundCodeEdit.getText().toString(), String.valueOf(this.fundTypeId), "", this.opCode);
         } else {
            UiUtil.showToast("未能取到可用的股东账号", this.activity);
         }
         break;
      // No price is available, so a placeholder is shown.
      case 11110:
         this.priceEdit.setText("--");
         break;
      // Server notice. It is shown as an alert, and the fund code is cleared for the next entry.
      case 11117:
         String notify = (String)msg.obj;
         UiUtil.showAlert(notify, this.activity, true);
         this.fundCodeEdit.setText("");
         break;
      // Price result; only the first element of the array is used.
      case 1111100:
         String[] result = (String[])msg.obj;
         String price = result[0];
         this.priceEdit.setText(price);
         break;
      default:
         break;
      }

   }

   /**
    * Only opens the confirmation dialog; the order request itself is sent from onDialogConfirmed,
    * not here.
    */
   protected void submit() {
      if(this.validateInput()) {
         new TradeDialog(this.activity, this.mode, this.fundCodeEdit.getText().toString(), this.fundNameEdit.getText().toString(), this.quantityEdit.getText().toString());
      }

   }

   @Override
   public void load() {}

   /**
    * Uses the fundKey, shareholderCode and fundTypeId stored by message 11103, so that message
    * must have been handled for the current code first.
    */
   @Override
   public void onDialogConfirmed() {
      this.activity.getAppData().submitOrderWithDetail(String.valueOf(this.opCode), this.fundKey, this.shareholderCode, String.valueOf(this.fundTypeId), this.fundCodeEdit.getText().toString(), "", this.quantityEdit.getText().toString());
   }

}
