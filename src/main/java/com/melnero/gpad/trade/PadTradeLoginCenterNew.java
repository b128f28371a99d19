/*
 * Runs a trade login screen. It loads saved trading accounts from the local database, grouped by a
 * tid column, and fills the account field, department spinner and account popup from them. It
 * checks the typed account, password and second factor before submitting through getAppData(). A
 * phone number and activation code, restored from the database or decoded from message 13097,
 * steer startLogin. handleMessage dispatches replies: several success codes lead to
 * saveTradeAccount and then openTradeScreen, and onResponse applies server addresses before
 * logging in again. accountGroups, accountKeys, accountNumbers and protectedAccounts are rebuilt
 * together by loadAccounts and read by every lookup helper.
 */
package com.melnero.gpad.trade;

import android.app.Activity;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.TradeDialog;
import com.melnero.gpad.application.TradeApplication;
import com.melnero.gpad.application.TradeDbHelper;
import com.melnero.gpad.net.NetworkFetcher;
import com.melnero.gpad.net.NetworkManager;
import com.melnero.gpad.net.Packet;
import com.melnero.gpad.net.RequestBuilder;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.LittleEndianReader;
import com.melnero.gpad.R;
import com.melnero.gpad.storage.PrefsStore;
import com.melnero.gpad.trade.columns.ItemEntry;
import com.melnero.gpad.trade.columns.OptionRegistry;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.trade.common.TradeStatus;
import com.melnero.gpad.trade.common.TradeType;
import com.melnero.gpad.trade.fund.FundListAdapter;
import com.melnero.gpad.trade.fund.OnItemActionListener;
import com.melnero.gpad.ui.component.SortOptionPopup;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.TrimTextWatcher;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.UrlNavigator;
import com.melnero.gpad.util.Util;
import com.melnero.gpad.view.InitScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import android.view.Window;
import android.view.WindowManager;
import android.view.View;

/**
 * 交易登录界面
 * 实现 OnItemActionListener 接口用于账号删除功能
 */
public class PadTradeLoginCenterNew extends ClientAreaActivity implements OnItemActionListener {
    EditText accountInput;
    /**
     * Order matters: bindCancelListener treats spinner position 0 as the local verify code checked
     * against generatedCode, and positions 1 and 2 as codes sent to the server as the dynamic
     * password; the position is saved as AppConfig.tradeLoginType.
     */
    private static final String[] loginModes = { "验证码", "通讯密码", "动态口令" };
    private EditText passwordInput;
    /**
     * Trimmed password captured by bindCancelListener and later handed to TradeSession.setPassword
     * in openTradeScreen.
     */
    String password;
    private Spinner loginModeSpinner;
    /**
     * True when loginModeSpinner is at position 0, in which case an empty dynamic password is
     * submitted.
     */
    private boolean useVerifyCode;
    private ImageButton dropdownButton;
    private Spinner departSpinner;
    private ImageView arrowIcon;
    EditText codeInput;
    private Button loginButton;

    private RadioGroup tradeTypeGroup;
    RadioButton tradeCommonRadio;
    RadioButton tradeSpecialRadio;

    /**
     * Display string of the account picked for deletion in onItemAction, read back by onPrepare
     * once the dialog is confirmed.
     */
    private String selectedAccount;
    private ListView accountList;
    private PopupWindow accountPopup;
    /**
     * Backing list of accountAdapter; onPrepare removes entries from it directly.
     */
    private ArrayList accountItems;
    private FundListAdapter accountAdapter;
    private RelativeLayout anchorLayout;

    /**
     * Together with activeCode, decides which of the three branches startLogin takes.
     */
    private String phoneNumber;
    private String activeCode;
    /**
     * Static, so rows survive a new instance until initLayout clears them; column 0 is matched
     * against tradeType or departCode and column 1 is shown in departSpinner.
     */
    public static String[][] accountRows;

    EditText departInput;
    /**
     * Static flag deciding whether saveTradeAccount stores the encrypted account and whether
     * onAccountsLoaded masks the account field.
     */
    static boolean rememberPassword;

    private String departName;
    String tradeType;
    /**
     * Starts as "" so the equals checks in bindCancelListener and the helpers have a value before
     * any account is loaded.
     */
    String account = "";
    /**
     * Stored form of the account; a value containing "*" is treated as masked by onAccountsLoaded.
     */
    private String protectedAccount;
    private String[] protectedAccounts;
    /**
     * Parallel to protectedAccounts: the same index names the same account in the currently
     * selected group.
     */
    String[] accountNumbers;
    String depart = "";

    private CheckBox rememberPasswordBox;
    private CheckBox rememberAccountBox;

    private String[] displayAccounts;
    /**
     * Code shown in codeTextView; in mode 0 the typed code must equal it exactly.
     */
    private String generatedCode;
    TextView codeTextView;
    private String departCode = null;

    boolean sessionFlag;
    TextView labelView;
    private String cachedValue = null;
    private int pendingTimeout = 0;
    private int retryCount = 0;
    private boolean isLoggingIn = false;
    private boolean isRetry = false;

    boolean messageShown;
    int pendingIndex = 0;

    /**
     * Maps each tid from the account detail query to an OptionRegistry holding that tid's accounts
     * of the current trade type.
     */
    private HashMap accountGroups;
    /**
     * Keys of accountGroups in HashMap iteration order; findSavedAccountIndex returns an index
     * into this array.
     */
    private String[] accountKeys;
    private boolean tradeWithDept;
    /**
     * Gate for saveTradeAccount; with false, a login completes without writing account rows.
     */
    boolean saveTradeRecord = true;
    /**
     * When true, onAccountsLoaded leaves departInput alone instead of filling it from the account.
     */
    private boolean pickDepartment;
    /**
     * Account numbers of the current trade type from the first query in loadAccounts, used to
     * filter the detail rows.
     */
    private ArrayList commonAccounts = new ArrayList();
    /**
     * accountNoList and departNameList are parallel: resolveAccount finds a display string in
     * departNameList and returns the entry at the same index here.
     */
    private ArrayList accountNoList = new ArrayList();
    private ArrayList departNameList = new ArrayList();
    /**
     * Every key from the detail query, whether or not it matches the current trade type.
     */
    ArrayList allAccounts = new ArrayList();

