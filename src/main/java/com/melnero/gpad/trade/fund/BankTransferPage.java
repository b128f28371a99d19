/*
 * Runs bank-to-securities transfers, securities-to-bank transfers and bank balance queries on one
 * form, selected by an action code: 263, 264 and 265 map to transferType 0, 1 and 2. setup
 * inflates the form, sets the titles and requests the fund account list. handleMessage takes the
 * returned bank table, derives passwordMode through refreshPasswordMode and fills the bank
 * spinner; it also shows server replies and writes a returned balance into the amount field.
 * passwordMode ("0" none, "1" bank, "2" fund, "3" both) is the shared state that decides which
 * password fields are enabled, checked in validateInput, sent in onDialogConfirmed and cleared
 * afterwards. Because it is set only once the bank table arrives, clearInputs, validateInput and
 * onDialogConfirmed depend on that reply.
 */
package com.melnero.gpad.trade.fund;

import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.melnero.gpad.trade.columns.ColumnTable;
import com.melnero.gpad.util.TrimTextWatcher;
import com.melnero.gpad.util.UiUtil;

// 银证转账页面（银行转证券、证券转银行、银行余额查询）
public class BankTransferPage extends TradeBasePage {

  // 币种
  final String[] currencyNames = { "人民币", "美元", "港币" };
  // 转账类型，0：银行转证券 1：证券转银行 2：银行余额查询
  private int transferType;
  // 安全密码框名称
  private String passwordLabel;
  private Spinner bankNameSpinner;
  private TextView amountLabel;

  /**
   * The raw action code is kept for titles, validation and the password-option lookup.
   */
  int actionType;
  TextView titleView;
  Spinner currencySpinner;
  private Button confirmButton;
  EditText amountEdit, bankPasswordEdit, fundPasswordEdit;

  // 银行信息
  ColumnTable bankInfo;
  String[] bankCodes;
  private String[] bankNames;

  /**
   * currencyIndex selects the option value and the label from bankInfo; currencyChoice selects the
   * currency name that is submitted.
   */
  int currencyIndex = 0, currencyChoice = 0;

  /**
   * Forwarded to both queryFundAccount and submitFundOrder.
   */
  boolean needRefresh = true;
  String passwordMode;

  // 构造函数
  public BankTransferPage(LinearLayout contentView, ClientAreaActivity activity, int type) {
    super(contentView, activity);
    applyType(type);
    // The four-argument constructor overwrites this after the call returns.
    needRefresh = true;
  }

  // 构造函数
  public BankTransferPage(LinearLayout contentView, ClientAreaActivity activity, int type,
      boolean refresh) {
    this(contentView, activity, type);
    needRefresh = refresh;
  }

  /**
   * A code other than 263, 264 or 265 leaves transferType at its previous value.
   */
  private void applyType(int type) {
    actionType = type;

    if (type == 263) {
      transferType = 0;
    } else if (type == 264) {
      transferType = 1;
    } else if (type == 265) {
      transferType = 2;
    }
  }

  /**
   * Needs the views bound in setup. For 265 the amount field is made unfocusable because it only
   * displays the balance reply.
   */
  private void updateTitles() {
    if (actionType == 263) {
      amountLabel.setText("转账金额");
      titleView.setText("银行转证券");
      confirmButton.setText("确定");
      amountEdit.setFocusable(true);
    } else if (actionType == 264) {
      amountLabel.setText("转账金额");
      titleView.setText("证券转银行");
      confirmButton.setText("确定");
      amountEdit.setFocusable(true);
    } else if (actionType == 265) {
      amountLabel.setText("账户余额");
      titleView.setText("银行余额查询");
      confirmButton.setText("查询");
      amountEdit.setFocusable(false);
    }
  }

  /**
   * Clears only the password fields the mode requires, so the "无需填写" text in disabled fields
   * stays. The amount is always cleared.
   */
  private void clearInputs() {
    if (passwordMode.equals("1")) {
      bankPasswordEdit.setText("");
    } else if (passwordMode.equals("2")) {
      fundPasswordEdit.setText("");
    } else if (passwordMode.equals("3")) {
      bankPasswordEdit.setText("");
      fundPasswordEdit.setText("");
    }
    amountEdit.setText("");
  }

