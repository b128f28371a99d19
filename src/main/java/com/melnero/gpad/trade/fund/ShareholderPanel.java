/*
 * Runs one of two board-opening flows, chosen by mode. setup sets the matching title and lists two
 * exchanges whose item clicks go to EntrustTypeItemListener. A reply with status "1" carries a
 * string of account type codes. These are matched against the session's accounts and offered in a
 * multi-choice dialog with every entry pre-checked. The dialog's buttons and toggles are handled
 * by separate listener classes through the shared matchedCodes, matchedNames and checkedStates
 * fields. Any other status shows its hint in a confirm dialog, and a second message kind shows its
 * text as an alert.
 */
package com.melnero.gpad.trade.fund;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.trade.columns.TextTriple;
import com.melnero.gpad.util.Util;

public class ShareholderPanel extends TradeBasePage
{
  /**
   * Single-character type codes from the reply, compared with column 0 of each session account.
   */
  private String[] accountChars;
  /**
   * Parallel to matchedNames. Every entry starts true to match the pre-checked list rows.
   */
  boolean[] checkedStates;
  private String[] displayNames;
  private String[] exchangeNames = {"上海证券交易所", "深圳证券交易所"};
  /**
   * Pairs of type code and label, passed to TradeSession.findField with a matched code to build
   * each display prefix.
   */
  private final String[][] accountTypes = { { "0", "资金帐户" }, { "1", "客户号" }, { "2", "深A" }, { "3", "沪A" }, { "4", "深B" }, { "5", "沪B" }, { "6", "深圳国债" }, { "7", "上海国债" }, { "8", "深圳创业" }, { "9", "A股特别转让" }, { "10", "B股特别转让" }, { "50", "其他类别账号" } };
  String headerText = "";
  String detailText = "";
  String remark = "";
  String[] matchedCodes;
  String[] matchedNames;
  private int mode;
  /**
   * "0" for mode 0 and "1" for any other mode. setup picks the screen title from it, so setMode
   * must come before setup to change the title.
   */
  String modeCode = "";
  String status;

  public ShareholderPanel(LinearLayout layout, ClientAreaActivity activity, int mode)
  {
    super(layout, activity);
    this.mode = mode;
    initMode(mode);
  }

  private void initMode(int mode)
  {
    if (mode == 0)
      this.modeCode = "0";
    else
      this.modeCode = "1";
  }

