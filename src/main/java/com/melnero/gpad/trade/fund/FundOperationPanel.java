/*
 * Drives a fund trading form whose labels and option row depend on mode: 0 subscribes, 1 redeems,
 * and 2 places an order with a price, a quantity and a yes/no option. setup inflates the layout,
 * fills the holder-account spinner from TradeSession and attaches the listeners, so it must run
 * before setMode or any message reaches the views. handleMessage fills the name, price and account
 * fields from query results and starts the next query for the current mode. submit checks the
 * inputs and opens a confirmation dialog that summarises the order.
 */
package com.melnero.gpad.trade.fund;

import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.trade.columns.Column;
import com.melnero.gpad.trade.columns.DetailRecord;
import com.melnero.gpad.trade.columns.FieldDescriber;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.Util;

import java.util.Iterator;
import java.util.Vector;

public class FundOperationPanel extends TradeBasePage {
  Spinner optionSpinner;
  private Button submitButton;
  /**
   * Row of accountList currently in use; the mode 1 query in handleMessage reads the account from
   * this row.
   */
  int selectedIndex;
  EditText codeInput;
  TextView nameLabel;
  EditText quantityInput;
  EditText priceInput;
  private TextView codeLabel;
  private TextView amountLabel;
  private TextView titleLabel;
  private Button resetButton;
  private Spinner fundSpinner;
  private LinearLayout extraPanel;
  /**
   * 0, 1 or 2; it picks the labels in updateLabels and the branches in handleMessage and submit.
   */
  int mode = 0;

  /**
   * Column 0 of each row is matched against a fund's key in selectAccountByCode, and column 1 is
   * the text shown in the spinner.
   */
  String[][] accountList;

  int statusCode;

  private Column orderResult;

  private Vector records;
  private int volume;

  /**
   * Choices for the option spinner, which is filled only in mode 2.
   */
  private String[] optionNames = {
    "存在关系", "不存在关系"
  };
  /**
   * Parallel to optionNames, so spinner position 0 maps to "1" and position 1 maps to "0".
   */
  String[] optionValues = {
    "1", "0"
  };
  private String[] placeholders = {
    "", ""
  };

  public FundOperationPanel(LinearLayout container, ClientAreaActivity activity, int mode) {
    super(container, activity);
    this.setModeValue(mode);
  }

  /**
   * Selects the row whose column 0 equals accountCode. A matching row flagged "1" stops the scan;
   * otherwise the last match wins. For example, matches at rows 1 and 3 with flags "0" and "0"
   * select row 3, but a flag "1" at row 1 selects row 1. The flags are read by the same index, so
   * that array needs at least as many entries as accountList.
   */
  private void selectAccountByCode(String accountCode) {
    if (accountList != null) {
      String[] typeList = TradeSession.getDefaultAccountFlags();

      for (int i = 0; i < accountList.length; i++) {
        if (accountCode.equals(accountList[i][0])) {
          if (typeList[i].equals("1")) {
            fundSpinner.setSelection(i);
            selectedIndex = i;
            break;
          } else {
            fundSpinner.setSelection(i);
            selectedIndex = i;
          }
        }
      }
    }
  }

  /**
   * Only mode 2 also renames the code label and the reset button; any mode other than 0, 1 or 2
   * changes no label.
   */
  private void updateLabels() {
    if (mode == 0) {
      titleLabel.setText("可用资金");
      amountLabel.setText("申购份额");
      submitButton.setText("申购");

    } else if (mode == 1) {
      titleLabel.setText("可用资金");
      amountLabel.setText("赎回份额");
      submitButton.setText("赎回");
    } else if (mode == 2) {
      titleLabel.setText("委托价格");
      amountLabel.setText("委托数量");
      codeLabel.setText("证券代码");
      submitButton.setText("投票");
      resetButton.setText("重置");
    }
  }

  @Override
  public void load() {
  }

