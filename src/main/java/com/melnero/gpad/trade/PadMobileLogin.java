/*
 * Runs the phone-number login screen for a trading client. On layout it loads the phone and
 * communication code saved for the current trade name, then either logs in at once or asks for a
 * code for a fixed number. doLogin picks one of three requests: ask for a code, check a stored
 * code, or log in. handleMessage routes the server replies back into doLogin, saveCredentials,
 * requestLoginWithCode, startConnect or a screen change. startConnect sends a session handshake,
 * onUpdateResponse parses the reply into static AppConfig and NetworkManager fields, and
 * saveServerConfig stores them and closes the screen. phoneNumber, activeCode and autoLogin are
 * shared by the click handlers and the message callbacks.
 */
package com.melnero.gpad.trade;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ClientAreaActivity;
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
import com.melnero.gpad.trade.common.TradeHelper;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.ui.component.SortOptionPopup;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.UrlNavigator;
import com.melnero.gpad.util.Util;
import com.melnero.gpad.view.HangqingListScreen;
import com.melnero.gpad.view.InitScreen;
import com.melnero.gpad.view.LaunchScreen;

import java.security.SecureRandom;
import java.util.Random;
import android.view.Window;
import android.view.WindowManager;

/**
 * 手机号码登录界面
 */
public class PadMobileLogin extends ClientAreaActivity {

    private String primaryServerAddr;
    private String secondaryServerAddr;
    /**
     * Upgrade byte read from the config reply. A value of 1 is logged as needing an upgrade
     * reminder, and it is only logged.
     */
    private int upgradeFlag;
    private NetworkFetcher networkTask;
    /**
     * Read from the "registered_bool" intent extra in initLayout.
     */
    private boolean registered;
    /**
     * Set from hasSavedAccount on message 13009. When it is false, that message's text may be
     * shown.
     */
    private boolean hasAccount;
    /**
     * Wall-clock time in milliseconds, recorded as the last step of initLayout.
     */
    private long startTime;
    /**
     * Phone and code read from the saved trader row in initLayout. saveCredentials compares
     * against them so that an unchanged pair is not written again.
     */
    private String savedActiveCode;
    private String savedPhone;

    protected EditText passwordInput;
    protected EditText phoneInput;
    protected Button registerButton;
    protected Button loginButton;
    protected ImageButton backButton;
    protected TextView tradeNameView;
    /**
     * Communication code. When it is null or empty, doLogin requests a new code instead of logging
     * in.
     */
    protected String activeCode;
    protected String phoneNumber;

    protected boolean autoLogin; // true when a saved phone number is used for login
    protected boolean inputLocked;
    protected boolean loginStarted = false;
    /**
     * Read from the "chuancai_mode" intent extra in initLayout.
     */
    protected boolean chuancaiMode = false;

    /**
     * autoLogin starts true, so for a known trade name initLayout calls doLogin even when no saved
     * row is found. Only a saved row with an empty phone turns it off.
     */
    public PadMobileLogin() {
        // 备用地址
        this.primaryServerAddr = "0.0.0.0:0000";
        this.secondaryServerAddr = "0.0.0.0:0000";
        this.upgradeFlag = 0;
        this.networkTask = null;
        this.phoneNumber = "";
        this.activeCode = null;
        this.savedPhone = null;
        this.savedActiveCode = null;
        this.autoLogin = true;
        this.inputLocked = false;
    }


    /**
     * 使用默认号码请求通信密码
     */
    private void requestDefaultVerify() {
        // Stored into phoneNumber, so later steps such as decodeHexWithPhone use this number
        // unless doLogin replaces it with the typed text.
        this.phoneNumber = "13000000000";
        getAppData().queryNoticeDetail(this.phoneNumber, this.screenId);
    }

    /**
     * 进入行情界面并关闭当前界面
     */
    private void enterTradeAndFinish() {
        // The trade name is registered in the session only when the local database has no row for
        // it, and this happens before the market screen opens.
        String tradeName = TradeSession.getTradeName();
        TradeDbHelper db = TradeDbHelper.getInstance(this);
        if (!db.hasTrader(tradeName)) {
            TradeSession.registerTradeName(tradeName);
        }
        openMarketScreen();
        // Closes the login screen so that back navigation does not return to it.
        finish();
    }

