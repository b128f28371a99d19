/*
 * Lists the stored trade accounts from TradeDbHelper and lets the user delete one. Choosing a row
 * in the adapter calls onSelect, which records the account and opens a TradeDialog; onPrepare then
 * deletes the recorded account and reloads the list. The accounts list is shared by the loader and
 * the adapter, and the adapter is given the reloaded list after a delete.
 */
package com.melnero.gpad.trade;

import android.app.Activity;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;

import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.R;
import com.melnero.gpad.TradeDialog;
import com.melnero.gpad.a.OrderListAdapter;
import com.melnero.gpad.a.ItemSelectionListener;
import com.melnero.gpad.application.TradeDbHelper;
import com.melnero.gpad.trade.columns.ItemEntry;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.Util;

import java.util.ArrayList;
import java.util.List;

public class PadDelAccount extends ClientAreaActivity implements ItemSelectionListener {
  private ListView accountList;
  private ImageButton deleteButton;
  private OrderListAdapter accountAdapter;
  private List accounts = new ArrayList();
  private ItemEntry selectedAccount;

  private void bindCancelListener() {
    // Clears and refills the shared accounts list in place, so the adapter that holds it sees the
    // new rows.
    accounts.clear();
    TradeDbHelper dbHelper = TradeDbHelper.getInstance(this);
    Cursor c = dbHelper.queryAllAccounts();
    if (c != null) {
      c.moveToFirst();
      // The loop stops at whichever comes first, the cursor end or its count, so an empty cursor
      // adds nothing.
      for (int i = 0, size = c.getCount(); !c.isAfterLast() && i < size; i++) {
        String sales = c.getString(0);
        String account = c.getString(1);
        String type = c.getString(2);
        String depart = c.getString(3);
        String user = c.getString(4);
        // Cursor columns come as sales, account, type, depart, user, but ItemEntry takes type
        // before account, so the order here matters.
        accounts.add(new ItemEntry(sales, type, account, depart, user));
        c.moveToNext();
      }
      c.close();
    }
  }

  private void shouldConfirmExit() {
    TradeDbHelper dbHelper = TradeDbHelper.getInstance(this);
    // Works on the entry set by onSelect; if deleteAccount returns false, nothing is shown and the
    // list is left unchanged.
    if (dbHelper.deleteAccount(selectedAccount.code, selectedAccount.name)) {
      if (selectedAccount != null) {
        UiUtil.showToast("成功删除委托账号：" + selectedAccount.name, this);
        bindCancelListener();
        accountAdapter.setItems(accounts);
        accountAdapter.notifyDataSetChanged();
      }
    }
  }

  @Override
  public void onSelect(Object obj) {
    if (obj instanceof ItemEntry) {
      selectedAccount = (ItemEntry) obj;
      // Only ItemEntry rows react; other selection objects are ignored.
      new TradeDialog(this, 273, selectedAccount.name);
    }
  }

  @Override
  protected void onPrepare() {
    shouldConfirmExit();
  }

  @Override
  public void initLayout() {
    super.initLayout();
    // requestWindowFeature has to come before setContentView, which the platform enforces.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.del_account);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    accountList = (ListView) findViewById(R.id.account_list);
    deleteButton = (ImageButton) findViewById(R.id.delete_button);
    bindCancelListener();
    accountAdapter = new OrderListAdapter(this, accounts);
    accountAdapter.setListener(this);
    accountList.setAdapter(accountAdapter);

    // The delete button closes the screen through this listener; deletion itself goes through row
    // selection and the dialog.
    deleteButton.setOnClickListener(new DelAccountCloseClickListener(this));
    Util.setDialogWidth((Activity) this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed: it returns to the login center and closes this screen.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      startScreen(PadTradeLoginCenterNew.class);
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

}
