/*
 * Drives a rights-exercise form. setup builds an account spinner from the session's account rows
 * and wires the code, price, amount, name and result fields and their listeners. One message kind
 * carries rights details: these fill the name, set the maximum count, select the matching account
 * and start a position query. Another message kind carries a result string for the result field. A
 * valid click opens a TradeDialog, and onDialogConfirmed sends a sell order built from the
 * selected account row and the field contents. setup must run before any message or click, since
 * it creates every view the other methods use.
 */
package com.melnero.gpad.trade.fund;

import android.os.Message;
import android.text.InputFilter;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.TradeDialog;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.trade.columns.Column;
import com.melnero.gpad.trade.columns.StockQuote;
import com.melnero.gpad.util.UiUtil;

public class RightsExercisePanel extends TradeBasePage
{
  EditText amountInput;
  protected String accountCode;
  EditText codeInput;
  /**
   * Parsed from the rights info title and sent as text in the sell order.
   */
  private int maxCount;
  private String[] spinnerLabels;
  EditText nameInput;
  EditText priceInput;
  private Column rightsInfo;
  EditText resultInput;
  /**
   * Indexes both accountRows and spinnerLabels, so the two arrays must stay the same length.
   */
  int selectedIndex = 0;
  private Spinner typeSpinner;
  /**
   * Session account rows. Column 0 is the code that selectAccount matches, and column 1 is shown
   * in labels and sent in orders.
   */
  private String[][] accountRows;

  public RightsExercisePanel(LinearLayout layout, ClientAreaActivity activity)
  {
    super(layout, activity);
  }

  /**
   * Selects every row whose code equals the given one. A row whose session flag is "1" ends the
   * scan, so otherwise the last match wins. For example, matches at rows 1 and 3 with flags
   * "0","1" select 3, and with flags "1","0" they select 1. flags needs an entry for each row.
   */
  private void selectAccount(String code)
  {
    if (this.accountRows != null)
    {
      String[] flags = TradeSession.getFlags();
      for (int i = 0; i < this.accountRows.length; i++)
      {
        if (code.equals(this.accountRows[i][0]))
        {
          if (flags[i].equals("1"))
          {
            this.typeSpinner.setSelection(i);
            this.selectedIndex = i;
            return;
          }
          this.typeSpinner.setSelection(i);
          this.selectedIndex = i;
        }
      }
    }
  }

  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 11103:
      this.rightsInfo = ((Column)message.obj);
      this.rightsInfo.getParent();
      this.nameInput.setText(this.rightsInfo.getName());
      // The title must parse as an int, or parseInt throws NumberFormatException.
      this.maxCount = Integer.parseInt(this.rightsInfo.getTitle());
      selectAccount(this.rightsInfo.getKey());
      StockQuote quote = this.rightsInfo.getParent();
      // Open and low prices are stored only when the rights info has a parent quote.
      if (quote != null)
        TradeSession.storePrices(quote.getOpen(), quote.getLow());
      // Runs after selectAccount, so the query uses the newly chosen account label.
      queryHolding();
      break;
    case 1111100:
      String[] values = (String[])message.obj;
      // Only the first element of the string array is shown.
      this.resultInput.setText(values[0]);
      break;
    default:
      break;
    }
  }

  @Override
  public void load()
  {
  }

  @Override
  public void onDialogConfirmed()
  {
    // Arguments are the selected row's code and column 1, the maximum count as text, accountCode,
    // and the price and amount fields. The code field is cleared afterwards.
    this.activity.getAppData().submitSellOrder(this.accountRows[this.selectedIndex][0], this.accountRows[this.selectedIndex][1], String.valueOf(this.maxCount), this.accountCode, this.priceInput.getText().toString(), this.amountInput.getText().toString());
    this.codeInput.setText("");
  }

  protected void queryAccount()
  {
    this.activity.getAppData().queryAccountBalance(this.accountCode, false);
  }

  protected void queryHolding()
  {
    // Queries with the display label (formatted code plus name), not the raw code, and a fixed
    // "0".
    this.activity.getAppData().queryPosition(this.spinnerLabels[this.selectedIndex], this.accountCode, "0");
  }

  /**
   * Only kinds 0 and 1 show a toast. Any other value does nothing.
   */
  void showInputError(int errorType)
  {
    if (errorType == 0)
    {
      UiUtil.showToast("行权代码、数量都必须填写。", this.activity);
      return;
    }
    if (errorType == 1)
    {
      UiUtil.showToast("行权代码须为完整 6 位。", this.activity);
      return;
    }
  }

  protected void submit()
  {
    // With no account rows loaded, no dialog opens.
    if (this.accountRows != null)
      new TradeDialog(this.activity, 353, this.accountCode, this.nameInput.getText().toString(), this.resultInput.getText().toString(), this.priceInput.getText().toString(), this.amountInput.getText().toString());
  }

  @Override
  public void setup()
  {
    this.container.removeAllViews();
    LinearLayout panel = (LinearLayout)this.inflater.inflate(R.layout.rightsExercisePanel, null);
    this.container.addView(panel);
    // Each label is the formatted account code plus column 1. Without accounts, a single empty
    // label fills the spinner while accountRows stays null, so submit opens nothing.
    if (TradeSession.getAccounts() != null)
    {
      this.accountRows = TradeSession.getAccounts();
      this.spinnerLabels = new String[this.accountRows.length];
      for (int i = 0; i < this.spinnerLabels.length; i++)
        this.spinnerLabels[i] = (TradeSession.formatCode(this.accountRows[i][0]) + " " + this.accountRows[i][1]);
    }
    else
    {
      this.spinnerLabels = new String[] { "" };
    }
    ArrayAdapter adapter = new ArrayAdapter(this.activity, android.R.layout.simple_spinner_item, this.spinnerLabels);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    this.typeSpinner = ((Spinner)panel.findViewById(R.id.accountSpinner));
    this.typeSpinner.setVisibility(1);
    this.typeSpinner.setAdapter(adapter);
    this.typeSpinner.setOnItemSelectedListener(new RightsSpinnerListener(this));
    ((Button)panel.findViewById(R.id.confirmButton)).setOnClickListener(new RightsConfirmListener(this));
    this.codeInput = ((EditText)panel.findViewById(R.id.codeEdit));
    this.priceInput = ((EditText)panel.findViewById(R.id.priceEdit));
    this.amountInput = ((EditText)panel.findViewById(R.id.amountEdit));
    this.nameInput = ((EditText)panel.findViewById(R.id.nameEdit));
    this.resultInput = ((EditText)panel.findViewById(R.id.resultEdit));
    // Caps the code at six characters, matching the exact-length check in RightsConfirmListener.
    InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(6);
    this.codeInput.setFilters(new InputFilter[] { lengthFilter });
    // Name and result are filled only from messages, so they cannot take focus.
    this.nameInput.setFocusable(false);
    this.resultInput.setFocusable(false);
    this.codeInput.addTextChangedListener(new AccountTextWatcher(this));
  }
}