    /**
     * 打开行情界面
     */
    private void openMarketScreen() {
        // firstView chooses the first screen. 3 opens list 4001 with type 1, 1 opens list 1100, 2
        // opens 1110, 4 opens the default HTML URL as screen 6001, and 5 opens a signed market URL
        // as screen 6002. A value of 0 or any other value opens nothing.
        if (AppConfig.firstView != 0) {
            Bundle bundle;
            if (AppConfig.firstView == 3) {
                bundle = new Bundle();
                bundle.putInt("screenId", 4001);
                bundle.putInt("type", 1);
                startScreen(HangqingListScreen.class, bundle);
            } else if (AppConfig.firstView == 1) {
                bundle = new Bundle();
                bundle.putInt("screenId", 1100);
                startScreen(HangqingListScreen.class, bundle);
            } else if (AppConfig.firstView == 2) {
                bundle = new Bundle();
                bundle.putInt("screenId", 1110);
                startScreen(HangqingListScreen.class, bundle);
            } else if (AppConfig.firstView == 4) {
                UrlNavigator.handleUrlWithScreen(this, null, AppConfig.defaultHtmlUrl, null, 6001);
            } else if (AppConfig.firstView == 5) {
                UrlNavigator.handleUrlWithScreen(this, null, UrlNavigator.buildSignedUrl("http://quotes.example/market/"), null, 6002);
            }
        }
    }

    /**
     * 产生一个会话id：品牌代码 + 16位随机数字 + "R"
     */
    private static String generateSessionId() {
        // Example: with brand code "AB" the result is "AB", then 16 random digits, then "R", 19
        // characters in all. startConnect later cuts off the last 17 characters to get "AB" back
        // as the channel number.
        StringBuffer stringBuffer = new StringBuffer();
        // 品牌代码
        stringBuffer.append(AppConfig.brandCode);
        Random random = new SecureRandom();
        for (int i = 0; i < 16; i++) {
            stringBuffer.append(Math.abs(random.nextInt()) % 10);
        }
        stringBuffer.append("R");
        return stringBuffer.toString();
    }

    /**
     * 使用手机号码解密十六进制的通信密码
     */
    private String decodeHexWithPhone(String code) {
        // Returns null when the phone or the code is empty. Each two-character hex pair is XORed
        // with the next phone digit, cycling through the phone, and the decimal results are
        // joined. Example: code "0401" with phone "13…" gives 4^1=5 and 1^3=2, so "52", which
        // reverses encodeHexWithPhone. An odd trailing character is dropped by the integer
        // division. The phone must be all digits, otherwise parseInt throws.
        String str = null;
        if (this.phoneNumber.length() > 0) {
            if (code.length() > 0) {
                int[] hexCodeArray = new int[(code.length() / 2)];
                int i = 0;
                for (int i2 = 0; i2 < hexCodeArray.length; i2++) {
                    hexCodeArray[i2] = Integer.parseInt(code.substring(i, i + 2), 16);
                    i += 2;
                }
                int[] phoneNumArray = new int[hexCodeArray.length];
                i = 0;
                for (int i3 = 0; i3 < phoneNumArray.length; i3++) {
                    if (i >= this.phoneNumber.length()) {
                        i = 0;
                    }
                    phoneNumArray[i3] = Integer.parseInt(this.phoneNumber.substring(i, i + 1));
                    i++;
                }
                String str2 = "";
                for (int i4 = 0; i4 < hexCodeArray.length; i4++) {
                    str2 = str2 + (hexCodeArray[i4] ^ phoneNumArray[i4]);
                }
                str = str2;
            }
        }
        return str;
    }


    /**
     * 关闭界面
     */
    protected void bindCancelListener() {
        // Reached from the back key through onKeyDown. It only closes the screen.
        finish();
    }