  @Override
  public void setup() {
    this.container.removeAllViews();
    this.container.setOrientation(LinearLayout.VERTICAL);

    LinearLayout contentLayout =
        (LinearLayout) this.inflater.inflate(R.layout.fund_operation_panel, null);
    this.container.addView(contentLayout);

    fundSpinner = (Spinner) contentLayout.findViewById(R.id.sp_holder_account);
    codeInput = (EditText) contentLayout.findViewById(R.id.et_code);
    nameLabel = (TextView) contentLayout.findViewById(R.id.tv_name);
    priceInput = (EditText) contentLayout.findViewById(R.id.et_amount);
    quantityInput = (EditText) contentLayout.findViewById(R.id.et_quantity);
    titleLabel = (TextView) contentLayout.findViewById(R.id.tv_amount_label);
    amountLabel = (TextView) contentLayout.findViewById(R.id.tv_quantity_label);
    codeLabel = (TextView) contentLayout.findViewById(R.id.tv_code_label);
    submitButton = (Button) contentLayout.findViewById(R.id.btn_confirm);
    resetButton = (Button) contentLayout.findViewById(R.id.btn_reset);
    extraPanel = (LinearLayout) contentLayout.findViewById(R.id.ll_option);

    optionSpinner = (Spinner) contentLayout.findViewById(R.id.sp_option);

    // The option row is made visible only here; in modes 0 and 1 it keeps the visibility set in
    // the layout.
    if (mode == 2) {
      this.extraPanel.setVisibility(View.VISIBLE);

      ArrayAdapter<String> adapter =
          new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, optionNames);
      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      this.optionSpinner.setAdapter(adapter);
      this.optionSpinner.setOnItemSelectedListener(new SpinnerPositionListener(this));
    }

    // A single empty entry keeps the spinner non-empty when no holder accounts are available.
    String[] items = {
      ""
    };
    accountList = TradeSession.getHolderAccounts();

    if (accountList != null) {
      items = new String[accountList.length];

      for (int i = 0; i < accountList.length; i++) {
        items[i] = accountList[i][1];
      }
    }

    ArrayAdapter<String> adapter =
        new ArrayAdapter<String>(activity, R.layout.spinner_text_item, items);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    fundSpinner.setAdapter(adapter);
    fundSpinner.setOnItemSelectedListener(new HolderAccountSelectListener(this));

    submitButton.setOnClickListener(new TradeSelectClickListener(this));
    resetButton.setOnClickListener(new ClearFormClickListener(this));
    codeInput.addTextChangedListener(new FundCodeWatcher(this));