  /**
   * Reads the mode for the current action and currencyIndex. A field that is not required is
   * filled with "无需填写", disabled and shown in plain text. A required field is emptied, enabled and
   * masked. passwordLabel names the passwords that are required. A mode outside "0" to "3" leaves
   * the fields unchanged.
   */
  final void refreshPasswordMode() {
    passwordMode = bankInfo.getOptionValue(actionType, currencyIndex);
    if (passwordMode.equals("0")) {
      bankPasswordEdit.setText("无需填写");
      bankPasswordEdit.setFocusable(false);
      bankPasswordEdit.setEnabled(false);
      bankPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

      fundPasswordEdit.setText("无需填写");
      fundPasswordEdit.setFocusable(false);
      fundPasswordEdit.setEnabled(false);
      fundPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

      passwordLabel = "";
    } else if (passwordMode.equals("1")) {
      fundPasswordEdit.setText("无需填写");
      fundPasswordEdit.setFocusable(false);
      fundPasswordEdit.setEnabled(false);
      fundPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

      bankPasswordEdit.setText("");
      bankPasswordEdit.setClickable(true);
      bankPasswordEdit.setEnabled(true);
      bankPasswordEdit.setFocusable(true);
      bankPasswordEdit.setFocusableInTouchMode(true);
      bankPasswordEdit.setTransformationMethod(new PasswordTransformationMethod());

      passwordLabel = "银行密码";
    } else if (passwordMode.equals("2")) {
      bankPasswordEdit.setText("无需填写");
      bankPasswordEdit.setFocusable(false);
      bankPasswordEdit.setEnabled(false);
      bankPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

      fundPasswordEdit.setText("");
      fundPasswordEdit.setEnabled(true);
      fundPasswordEdit.setFocusable(true);
      fundPasswordEdit.setFocusableInTouchMode(true);
      fundPasswordEdit.setTransformationMethod(new PasswordTransformationMethod());

      passwordLabel = "资金密码";
    } else if (passwordMode.equals("3")) {
      bankPasswordEdit.setText("");
      bankPasswordEdit.setFocusable(true);
      bankPasswordEdit.setFocusableInTouchMode(true);
      bankPasswordEdit.setEnabled(true);
      bankPasswordEdit.setClickable(true);

      fundPasswordEdit.setText("");
      fundPasswordEdit.setEnabled(true);
      fundPasswordEdit.setFocusable(true);
      fundPasswordEdit.setFocusableInTouchMode(true);

      bankPasswordEdit.setTransformationMethod(new PasswordTransformationMethod());
      fundPasswordEdit.setTransformationMethod(new PasswordTransformationMethod());

      passwordLabel = "资金和银行密码";
    }
  }

  @Override
  public void setup() {
    activity.setTitleText("委托交易-银证转账");
    container.removeAllViews();
    LinearLayout view =
        (LinearLayout) inflater.inflate(R.layout.BANK_TRANSFER_PAGE, null);
    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    container.addView(view, layoutParams);

    titleView = (TextView) view.findViewById(R.id.TRANSFER_TITLE);
    bankNameSpinner = (Spinner) view.findViewById(R.id.TRANSFER_BANK_SPINNER);
    currencySpinner = (Spinner) view.findViewById(R.id.TRANSFER_CURRENCY_SPINNER);
    amountEdit = (EditText) view.findViewById(R.id.TRANSFER_AMOUNT_EDIT);
    bankPasswordEdit = (EditText) view.findViewById(R.id.BANK_PASSWORD_EDIT);
    fundPasswordEdit = (EditText) view.findViewById(R.id.FUND_PASSWORD_EDIT);
    confirmButton = (Button) view.findViewById(R.id.TRANSFER_CONFIRM_BUTTON);
    amountLabel = (TextView) view.findViewById(R.id.TRANSFER_AMOUNT_LABEL);

    updateTitles();

    ArrayAdapter<String> adapter =
        new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, currencyNames);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    currencySpinner.setVisibility(View.VISIBLE);
    currencySpinner.setAdapter(adapter);

