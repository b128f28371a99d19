/*
 * Drives a fund order form with three modes, 293, 294 and 284, which updateLabels maps to type 2,
 * 0 and 1 and to matching labels. setup inflates the layout, fills the account spinner with each
 * account's type name and number, limits the code field to six characters and attaches the
 * listeners; it must run before setMode or any message. handleMessage fills the fund name, net
 * value and account selection from query results. submit validates the form and builds a
 * TradeDialog, and onDialogConfirmed sends the order with type, account, fund number, code and
 * amount.
 */
package com.melnero.gpad.trade.fund;

import android.os.Message;
import android.text.InputFilter;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.TradeDialog;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.trade.columns.Column;
import com.melnero.gpad.trade.columns.FieldDescriber;
import com.melnero.gpad.util.UiUtil;

import java.util.Enumeration;
import java.util.Vector;

public class FundOrderPanel extends TradeBasePage {
  private TextView titleLabel;
  private EditText codeInput;
  private EditText amountInput;
  private Spinner accountSpinner;
  private Button confirmButton;
  private TextView amountLabel;
  private TextView availableLabel;

  private int mode = 0;
  /**
   * Column 0 of each row is the account code matched in selectAccountByCode, and column 1 is the
   * account number shown and queried.
   */
  private String[][] accountList;
  private LinearLayout contentLayout;
  private int type = 0; // 申购，赎回，认购。
  private Column fundInfo;
  EditText navInput;
  EditText balanceInput;
  /**
   * Set from the fund lookup's title and passed to submitSwitch, so it holds the last fund looked
   * up.
   */
  private String fundNo;
  /**
   * Row of accountList used for the position query and for the order sent in onDialogConfirmed.
   */
  int selectedIndex = 0;

  public FundOrderPanel(LinearLayout container, ClientAreaActivity activity, int mode) {
    super(container, activity);
    this.mode = mode;
  }

  /**
   * A matching row flagged "1" stops the scan; otherwise the last matching row wins. The flags
   * array is read by the same index, so it needs at least as many entries as accountList.
   */
  private void selectAccountByCode(String accountCode) {
    if (accountList != null) {
      String[] typeList = TradeSession.getDefaultAccountFlags();
      for (int i = 0; i < accountList.length; i++) {
        if (accountCode.equals(accountList[i][0])) {
          if (typeList[i].equals("1")) {
            accountSpinner.setSelection(i);
            selectedIndex = i;
            break;
          } else {
            accountSpinner.setSelection(i);
            selectedIndex = i;
          }
        }
      }
    }
  }

  /**
   * A mode other than 293, 294 or 284 leaves type and the labels unchanged from before.
   */
  private void updateLabels() {
    if (this.mode == 293) {
      this.titleLabel.setText("基金认购");
      type = 2;
      this.amountLabel.setText("购买金额");
      this.availableLabel.setText("可用资金");
    } else if (this.mode == 294) {
      this.titleLabel.setText("基金申购");
      type = 0;
      this.amountLabel.setText("购买金额");
      this.availableLabel.setText("可用资金");
    } else if (this.mode == 284) {
      this.titleLabel.setText("基金赎回");
      type = 1;
      this.amountLabel.setText("赎回份额");
      this.availableLabel.setText("可赎份额");
    }
    this.codeInput.requestFocus();
  }

  @Override
  public void load() {
  }

  @Override
  public void setup() {
    this.container.removeAllViews();

    this.contentLayout = (LinearLayout) this.inflater.inflate(R.layout.fund_order_panel, null);
    this.container.addView(this.contentLayout);

    this.titleLabel = (TextView) this.contentLayout.findViewById(R.id.tv_title);
    this.codeInput = (EditText) this.contentLayout.findViewById(R.id.et_code);
    this.accountSpinner = (Spinner) this.contentLayout.findViewById(R.id.sp_account);
    this.amountInput = (EditText) this.contentLayout.findViewById(R.id.et_amount);
    this.navInput = (EditText) this.contentLayout.findViewById(R.id.et_quantity);
    this.balanceInput = (EditText) this.contentLayout.findViewById(R.id.et_fund_name);
    this.confirmButton = (Button) this.contentLayout.findViewById(R.id.btn_confirm);
    this.amountLabel = (TextView) this.contentLayout.findViewById(R.id.tv_amount_label);
    this.availableLabel = (TextView) this.contentLayout.findViewById(R.id.tv_quantity_label);

    // Limits the code field to six characters, which is the exact length validateInput requires.
    this.codeInput.setFilters(new InputFilter[] {
      new InputFilter.LengthFilter(6)
    });

    String[] items = {
      ""
    };
    this.accountList = TradeSession.getHolderAccounts();

    if (this.accountList != null) {
      items = new String[this.accountList.length];

      for (int i = 0; i < this.accountList.length; i++) {
        items[i] = TradeSession.getAccountTypeName(this.accountList[i][0]) + " " + this.accountList[i][1];
      }
    }

    this.accountSpinner.setPrompt("请选择股东帐号");
    ArrayAdapter<String> adapter =
        new ArrayAdapter<String>(this.activity, android.R.layout.simple_spinner_item, items);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    this.accountSpinner.setAdapter(adapter);
    this.accountSpinner.setOnItemSelectedListener(new TradeListSelectListener(this));
    this.codeInput.addTextChangedListener(new CodeTextWatcher(this));
    this.confirmButton.setOnClickListener(new TradeListClickListener(this));

    updateLabels();
  }

