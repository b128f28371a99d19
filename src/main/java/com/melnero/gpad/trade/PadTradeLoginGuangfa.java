/*
 * Drives a trade login screen. At layout time it reads stored accounts into per-key registries,
 * picks the key that matches the latest trader name saved in the database helper, and fills an
 * account drop-down list and a branch spinner. Login sends the account, password, account type and
 * extra label through the app data. Replies arrive as messages in handleMessage, which fills the
 * spinner, shows errors, or saves the account and opens the main trade menu. accountGroups,
 * accountKeys and accountNames are set by loadAccounts and read by the later selection and popup
 * code, so loadAccounts must run first.
 */
package com.melnero.gpad.trade;

import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.TradeDialog;
import com.melnero.gpad.application.TradeApplication;
import com.melnero.gpad.application.TradeDbHelper;
import com.melnero.gpad.R;
import com.melnero.gpad.trade.columns.ItemEntry;
import com.melnero.gpad.trade.columns.OptionRegistry;
import com.melnero.gpad.trade.fund.FundListAdapter;
import com.melnero.gpad.trade.fund.OnItemActionListener;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.Util;
import com.melnero.gpad.trade.common.TradeSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PadTradeLoginGuangfa extends ClientAreaActivity implements OnItemActionListener {
    private PopupWindow accountPopup;
    private ListView accountListView;
    private FundListAdapter accountAdapter;
    /**
     * Backing list for the popup's adapter; built from accountNames in initLayout and shrunk by
     * onPrepare when an account is deleted.
     */
    ArrayList accountList;

    boolean loginPending;

    private String tradeAccount;
    private String password;
    private Button loginButton;
    private Spinner branchSpinner;
    String[][] branchList;
    EditText accountInput;
    private RelativeLayout accountLayout;
    private ImageButton dropdownButton;
    private ImageButton clearButton;
    private EditText passwordInput;
    private EditText secondaryInput;
    private TextView headerView;
    private String headerText;
    /**
     * Account picked in the popup by onItemAction and read later by onPrepare to delete it.
     */
    private String selectedAccount;
    private String[] accountNames;
    private String[] accountTypes;
    /**
     * Maps the first column of each stored account row to one OptionRegistry holding every entry
     * with that key.
     */
    private HashMap accountGroups;
    /**
     * Keys of accountGroups in map iteration order, with the saved key swapped to index 0 after
     * loading; stays null when no rows were read.
     */
    private String[] accountKeys;
    private String branchCode = null;
    private String lastMessage = null;
    String accountType = null;
    private String accountExtra = "";
    private int retryCount = 0;
    private int timeoutCounter = 0;
    private boolean autoLogin = false;
    private boolean dialogShown = false;

    protected void bindCancelListener() {
        // Both fields are trimmed, and an empty value in either stops here with a toast before any
        // request is sent.
        tradeAccount = accountInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        if (tradeAccount.equals("") || password.equals("")) {
            UiUtil.showToast("账号和密码都必须填写", this);
            return;
        }
        UiUtil.showToast("正在登录, 请稍候...", this);
        // The request ID is 1111 for an account not yet stored for the current trader and type,
        // and 9999 for one already stored.
        int requestID = 1111;
        boolean hasAccount = getMyApplication().getTradeState().hasAccountOfType(TradeSession.getTraderName(),
                accountType, tradeAccount);
        if (hasAccount) {
            requestID = 9999;
        }
        // The result comes back asynchronously as a message handled in handleMessage.
        getAppData().submitOrderByType(tradeAccount, password,
                accountType, accountExtra, requestID, false, null, "0");
    }

    /**
     * headerView must already be bound, which is why initLayout calls this only after its
     * findViewById calls.
     */
    final void refreshHeaderText() {
        headerText = TradeState.getHeaderText();
        headerView.setText(headerText);
    }

    /**
     * Each cursor row holds group key, account, value, label, description and an int flag, and
     * rows sharing a key go into one registry. accountNames falls back to a single empty string
     * when nothing is read, and shouldConfirmExit treats that array as having no accounts.
     */
    private void loadAccounts() {
        accountGroups = new HashMap();
        Cursor cursor = getMyApplication().getTradeState().queryAllAccountDetails();
        if (cursor != null) {
            // A null cursor leaves accountGroups empty, so accountKeys stays null and only the
            // empty-name fallback below applies.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String columnOption = cursor.getString(0);
                String tradeAcount = cursor.getString(1);
                String itemValue = cursor.getString(2);
                String itemLabel = cursor.getString(3);
                String description = cursor.getString(4);
                int autoLoginFlag = cursor.getInt(5);
                if (accountGroups.containsKey(columnOption)) {
                    ((OptionRegistry) accountGroups.get(columnOption))
                            .addItem(new ItemEntry(itemValue, tradeAcount, tradeAcount,
                                    itemLabel, description, autoLoginFlag));
                } else {
                    OptionRegistry tempOptionRegistry = new OptionRegistry(columnOption);
                    tempOptionRegistry.addItem(new ItemEntry(itemValue, tradeAcount,
                            tradeAcount, itemLabel, description, autoLoginFlag));
                    accountGroups.put(columnOption, tempOptionRegistry);
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
        accountKeys = null;

        // Example: keys A and B with latest trader name B give index 1, so names and types are
        // read from B's registry and B is then swapped into accountKeys[0].
        if (accountGroups.size() > 0) {
            accountKeys = new String[accountGroups.size()];
            int i = 0;
            Iterator iter = accountGroups.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                accountKeys[i] = (String) entry.getKey();
                i++;
            }
            int index = findSavedAccountIndex();
            accountNames = ((OptionRegistry) accountGroups.get(accountKeys[index]))
                    .getKeys();
            accountTypes = ((OptionRegistry) accountGroups.get(accountKeys[index]))
                    .getNames();
            if (accountNames == null) {
                accountNames = new String[]{""};
            }
            // Sets tradeAccount, accountType and accountExtra from the entry the registry reports
            // as selected.
            loadSelectedAccount();
            // With the saved key in slot 0, later calls to findSavedAccountIndex return 0 and
            // still reach the same registry.
            swapFirstAccount(index);
        }
        if (accountNames == null) {
            accountNames = new String[]{""};
        }
    }

    /**
     * Looks up the registry for the key chosen by findSavedAccountIndex, the same one
     * accountNames was read from. Label index 1 becomes accountExtra.
     */
    private void loadSelectedAccount() {
        // Runs only when the registry gave at least one name; getLabelsAt must return at least two
        // labels for the [1] read.
        if (accountNames.length >= 1) {

            OptionRegistry registry = (OptionRegistry) accountGroups
                    .get(accountKeys[findSavedAccountIndex()]);
            int index = registry.findSelectedIndex();
            tradeAccount = accountNames[index];
            accountType = registry.getValueAt(index);
            accountExtra = registry.getLabelsAt(index)[1];
        }
    }

    /**
     * Returns the position in accountKeys of the latest trader name stored by the database helper,
     * or 0 when the array is empty, the name is null or no key equals it.
     */
    private int findSavedAccountIndex() {
        if (accountKeys.length > 0) {
            TradeDbHelper dbHelper = TradeDbHelper.getInstance(this);
            String latestAccount = dbHelper.getLatestTraderName();
            if (latestAccount != null) {
                for (int i = 0; i < accountKeys.length; i++) {
                    if (accountKeys[i].equals(latestAccount)) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    private void showLoginError(String message) {
    }

    /**
     * The confirm button runs GuangfaReLoginDialogListener; the second button gets an empty label
     * and no listener.
     */
    private void showOpenMobileDialog(String message) {
        Util.createTwoButtonDialog(
                this,
                "开通手机委托",
                message,
                getString(R.string.confirm),
                "",
                new GuangfaReLoginDialogListener(
                        this), null).show();
    }

    /**
     * Sets the session timeout from the trader row, records login state, account and password in
     * TradeState, stores the account as latest, resets the overtime and replaces this screen with
     * the main trade menu.
     */
    private void enterTradeMenu() {
        Cursor cursor = getMyApplication().getTradeState().queryTrader(
                TradeSession.getTraderName());
        int index = cursor.getColumnIndex("time_interval");
        // When the time_interval column is absent or the query returns no rows,
        // TradeSession.timeout keeps its old value and only a log line is written.
        if (index != -1 && cursor.getCount() > 0) {
            TradeSession.timeout = Integer.parseInt(cursor.getString(index));
        } else {
            Logger.log("Fail to set trade timeout value in PadTradeLogin.");
        }
        cursor.close();

        TradeState.loggedIn = true;
        TradeState.setAccount(tradeAccount);
        TradeState.setPassword(password);

        getMyApplication().getTradeState().setLatestAccount(
                tradeAccount);

        ((TradeApplication) getApplication()).resetOvertime();

        startScreen(TradeMainMenuFrame.class);
        // Closing the login screen keeps back navigation from returning to it after login.
        finish();
    }

    /**
     * Swaps accountKeys[0] with accountKeys[pos]; nothing changes when the array is null, pos is 0
     * or pos is out of range.
     */
    private void swapFirstAccount(int pos) {
        if (accountKeys != null && accountKeys.length > pos && pos != 0) {
            String temp = accountKeys[0];
            accountKeys[0] = accountKeys[pos];
            accountKeys[pos] = temp;
        }
    }

    /**
     * A row is written only when no matching trader, type and account row exists, so repeated
     * logins add no duplicates; the last three values are a fixed label, an empty string and "0".
     */
    private void saveTradeAccount() {
        String tm = TradeSession.getTraderName();
        if (!getMyApplication().getTradeState().hasAccountOfType(tm,
                accountType, tradeAccount)) {
            String[] rowData = new String[]{tm, accountType,
                    tradeAccount, "证券交易中心", "", "0"};
            getMyApplication().getTradeState().saveRow("trade_account", rowData);
        }
    }

    @Override
    protected void handleMessage(Message message) {
        // message.what selects the reply kind, and codes not listed go to the superclass.
        switch (message.what) {
            case 11100:
                // Case 11100 clears both password fields; only when arg1 is -1 is msg reported,
                // through showLoginError when the branch select type is "1" and as a toast
                // otherwise.
                refreshHeaderText();
                secondaryInput.setText("");
                passwordInput.setText("");
                String msg = (String) message.obj;
                if (message.arg1 == -1) {
                    String yybSelTyeStr = TradeState.getBranchSelectType();
                    if (yybSelTyeStr != null && yybSelTyeStr.equals("1")) {
                        showLoginError(msg);
                    } else {
                        UiUtil.showToast(msg, this);
                    }
                }
                break;
            case 11101:
                // Case 11101: arg1 12064 requests the account list for this screen, 13006 saves
                // the account and enters the menu, and other values do nothing.
                if (message.arg1 == 12064) {
                    getAppData().sendAccountListQuery(screenId);
                } else if (message.arg1 == 13006) {
                    saveTradeAccount();
                    enterTradeMenu();
                }
                break;
            case 12011:
                // Case 12011: each branch row is [code, name]. The spinner shows the names, and
                // the row whose code equals accountType is selected; the last match wins, and row
                // 0 is used when none matches.
                branchList = (String[][]) message.obj;
                if (branchList != null) {
                    int index = 0;
                    String[] branchNames = new String[branchList.length];
                    for (int i = 0; i < branchList.length; i++) {
                        branchNames[i] = branchList[i][1];
                        if (accountType != null
                                && accountType.equals(branchList[i][0])) {
                            index = i;
                        }
                    }
                    ArrayAdapter arrayAdapter = new ArrayAdapter(this,
                            R.layout.spinner_item, branchNames);
                    arrayAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    branchSpinner.setAdapter(arrayAdapter);
                    if (tradeAccount != null) {
                        // Puts the account chosen in loadAccounts back into the input field.
                        accountInput.setText(tradeAccount);
                    }
                    branchSpinner.setSelection(index);
                }
                break;
            case 12065: {
                // Case 12065: arg1 11154 queries bank cards first, and any other value completes
                // login.
                if (message.arg1 == 11154) {
                    getAppData().queryBankCards(0);
                } else {
                    saveTradeAccount();
                    enterTradeMenu();
                }
                break;
            }
            case 13007: {
                enterTradeMenu();
                break;
            }
            case 12121: {// 开通手机委托
                // Case 12121 shows the server's text in the mobile-order dialog.
                String backMessage = (String) message.obj;
                showOpenMobileDialog(backMessage);
                break;
            }
            case 20000: {
                // Case 20000: arg1 of zero or below shows obj as a toast, and a positive value
                // shows the encryption notice and queries service state.
                if (message.arg1 <= 0) {
                    UiUtil.showToast(message.obj.toString(), this);
                } else {
                    UiUtil.showToast("交易数据已加密", this);
                    getAppData().queryServiceState(screenId);
                }
                break;
            }
            default:
                super.handleMessage(message);
                break;
        }
    }

    @Override
    protected void onPrepare() {
        // Deletes selectedAccount for the current trader from the database and from accountList.
        // The toast and adapter refresh happen only when the database reported a deletion.
        TradeDbHelper dbHelper = TradeDbHelper.getInstance(this);
        boolean deleted = dbHelper.deleteAccount(TradeSession.getTraderName(),
                selectedAccount);
        accountList.remove(selectedAccount);
        if (deleted && selectedAccount != null) {
            if (accountInput.getText().toString().equals(selectedAccount)) {
                accountInput.setText("");
            }
            UiUtil.showToast("成功删除委托账号：" + selectedAccount, this);
            accountAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Toggles the account drop-down under accountLayout. The popup is built lazily at 2 pixels
     * narrower than accountLayout and three times its height, so the layout must already be
     * measured; onConfigurationChanged discards it so that the next call sizes it anew.
     */
    protected void shouldConfirmExit() {
        if (accountNames.length == 1 && accountNames[0].equals("")) {
            return;
        }
        if (accountPopup == null) {
            accountPopup = new PopupWindow(this);
            accountPopup.setContentView(accountListView);
            accountPopup.setFocusable(true);
            accountPopup.setTouchable(true);
            accountPopup.setWidth(accountLayout.getWidth() - 2);
            accountPopup.setHeight(3 * accountLayout.getHeight());
            System.out.println("new Popwnd");
        }
        if (accountPopup.isShowing()) {
            accountPopup.dismiss();
        } else {
            if (accountPopup.isFocusable()) {
                System.out.println("Popwnd got focus");
            }
            // 在账号栏下方显示弹出窗口
            accountPopup.showAsDropDown(accountLayout, 0, -10);
        }
    }

    private void applyBranchSelection(String selectedName) {
        // tradeAccount takes the name even when one of the checks below returns early; the branch
        // lookup needs branches loaded, accounts present and a non-empty name.
        tradeAccount = selectedName;
        if (branchList == null) {
            return;
        }
        if (accountGroups.size() <= 0) {
            return;
        }

        if (selectedName.equals("")) {
            return;
        }

        // Finds the branch code stored for this account under the trader whose accounts are
        // listed. If the code is null, the spinner is left as is. If no branch matches it, row 0
        // is selected.
        branchCode = ((OptionRegistry) accountGroups.get(accountKeys[findSavedAccountIndex()]))
                .findValueByKey(selectedName);

        // Example: branch rows with codes "01" and "02" and a stored code "02" give index 1.
        int index = 0;
        if (branchCode != null && branchList != null) {
            for (int i = 0; i < branchList.length; i++) {
                if (branchCode.equals(branchList[i][0])) {
                    index = i;
                }
            }
            branchSpinner.setSelection(index);
        }
    }

    @Override
    public void onItemAction(Object item) {
        // Keeps the item for onPrepare, opens TradeDialog with code 273 for it, and closes the
        // popup.
        selectedAccount = (String) item;
        new TradeDialog(this, 273, selectedAccount);
        if (accountPopup != null && accountPopup.isShowing()) {
            accountPopup.dismiss();
        }
    }

    /**
     * Shows the name with the cursor at its end, closes the popup, matches the branch spinner to
     * the account and clears the password.
     */
    public void fillAccountInput(String selectedName) {
        accountInput.setText(selectedName);
        accountInput.requestFocus();
        accountInput.setSelection(selectedName.length());
        if (accountPopup != null && accountPopup.isShowing()) {
            accountPopup.dismiss();
        }
        applyBranchSelection(selectedName);
        passwordInput.setText("");
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // requestWindowFeature must come before setContentView, and loadAccounts runs before the
        // list adapter below because that adapter is built from accountNames.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.trade_login_guangfa);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loadAccounts();
        accountLayout = (RelativeLayout) findViewById(R.id.account_layout);
        accountInput = (EditText) findViewById(R.id.account_input);
        branchSpinner = (Spinner) findViewById(R.id.branch_spinner);
        dropdownButton = (ImageButton) findViewById(R.id.dropdown_button);
        clearButton = (ImageButton) findViewById(R.id.clear_button);

        passwordInput = (EditText) findViewById(R.id.password_input);

        secondaryInput = (EditText) findViewById(R.id.secondary_input);
        headerView = (TextView) findViewById(R.id.header_text);
        loginButton = (Button) findViewById(R.id.ok_button);
        // Filters run in array order, so typed text is upper-cased before AccountInputFilter sees
        // it.
        accountInput.setFilters(new InputFilter[]{
                new InputFilter.AllCaps(), new AccountInputFilter(this)});
        refreshHeaderText();
        clearButton.setOnClickListener(new GuangfaFinishListener(this));
        dropdownButton.setOnClickListener(new GuangfaLoginHelpClickListener(
                this));
        branchSpinner.setOnItemSelectedListener(new GuangfaDepartmentSelectListener(
                this));
        headerView.setOnClickListener(new GuangfaLoginClickListener(
                this));
        loginButton.setOnClickListener(new GuangfaLoginActionClickListener(this));

        accountListView = new ListView(this);
        String[] dates = accountNames;
        // A mutable copy is needed because onPrepare removes entries, which the fixed-size list
        // from Arrays.asList would reject.
        accountList = new ArrayList(Arrays.asList(dates));
        accountAdapter = new FundListAdapter(this, accountList);
        accountAdapter.setListener(this);
        accountListView.setAdapter(accountAdapter);
        accountListView.setOnItemClickListener(new GuangfaItemClickListener(
                this));
        Util.setDialogWidth(this);
        TradeDbHelper dbHelperData = TradeDbHelper.getInstance(this);
        // Sends the stored phone number and active code for this screen; the replies come back as
        // messages to handleMessage.
        getAppData().loginAccount(dbHelperData.getPhoneNum(),
                dbHelperData.getActiveCode(), this.screenId);
        getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The popup's size depends on the layout, so after a configuration change it is closed and
        // dropped and shouldConfirmExit builds a new one.
        super.onConfigurationChanged(newConfig);
        Util.setDialogWidth(this);
        if (accountPopup != null) {
            if (accountPopup.isShowing()) {
                accountPopup.dismiss();
            }
            accountPopup = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only closes an open popup here, and the superclass still receives the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (accountPopup != null && accountPopup.isShowing()) {
                accountPopup.dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