  @Override
  public void handleMessage(Message message)
  {
    int i = 0;
    if (message.what == 12333)
    {
      TextTriple result = (TextTriple)message.obj;
      this.status = result.label;
      this.remark = result.hint;
      // A missing status counts as "0", so it falls through to the confirm dialog with the hint.
      if (this.status == null)
        this.status = "0";
      if (this.status.equals("1"))
      {
        String accountString = result.value;
        // A null or empty string gets a data-error alert. Missing session accounts and no matches
        // each get their own alert.
        if ((accountString != null) && (accountString.length() > 0))
        {
          if (accountString.length() == 1)
          {
            this.accountChars = new String[] { accountString };
          }
          else
          {
            // account type codes sit at every other character
            int count = 0;
            // The count is the number of even positions, length rounded up by half. For example,
            // "2,3" (length 3) gives positions 0 and 2, so the next loop copies "2" and "3".
            for (int pos = 0; pos < accountString.length(); pos += 2)
              count++;
            this.accountChars = new String[count];
            int pos = 0;
            int index = 0;
            while (index < this.accountChars.length)
            {
              this.accountChars[index] = accountString.substring(pos, pos + 1);
              index++;
              pos += 2;
            }
          }
          if (TradeSession.getAccounts() != null)
          {
            // All four result arrays are reset, so nothing from a previous reply carries over.
            this.matchedNames = null;
            this.matchedCodes = null;
            this.checkedStates = null;
            this.displayNames = null;
            // The outer loop keeps session order. An account whose code appears several times in
            // accountChars is appended once per appearance.
            for (int j = 0; j < TradeSession.getAccounts().length; j++)
            {
              for (int k = 0; k < this.accountChars.length; k++)
              {
                if (this.accountChars[k].equals(TradeSession.getAccounts()[j][0]))
                {
                  if (this.matchedNames == null)
                  {
                    this.matchedNames = new String[] { TradeSession.getAccounts()[j][1] };
                    this.matchedCodes = new String[] { TradeSession.getAccounts()[j][0] };
                  }
                  else
                  {
                    // Both arrays grow by one and copy their old contents, so matchedNames and
                    // matchedCodes stay parallel by index.
                    String[] oldNames = this.matchedNames;
                    this.matchedNames = null;
                    this.matchedNames = new String[1 + oldNames.length];
                    System.arraycopy(oldNames, 0, this.matchedNames, 0, oldNames.length);
                    this.matchedNames[(-1 + this.matchedNames.length)] = TradeSession.getAccounts()[j][1];
                    String[] oldCodes = this.matchedCodes;
                    this.matchedCodes = null;
                    this.matchedCodes = new String[1 + oldCodes.length];
                    System.arraycopy(oldCodes, 0, this.matchedCodes, 0, oldCodes.length);
                    this.matchedCodes[(-1 + this.matchedCodes.length)] = TradeSession.getAccounts()[j][0];
                  }
                }
              }
            }
            if (this.matchedNames != null)
            {
              this.displayNames = new String[this.matchedNames.length];
              System.arraycopy(this.matchedNames, 0, this.displayNames, 0, this.matchedNames.length);
              // Each display name gets the findField result for its code in parentheses in front
              // of the account name.
              for (int index = 0; index < this.displayNames.length; index++)
                this.displayNames[index] = ("(" + TradeSession.findField(this.accountTypes, this.matchedCodes[index], 0, 1) + ") " + this.displayNames[index]);
              AlertDialog dialog = new AlertDialog.Builder(this.activity).setTitle("请选择股东账号").setPositiveButton("确定", new ShareholderConfirmListener(this)).setNegativeButton("取消", new NoOpDialogListener(this)).setOnCancelListener(new EmptyCancelListener(this)).create();
              View dialogView = View.inflate(this.activity, R.layout.accountChoiceDialog, null);
              dialog.setView(dialogView);
              ListView listView = (ListView)dialogView.findViewById(R.id.choiceList);
              listView.setAdapter(new ArrayAdapter(this.activity, android.R.layout.simple_list_item_multiple_choice, this.displayNames));
              listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
              // Every row starts checked in both checkedStates and the list view, so the two agree
              // before ItemToggleClickListener changes anything.
              this.checkedStates = new boolean[this.matchedNames.length];
              for (; i < this.matchedNames.length; i++)
              {
                this.checkedStates[i] = true;
                listView.setItemChecked(i, true);
              }
              listView.setOnItemClickListener(new ItemToggleClickListener(this));
              dialog.show();
            }
            else
            {
              showAlert("　　没有匹配的股东账号！");
            }
          }
          else
          {
            showAlert("　　无股东账号！");
          }
        }
        else
        {
          showAlert("　　获取数据出错！");
        }
      }
      else
      {
        // Any status other than "1" shows the reply's hint in a confirm dialog titled by mode.
        showConfirm(result.hint);
      }
    }
    else if (message.what == 12335)
    {
      showAlert(message.obj.toString());
    }
  }

  @Override
  public void load()
  {
  }

  @Override
  public void onDialogConfirmed()
  {
  }

  @Override
  public void onHide()
  {
    super.onHide();
  }

  public void setMode(int mode)
  {
    this.mode = mode;
    initMode(mode);
  }

  @Override
  public void setup()
  {
    if (this.modeCode.equals("0"))
      this.activity.setTitleText("退市整理板开通");
    else
      this.activity.setTitleText("风险警示板开通");
    this.container.removeAllViews();
    LinearLayout panel = (LinearLayout)this.inflater.inflate(R.layout.exchangeListPanel, null);
    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to content.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
    this.container.addView(panel, params);
    ListView listView = (ListView)panel.findViewById(R.id.exchangeList);
    for (int i = 0; i < this.exchangeNames.length; i++)
      this.exchangeNames[i] = (i + 1 + "." + this.exchangeNames[i]);
    listView.setAdapter(new ArrayAdapter(this.activity, android.R.layout.simple_list_item_1, this.exchangeNames));
    listView.setOnItemClickListener(new EntrustTypeItemListener(this));
  }

  public void showAlert(String text)
  {
    // Only a confirm button appears, because the negative label and listener are null.
    Util.createTwoButtonDialog(this.activity, this.activity.getString(R.string.promptTitle), text, this.activity.getString(R.string.confirmLabel), null, new EmptyClickListener(this), null).show();
  }

  public void showConfirm(String text)
  {
    // Uses mode directly: 0 gets one board title and any other value the other, in line with
    // modeCode.
    String title = this.mode == 0 ? "退市整理板开通" : "风险警示板开通";
    Util.createTwoButtonDialog(this.activity, title, text, this.activity.getString(R.string.confirmLabel), this.activity.getString(R.string.cancelLabel), new ConfirmClickListener(this), new CancelDialogListener(this)).show();
  }
}