    /**
     * Passed unchanged as the last argument of submitOrderByType.
     */
    String clientType = "6";

    /**
     * Values last read from the database; saveLoginPhone compares against them to skip an
     * unchanged write.
     */
    private String savedPhone;
    private String savedActiveCode;

    private String configServerAddress = "0.0.0.0:0000";
    private String serverAddress = "0.0.0.0:0000";
    /**
     * Byte read from the version reply; 1 is logged as needing an upgrade reminder.
     */
    private int upgradeNotice = 0;

    /**
     * 启动登录流程
     */
    private void startLogin() {
        // Three cases: phone and code both set, log in with them; phone set but code empty, query
        // notice details; phone null or empty, use requestDefaultCode. When a 13097 message later
        // supplies a decoded code, startLogin runs again and takes the first branch.
        if (phoneNumber != null && !phoneNumber.equals("")) {
            if (activeCode != null && !activeCode.equals("")) {
                getAppData().loginAccount(phoneNumber, activeCode, screenId);
            } else {
                getAppData().queryNoticeDetail(phoneNumber, screenId);
            }
        } else {
            requestDefaultCode();
        }
    }

    /**
     * 从数据库恢复已保存的登录手机号和激活码
     */
    private void restoreSavedLogin() {
        // Nothing is read without a trader id, both columns present and at least one row.
        String tradeKey = TradeConfig.getTraderId();
        if (tradeKey != null) {
            TradeDbHelper dbHelper = TradeDbHelper.getInstance(this);
            Cursor cursor = dbHelper.queryTrader(tradeKey);
            if (cursor != null) {
                int phoneCol = cursor.getColumnIndex("phone_num");
                int codeCol = cursor.getColumnIndex("active_code");
                if (phoneCol != -1 && codeCol != -1) {
                    if (cursor.getCount() > 0) {
                        savedPhone = cursor.getString(phoneCol);
                        savedActiveCode = cursor.getString(codeCol);
                        // Both values are copied only when both are non-null, so a phone is never
                        // kept without its code.
                        if (savedPhone != null && savedActiveCode != null) {
                            phoneNumber = savedPhone;
                            activeCode = savedActiveCode;
                            if (phoneNumber != null && phoneNumber.equals("")) {
                            }
                        }
                    }
                }
                // Closed inside the null check, since a null cursor has nothing to release.
                cursor.close();
            }
        }
    }

    /**
     * 使用默认手机号请求验证码
     */
    private void requestDefaultCode() {
        // Sets a fixed phoneNumber before querying, so a later decodeCode XORs against these
        // digits and saveLoginPhone stores this number.
        phoneNumber = "13800000000";
        getAppData().queryNoticeDetail(phoneNumber, screenId);
    }

    /**
     * 初始化登录模式下拉选择
     */
    private void setupLoginModeSpinner() {
        // Spinner entries come straight from loginModes, so positions 0 to 2 keep the meaning used
        // in bindCancelListener.
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinnerItem, loginModes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        loginModeSpinner.setAdapter(adapter);
        loginModeSpinner.setOnItemSelectedListener(new LoginCenterSpinnerListener(this));
    }

    /**
     * 刷新验证码显示
     */
    final void refreshVerifyCode() {
        // Called on start, after a wrong code and after each failed login (message 11100), so a
        // code shown once cannot be reused after a failure.
        generatedCode = TradeSession.generateCode();
        codeTextView.setText(generatedCode);
    }