    confirmButton.setOnClickListener(new SubmitOrderClickListener(this));
    currencySpinner.setOnItemSelectedListener(new SortSelectListener(this));
    bankNameSpinner.setOnItemSelectedListener(new AccountSpinnerListener(this));
    bankPasswordEdit.addTextChangedListener(new TrimTextWatcher(bankPasswordEdit));
    fundPasswordEdit.addTextChangedListener(new TrimTextWatcher(fundPasswordEdit));

    activity.getAppData().queryFundAccount(needRefresh);
  }

  /**
   * Switches the action without rebuilding the form. The password mode depends on actionType, so
   * it is recomputed when the bank table exists; otherwise the table is requested again.
   */
  public void refreshType(int type) {
    applyType(type);
    updateTitles();
    if (bankInfo == null) {
      activity.getAppData().queryFundAccount(needRefresh);
    } else {
      refreshPasswordMode();
    }
    amountEdit.setText("");
  }

  @Override
  public void handleMessage(Message msg) {
    if (msg.what == 11131) {
      bankInfo = (ColumnTable) msg.obj;
      // Runs before the spinner is filled, so passwordMode is set as soon as the table arrives.
      refreshPasswordMode();

      bankNames = bankInfo.getHeaders();
      bankCodes = bankInfo.getCodeNames();
      bankNameSpinner.setPrompt("请选择银行名称");

      ArrayAdapter<String> adapter =
          new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, bankNames);
      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

      bankNameSpinner.setVisibility(1);
      bankNameSpinner.setAdapter(adapter);

      // With only one bank the spinner is made unclickable.
      if (bankNames.length > 1) {
        bankNameSpinner.setClickable(true);
      } else {
        bankNameSpinner.setClickable(false);
      }

      if (bankCodes != null) {
        currencySpinner.setSelection(TradeSession.toCurrencyIndex(bankCodes[0]));
      }
    } else if (msg.what == 11123) {
      UiUtil.showAlert((String) msg.obj, activity, true);
      clearInputs();
    } else if (msg.what == 11122) {
      UiUtil.showAlert((String) msg.obj, activity, true);
      clearInputs();
    } else if (msg.what == 11127) {
      // Puts the reply string into the amount field, which is labelled as the account balance for
      // the 265 action.
      amountEdit.setText((String) msg.obj);
    }
  }

  /**
   * Checks only that fields are non-empty: the amount for the two transfer actions, then the
   * passwords the mode requires. Mode "0" needs no password.
   */
  protected boolean validateInput() {
    if (actionType == 263 || actionType == 264) {
      if (amountEdit.getText().toString().equals("")) {
        UiUtil.showToast("请输入转账金额。", activity);
        return false;
      }
    }

    if (passwordMode.equals("1")) {
      if (bankPasswordEdit.getText().toString().equals("")) {
        UiUtil.showToast("请输入银行密码。", activity);
        return false;
      }
    } else if (passwordMode.equals("2")) {
      if (fundPasswordEdit.getText().toString().equals("")) {
        UiUtil.showToast("请输入资金密码。", activity);
        return false;
      }
    } else if (passwordMode.equals("3")) {
      if (bankPasswordEdit.getText().toString().equals("")
          || fundPasswordEdit.getText().toString().equals("")) {
        UiUtil.showToast("请输入银行密码以及资金密码。", activity);
        return false;
      }
    }

    return true;
  }

  @Override
  public void load() {
  }

  @Override
  public void onDialogConfirmed() {
    // Each password is sent only when the mode requires it; otherwise an empty string goes in its
    // place. Example: mode "2" sends "" for the bank password and the fund password text. The
    // currency code comes from the name at currencyChoice.
    activity.getAppData().submitFundOrder(transferType, bankInfo.getLabel(currencyIndex), !(passwordMode.equals("1") || passwordMode.equals("3")) ? "" : bankPasswordEdit.getText().toString(), !(passwordMode.equals("2") || passwordMode.equals("3")) ? "" : fundPasswordEdit.getText().toString(), amountEdit.getText().toString(), TradeSession.toCurrencyIndex(currencyNames[currencyChoice]), needRefresh);
    clearInputs();
  }

  @Override
  public void onHide() {
    super.onHide();
  }
}