    /**
     * 调整对话框尺寸
     */
    protected void shouldConfirmExit() {
        // Sizes the window as a dialog; initLayout calls this on the automatic login path after
        // making the window transparent.
        Util.setDialogWidth((Activity) this);
        Util.setDialogHeight(this);
    }


    /**
     * requestWindowFeature must run before setContentView, otherwise Android throws an
     * AndroidRuntimeException.
     */
    protected void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pad_mobile_login);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 登录请求：有通信密码时验证通信密码，否则请求通信密码
     */
    protected void doLogin() {
        // With autoLogin set, typed text replaces the stored phone only when the stored phone is
        // null or at most 11 characters long. Without autoLogin, any non-empty typed text always
        // wins.
        if (this.autoLogin) {
            if (phoneNumber == null || phoneNumber.length() <= 11) {
                String loginByPhone = this.phoneInput.getText().toString();
                if (loginByPhone != null && loginByPhone.length() > 0) {
                    // 手机登录
                    this.phoneNumber = loginByPhone;
                }
            }
        } else {
            String loginByPhone = this.phoneInput.getText().toString();
            if (loginByPhone != null && loginByPhone.length() > 0) {
                // 手机登录
                this.phoneNumber = loginByPhone;
            }
        }
        // Three outcomes: a phone with no code asks for a code, a phone with a code checks that
        // code, and no phone at all falls back to the fixed number.
        if (phoneNumber != null && !phoneNumber.equals("")) {
            if (activeCode == null || activeCode.equals("")) {
                // 没有通信密码时请求通信密码
                getAppData().queryNoticeDetail(phoneNumber, screenId);
            } else {
                // The code is re-read from the password field, so what the user typed overrides
                // the stored activeCode.
                this.activeCode = passwordInput.getText().toString();
                // When the package name contains "shanxi", the code is sent to queryUserInfo
                // encoded with encodeHexWithPhone. Otherwise the plain code goes to loginAccount.
                if (getPackageName().contains("shanxi")) {
                    getAppData().queryUserInfo(phoneNumber, encodeHexWithPhone(phoneNumber, activeCode));
                } else {
                    getAppData().loginAccount(phoneNumber, activeCode, screenId);
                }
            }
        } else {
            requestDefaultVerify();
        }
    }


    /**
     * 使用手机号码和通信密码登录交易
     */
    public void requestLoginWithCode() {
        // Uses the current phoneNumber and activeCode fields. handleMessage calls it after a
        // successful 20000 reply, right after saveCredentials.
        getAppData().sendAccountQuery(this.phoneNumber, this.activeCode, this.screenId);
    }

    /**
     * 有公告时显示公告，否则直接进入行情
     */
    protected void showBulletinOrEnter() {
        // pendingAction holds the announcement text that onUpdateResponse reads from the config
        // reply. When it is empty, the market screen opens directly.
        if (AppConfig.pendingAction == null || AppConfig.pendingAction.length() == 0) {
            // if don't have bullet board info, go directly to enter trade.
            Logger.log("No msg found for bulletin board, enter trade now...");
            enterTradeAndFinish();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        startScreenMaybeFinish(LaunchScreen.class, bundle, false);
    }

    /**
     * save account and active code to sqlite db
     */
    protected void saveCredentials() {
        // The flag ends up true only when both saved values exist and equal the current phone and
        // code, and in that case nothing is written. Example: saved "139…"/"52" with current
        // "139…"/"52" skips the write, while any null or mismatch saves the pair.
        boolean differForPhoneAndCode = false;
        if (!(this.savedPhone == null || this.savedActiveCode == null
                || !phoneNumber.equals(this.savedPhone) || !activeCode.equals(this.savedActiveCode))) {
            differForPhoneAndCode = true;
        }
        if (!differForPhoneAndCode) {
            // If phone or code different, save again
            if (getMyApplication().getTradeState().hasTraderPhone(TradeSession.getTradeName(), phoneNumber)) {
                // has same account
                getMyApplication().getTradeState().updatePhoneAndCode(TradeSession.getTradeName(), phoneNumber, activeCode);
            } else {
                getMyApplication().getTradeState().saveRow("trade_comm", new String[]{TradeSession.getTradeName(), phoneNumber, activeCode, "5", "1"});
            }
        }
    }


    /**
     * 验证手机号码和通信密码后登录
     */
    public void validateAndLogin() {

        // Both fields must be non-empty and the phone must be exactly 11 characters. The length
        // filter already caps input at 11, so this check catches shorter numbers.
        // TradeHelper.reset runs before doLogin.
        String phone = this.phoneInput.getText().toString();
        String password = this.passwordInput.getText().toString();
        if (phone.length() == 0 || password.length() == 0) {
            UiUtil.showToast("手机号码、通信密码都必须填写。",this);
            return;
        }
        if (phone.length() != 11) {
            UiUtil.showToast("手机号码须为 11 位。",this);
            return;
        }
        TradeHelper.reset();
        doLogin();
    }

    /**
     * 请求通信密码
     */
    protected void requestVerifyCode() {
        // Uses the typed text directly and leaves the phoneNumber field unchanged.
        String loginPhone = this.phoneInput.getText().toString();
        getAppData().queryNoticeDetail(loginPhone, this.screenId);
    }


    /**
     * send request to verify phone number and request validation code.
     */
    public void validatePhoneAndRequestCode() {
        // Same 11-character rule as validateAndLogin, but no code is needed because this only
        // requests one.
        String phone = this.phoneInput.getText().toString();
        if (phone.length() == 0) {
            UiUtil.showToast("手机号码必须填写。",this);
            return;
        }
        if (phone.length() != 11) {
            UiUtil.showToast("手机号码须为 11 位。",this);
            return;
        }
        requestVerifyCode();
    }


    /**
     * 是否存在已保存的账户
     */
    public boolean hasSavedAccount() {
        // True when the local database holds at least one saved account row.
        return TradeDbHelper.getInstance(this).queryAllAccounts().getCount() > 0;
    }

    /**
     * 向服务器发送连接请求
     */
    public void startConnect() {

        NetworkFetcher netManager;
        int i = 1;
        // A network mode of 0 is raised to 1 before the handshake is built.
        if (NetworkManager.networkMode == 0) {
            NetworkManager.networkMode = 1;
        }
        // Request 1000 carries the version "1.30", the session id, "gpad", and one byte that is 1
        // only when inputMode is 1 and 0 otherwise.
        RequestBuilder requestBuilder = new RequestBuilder(1000);
        requestBuilder.writeString("1.30");
        if (AppConfig.headerText == null || AppConfig.headerText.length() == 0) {
            // 生成会话号
            AppConfig.headerText = generateSessionId();
        }
        // The channel number is the session id without its random part. With a trailing "R", 17
        // characters are cut (16 digits plus "R"); without it, 16. Example: "AB" plus 16 digits
        // plus "R" gives "AB".
        if (AppConfig.headerText.endsWith("R")) {

            AppConfig.channelNo = AppConfig.headerText.substring(0, AppConfig.headerText.length() - 17);
        } else {
            AppConfig.channelNo = AppConfig.headerText.substring(0, AppConfig.headerText.length() - 16);
        }
        Logger.log("Globe.qdh", AppConfig.channelNo);
        requestBuilder.writeString(AppConfig.headerText);
        requestBuilder.writeString("gpad");
        if (AppConfig.inputMode != 1) {
            i = 0;
        }

        requestBuilder.writeByte(i);
        // The request is wrapped as packet type 100 and sent by a new NetworkFetcher kept in
        // networkTask.
        Packet packet = new Packet(requestBuilder, 100);
        this.networkTask = new NetworkFetcher(this, packet);
        netManager = this.networkTask;
        netManager.startRequests();
    }

    /**
     * 保存服务器配置信息
     */
    public void saveServerConfig() {
        // Each stored address is split at the colon into host and port, and the port part is
        // parsed as an int, so a non-numeric port throws.
        String[] serverSplit = UrlNavigator.splitAtColon(NetworkManager.stockInfoOld);

        NetworkManager.stockInfoText = serverSplit[0];
        NetworkManager.pendingCount = Integer.parseInt(serverSplit[1]);
        serverSplit = UrlNavigator.splitAtColon(NetworkManager.lastDetail);

        NetworkManager.lastMessage = serverSplit[0];
        NetworkManager.totalBytesRead = Integer.parseInt(serverSplit[1]);
        AppConfig.lastUpdateMs = 0;

        PrefsStore prefsStore = InitScreen.settingsStore;
        // The quote address is stored under "SERIP".
        prefsStore.putString("SERIP", NetworkManager.stockInfoOld);
        prefsStore.close();

        // 去掉会话号末尾的 R
        if (AppConfig.headerText.endsWith("R")) {
            // The trailing "R" is removed before "SYSTEM_ID" is stored, so an id without it is
            // handled by the 16-character branch in startConnect.
            AppConfig.headerText = AppConfig.headerText.substring(0, AppConfig.headerText.length() - 1);
        }
        prefsStore.putString("SYSTEM_ID", AppConfig.headerText);

        prefsStore.close();

        // flagM is set just before the screen closes.
        AppConfig.flagM = true;
        finish();
    }


    /**
     * 使用手机号码加密通信密码,
     * 输入：手机号码，明文验证码，两者不为空，长度大于0
     */
    public String encodeHexWithPhone(String phoneNumber, String code) {
        // Returns "" when either input is null or empty. Each code character must be a digit. The
        // XOR of two decimal digits is at most 15, so "0" plus one hex digit always makes a
        // two-character pair. Example: code "52" with phone "13" gives 5^1=4, so "04", and 2^3=1,
        // so "01", for "0401". The phone digits repeat when the code is longer than the phone.
        String outCode = "";
        if (code == null || phoneNumber == null || phoneNumber.length() <= 0 || code.length() <= 0) {
            return outCode;
        }
        int j = 0;
        for (int i = 0; i < code.length(); i++) {
            if (j >= phoneNumber.length()) {
                j = 0;
            }
            outCode += "0" + Integer.toHexString(Integer.parseInt(code.substring(i, i + 1)) ^ Integer.parseInt(phoneNumber.substring(j, j + 1)));
            j++;
        }
        return outCode;
    }

    /**
     * 处理界面消息
     */
    @Override
    protected void handleMessage(Message tMessage) {
        String errMsg;
        // 13065 carries an encoded phone and an encoded code. The code is decrypted with the
        // decoded phone before doLogin runs. Arrays with fewer than two entries are ignored.
        if (tMessage.what == 13065) /* 0x3309 */ {
            String[] arr = (String[]) tMessage.obj;
            if (arr != null && arr.length > 1) {
                phoneNumber = TradeHelper.decodeText(arr[0]);
                activeCode = TradeHelper.decodeText(arr[1]);
                activeCode = TradeHelper.decryptWithPhone(activeCode, phoneNumber);
                doLogin();
            }
        } else if (tMessage.what == 13029) /* 0x32e5 */ {
            UiUtil.showToast((String) tMessage.obj ,this);
        } else if (tMessage.what == 13085) /* 0x331d */ {
            if (tMessage.arg1 > 0) {
                getAppData().loginAccount(this.phoneNumber, this.activeCode, this.screenId);
                return;
            }
            UiUtil.showToast("手机通讯密码错误,请重新获取",this);
            TradeApplication app = (TradeApplication) getApplication();
            app.getTraderCache().clearCache();
            app.getTradeState().clearAllTables();
            app.getTradeState().close();
            startScreen(PadMobileLogin.class);
            finish();
        } else if (tMessage.what != 20000) /* 0x4e20 */ {
            // On 13009 the message text is shown only when there is no saved account and it
            // differs from the ignored-message resource. arg1 of 0 turns debugOn on. Either way
            // the screen moves on to PadTradeLoginCenterNew.
            if (tMessage.what == 13009) {
                this.hasAccount = hasSavedAccount();
                if (!this.hasAccount) {
                    errMsg = tMessage.obj.toString();
                    if (!errMsg.equals(getString(R.string.trade_login_ignored_msg))) {
                        UiUtil.showToast(errMsg,this);
                    }
                }
                if (tMessage.arg1 == 0) {
                    AppConfig.debugOn = true;
                }
                startScreen(PadTradeLoginCenterNew.class);
                finish();
            } else if (tMessage.what != 113) /* 0x71 */ {
                // 13097 brings a hex code that is decoded against the typed phone, or the current
                // one when the field is empty. The code is shown in the password field, and login
                // runs only if decoding gave a value.
                if (tMessage.what == 13097) /* 0x3329 */ {
                    String code = (String) tMessage.obj;
                    String phone = this.phoneInput.getText().toString();
                    if (phone != null && phone.length() > 0) {
                        this.phoneNumber = phone;
                    }
                    this.activeCode = decodeHexWithPhone(code);
                    this.passwordInput.setText(this.activeCode);
                    if (this.activeCode != null) {
                        TradeHelper.reset();
                        doLogin();
                    }
                } else if (tMessage.what != 112) /* 0x70 */ {
                    super.handleMessage(tMessage);
                } else if (tMessage.arg1 != 11110) {
                    startConnect();
                }
            } else if (tMessage.arg1 == 20000) {
                startConnect();
            }
        } else {
            // On 20000 the text is shown only when it equals the mobile_verify_tip resource.
            if (((String) tMessage.obj).equals(getString(R.string.mobile_verify_tip))) {
                UiUtil.showToast(((String) tMessage.obj), this);
            }
            // On success the credentials are saved, then the account is queried. On failure with
            // autoLogin a new code is requested; without autoLogin nothing more happens.
            if (tMessage.arg1 > 0) {
                // validate successfully
                saveCredentials();
                requestLoginWithCode();
            } else if (autoLogin) {
                // 验证失败时重新请求通信密码
                getAppData().queryNoticeDetail(phoneNumber, screenId);
            }
        }
    }

    /**
     * 解析服务器返回的配置信息
     */
    public void onUpdateResponse(Response response) {
        // A reply without field 1000 is ignored. The read order must match the reply layout: quote
        // addresses, trade addresses, announcement, version, download URL, upgrade byte, one
        // skipped byte, then the vibrate byte.
        byte[] data = response.getField(1000);
        if (data == null) {
            return;
        }
        LittleEndianReader reader = new LittleEndianReader(data);
        String[] ips = reader.readStringArray();
        String[] hosts = reader.readStringArray();

        String pendingAction = reader.readString();

        AppConfig.pendingAction = UrlNavigator.removeCarriageReturns(pendingAction);
        SortOptionPopup.pendingTitle = AppConfig.pendingAction;
        Logger.log("公告信息 = " + pendingAction);

        String period = reader.readString();
        AppConfig.latestVersion = period.trim();
        Logger.log("新版本号 = " + period);

        String url = reader.readString();
        AppConfig.updateUrl = url.trim();
        Logger.log("下载地址 = " + url);

        this.upgradeFlag = reader.readByte();
        Logger.log("是否需要升级", this.upgradeFlag == 1 ? "需要提醒升级" : "不需要提醒升级");
        reader.readByte();

        // The vibrate byte is read inside a try, so a reply that ends before it leaves vibrateOn
        // true. A value of 0 also gives true, and any other value gives false.
        try {
            int vibrate = reader.readByte();
            if (vibrate == 0) {
                AppConfig.vibrateOn = true;
            } else {
                AppConfig.vibrateOn = false;

            }
        } catch (Exception e1) {
            AppConfig.vibrateOn = true;
        }
        // Only the first entry of each address array is used, so an empty array throws here.
        AppConfig.quoteServerAddress = ips[0];
        AppConfig.tradeServerAddress = hosts[0];
        if (this.primaryServerAddr.equals("0.0.0.0:0000")) {
            NetworkManager.stockInfoOld = AppConfig.quoteServerAddress;
        } else {
            NetworkManager.stockInfoOld = this.primaryServerAddr;
        }
        if (this.secondaryServerAddr.equals("0.0.0.0:0000")) {
            NetworkManager.lastDetail = AppConfig.tradeServerAddress;
        } else {
            NetworkManager.lastDetail = this.secondaryServerAddr;
        }
        // Saving the config also closes this screen.
        saveServerConfig();
    }

    @Override
    public void loadData() {
        Logger.log("TB", "padMobileLogin update()");
    }

    /**
     * Reads the mode extras, builds the window, and fixes screenId at 3001. It wires the back,
     * login and register buttons, the password key listener, and an 11-character limit on the
     * phone field. It clears the cached account list before the saved credentials are looked up.
     */
    @Override
    public void initLayout() {
        super.initLayout();
        setFinishOnOutsideTouch(false);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                this.chuancaiMode = bundle.getBoolean("chuancai_mode");
                this.registered = bundle.getBoolean("registered_bool");
            }
        }

        initWindow();
        this.screenId = 3001;

        /**
         * findViews
         */
        final LinearLayout registerLayout = (LinearLayout) findViewById(R.id.login_register_layout);
        this.tradeNameView = (TextView) findViewById(R.id.login_trade_name);
        this.backButton = (ImageButton) findViewById(R.id.login_back_button);
        this.backButton.setOnClickListener(new MobileLoginBackClickListener(this));
        this.passwordInput = (EditText) findViewById(R.id.login_password_edit);
        this.phoneInput = (EditText) findViewById(R.id.login_phone_edit);
        this.phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        this.loginButton = (Button) findViewById(R.id.mobile_login_button);
        this.loginButton.setOnClickListener(new MobileClickListener(this));
        this.registerButton = (Button) findViewById(R.id.mobile_register_button);
        this.registerButton.setOnClickListener(new MobileRegisterClickListener(this));
        this.passwordInput.setOnKeyListener(new MobileLoginKeyListener(this));
        TradeSession.accountList = (String[][]) null;

        Logger.log("TradeName : " + TradeSession.getTradeName());

        String loginTradeName = TradeSession.getTradeName();
        // A saved row for the trade name fills the phone and code fields. A saved empty phone
        // switches autoLogin off. No trade name, or autoLogin off, asks for a code for the fixed
        // number and hides the register area.
        if (loginTradeName != null) {
            // Login specific trade client
            tradeNameView.setText(loginTradeName);
            Cursor cursor = TradeDbHelper.getInstance(this).queryTrader(loginTradeName);
            if (cursor != null) {
                int phoneIndex = cursor.getColumnIndex("phone_num");
                int codeIndex = cursor.getColumnIndex("active_code");
                if (phoneIndex != -1 && codeIndex != -1 && cursor.getCount() > 0) {
                    // Have already login before, get phonenum and code
                    this.savedPhone = cursor.getString(phoneIndex);
                    this.savedActiveCode = cursor.getString(codeIndex);

                    if (savedPhone != null && savedActiveCode != null) {
                        this.phoneNumber = this.savedPhone;
                        this.activeCode = this.savedActiveCode;
                        if (phoneNumber == null || phoneNumber.equals("")) {
                            this.autoLogin = false;
                        } else {
                            this.autoLogin = true;
                            this.phoneInput.setText(phoneNumber);
                            if (this.activeCode != null) {
                                this.passwordInput.setText(this.activeCode);
                            }
                        }
                    }
                }
                cursor.close();
            }
            // The automatic path starts the login and shows the screen as a transparent,
            // dialog-sized window.
            if (this.autoLogin) {
                doLogin();
                Util.makeTransparent(this);
                shouldConfirmExit();
            } else {
                requestDefaultVerify();
                registerLayout.setVisibility(View.GONE);
            }
        } else {
            requestDefaultVerify();
            registerLayout.setVisibility(View.GONE);
        }
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen through bindCancelListener and consumes the event; other
        // keys go to the parent.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                bindCancelListener();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