  /**
   * Needs setup to have run first. It clears the code, amount and fund name fields but leaves the
   * net value field.
   */
  public void setMode(int mode) {
    this.mode = mode;
    updateLabels();
    this.codeInput.setText("");
    this.amountInput.setText("");
    this.balanceInput.setText("");
  }

  @Override
  public void handleMessage(Message message) {
    // Requires obj to be a non-null Column; its name goes into the fund name field and its title
    // becomes fundNo.
    if (message.what == 11103) {
      fundInfo = (Column) message.obj;
      fundInfo.getParent();
      balanceInput.setText(fundInfo.getName());

      fundNo = fundInfo.getTitle();
      selectAccountByCode(fundInfo.getKey());

      // Types 0 and 2 send a flag query. Type 1 queries the position of the selected account's
      // column 1 for the typed code, but only when accounts exist.
      if (type == 0 || type == 2) {
        activity.getAppData().sendFlagQuery(0);
      } else {
        if (accountList != null) {
          activity
              .getAppData()
              .queryPosition(
                  this.accountList[selectedIndex][1],
                  this.codeInput.getText().toString(),
                  "");
        }
      }
    } else if (message.what == 12019) {
      // After the alert, the code and amount fields are cleared for the next order.
      UiUtil.showAlert((String) message.obj, activity, true);

      this.codeInput.setText("");
      this.amountInput.setText("");
    } else if (message.what == 11105) {
      Vector descriptors = (Vector) message.obj;
      String[] quotationItems = null;
      boolean hasData = false;

      if (descriptors.size() > 0) {
        Enumeration e = descriptors.elements();

        // An entry flagged "1" wins; otherwise the first matching entry is used.
        while (e.hasMoreElements()) {
          FieldDescriber field = (FieldDescriber) e.nextElement();

          if (field.getKey().equals("0")) {
            if (field.getNote().equals("1")) {
              hasData = true;
              quotationItems = field.getValues();

              break;
            }

            if (quotationItems == null) {
              if (field.getKey().equals("0")) {
                quotationItems = field.getValues();
                hasData = true;
              }
            }
          }
        }
      }

      if (hasData) {
        if (quotationItems != null) {
          // Writes the value of the field coded "1078" into the net value field, or "--" when that
          // value is null.
          for (int i = 0; i < FieldDescriber.fieldCodes.length; i++) {
            if (FieldDescriber.fieldCodes[i].equals("1078")) {
              String price = quotationItems[i] == null ? "--" : quotationItems[i];
              this.navInput.setText(price);
            }
          }
        }
      }
    } else if (message.what == 1111100) {
      // Element 0 is written to the net value field. A non-null element 1 is matched as an account
      // code to select the spinner row.
      String[] result = (String[]) message.obj;
      String netValue = result[0];
      this.navInput.setText(netValue);

      String fundCode = result[1];
      if (fundCode != null) {
        selectAccountByCode(fundCode);
      }
    }
  }

  @Override
  public void onDialogConfirmed() {
    // Reads accountList by selectedIndex; submit builds the dialog only when accountList is
    // non-null.
    this.activity.getAppData().submitSwitch(
        this.type,
        this.accountList[this.selectedIndex][0],
        this.accountList[this.selectedIndex][1],
        this.fundNo,
        this.codeInput.getText().toString(),
        this.amountInput.getText().toString());

    // Only the code is cleared, so the amount stays in place for a repeat order.
    this.codeInput.setText("");
  }

  protected void submit() {
    // The type picks the trade method text shown in the dialog; any other type leaves it empty.
    if (validateInput()) {
      if (this.accountList != null) {
        String method = "";

        if (this.type == 0) {
          method = "场内申购";
        } else if (this.type == 1) {
          method = "场内赎回";
        } else if (this.type == 2) {
          method = "场内认购";
        }

        new TradeDialog(
            this.activity,
            this.mode,
            method,
            this.codeInput.getText().toString(),
            this.balanceInput.getText().toString(),
            this.amountLabel.getText().toString(),
            this.amountInput.getText().toString());
      }
    }
  }

  /**
   * Only the first failing check shows a toast. The trimmed code must be exactly 6 characters, so
   * " 12345" fails with length 5. Then the amount must be filled, with the message worded by type,
   * and accountList must be non-null.
   */
  private boolean validateInput() {
    boolean flag = true;

    if (this.codeInput.getText().toString().trim().length() != 6) {
      UiUtil.showToast(
          "基金代码必须为完整的6位。", this.activity);

      flag = false;
    } else if (this.amountInput.getText().toString().trim().equals("")) {
      if (this.type == 1) {
        UiUtil.showToast(
            "赎回份额必须填写。", this.activity);
      } else {
        UiUtil.showToast(
            ((this.type == 2) ? "认购" : "申购") + "金额必须填写。", this.activity);
      }

      flag = false;
    } else if (this.accountList == null) {
      UiUtil.showToast("股东账号不可用，" +
          "无法完成交易。", activity);
      flag = false;
    }

    return flag;
  }
}