    // Runs last because it writes to the views that were looked up above.
    updateLabels();
  }

  /**
   * Needs setup to have run first. It clears the code and quantity fields but leaves the price
   * field as it is.
   */
  public void setMode(int mode) {
    this.setModeValue(mode);
    updateLabels();
    this.codeInput.setText("");
    quantityInput.setText("");
  }

  @Override
  @SuppressWarnings("unchecked")
  public void handleMessage(Message msg) {
    // Fund lookup result: fills the name, puts the last price into the price field in mode 2, and
    // selects the account that matches the fund's key.
    if (msg.what == 11103) {
      if (msg.obj instanceof Column) {
        orderResult = (Column) msg.obj;

        if (orderResult == null) {
          UiUtil.showToast(this.activity.getString(R.string.no_fund_info),
              activity);
        } else {
          if (orderResult.getName() == null) {
            nameLabel.setText("");
          } else {
            nameLabel.setText(orderResult.getName());
          }

          if (mode == 2) {
            this.priceInput.setText(orderResult.getParent().getLastPrice());
          }
          // The title must be an integer string; any other text throws NumberFormatException
          // before the account is selected.
          volume = Integer.parseInt(orderResult.getTitle());
          selectAccountByCode(orderResult.getKey());

          // Mode 0 sends a flag query. Mode 1 queries the position using the spinner's text and
          // the typed code.
          if (mode == 0) {
            activity.getAppData().sendFlagQuery(0);
          } else if (mode == 1) {
            activity.getAppData().queryPosition(fundSpinner.getSelectedItem()
                .toString(), codeInput.getText().toString(), "");
          }
        }
      }
    } else if (msg.what == 1111100) {
      // A non-null result that is not a String array is ignored, which also skips the mode 1 query
      // below. A null result sets the price to "0".
      if (msg.obj != null) {
        if (!(msg.obj instanceof String[])) {
          return;
        }
        String[] infoArr = (String[]) msg.obj;
        this.priceInput.setText(infoArr[0]);
      } else {
        this.priceInput.setText("0");
      }

      if (mode == 1) {
        // Builds a query task "35" from column 1 and then column 0 of the selected account, plus
        // the code and quantity, and runs it on the activity's executor.
        activity.getExecutor().submit(activity.getAppData().newQueryTask(
            "35",
            this.accountList[this.selectedIndex][1],
            this.accountList[this.selectedIndex][0],
            codeInput.getText().toString(),
            this.quantityInput.getText().toString()));
      }
    } else if (msg.what == 12125) {
      if (msg.obj instanceof DetailRecord) {
        DetailRecord freezeDetail = (DetailRecord) msg.obj;
      }
    } else if ((msg.what != 12343)
        && (msg.what != 12247)) {
      if ((msg.what == 11105) && (msg.obj instanceof Vector)) {
        records = (Vector) msg.obj;
        String[] quotationItems = null;
        boolean hasData = false;

        // The first descriptor keyed "0" supplies the quote values; later ones are not read.
        if (records.size() > 0) {
          for (Iterator iter = records.iterator(); iter.hasNext();) {
            FieldDescriber fieldDescriber = (FieldDescriber) iter.next();
            if (fieldDescriber.getKey().equals("0")) {
              quotationItems = fieldDescriber.getValues();
              hasData = true;
              break;
            }
          }
        }

        if (hasData) {
          if (quotationItems != null) {
            // Finds the column whose field code is "1078" and writes that value into the price
            // field, or "--" when the value is null.
            for (int i = 0; i < FieldDescriber.fieldCodes.length; i++) {
              if (FieldDescriber.fieldCodes[i].equals("1078")) {
                String price = quotationItems[i] == null ? "--" : quotationItems[i];
                priceInput.setText(price);
              }
            }
          }
        }
      }
    } else {
      Util
          .createTwoButtonDialog(
              this.activity,
              this.activity.getString(R.string.dialog_title),
              (String) msg.obj,
              this.activity.getString(R.string.confirm),
              null,
              new EmptyDialogClickListener(this), null)
          .show();
    }
  }

  /**
   * Checks run in order and stop at the first failure: the code must be exactly 6 characters (so
   * "12345" fails), the quantity must be filled, and in mode 2 the price must be filled too.
   */
  protected void submit() {
    if (this.codeInput.getText().toString().length() != 6) {
      UiUtil.showToast(
        "请输入完整6位基金代码。", activity);
      return;
    }
    if ((this.quantityInput.getText().toString().equals("")) && (mode != 2)) {
      UiUtil.showToast("请输入交易金额。", activity);
      return;
    }
    if ((this.quantityInput.getText().toString().equals("")) && (mode == 2)) {
      UiUtil.showToast("请输入委托数量。", activity);
      return;
    }
    if ((this.priceInput.getText().toString().equals("")) && (mode == 2)) {
      UiUtil.showToast("请输入委托价格。", activity);
      return;
    }

    // The dialog body shows the name line, then the current quantity label and the typed quantity.
    String label = mode == 2 ? "证券名称" : "基金名称";
    String title = label + ":" + this.nameLabel.getText().toString() + "\n";

    title = title + this.amountLabel.getText().toString() + ":" + this.quantityInput.getText().toString() + "\n";

    Util.createTwoButtonDialog(this.activity,
      this.activity.getString(R.string.dialog_title), title, this.activity
        .getString(R.string.confirm), this.activity.getString(R.string.cancel),
      new TradeDialogClickListener(this), new TradeSelectDismissListener(this)).show();
  }

  /**
   * Only stores the mode; the constructor calls it before any views exist, so it must not touch
   * the labels.
   */
  public void setModeValue(int mode) {
    this.mode = mode;
  }

  @Override
  public void onDialogConfirmed() {
  }
}