    /**
     * 从数据库加载账户列表
     * 按 tid 分组账户
     */
    final void loadAccounts() {
        // Two passes. First, account numbers of the current type ("1" for common trading, "0"
        // otherwise) go into commonAccounts. Second, every detail row is scanned; rows whose key
        // (column 2) is in that list are grouped by tid (column 0). Example: first query gives A1,
        // A2; detail rows (t1,…,A1) and (t2,…,A3) give accountGroups {t1:[A1]}, accountNoList [A1]
        // and allAccounts [A1, A3]. When the first cursor is null, none of the fields below
        // change, so earlier values stay.
        accountGroups = new HashMap();
        Cursor cursor = getMyApplication().getTradeState().queryAccountsByType(
                TradeSession.getTradeType().equals(TradeType.TRADE_COMMON) ? "1" : "0");
        if (cursor != null) {
            commonAccounts.clear();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                String acctNo = cursor.getString(0);
                commonAccounts.add(acctNo);
            }
            for (int i = 0; i < commonAccounts.size(); i++) {
                Logger.log("1.accountAL" + i + ":" + (String) commonAccounts.get(i));
            }
            cursor.close();
            accountNoList.clear();
            departNameList.clear();
            allAccounts.clear();
            cursor = getMyApplication().getTradeState().queryAllAccountDetails();
            if (cursor != null) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    String tid = cursor.getString(0);
                    String label = cursor.getString(1);
                    String key = cursor.getString(2);
                    String value = cursor.getString(3);
                    String unit = cursor.getString(4);
                    String tarId = cursor.getString(5);
                    int position = cursor.getInt(6);
                    if (commonAccounts.contains(key)) {
                        if (accountGroups.containsKey(tid)) {
                            OptionRegistry dict = (OptionRegistry) accountGroups.get(tid);
                            ItemEntry item = new ItemEntry(key, value, label, unit, tarId, position);
                            dict.addItem(item);
                        } else {
                            OptionRegistry dict = new OptionRegistry(tid);
                            ItemEntry item = new ItemEntry(key, value, label, unit, tarId, position);
                            dict.addItem(item);
                            accountGroups.put(tid, dict);
                        }
                        accountNoList.add(key);
                        departNameList.add(value);
                    }
                    allAccounts.add(key);
                }
                cursor.close();
            }
            // Cleared so that a group from an earlier call cannot survive; the null check below
            // then installs placeholders.
            accountKeys = null;
            accountNumbers = null;
            protectedAccounts = null;
            if (accountGroups.size() > 0) {
                accountKeys = new String[accountGroups.size()];
                Set mapEntries = accountGroups.entrySet();
                Iterator iter = mapEntries.iterator();
                // Order follows HashMap iteration, not the order rows were read.
                for (int i = 0; iter.hasNext(); i++) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    accountKeys[i] = (String) entry.getKey();
                }
                int index = findSavedAccountIndex();
                OptionRegistry dict = (OptionRegistry) accountGroups.get(accountKeys[index]);
                // getKeys and getNames are indexed in parallel; the logging loop reads
                // protectedAccounts with accountNumbers' length.
                accountNumbers = dict.getKeys();
                protectedAccounts = dict.getNames();
                int i = 0;
                while (i < accountNumbers.length) {
                    Logger.log("fetchAccountInfo()--mAccounts:" + accountNumbers[i]);
                    Logger.log("fetchAccountInfo()--mProtectedAccounts:" + protectedAccounts[i]);
                    i++;
                }
                selectLatestAccount();
            }
            // With no matching group, single-element "" arrays let later code index [0] and wrap
            // the array in Arrays.asList; shouldConfirmExit treats this shape as empty.
            if (accountNumbers == null) {
                accountNumbers = new String[] { "" };
                protectedAccounts = new String[] { "" };
                account = "";
                protectedAccount = "";
            }
        }
    }

    /**
     * 选中最近使用的账户
     */
    private void selectLatestAccount() {
        // Only called from loadAccounts when accountGroups is non-empty. It picks the group again
        // through findSavedAccountIndex, takes the registry's selected index, and copies that
        // entry's account, stored form, value (as tradeType) and second label (as depart).
        if (accountNumbers.length >= 1) {
            OptionRegistry dict = (OptionRegistry) accountGroups.get(accountKeys[findSavedAccountIndex()]);
            int index = dict.findSelectedIndex();
            account = accountNumbers[index];
            protectedAccount = protectedAccounts[index];
            Logger.log("bringLatestAccountToFront()--mAccount" + account);
            Logger.log("bringLatestAccountToFront()--mProtectedAccount" + protectedAccount);
            tradeType = dict.getValueAt(index);
            depart = dict.getLabelsAt(index)[1];
        }
    }

    /**
     * 保存手机号和激活码到数据库
     */
    private void saveLoginPhone() {
        // A write is skipped only when saved values exist and both match the current phone and
        // code. Otherwise an existing row for this trader and phone is updated, or a new
        // trade_comm row is inserted.
        int needSave = 1;
        if (savedPhone != null && savedActiveCode != null
                && phoneNumber.equals(savedPhone)
                && activeCode.equals(savedActiveCode)) {
            needSave = 0;
        }
        if (needSave != 0) {
            if (getMyApplication().getTradeState().hasTraderPhone(TradeConfig.getTraderId(), phoneNumber)) {
                getMyApplication().getTradeState().updatePhoneAndCode(TradeConfig.getTraderId(), phoneNumber, activeCode);
            } else {
                getMyApplication().getTradeState().saveRow("trade_comm",
                        new String[] { TradeConfig.getTraderId(), phoneNumber, activeCode, "5", "1" });
            }
        }
    }

    /**
     * 发送系统版本请求
     */
    private void sendVersionRequest() {
        // A network mode of 0 is raised to 1 before the request is built.
        if (NetworkManager.networkMode == 0) {
            NetworkManager.networkMode = 1;
        }
        // Body order: version string, system id, "gpad", then one byte set to 1 only when
        // inputMode is 1; onResponse reads the reply from field 1000.
        RequestBuilder request = new RequestBuilder(1000);
        request.writeString("1.30");
        if (AppConfig.headerText == null || AppConfig.headerText.length() == 0) {
            AppConfig.headerText = generateSystemId();
        }
        // channelNo is the system id minus its 16 digits and the optional trailing R. Example:
        // brandCode "AB" gives "AB"+16 digits+"R", length 19, so substring(0, 2) is "AB"; after
        // applySystemConfig strips the R the length is 18, and 18 − 16 again gives "AB". A shorter
        // id makes substring throw.
        if (AppConfig.headerText.endsWith("R")) {
            AppConfig.channelNo = AppConfig.headerText.substring(0, AppConfig.headerText.length() - 17);
        } else {
            AppConfig.channelNo = AppConfig.headerText.substring(0, AppConfig.headerText.length() - 16);
        }
        Logger.log("Globe.qdh", AppConfig.channelNo);
        request.writeString(AppConfig.headerText);
        request.writeString("gpad");
        request.writeByte(AppConfig.inputMode == 1 ? 1 : 0);
        Packet packet = new Packet(request, 100);
        NetworkFetcher fetcher = new NetworkFetcher(this, packet);
        fetcher.startRequests();
    }

    /**
     * 生成系统ID：品牌码加16位随机数字，末尾加R
     */
    private static String generateSystemId() {
        // Builds brandCode, then 16 digits each taken from a random int modulo 10, then "R"; the R
        // marks an id that applySystemConfig has not yet saved.
        StringBuffer buffer = new StringBuffer();
        buffer.append(AppConfig.brandCode);
        Random rand = new Random();
        for (int i = 0; i < 16; i++) {
            int randInt = rand.nextInt();
            buffer.append(Math.abs(randInt) % 10);
        }
        buffer.append("R");
        return buffer.toString();
    }

    /**
     * 保存交易账户到数据库
     */
    private void saveTradeAccount() {
        // With rememberPassword the account is stored encrypted in the protected column, otherwise
        // as typed. The table_account flag uses the same "1"/"0" rule as the first query in
        // loadAccounts, so the account appears again under the same trade type.
        if (saveTradeRecord) {
            String tid = TradeConfig.getTraderId();
            if (rememberPassword) {
                protectedAccount = TradeSession.encryptAccount(account);
            } else {
                protectedAccount = account;
            }
            String[] rowData = new String[] { tid, tradeType, account, protectedAccount, departName, depart, "0" };
            getMyApplication().getTradeState().saveRow("trade_account", rowData);
            String tableType = TradeSession.getTradeType().equals(TradeType.TRADE_COMMON) ? "1" : "0";
            getMyApplication().getTradeState().saveRow("table_account", new String[] { account, tableType });
        }
    }

    /**
     * 登录成功后打开交易主界面
     */
    private void openTradeScreen() {
        // Reads time_interval for this trader; parseInt throws when the stored value is not a
        // number.
        Cursor cursor = getMyApplication().getTradeState().queryTrader(TradeConfig.getTraderId());
        int timeoutCol = cursor.getColumnIndex("time_interval");
        if (timeoutCol != -1 && cursor.getCount() > 0) {
            TradeConfig.timeout = Integer.parseInt(cursor.getString(timeoutCol));
        } else {
            Logger.log("Fail to set trade timeout value in PadTradeLogin.");
        }
        cursor.close();
        // Session fields are set before the next screen starts, so that screen sees the logged-in
        // account and password.
        TradeSession.loggedIn = true;
        TradeSession.setAccount(account);
        TradeSession.setPassword(password);
        getMyApplication().getTradeState().setLatestAccount(account);
        ((TradeApplication) getApplication()).resetOvertime();
        // A user session whose code is not "0" goes to PadTradeLoginJump; otherwise common trading
        // opens the main menu and other types the financing frame. finish() in both branches keeps
        // the login screen off the back stack.
        if (AppConfig.userSession != null && !AppConfig.userSession.code.equals("0")) {
            startScreen(PadTradeLoginJump.class);
            finish();
        } else {
            if (TradeSession.getTradeType().equals(TradeType.TRADE_COMMON)) {
                startScreen(TradeMainMenuFrame.class);
            } else {
                startScreen(FinancingSecuritiesFrame.class);
            }
            finish();
        }
    }

    /**
     * 设置标准/特殊交易单选按钮监听
     */
    private void setupRadioListener() {
        tradeTypeGroup.setOnCheckedChangeListener(new LoginCenterRadioCheckListener(this));
    }

    /**
     * 设置营业部输入框的可点击状态
     */
    private void setupDepartInput() {
        // Without debugOn the department is fixed text with depart set to ""; with it, a click
        // listener lets the user choose one.
        if (!AppConfig.debugOn) {
            departInput.setClickable(false);
            departInput.setText("证券交易中心");
            departName = "证券交易中心";
            depart = "";
        } else {
            departInput.setText("点击添加选择营业部");
            departInput.setOnClickListener(new LoginCenterDepartmentListener(this));
        }
    }

    /**
     * 从页面跳转意图中读取参数
     */
    private void readIntentExtras() {
        // Extras overwrite tradeType, account and the department fields; this runs after
        // setupDepartInput in initLayout, so a non-null depart_name replaces the default text.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            tradeType = extras.getString("tradeType");
            account = extras.getString("account");
            depart = extras.getString("depart");
            departName = extras.getString("depart_name");
            tradeWithDept = extras.getBoolean("trade_with_dept");
            pickDepartment = extras.getBoolean("pickDepartment");
        }
        if (departName != null) {
            departInput.setText(departName);
        }
    }

    /**
     * 设置CheckBox点击监听
     */
    private void setupCheckBoxListeners() {
        rememberAccountBox.setOnClickListener(new CenterCheckBoxListener(this));
        rememberPasswordBox.setOnClickListener(new PasswordToggleListener(this));
    }

    /**
     * 查找最近使用的分组在分组键数组中的索引
     */
    private int findSavedAccountIndex() {
        // Returns the index of the group key equal to the latest trader name from the database,
        // else 0. Example: keys ["t2","t1"] and latest "t1" give 1; a null name gives 0.
        // accountKeys must be non-null.
        if (accountKeys.length > 0) {
            String traderKey = TradeDbHelper.getInstance(this).getLatestTraderName();
            if (traderKey != null) {
                for (int i = 0; i < accountKeys.length; i++) {
                    if (accountKeys[i].equals(traderKey)) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 用返回的列表填充Spinner，并恢复账号输入框的显示
     */
    private void onAccountsLoaded(String[][] data) {
        // Stores rows in the static field and shows column 1 of each row. The loop does not stop
        // at a match, so the last row whose column 0 equals tradeType wins. Example: rows [01,X],
        // [02,Y], [01,Z] with tradeType "01" select index 2.
        accountRows = data;
        if (accountRows != null) {
            String[] displayList = new String[accountRows.length];
            int selectedIndex = 0;
            for (int i = 0; i < accountRows.length; i++) {
                displayList[i] = accountRows[i][1];
                if (tradeType != null && tradeType.equals(accountRows[i][0])) {
                    selectedIndex = i;
                }
            }
            ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinnerItem, displayList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            if (displayList != null) {
                departSpinner.setAdapter(adapter);
            }
            if (protectedAccount != null) {
                Logger.log("processMessage()--mAccount:" + protectedAccount);
                // A "*" in the stored form masks the account field and checks the box; the
                // rememberPassword block below then sets both again.
                if (protectedAccount != null && protectedAccount.contains("*")) {
                    accountInput.setText(account);
                    accountInput.setTransformationMethod(new PasswordTransformationMethod());
                    rememberPasswordBox.setChecked(true);
                } else if (protectedAccount != null && !protectedAccount.contains("*")) {
                    accountInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    accountInput.setText(account);
                    rememberPasswordBox.setChecked(false);
                }
                departSpinner.setSelection(selectedIndex);
                // Department text is derived from the account unless the caller asked to pick one
                // explicitly.
                if (!pickDepartment) {
                    fillDepartName(account);
                }
                // Reloads accounts through loadAccounts, which also re-selects the latest account.
                setupAccountList();
            }
            if (rememberPassword) {
                rememberPasswordBox.setChecked(true);
                accountInput.setTransformationMethod(new PasswordTransformationMethod());
            } else {
                rememberPasswordBox.setChecked(false);
                accountInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        }
    }

    /**
     * 加载并准备用于显示的账户列表(已保护形式)
     */
    private String[] loadDisplayAccounts() {
        // Has the side effects of loadAccounts, resetting account, tradeType and depart.
        loadAccounts();
        return protectedAccounts;
    }

    /**
     * 初始化下拉账户列表
     */
    private void setupAccountList() {
        // A new adapter is built on each call, with this activity as its listener so delete
        // actions reach onItemAction.
        displayAccounts = loadDisplayAccounts();
        accountItems = new ArrayList(Arrays.asList(displayAccounts));
        accountAdapter = new FundListAdapter(this, accountItems);
        accountAdapter.setListener(this);
        accountList.setAdapter(accountAdapter);
        accountList.setOnItemClickListener(new LoginCenterItemClickListener(this));
    }

    /**
     * 弹出确认对话框以注册手机委托
     */
    private void confirmRegisterPhone(String title) {
        // A null title falls back to TradeSession.protectedAccountHint.
        String message = title;
        if (title == null) {
            message = TradeSession.protectedAccountHint;
        }
        Util.createTwoButtonDialog(this, 
                "确定要注册手机委托吗？", message,
                getString(R.string.ok),
                getString(R.string.cancel),
                new CenterLoginConfirmListener(this),
                new CenterEmptyDialogListener(this)).show();
    }

    private void showOpenPhoneDialog(String msg) {
        // Only a positive button is wired; the second label is empty and has no listener.
        Util.createTwoButtonDialog(this, 
                "开通手机委托", msg,
                getString(R.string.ok),
                "",
                new LoginCenterReloginDialogListener(this),
                null).show();
    }

    /**
     * 用手机号各位数字异或十六进制编码的字节，得到激活码
     */
    private String decodeCode(String code) {
        // Hex pairs of code are XORed with the phone digits, reused cyclically, and each result is
        // appended in decimal. Example: code "0A0B", phone "13" gives bytes [10,11] and digits
        // [1,3], so 10^1=11 and 11^3=8, result "118". An odd trailing character is ignored.
        // Returns null when either input is empty, and the 13097 handler then skips login.
        String result = null;
        if (phoneNumber.length() > 0 && code.length() > 0) {
            int[] codeBytes = new int[code.length() / 2];
            int i = 0;
            int idx;
            for (idx = 0; i < codeBytes.length; i++) {
                codeBytes[i] = Integer.parseInt(code.substring(idx, idx + 2), 16);
                idx += 2;
            }
            int[] phoneBytes = new int[codeBytes.length];
            int pos = 0;
            for (i = 0; i < phoneBytes.length; i++) {
                if (pos >= phoneNumber.length()) {
                    pos = 0;
                }
                phoneBytes[i] = Integer.parseInt(phoneNumber.substring(pos, pos + 1));
                pos++;
            }
            result = "";
            for (i = 0; i < codeBytes.length; i++) {
                result = result + (codeBytes[i] ^ phoneBytes[i]);
            }
        }
        return result;
    }

    /**
     * 根据账号更新Spinner选中项
     */
    private void selectDepartment(String departmentName) {
        // The argument becomes account and is looked up as a key in the current group. The
        // matching value selects the last accountRows row with that column 0; with no match,
        // position 0 is selected.
        account = departmentName;
        if (accountRows != null && accountGroups.size() > 0) {
            if (departmentName != null && !departmentName.equals("")) {
                departCode = ((OptionRegistry) accountGroups.get(accountKeys[findSavedAccountIndex()]))
                        .findValueByKey(departmentName);
                if (departCode != null && accountRows != null) {
                    int selectedIndex = 0;
                    for (int i = 0; i < accountRows.length; i++) {
                        if (departCode.equals(accountRows[i][0])) {
                            selectedIndex = i;
                        }
                    }
                    departSpinner.setSelection(selectedIndex);
                }
            }
        }
    }

    /**
     * 通过账户号查找对应的营业部名称并显示
     */
    private void fillDepartName(String account) {
        // Only a non-empty label is written, so an unknown account leaves the department text
        // unchanged.
        if (accountRows != null && accountGroups.size() > 0) {
            if (account != null && !account.equals("")) {
                String label = ((OptionRegistry) accountGroups.get(accountKeys[findSavedAccountIndex()]))
                        .findLabelByKey(account);
                if (label != null && !label.equals("")) {
                    departInput.setText(label);
                }
            }
        }
    }

    /**
     * 根据账户显示名称查找实际账户号
     */
    private String resolveAccount(String displayName) {
        // Maps a display string to its account number through the parallel lists; indexOf returns
        // the first match, and an unknown string gives "".
        String result = "";
        if (departNameList.size() > 0) {
            int idx = departNameList.indexOf(displayName);
            if (idx >= 0) {
                result = (String) accountNoList.get(idx);
            }
        }
        return result;
    }

    protected void bindCancelListener() {
        // A masked entry containing "*" is resolved to the real account before the empty checks,
        // so an unknown masked value counts as empty.
        account = accountInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        if (account.contains("*")) {
            account = resolveAccount(account);
        }
        if (account.equals("") || password.equals("")) {
            UiUtil.showAlert("账号和密码都必须填写", this, true);
            return;
        }
        int loginMode = loginModeSpinner.getSelectedItemPosition();
        useVerifyCode = loginModeSpinner.getSelectedItemPosition() == 0;
        if (loginMode == 0 && codeInput.getText().toString().trim().length() == 0) {
            UiUtil.showAlert("验证码不能为空", this, true);
            return;
        }
        // Compares the untrimmed text with generatedCode. A mismatch shows a new code, so the user
        // must retype.
        if (!codeInput.getText().toString().equals(generatedCode) && loginMode == 0) {
            UiUtil.showAlert("验证码输入错误", this, true);
            refreshVerifyCode();
            return;
        }
        if (loginMode == 1 && codeInput.getText().toString().trim().length() == 0) {
            UiUtil.showAlert("通讯密码不能为空", this, true);
            return;
        }
        if (loginMode == 2 && codeInput.getText().toString().trim().length() == 0) {
            UiUtil.showAlert("动态口令不能为空", this, true);
            return;
        }
        UiUtil.showToast("正在登录, 请稍候...", this);
        // 9999 marks an account already stored for this trader and trade type, 1111 a new one.
        boolean verifyOK = getMyApplication().getTradeState().hasAccountOfType(TradeConfig.getTraderId(), tradeType, account);
        int accountType = verifyOK ? 9999 : 1111;
        if (depart == null) {
            depart = "";
        }
        // Only modes 1 and 2 send the typed code; in mode 0 it was checked locally above.
        String dynPwd = useVerifyCode ? "" : codeInput.getText().toString().trim();
        getAppData().submitOrderByType(account, password, tradeType, depart, accountType, true, dynPwd, clientType);
        // The chosen mode is saved so initLayout can restore it with setSelection.
        AppConfig.tradeLoginType = loginModeSpinner.getSelectedItemPosition();
        // Save prefs
        PrefsStore prefs = InitScreen.settingsStore;
        prefs.putInt("TRADE_LONGIN_TYPE", AppConfig.tradeLoginType);
        prefs.close();
    }

    protected void shouldConfirmExit() {
        // Refresh account list in popup
        loadAccounts();
        accountItems = new ArrayList(Arrays.asList(protectedAccounts));
        accountAdapter.setItems(accountItems);
        accountAdapter.notifyDataSetChanged();
        if (accountNumbers.length == 1 && accountNumbers[0].equals("")) {
            return;
        }
        // Created lazily and sized from anchorLayout (width minus 2, three times its height);
        // onConfigurationChanged drops it so the next call rebuilds it with new sizes.
        if (accountPopup == null) {
            accountPopup = new PopupWindow(this);
            accountPopup.setContentView(accountList);
            accountPopup.setFocusable(true);
            accountPopup.setTouchable(true);
            accountPopup.setWidth(anchorLayout.getWidth() - 2);
            accountPopup.setHeight(anchorLayout.getHeight() * 3);
            System.out.println("new Popwnd");
        }
        // Acts as a toggle: a second call while showing hides the popup.
        if (accountPopup.isShowing()) {
            accountPopup.dismiss();
        } else {
            if (accountPopup.isFocusable()) {
                System.out.println("Popwnd got focus");
            }
            accountPopup.showAsDropDown(anchorLayout, 0, -10);
        }
    }

    /**
     * 应用新的系统配置(服务器地址等)
     */
    public void applySystemConfig() {
        // Each address must be "host:port" with a numeric port, otherwise parseInt throws.
        // lastUpdateMs is reset to 0.
        String[] serverSplit = UrlNavigator.splitAtColon(NetworkManager.stockInfoOld);
        NetworkManager.stockInfoText = serverSplit[0];
        NetworkManager.pendingCount = Integer.parseInt(serverSplit[1]);
        String[] deviceSplit = UrlNavigator.splitAtColon(NetworkManager.lastDetail);
        NetworkManager.lastMessage = deviceSplit[0];
        NetworkManager.totalBytesRead = Integer.parseInt(deviceSplit[1]);
        AppConfig.lastUpdateMs = 0L;

        PrefsStore prefs = InitScreen.settingsStore;
        prefs.putString("SERIP", NetworkManager.stockInfoOld);
        prefs.close();
        // The trailing R is removed before saving SYSTEM_ID, so the next sendVersionRequest takes
        // the 16-digit branch.
        if (AppConfig.headerText.endsWith("R")) {
            AppConfig.headerText = AppConfig.headerText.substring(0, AppConfig.headerText.length() - 1);
        }
        prefs.putString("SYSTEM_ID", AppConfig.headerText);
        prefs.close();
        AppConfig.flagM = true;
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
        // Code 112 has no effect whatever its arg1.
        case 112: {
            if (msg.arg1 != 11110) {
                break;
            }
            break;
        }
        case 113: {
            if (msg.arg1 == 20000) {
                sendVersionRequest();
            }
            break;
        }
        // Each login failure resets the code, code field and password; a dialog appears only for
        // arg1 -1, and login flag "1" turns it into the phone-registration prompt.
        case 11100: {
            refreshVerifyCode();
            codeInput.setText("");
            passwordInput.setText("");
            String errorMsg = (String) msg.obj;
            if (msg.arg1 == -1) {
                String loginFlag = TradeSession.getLoginFlag();
                if (loginFlag != null && loginFlag.equals("1")) {
                    confirmRegisterPhone(errorMsg);
                } else {
                    UiUtil.showAlert(errorMsg, this, true);
                }
            }
            break;
        }
        // arg1 12064 asks for the account list; 13006 finishes login.
        case 11101: {
            if (msg.arg1 == 12064) {
                getAppData().sendAccountListQuery(screenId);
            } else if (msg.arg1 == 13006) {
                saveTradeAccount();
                openTradeScreen();
            }
            break;
        }
        case 12011: {
            String[][] accountData = (String[][]) msg.obj;
            onAccountsLoaded(accountData);
            break;
        }
        case 12065: {
            // arg1 11154 first queries bank cards; any other value finishes login.
            if (msg.arg1 == 11154) {
                getAppData().queryBankCards(0);
            } else {
                saveTradeAccount();
                openTradeScreen();
            }
            break;
        }
        case 12121: {
            String msg2 = (String) msg.obj;
            showOpenPhoneDialog(msg2);
            break;
        }
        case 13007: {
            saveTradeAccount();
            openTradeScreen();
            break;
        }
        // A null decode result means an empty phone or code; login is then not retried.
        case 13097: {
            String code = (String) msg.obj;
            activeCode = decodeCode(code);
            if (activeCode != null) {
                TradeSession.resetSession();
                startLogin();
            }
            break;
        }
        case 20000: {
            String resp = (String) msg.obj;
            // msg.obj must be a non-null String. arg1 above 0 stores the phone and code; otherwise
            // notice details are requested again.
            if (resp.equals(getString(R.string.noticeMessage))) {
                UiUtil.showToast((String) msg.obj, this);
                messageShown = true;
            }
            if (msg.arg1 > 0) {
                saveLoginPhone();
            } else {
                getAppData().queryNoticeDetail(phoneNumber, screenId);
            }
            TradeSession.tradeActive = true;
            break;
        }
        default: {
            super.handleMessage(msg);
            break;
        }
        }
    }

    public void onResponse(Response response) {
        // Fields are read in this exact order: two string arrays, banner, version, download URL,
        // upgrade byte, one ignored byte, then the vibrate byte. A failure on that last read keeps
        // vibration on; 0 also turns it on.
        byte[] field = response.getField(1000);
        if (field != null) {
            LittleEndianReader reader = new LittleEndianReader(field);
            String[] hosts = reader.readStringArray();
            String[] ports = reader.readStringArray();
            String pinkBanner = reader.readString();
            AppConfig.pendingAction = UrlNavigator.removeCarriageReturns(pinkBanner);
            SortOptionPopup.pendingTitle = AppConfig.pendingAction;
            Logger.log("公告信息 = " + pinkBanner);
            String newVersion = reader.readString();
            AppConfig.latestVersion = newVersion.trim();
            Logger.log("新版本号 = " + newVersion);
            String downloadUrl = reader.readString();
            AppConfig.updateUrl = downloadUrl.trim();
            Logger.log("下载地址 = " + downloadUrl);
            upgradeNotice = reader.readByte();
            Logger.log("是否需要升级",
                    upgradeNotice == 1 ? "需要提醒升级" : "不需要提醒升级");
            reader.readByte();
            try {
                int vibrate = reader.readByte();
                if (vibrate == 0) {
                    AppConfig.vibrateOn = true;
                } else {
                    AppConfig.vibrateOn = false;
                }
            } catch (Exception ex) {
                AppConfig.vibrateOn = true;
            }
            // Both arrays need at least one element; their first entries become the quote and
            // trade server addresses.
            AppConfig.quoteServerAddress = hosts[0];
            AppConfig.tradeServerAddress = ports[0];
            // A sentinel override means the server-supplied address is used; any other value takes
            // precedence.
            if (serverAddress.equals("0.0.0.0:0000")) {
                NetworkManager.stockInfoOld = AppConfig.quoteServerAddress;
            } else {
                NetworkManager.stockInfoOld = serverAddress;
            }
            if (configServerAddress.equals("0.0.0.0:0000")) {
                NetworkManager.lastDetail = AppConfig.tradeServerAddress;
            } else {
                NetworkManager.lastDetail = configServerAddress;
            }
            // Addresses are applied and saved before startLogin so the login uses them.
            applySystemConfig();
            startLogin();
        }
    }

    /**
     * 选中下拉列表中的账号并填入输入框
     */
    public void applyAccountSelection(String acct) {
        // The cursor goes to the end of the chosen account; department fields follow it, and the
        // password is cleared because it belonged to the previous entry.
        accountInput.setText(acct);
        accountInput.requestFocus();
        accountInput.setSelection(acct.length());
        if (accountPopup != null && accountPopup.isShowing()) {
            accountPopup.dismiss();
        }
        selectDepartment(acct);
        fillDepartName(acct);
        passwordInput.setText("");
    }

    /**
     * 账号列表项的删除回调：记下选中的账号，弹出对话框并关闭下拉弹窗
     */
    @Override
    public void onItemAction(Object value) {
        // Only records the choice and opens the dialog; deletion happens in onPrepare.
        selectedAccount = (String) value;
        new TradeDialog(this, 273, selectedAccount);
        if (accountPopup != null && accountPopup.isShowing()) {
            accountPopup.dismiss();
        }
    }

    /**
     * 删除选中的委托账号
     */
    @Override
    protected void onPrepare() {
        // displayName holds the resolved account number used for the database delete.
        String displayName = resolveAccount(selectedAccount);
        TradeDbHelper dbHelper = TradeDbHelper.getInstance(this);
        boolean deleted = dbHelper.deleteAccount(TradeConfig.getTraderId(), displayName);
        // The list entry is removed even when the delete fails, though the adapter is refreshed
        // only on success.
        accountItems.remove(selectedAccount);
        if (deleted && selectedAccount != null) {
            // Inputs are cleared only when they show the deleted account, in either display or
            // resolved form.
            if (accountInput.getText().toString().equals(selectedAccount) ||
                    accountInput.getText().toString().equals(displayName)) {
                accountInput.setText("");
                if (!AppConfig.debugOn) {
                    departInput.setClickable(false);
                    departInput.setText("证券交易中心");
                } else {
                    departInput.setText("点击添加选择营业部");
                }
            }
            UiUtil.showAlert("成功删除委托账号：" + selectedAccount, this, true);
            // 刷新适配器以反映删除后的状态
            accountAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initLayout() {
        // Clearing the static rows makes loadData request them again. Accounts are loaded before
        // views exist, and requestWindowFeature must precede setContentView.
        super.initLayout();
        accountRows = (String[][]) null;
        loadAccounts();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tradeLoginCenter);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        anchorLayout = (RelativeLayout) findViewById(R.id.accountLayout);
        accountInput = (EditText) findViewById(R.id.accountEdit);
        departSpinner = (Spinner) findViewById(R.id.departSpinner);
        arrowIcon = (ImageView) findViewById(R.id.arrowImage);
        dropdownButton = (ImageButton) findViewById(R.id.dropdownButton);
        passwordInput = (EditText) findViewById(R.id.passwordEdit);
        loginModeSpinner = (Spinner) findViewById(R.id.loginModeSpinner);
        labelView = (TextView) findViewById(R.id.labelText);
        codeInput = (EditText) findViewById(R.id.codeEdit);
        codeTextView = (TextView) findViewById(R.id.codeText);
        loginButton = (Button) findViewById(R.id.loginButton);
        ViewGroup.LayoutParams btnParams = loginButton.getLayoutParams();
        btnParams.width = Util.getDimensionPixels(this, R.dimen.loginButtonWidth);
        loginButton.setLayoutParams(btnParams);
        tradeTypeGroup = (RadioGroup) findViewById(R.id.tradeTypeGroup);
        tradeCommonRadio = (RadioButton) findViewById(R.id.tradeCommonRadio);
        tradeSpecialRadio = (RadioButton) findViewById(R.id.tradeSpecialRadio);
        rememberPasswordBox = (CheckBox) findViewById(R.id.rememberPasswordCheck);
        rememberAccountBox = (CheckBox) findViewById(R.id.rememberAccountCheck);
        setupCheckBoxListeners();
        departInput = (EditText) findViewById(R.id.departEdit);
        if (!AppConfig.tradeTypeSwitch.equals("1")) {
            tradeTypeGroup.setVisibility(View.GONE);
        }
        setupRadioListener();
        if (TradeSession.getTradeType().equals(TradeType.TRADE_COMMON)) {
            tradeCommonRadio.setChecked(true);
        } else {
            tradeSpecialRadio.setChecked(true);
        }
        // setupDepartInput runs before readIntentExtras so department values from extras win.
        setupDepartInput();
        readIntentExtras();
        InputFilter[] filters = { new InputFilter.AllCaps(), 
                new AccountCodeInputFilter(this) };
        accountInput.setFilters(filters);
        setupLoginModeSpinner();
        // codeTextView must already be bound here.
        refreshVerifyCode();
        dropdownButton.setOnClickListener(new LoginCenterActionClickListener(this));
        arrowIcon.setOnClickListener(new LoginCenterActionClickListener(this));
        departSpinner.setOnItemSelectedListener(new CenterDepartmentSelectListener(this));
        labelView.setOnClickListener(new CenterClickListener(this));
        loginButton.setOnClickListener(new LoginCenterClickListener(this));
        // The list view must exist before setupAccountList attaches its adapter.
        accountList = new ListView(this);
        setupAccountList();
        Util.setDialogWidth((Activity) this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        loginModeSpinner.setSelection(AppConfig.tradeLoginType);
        passwordInput.addTextChangedListener(new TrimTextWatcher(passwordInput));
        codeInput.addTextChangedListener(new TrimTextWatcher(codeInput));
        // Saved phone and code are restored first so startLogin can use them.
        restoreSavedLogin();
        startLogin();
    }

    @Override
    public void loadData() {
        // Nothing happens until trading is ready. Missing rows trigger a service-state query; rows
        // present with no spinner adapter yet are applied directly.
        if (TradeStatus.isTradeReady()) {
            if (accountRows == null) {
                getAppData().queryServiceState(screenId);
            } else if (accountRows != null && departSpinner.getAdapter() == null) {
                onAccountsLoaded(accountRows);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Dialog width is recomputed, and the popup is dropped so it is rebuilt for the new anchor
        // size.
        super.onConfigurationChanged(newConfig);
        Util.setDialogWidth((Activity) this);
        if (accountPopup != null) {
            if (accountPopup.isShowing()) {
                accountPopup.dismiss();
            }
            accountPopup = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK: {
            // An open popup is closed and tradeActive cleared. The key still goes to super in
            // every case, so its default back handling also runs.
            if (accountPopup != null && accountPopup.isShowing()) {
                TradeSession.tradeActive = false;
                accountPopup.dismiss();
                break;
            }
            break;
        }
        }
        return super.onKeyDown(keyCode, event);
    }

}
