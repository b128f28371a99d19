/*
 * Drives the app's start-up screen as a two-phase state machine that advances on each call to
 * loadData. Phase 0 checks the network, loads saved settings, picks a proxy mode and sends the
 * handshake request (type 1000). Phase 1 sends the menu, bulletin, code-table and server-date
 * requests. The progress bar climbs by itself only to 84. A phase ends when onResponse sets
 * progress to 95 (via initServerAddresses or the date reply), or a timeout reports failure. Most
 * results go into static AppConfig, NetworkManager and HangqingListScreen state. An instance
 * created with new and never started can borrow a caller's context through initDisplayMetrics; its
 * loadStep stays -1, so onResponse sends the init requests itself.
 */
package com.melnero.gpad.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.AppContext;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.MabiaoManager;
import com.melnero.gpad.application.TradeApplication;
import com.melnero.gpad.application.TradeDbHelper;
import com.melnero.gpad.html.CardDocument;
import com.melnero.gpad.net.NetworkFetcher;
import com.melnero.gpad.net.NetworkManager;
import com.melnero.gpad.net.Packet;
import com.melnero.gpad.net.RequestBuilder;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.ResponseListener;
import com.melnero.gpad.net.LittleEndianReader;
import com.melnero.gpad.resid.DrawableIds2;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.storage.PrefsStore;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.trade.common.BinaryReader;
import com.melnero.gpad.trade.common.CryptoUtil;
import com.melnero.gpad.trade.common.Digest;
import com.melnero.gpad.trade.common.Frame;
import com.melnero.gpad.trade.common.TradeResponse;
import com.melnero.gpad.trade.common.TradeStatus;
import com.melnero.gpad.trade.columns.StatusAttribute;
import com.melnero.gpad.ui.component.SearchPopup;
import com.melnero.gpad.ui.component.SortOptionPopup;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.TextUtil;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.UrlNavigator;
import com.melnero.gpad.util.Util;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

/**
 * Passes itself as the listener to NetworkFetcher so handshake and market replies arrive in
 * onResponse; trade replies are handled separately in onTradeResponse.
 */
public class InitScreen extends BaseActivity implements ResponseListener {
    /**
     * Copy of the "accept" flag in the shared_preferences file; true once the risk agreement has
     * been accepted.
     */
    private boolean termsAccepted;
    /**
     * Reference time for the 15 s and 20 s timeouts in loadData; 0 means not yet set, and the end
     * of onResponse resets it, so every reply restarts the window.
     */
    private long lastTickTime;
    private SeekBar progressBar;
    /**
     * Activity last passed to initDisplayMetrics; used for toasts, code-table storage and
     * preferences when this screen is not the running one.
     */
    private static Activity currentActivity;
    /**
     * Shared across instances; every get or put in this class is followed by close().
     */
    public static PrefsStore settingsStore;
    RadioGroup serverGroup;
    AlertDialog agreementDialog;
    /**
     * Running counter that parseStockList gives to menu entries with children; sendInitRequests
     * sets it back to 0 before each menu request.
     */
    private static int seqIndex = 0;
    private RelativeLayout rootLayout;
    private ImageView logoImage;
    private ImageView splashImage;
    private TradeApplication app;
    private String phone;
    private String activeCode;
    public SharedPreferences prefs;
    /**
     * Values of loadStep: -1 means idle (no phase runs), 0 is the handshake phase and 1 is the
     * data phase.
     */
    private final int stateUnknown = -1;
    private final int stateOff = 0;
    private final int stateOn = 1;
    /**
     * Stays -1 until initLayout sets it to 0, so only an instance that went through initLayout
     * runs the phases in loadData.
     */
    private int loadStep = stateUnknown;
    private NetworkFetcher connectTask = null;
    /**
     * Progress added per tick: 2 normally, or 1 when configureProxy sees a WAP APN.
     */
    private final int stepFast = 2;
    private final int stepSlow = 1;
    private int progressStep = stepFast;
    private final int progressStart = 0;
    /**
     * Self-increment stops below 85. For example, with step 2 progress runs 2, 4, …, 84 and stays
     * there. Only a reply that sets 95 ends a phase; 100 is just the guard value.
     */
    private final int progressMax = 85;
    private final int progressDone = 95;
    private final int progressFull = 100;
    private final int timeoutMs = 20000;

    private int progress = 0;
    private int barHeight = 0;
    /**
     * Upgrade byte from the handshake reply; 1 makes loadData open the update notice instead of
     * the agreement.
     */
    private int updateFlag = 0;
    /**
     * Makes onConnectFailed act only once per instance.
     */
    private boolean initFailed = false;
    private String bulletinTitle = "";
    /**
     * Set to false when the first-run server dialog is shown; while false, loadData returns at
     * once.
     */
    private boolean ready = true;
    /**
     * Message kinds for showNoticeDialog: 0 selects the network-unavailable text, 1 the
     * connect-failed text.
     */
    private final byte kindWarn = 0;
    private final byte kindNotice = 1;
    private boolean networkAvailable = true;
    /**
     * Set by onConnectFailed and consumed at the end of the next loadData, which then shows the
     * connect-failed dialog.
     */
    private boolean pendingError = false;
    private String apnName = "";
    private String networkType = "";
    /**
     * Ad image decoded from the stored AD_IMAGE bytes; shown on the splash view when phase 1
     * starts.
     */
    private Bitmap adBitmap = null;
    private Bitmap bgBitmap = null;
    private String tradeAddrOverride = "0.0.0.0:0000", hangqingAddrOverride = "0.0.0.0:0000";
    /**
     * Makes the single-entry menu patch in parseStockList apply at most once per instance.
     */
    private boolean listPatchPending = true;

    /**
     * 首次运行时选择主站
     */
    private void initFirstRun() {
        // Runs only for one package-name match and while FIRST_INIT is still 0. The flag is
        // written before the dialog opens, so the dialog is not offered again even if no server is
        // chosen.
        if (getPackageName().contains("shanghaizq") && settingsStore.getInt("FIRST_INIT") == 0) {
            settingsStore.putInt("FIRST_INIT", 1);
            settingsStore.close();
            // Pauses the start-up sequence in loadData until something sets ready back to true.
            ready = false;
            showServerChoiceDialog("请选择主站");
        }
    }

    /**
     * 显示交易界面
     */
    private void enterTrade() {
        String accountId = TradeSession.getAccountId();
        // Creates the trader record for the current account id if the database has none, before
        // any page that may read it opens.
        if (!TradeDbHelper.getInstance(this).hasTrader(accountId)) {
            TradeSession.createAccount(accountId);
        }
        openFirstView();
        // Closes the splash screen so it does not stay in the back stack under the first page.
        finish();
    }

    /**
     * 打开默认显示页面
     */
    private void openFirstView() {
        // Maps firstView to a page. 0 opens the stock table. 1, 2 and 3 open the quote list with
        // screen ids 1100, 1110 and 4001 (3 also passes type 1). 4 opens startPageUrl. 5 opens a
        // fixed URL after signing it. Any other value opens nothing, yet enterTrade still finishes
        // this screen.
        if (AppConfig.firstView == 0) {
            startScreen(StockTablePage.class);
        } else if (AppConfig.firstView == 3) {
            Bundle bundle3 = new Bundle();
            bundle3.putInt("screenId", 4001);
            bundle3.putInt("type", 1);
            startScreen(HangqingListScreen.class, bundle3);
        } else if (AppConfig.firstView == 1) {
            Bundle bundle1 = new Bundle();
            bundle1.putInt("screenId", 1100);
            startScreen(HangqingListScreen.class, bundle1);
        } else if (AppConfig.firstView == 2) {
            Bundle bundle2 = new Bundle();
            bundle2.putInt("screenId", 1110);
            startScreen(HangqingListScreen.class, bundle2);
        } else if (AppConfig.firstView == 4) {
            UrlNavigator.handleUrlWithScreen(this, null, AppConfig.startPageUrl, null, 6001);
        } else if (AppConfig.firstView == 5) {
            String url = "http://quotes.example/market/";
            UrlNavigator.handleUrlWithScreen(this, null, UrlNavigator.buildSignedUrl(url), null, 6002);
        }
    }

    /**
     * 检查网络是否可用
     * @return 网络是否可用
     */
    private boolean isNetworkAvailable() {
        // Stores the result in networkAvailable as well as returning it; no active network, or one
        // not marked available, gives false.
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            networkAvailable = true;
        } else {
            networkAvailable = false;
        }
        return networkAvailable;
    }

    private String pickRandomIp() {
        Logger.log("search new ip");
        // Uniform choice among AppConfig.servers. An empty array makes Random.nextInt throw, and
        // initLayout expects each entry as host:port with a numeric port.
        int index = new Random().nextInt(AppConfig.servers.length);
        return AppConfig.servers[index];
    }
    
    
    /**
     * 检测APN
     * @return APN名称
     */
    private String detectNetworkApn() {
        // Sets networkType and apnName as side effects. Wi-Fi yields "wifi"; mobile yields the
        // network's extra info (the APN name) or "". No network, or any exception, yields "".
        try {
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null) {
                networkType = networkInfo.getTypeName().toLowerCase();
                if (networkType.equals("wifi")) {
                    apnName = "wifi";
                } else {
                    apnName = networkInfo.getExtraInfo();
                    if (apnName == null) {
                        apnName = "";
                    }
                }
            } else {
                apnName = "";
            }
        } catch (Exception e) {
            apnName = "";
        }

        return apnName;
    }

    /**
     * 配置GRPS参数
     */
    private void configureProxy() {
        // Chooses NetworkManager.networkMode: 4 for Wi-Fi; otherwise 2 or 3 when the system
        // default proxy host equals one of two fixed hosts, else 1. Here errorText and retryCount
        // hold the proxy host and port.
        detectNetworkApn();
        
        String apnInfo;
        Logger.log("GprsGhoice" + NetworkManager.networkMode);
        Logger.log("NetworkInfo APN", apnName);
        // WAP APNs halve the per-tick step, so the bar moves more slowly on those connections.
        if (!apnName.equalsIgnoreCase("cmwap") && !apnName.equalsIgnoreCase("uniwap") && !apnName.equalsIgnoreCase("ctwap")) {
            progressStep = stepFast;
        } else {
            progressStep = stepSlow;
        }
        apnInfo = apnName;
        if (apnInfo.equals("wifi")) {
            NetworkManager.networkMode = 4;
            NetworkManager.errorText = null;
            NetworkManager.retryCount = 0;
        }
        Logger.log("GprsGhoice+WIFI:" + NetworkManager.networkMode);
        // Every non-Wi-Fi branch below assigns networkMode, so the GPRS_CHOICE value read by
        // loadSettings never survives this method.
        if (NetworkManager.networkMode != 4) {
            NetworkManager.errorText = Proxy.getDefaultHost();
            NetworkManager.retryCount = Proxy.getDefaultPort();
            if (NetworkManager.errorText == null) {
                NetworkManager.networkMode = 1;
                NetworkManager.retryCount = 0;
            } else if (isSameIp(NetworkManager.errorText, "10.0.0.172")) {
                NetworkManager.networkMode = 2;
            } else if (isSameIp(NetworkManager.errorText, "10.0.0.200")) {
                NetworkManager.networkMode = 3;
            } else {
                NetworkManager.networkMode = 1;
                NetworkManager.errorText = null;
                NetworkManager.retryCount = 0;
            }
        }
        Logger.log("GprsGhoice_DONE:" + NetworkManager.networkMode);
        if (NetworkManager.errorText != null) {
            System.out.println(NetworkManager.errorText);
        }
        Logger.log("Globe.port:" + NetworkManager.retryCount);
        // Needs the telephony and Wi-Fi services; an empty string is stored when neither gives an
        // id.
        AppConfig.deviceId = getDeviceIdentifier();
    }


    private void refreshLayout() {
    }

    /**
     * 根据屏幕方向设置标志图片
     */
    private void updateLogo() {
        // Only one package-name match gets an orientation-specific logo; orientation 0 is the
        // landscape case, as in the width/height swap in initDisplayMetrics.
        if (logoImage != null && getPackageName().contains("shanxi")) {
            if (Util.getScreenOrientation(this) == 0) {
                logoImage.setImageResource(R.drawable.logoLandscape);
            } else {
                logoImage.setImageResource(R.drawable.logoPortrait);
            }
        }
    }

    /**
     * 显示风险提示
     */
    private void showAgreementOrEnter() {
        // kLineType and timeRange hold the bulletin text and title from the 2954 reply. With empty
        // text the agreement is skipped entirely. Otherwise it is shown until "accept" is true,
        // and declining or cancelling goes to the exit listeners.
        if (AppConfig.kLineType.equals("")) {
            enterBulletinOrTrade();
        } else {
            prefs = getSharedPreferences("shared_preferences", MODE_PRIVATE);
            termsAccepted = prefs.getBoolean("accept", false);
            if (!termsAccepted) {
                agreementDialog = Util.createTwoButtonDialog(this, AppConfig.timeRange, AppConfig.kLineType, getString(R.string.confirm), getString(R.string.decline), new AcceptDialogClick(this), new ExitDialogListener(this));
                agreementDialog.setOnCancelListener(new ExitOnCancelListener(this));
                agreementDialog.show();
            } else {
                enterBulletinOrTrade();
            }
        }
    }

    private void saveTradeComm() {
        // Updates phone and activation code when a row for this account and phone exists;
        // otherwise inserts a trade_comm row with two fixed trailing values.
        if (app.getTradeState().hasTraderPhone(TradeSession.getAccountId(), phone)) {
            app.getTradeState().updatePhoneAndCode(TradeSession.getAccountId(), phone, activeCode);
        } else {
            app.getTradeState().saveRow("trade_comm", new String[]{TradeSession.getAccountId(), phone, activeCode, "5", "1"});
        }
    }

    
    /**
     * 提示警告
     */
    private void showNoticeDialog(byte type) {
        // Any kind other than the two constants leaves the message empty. The only button uses
        // ExitDialogClickListener.
        String msg = "";
        if (type == kindNotice) {
            msg = getString(R.string.connectFailed);
        } else if (type == kindWarn) {
            msg = getString(R.string.networkUnavailable);
        }
        AlertDialog dialog = Util.createTwoButtonDialog(InitScreen.this, getString(R.string.noticeTitle), msg, getString(R.string.confirm), null, new ExitDialogClickListener(InitScreen.this), null);
        dialog.show();
    }
    

    /**
     * 读取行情菜单列表
     */
    private void parseStockList(LittleEndianReader reader, int count) {
        // Reads one menu level of count entries: label, type, two id bytes and a short. Per entry,
        // flags gets five ints: id2, id1, the short, a child index (or -1 when id2 is 0) and type.
        // Entries whose short is 65534 or 65535 keep all zeros. A non-zero id2 makes the short the
        // child count, and that child level is parsed at once, so its arrays join the static lists
        // before this level's.
        String[] texts = new String[count];
        int[] flags = new int[count * 5];
        for (int i = 0; i < count; i++) {
            texts[i] = reader.readString();
            int type = reader.readByte();
            int id1 = reader.readByte();
            int id2 = reader.readByte() ;
            int noUsed = reader.readShort();
            if (noUsed == 65534) {
                Logger.log("ReadFutureList NO USED ID");
            } else if (noUsed != 65535) {
                flags[i * 5 + 0] = id2;
                flags[i * 5 + 1] = id1;
                flags[i * 5 + 2] = noUsed;
                flags[i * 5 + 4] = type;
                if (id2 == 0) {
                    flags[i * 5 + 3] = -1;
                } else {
                    // The entry takes the counter value before recursion, so numbering goes parent
                    // first, in reading order.
                    flags[i * 5 + 3] = seqIndex;
                    seqIndex++;
                    parseStockList(reader, noUsed);
                }
            }
        }

        // Trace for count 1: upId2 is 2 and newflags has 10 ints. Slots 0–4 copy flags[0..4] and
        // slots 5–9 copy them again, so the added entry repeats the first entry's flags. The added
        // label goes into newstrings[1], and newflags[1] then takes flags[0].
        if (count == 1 && "股指期货".equals(texts[0]) && listPatchPending) {
            int leftId1 = 1;
            int upId2 = texts.length + leftId1;
            String[] newstrings = new String[upId2];
            int[] newflags = new int[ (count + leftId1) * 5];
            for (int i = 0; i < upId2 - leftId1; i++) {
                newstrings[i] = texts[i];
            }
            for (int i = 0, n = newflags.length, m = flags.length; i < n; i++) {
                if (i > m - 1) {
                    newflags[i] = flags[i - m];

                } else {
                    newflags[i] = flags[i];
                }
            }
            newstrings[upId2 - leftId1] = "标的股";
            newflags[upId2 - leftId1] = flags[upId2 - 2];

            texts = new String[upId2];
            texts = newstrings;
            flags = new int[ (count + leftId1) * 5];
            flags = newflags;
            listPatchPending = false;
        }

        // These shared lists are cleared only in onResponse before a new 2937 reply is parsed, so
        // each call here appends.
        HangqingListScreen.getMenuNodes().add(texts);
        HangqingListScreen.getMenuLayouts().add(flags);
    }

    private boolean isSameIp(String ip1, String ip2) {
        if (ip1 == null || ip2 == null) {
            return false;
        }
        ArrayList<String> ipSegs1 = Util.splitTrimmed(ip1, ".");
        ArrayList<String> ipSegs2 = Util.splitTrimmed(ip2, ".");
        if (ipSegs1.size() == ipSegs2.size()) {
            int i = 0;
            while (i < ipSegs1.size()) {
                if (ipSegs1.get(i).length() > 3 || ipSegs2.get(i).length() > 3) {
                    return false;
                }
                try {
                    int b1 = Integer.parseInt(ipSegs1.get(i));
                    int b2 = Integer.parseInt(ipSegs2.get(i));
                    if (b1 != b2) {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                i++;
            }
            return true;
        }
        return false;
    }

    /**
     * 生成以"R"结尾的设备序列号
     */
    public static String generateSessionId() {
        // The id is brandCode, then 16 random decimal digits, then "R", so its length is brandCode
        // length + 17. showScreenTitle relies on this to recover the prefix.
        StringBuffer sb = new StringBuffer();
        sb.append(AppConfig.brandCode);
        SecureRandom rnd = new SecureRandom();
        // 16位随机数
        for (int i = 0; i < 16; i++) {
            sb.append(rnd.nextInt(10));
        }
        sb.append("R");
        return sb.toString();
    }

    /**
     * Reads encrypted as hex pairs; an odd trailing character is dropped by the integer division.
     * Each byte is XORed with the next digit of phone, cycling through the digits. The decimal
     * results are concatenated. For example, "0A0B" with phone "12" gives 10^1=11 and 11^2=9, so
     * "119". Returns null when either string is empty.
     */
    private String xorWithKey(String encrypted) {
        String data = null;
        if (phone.length() > 0 && encrypted.length() > 0) {
            int[] encBytes = new int[encrypted.length() / 2];
            int i = 0, j = 0;
            while (i < encBytes.length) {
                encBytes[i] = Integer.parseInt(encrypted.substring(j, j + 2), 16);
                i++;
                j = j + 2;
            }
            int[] decBytes = new int[encBytes.length];
            i = 0;
            j = 0;
            while (i < decBytes.length) {
                if (j >= phone.length()) {
                    j = 0;
                }
                decBytes[i] = Integer.parseInt(phone.substring(j, j + 1));
                i++;
                j++;
            }
            data = "";

            for (j = 0; j < encBytes.length; j++) {
                data = data + (encBytes[j] ^ decBytes[j]);
            }
        }
        return data;
    }

    @Override
    public void initListeners() {
        // Fills the static five-entry numberBitmaps array at 0.9×0.6 scale and the background at
        // full scale; reloadBitmaps calls this again in phase 0.
        bgBitmap = Util.loadScaledBitmap(getResources(), R.drawable.initBackground, 1.0F, 1.0F);
        AppConfig.numberBitmaps = new Bitmap[5];
        AppConfig.numberBitmaps[0] = Util.loadScaledBitmap(getResources(), R.drawable.numberImage0, 0.9F, 0.6F);
        AppConfig.numberBitmaps[1] = Util.loadScaledBitmap(getResources(), R.drawable.numberImage1, 0.9F, 0.6F);
        AppConfig.numberBitmaps[2] = Util.loadScaledBitmap(getResources(), R.drawable.numberImage2, 0.9F, 0.6F);
        AppConfig.numberBitmaps[3] = Util.loadScaledBitmap(getResources(), R.drawable.numberImage3, 0.9F, 0.6F);
        AppConfig.numberBitmaps[4] = Util.loadScaledBitmap(getResources(), R.drawable.numberImage4, 0.9F, 0.6F);
    }

    public void initServerAddresses() {
        // Both addresses must be host:port. The quote address fills stockInfoText/pendingCount and
        // the trade address fills lastMessage/totalBytesRead.
        String[] addrParts = UrlNavigator.splitAtColon(NetworkManager.stockInfoOld);
        NetworkManager.stockInfoText = addrParts[0];
        NetworkManager.pendingCount = Integer.parseInt(addrParts[1]);
        Logger.log("InitScreen", "HQ Addr: " + NetworkManager.stockInfoOld);
        // 交易服务器地址
        addrParts = UrlNavigator.splitAtColon(NetworkManager.lastDetail);
        NetworkManager.lastMessage = addrParts[0];
        NetworkManager.totalBytesRead = Integer.parseInt(addrParts[1]);
        Logger.log("InitScreen", "Trade Addr: " + NetworkManager.lastDetail);
        AppConfig.lastUpdateMs = 0;
        // Setting 95 here is what ends phase 0 in loadData, and also ends phase 1 when the 15 s
        // fallback calls this method.
        progress = progressDone;
        settingsStore.putString("SERIP", NetworkManager.stockInfoOld);
        settingsStore.close();
        // SYSTEM_ID is saved without the trailing "R". On the next launch showScreenTitle
        // therefore strips 16 characters instead of 17 to get channelNo.
        if (AppConfig.headerText.endsWith("R")) {
            AppConfig.headerText = AppConfig.headerText.substring(0, AppConfig.headerText.length() - 1);
        }
        settingsStore.putString("SYSTEM_ID", AppConfig.headerText);
        settingsStore.close();
        AppConfig.flagM = true;
    }

    public void enterBulletinOrTrade() {
        // A non-empty pendingAction (bulletin, login or update text) opens LaunchScreen with type
        // 1 and keeps this screen alive; otherwise trading opens directly.
        if (AppConfig.pendingAction != null && AppConfig.pendingAction.length() != 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            startScreenMaybeFinish(LaunchScreen.class, bundle, false);
        } else {
            Logger.log("No msg found for bulletin board, enter trade now...");
            enterTrade();
        }
    }

    public void showScreenTitle() {
        // Mode 0 (nothing saved) is promoted to 1 before the request is built.
        if (NetworkManager.networkMode == 0) {
            NetworkManager.networkMode = 1;
        }
        RequestBuilder request = new RequestBuilder(1000);
        request.writeString("1.30"); // 当前版本号
        if ((AppConfig.headerText == null) || (AppConfig.headerText.length() == 0)) {
            AppConfig.headerText = generateSessionId();
        }
        if (AppConfig.headerText.endsWith("R")) { // 用户身份标识
            // Strips the 16 random digits plus "R". For example, brandCode "AB" gives a
            // 19-character id and 19−17=2, so channelNo is "AB".
            AppConfig.channelNo = AppConfig.headerText.substring(0, AppConfig.headerText.length() - 17);
        } else {
            AppConfig.channelNo = AppConfig.headerText.substring(0, AppConfig.headerText.length() - 16);
        }
        Logger.log("Globe.qdh", AppConfig.channelNo);
        request.writeString(AppConfig.headerText);
        request.writeString("gpad");
        // Sends 1 when the saved IS_VIP mode is 1 and 0 for any other value.
        request.writeByte((AppConfig.inputMode == 1) ? 1 : 0);
        Packet packet = new Packet(request, 100);
        // Kept in connectTask so onConnectFailed can cancel it.
        connectTask = new NetworkFetcher(this, packet);
        connectTask.startRequests();
    }


    /**
     * 请求数据
     */
    public void sendInitRequests(Activity activity) {
        // Requests 2937 (menu) and 2954 (bulletin, with two zero shorts) go in one packet on the
        // market connection. Code-table and date requests follow as separate packets; activity is
        // used only by sendMabiaoRequests.
        RequestBuilder[] requests = new RequestBuilder[2];
        seqIndex = 0;
        requests[0] = new RequestBuilder(2937);
        requests[1] = new RequestBuilder(2954);
        requests[1].writeShort(0);
        requests[1].writeShort(0);
        Packet packet = new Packet(requests, 100);
        AppContext.getInstance().getConnection().sendMarket(packet, false);
        sendMabiaoRequests(activity);
    }

    @Override
    public void onResponse(Response response) {
        // One Response may carry several fields. Each block below checks its own field and runs
        // independently in this fixed order.
        byte[] data = response.getField(1000);
        if (data != null) {
            // 版本相关信息
            LittleEndianReader reader = new LittleEndianReader(data);
            // Only the first entry of each address array is used below.
            String[] portAddrs = reader.readStringArray(); 
            String[] hostAddrs = reader.readStringArray(); 
            String bulletin = reader.readString();
            AppConfig.pendingAction = UrlNavigator.removeCarriageReturns(bulletin);
            SortOptionPopup.pendingTitle = AppConfig.pendingAction;
            Logger.log("公告信息 = " + bulletin);
            // 新版本号
            String version = reader.readString();  
            AppConfig.latestVersion = version.trim();
            Logger.log("新版本号 = " + version);
            // 下载地址
            String path = reader.readString(); 
            AppConfig.updateUrl = path.trim();
            Logger.log("下载地址 = " + path);
            updateFlag = reader.readByte();  // 是否需要升级
            Logger.log("是否需要升级", ((updateFlag == 1) ? "需要提醒升级" : "不需要提醒升级"));
            reader.readByte();
            // A missing last byte is caught, and vibration then defaults to on.
            try {
                if (reader.readByte() == 0) {
                    AppConfig.vibrateOn = true;
                } else {
                    AppConfig.vibrateOn = false;
                }
            } catch (Exception e) {
                AppConfig.vibrateOn = true;
            }
            // 设置股票和交易服务器地址
            AppConfig.quoteServerAddress = portAddrs[0];
            AppConfig.tradeServerAddress = hostAddrs[0];
            // A user-set address from loadSettings wins over the server-supplied one; the sentinel
            // means none was set.
            if(hangqingAddrOverride.equals("0.0.0.0:0000")){
            	NetworkManager.stockInfoOld = AppConfig.quoteServerAddress;
            }
            else {
            	NetworkManager.stockInfoOld = hangqingAddrOverride;
			}
            if(tradeAddrOverride.equals("0.0.0.0:0000")){
            	NetworkManager.lastDetail = AppConfig.tradeServerAddress;
            }
            else {
            	NetworkManager.lastDetail = tradeAddrOverride;
			}
            initServerAddresses();
            // With loadStep at -1 no phase runs to send the data requests, so they are sent here
            // for the caller's activity.
            if (loadStep == stateUnknown) { // 启动页未作为界面运行 (由 Activity_login_Info 创建): 直接请求初始数据
                sendInitRequests(currentActivity);
            }
        }
        data = response.getField(2937);  // 行情菜单
        if (data != null) {
            HangqingListScreen.getMenuNodes().clear();
            HangqingListScreen.getMenuLayouts().clear();
            LittleEndianReader reader = new LittleEndianReader(data);
            // The top level has a header entry that is read and discarded, then subCount.
            // parseStockList is then called count times, each reading subCount entries.
            int count = reader.readUnsignedShort();  // len
           
            if (count > 0) {
                reader.readString();  // 内部使用
                reader.readByte();  // 内部使用
                reader.readByte();  // 内部使用
                reader.readByte();  // 内部使用
                int subCount = reader.readUnsignedShort();  // len
                
                for (int i = 0; i < count; i ++) {
                    parseStockList(reader, subCount);
                }
            }
        }
        data = response.getField(2936);
        if (data != null) {
            LittleEndianReader reader = new LittleEndianReader(data);
            // Later reads depend on level. Levels 0, 6, 7 and 9 carry an 8-byte key before the
            // limits field; 8, 10 and other values do not.
            int level = reader.readByte();
        	Logger.log("LOGIN sign = " + level); // id
            if(level == 0 || level == 7 || level == 10){
            	if(level != 10){
            		AppConfig.lastUpdateMs = reader.readLong();  // key
            		Logger.log("key received");
            	}
            	AppConfig.autoRefresh = true;
            }
            else if (level == 6) {
            	AppConfig.lastUpdateMs = reader.readLong();  // key
            	Logger.log("key received");
                // sortColumn holds the AUTO_LOGIN setting; the account-error text is set only when
                // it is 0 and a trade user name or password is stored.
                if ((AppConfig.sortColumn == 0) && ((AppConfig.searchText.length() > 0) || (AppConfig.quoteCode.length() > 0))) {
                	AppConfig.pendingAction = "尊敬的用户\n" +
                              "您的订购账户或者密码错误，为了您的权益，请到 \"系统设定\"--\"账户管理\"--\"订购用户登录\" 中重新登录账户!\n" +
                              "如有疑问联系客服：021-00000000 询问具体原因。";
                }
            }
            else if (level == 9) {
            	AppConfig.lastUpdateMs = reader.readLong();
            	AppConfig.pendingAction = "尊敬的用户\n您的帐户已经过期！\n如有疑问联系客服：021-00000000 询问具体原因。";
            }
            else{
            	if (level == 8) {
            		AppConfig.pendingAction = "尊敬的用户\n您的帐户已经过期！\n如有疑问联系客服：021-00000000 询问具体原因。";
				}
            	// For level 8 and any unlisted level, a stored USER_ID replaces the expiry text
            	// with the VIP-failure text.
            	if ((AppConfig.pendingQuery != null) &&  AppConfig.pendingQuery.length() > 0){
            		AppConfig.pendingAction = "尊敬的用户，本次登录失败，未获取到您的VIP权限!\n请联系客服：021-00000000 询问具体原因。\n您可以继续进入使用，但是权限为普通用户权限。";
            	}
            	
            }
            // Only levels 0 and 7 grant VIP mode; every other level writes 0 to IS_VIP.
            if(level == 0 || level == 7){
            	AppConfig.inputMode = 1;
            	settingsStore.putInt("IS_VIP", AppConfig.inputMode);
            	settingsStore.close();
            }
        	else{
        		AppConfig.inputMode = 0;
            	settingsStore.putInt("IS_VIP", AppConfig.inputMode);
            	settingsStore.close();
            }
            AppConfig.lastSaveMs = reader.readLong();
            Logger.log("Globe.limits = " + AppConfig.lastSaveMs);
            settingsStore.putLong("LIMITS", AppConfig.lastSaveMs);
            settingsStore.close();
            AppConfig.columnWidths =  reader.readIntArray();
            int count1 = reader.readUnsignedShort();  // 行情标题数
            for (int i = 0; i < count1; i ++ ) {
                int id = reader.readByte();  // id
                String stockListTitle = reader.readString();
                // Ids outside the columnTitles array are read and skipped, which keeps the reader
                // aligned.
                if (id < AppConfig.columnTitles.length) {
                	AppConfig.columnTitles[id] = UrlNavigator.removeCarriageReturns(stockListTitle); 
                }
            }
        }
        data = response.getField(2956);
        if (data != null) {
        	LittleEndianReader reader = new LittleEndianReader(data);
        	reader.readInt();
        	reader.readInt();
        	// The two leading ints are skipped. A zero count means no new rows, but the code-table
        	// index still advances once per reply, in step with one request per file in
        	// sendMabiaoRequests.
        	int count = reader.readUnsignedShort();
        	if(count > 0){
        		// 有新的码表数据，先保存下来
        		MabiaoManager.saveDownloadedFile(currentActivity, data);
        		SearchPopup.setItems(MabiaoManager.getAllRows());
        	}
        	MabiaoManager.incrementIndex();
        }
        data = response.getField(2963);
        if (data != null) {
            LittleEndianReader reader = new LittleEndianReader(data);
            AppConfig.serverYear = reader.readUnsignedShort();
            AppConfig.serverMonth = reader.readByte();
            AppConfig.serverDay = reader.readByte();
            // The date reply is the last request sent in phase 1; setting 95 here lets loadData
            // finish the phase.
            progress = progressDone;
        }
        data = response.getField(2954);
        if (data != null) {
            LittleEndianReader reader = new LittleEndianReader(data);
            reader.readUnsignedShort();  // id
            String str = reader.readString();
            CardDocument doc =  new CardDocument(this);
            // The bulletin is markup. Its text and title end up in kLineType and timeRange, which
            // showAgreementOrEnter uses as the agreement message and title.
            doc.parse(str.getBytes());

            str = doc.getText();
            bulletinTitle = doc.getTitle();
            AppConfig.kLineType = "" + str;
            AppConfig.timeRange = bulletinTitle;
            Logger.log("mBulletTitle:" + bulletinTitle);
            Logger.log("str:" + AppConfig.kLineType);
        }
        lastTickTime = System.currentTimeMillis();
    }

    /**
     * The exception may be null. After the first call nothing repeats, and the dialog waits for
     * the next loadData through pendingError.
     */
    public void onConnectFailed(Exception ex) {
    	if(ex != null){
    		Logger.log(ex.toString() + "InitScreen httpException(Exception e)");
    	}
        if (!initFailed) {
            if (connectTask != null){
                connectTask.cancelTasks();
            }
            initFailed = true;
            AppContext.getInstance().getConnection().stopMarket();
            pendingError = true;
        }
    }

    public void loadPhoneCredentials(String userPhone, Activity activity) {
        String phone = null;
        String activeCode = null;
        boolean flag = false;
        // The value "1" is swapped for a fixed number and sets flagQ. It then accepts whatever
        // phone is stored for the account, even if it differs.
        if ("1".equals(userPhone)) {
            AppConfig.flagQ = true;
            flag = true;
            userPhone = "10000000000";
        } else {
            flag = false;
        }
        this.phone = userPhone;

        if (app == null) {
            app = (TradeApplication) activity.getApplication();
        }
        Cursor cursor = TradeDbHelper.getInstance(activity).queryTrader(TradeSession.getAccountId());
        if (cursor != null) {
            int phoneColumn = cursor.getColumnIndex("phone_num");
            int codeColumn = cursor.getColumnIndex("active_code");
            // Requires both columns and at least one row; otherwise phone and activeCode stay null
            // and the server is asked.
            if ((phoneColumn != -1) && (codeColumn != -1) && (cursor.getCount() > 0)) {
                phone = cursor.getString(phoneColumn);
                activeCode = cursor.getString(codeColumn);
            }
            cursor.close();
        }
        if (phone == null || activeCode == null) {
            // 数据库中没找到，需要提交服务器验证
            app.getTradeManager().queryNoticeDetail(userPhone, screenId);
        } else {
            if (userPhone.equals(phone)) {
                AppConfig.lastQuery = phone;
                AppConfig.lastResult = activeCode;
                this.activeCode = activeCode;
            } else {
                if (flag) {
                    AppConfig.lastQuery = phone;
                    AppConfig.lastResult = activeCode;
                    this.activeCode = activeCode;
                } else {
                    // 数据库中找到，但与登录用户不同。还是需要服务器验证
                    app.getTradeManager().queryNoticeDetail(userPhone, screenId);
                }
            }
        }
    }

    public void sendMabiaoRequests(Activity activity) {
        // Loads the stored code tables and fills the search popup before requesting updates, so
        // search works before replies arrive.
        MabiaoManager.resetIndex();
        MabiaoManager.loadFromStorage(activity);
        SearchPopup.setItems(MabiaoManager.getAllRows());
        RequestBuilder request[] = new RequestBuilder[MabiaoManager.fileIndexes.length + 1];
        for (int i = 0; i < request.length - 1; i++) {
            request[i] = new RequestBuilder(2956);
            request[i]
                    .writeShort(MabiaoManager.encodedMarketCodes[MabiaoManager.fileIndexes[i]]);
            // From three completed downloads onward, each request sends the local item count for
            // that file; before that it sends 0.
            if(MabiaoManager.getDownloadedCount() >= 3){
            	request[i].writeInt(MabiaoManager.getItemCounts()[i]);
            }else{
            	request[i].writeInt(0);
            }
            Packet packet = new Packet(request[i], screenId);
            AppContext.getInstance().getConnection().sendMarket(packet, false);
        }
        // The date request goes last, and its reply (2963) ends phase 1.
        request[MabiaoManager.fileIndexes.length] = new RequestBuilder(2963);
        Packet packet = new Packet(request[MabiaoManager.fileIndexes.length], screenId);
        AppContext.getInstance().getConnection().sendMarket(packet, false);
    }

    public void onTradeResponse(Response response) {
        // Only type 20000 is handled. Session code 11 returns the activation code in field "2007",
        // decoded with the phone digits by xorWithKey.
        if (response.getRequestType() == 20000) {
            if (response.getSessionCode() == 11) {
                Frame[] frames = response.getStockItems();
                TradeResponse tData = TradeResponse.parse(frames[0].getData());
                activeCode = xorWithKey(tData.getValue("2007").trim());
                AppConfig.lastResult = activeCode;
                if (activeCode != null) {
                    dismissLoading();
                    TradeStatus.reset();
                    saveTradeComm();
                    AppConfig.flagL = true;
                }
            } else {
                Frame[] frames = response.getStockItems();
                byte[] captcha;
                // The challenge is a boolean, a 16-byte captcha, 16 encrypted bytes and a key
                // length.
                BinaryReader reader = new BinaryReader(frames[0].getData());
                // 加密数据
                boolean isB0 = reader.readBoolean();
                captcha = reader.readBytes(16);
                byte[] encrypted = reader.readBytes(16);
                int keyLength = reader.readInt();
                TradeStatus.reset();
                if (isB0) {
                    // compose em2d
                    byte[] code = activeCode.getBytes();
                    byte[] em2d = new byte[captcha.length + code.length
                            + app.getTradeManager().getSessionKey().length];
                    System.arraycopy(captcha, 0, em2d, 0, captcha.length);
                    System.arraycopy(code, 0, em2d, captcha.length, code.length);
                    System.arraycopy(app.getTradeManager().getSessionKey(), 0, em2d, captcha.length
                            + code.length, app.getTradeManager().getSessionKey().length);

                    // compute digest
                    byte[] md5Code = Digest.digest(em2d);
                    byte[] btcl = CryptoUtil.decrypt(encrypted, md5Code);
                    // Success means the decrypted block equals the captcha. Then applyKey uses the
                    // digest and the code is saved; otherwise phone and code are cleared.
                    if (!Frame.bytesEqual(captcha, btcl)) {
                        phone = null;
                        activeCode = null;
                        UiUtil.showToast(currentActivity.getString(R.string.activationFailed), currentActivity);
                    } else {
                        Frame.applyKey(md5Code, keyLength);
                        UiUtil.showToast(currentActivity.getString(R.string.activationSuccess),
                                currentActivity);
                        saveTradeComm();
                        AppConfig.flagL = true;
                    }
                } else {
                    phone = null;
                    activeCode = null;
                    UiUtil.showToast(currentActivity.getString(R.string.activationRejected),
                            currentActivity);
                }
                // Clears errorDialog after any challenge reply, whatever the outcome.
                errorDialog = null;
            }
        }
    }
    

    /**
     * 显示主站选择对话框
     */
    protected void showServerChoiceDialog(String title) {
        View view = getLayoutInflater().inflate(R.layout.serverChoiceDialog,
                (ViewGroup) findViewById(R.id.dialogRoot));
        serverGroup = (RadioGroup) view.findViewById(R.id.serverRadioGroup);
        serverGroup.setOrientation(RadioGroup.VERTICAL);
        Vector<StatusAttribute> vector = TradeSession.getServerConfig().servers;
        for (int i = 0, n = vector.size(); i < n; i++) {
            StatusAttribute attr = (StatusAttribute) vector.get(i);
            RadioButton btn = new RadioButton(this);
            btn.setText(attr.label);
            btn.setTextSize(18);
            // Button ids are the group id + 1 + i, so the selection can be mapped back to a list
            // index.
            btn.setId(serverGroup.getId() + 1 + i);
            // serverChoice counts from 1 and 0 means none. For example, 2 pre-checks the second
            // button.
            if ((AppConfig.serverChoice > 0) && (AppConfig.serverChoice - 1) == i) {
                btn.setChecked(true);
            }
            serverGroup.addView(btn);
        }
        serverGroup.setOnCheckedChangeListener(new RadioSelectionListener(this));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                new EmptyDialogListener(InitScreen.this));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                new ServerChoiceDialogListener(this));
        dialog.show();
    }

    /**
     * 获取本地存储数据
     */
    public void loadSettings() {
        // Reads every persisted setting into static fields and closes the store after each access.
        // Empty values get defaults, e.g. serverChoice 0 becomes 1 and zoomLevel 0 becomes 1.
        NetworkManager.networkMode = settingsStore.getInt("GPRS_CHOICE");
        //联网方式 int
        settingsStore.close();
        AppConfig.headerText = settingsStore.getString("SYSTEM_ID");
        //设备序列号
        settingsStore.close();
        AppConfig.warningId = settingsStore.getInt("WARNING_ID");
        // 预警音文件编号 
        settingsStore.close();
        AppConfig.rowCount = settingsStore.getInt("STOCKPOND_ID");
        // 股票池声音文件编号 
        settingsStore.close();
        AppConfig.inputMode = settingsStore.getInt("IS_VIP");
        //设备登陆模式 
        settingsStore.close();
        AppConfig.firstView = settingsStore.getInt("FIRST_VIEW");
        //默认显示页面
        settingsStore.close();
        AppConfig.infoAutoShow = settingsStore.getInt("INFO_AUTO_SHOW");
        settingsStore.close();
        AppConfig.listRefreshChoice = settingsStore.getInt("TIME_LIST");
        //刷新时间，列表
        settingsStore.close();
        AppConfig.trendRefreshChoice = settingsStore.getInt("TIME_ZOU_SHI");
        //走势刷新时间
        settingsStore.close();
        AppConfig.indexRefreshChoice = settingsStore.getInt("TIME_DA_PAN");
        //大盘刷新时间 int
        settingsStore.close();
        AppConfig.loadScaleDefaults();
        AppConfig.serverChoice = settingsStore.getInt("SERVER_CHOICE");
        //服务器编号 int
        settingsStore.close();
        if (AppConfig.serverChoice == 0) {
            AppConfig.serverChoice ++;
        }
        // 设置的行情/交易地址 (ScrectScreen2), "0.0.0.0:0000" = 用服务器下发的地址
        SharedPreferences addressPrefs = currentActivity.getSharedPreferences("shared_preferences", MODE_PRIVATE);
        hangqingAddrOverride = addressPrefs.getString("marketAddress", "0.0.0.0:0000");
        tradeAddrOverride = addressPrefs.getString("tradeAddress", "0.0.0.0:0000");
        AppConfig.sessionBytes = settingsStore.getBytes("SHORTCUT_CHOICE");
        // 快捷方式设置 byte[]
        settingsStore.close();
        AppConfig.messageBoxChoice = settingsStore.getBytes("MESSAGEBOX_CHOICE");
        // 信息接收设置(系统升级、增加业务) byte[]
        if (AppConfig.messageBoxChoice == null) {
            AppConfig.messageBoxChoice = new byte[3];
        }
        settingsStore.close();
        AppConfig.zoomLevel = settingsStore.getInt("SMSMESSAGEBOX_CHOICE");
        if (AppConfig.zoomLevel == 0) {
            AppConfig.zoomLevel = 1;
        }
        settingsStore.close();
        /** 免费股票 byte[] */
        byte[] stockFree = settingsStore.getBytes("STOCK_FREE");
        settingsStore.close();
        // With no saved list, the index symbols are added and saved. A stored list that decodes to
        // null or empty falls back to two fixed symbols.
        if (stockFree == null) {
            for (int i = 0; i < AppConfig.indexSymbols.length; i ++ ) {
                AppConfig.addWatchStock(AppConfig.indexSymbols[i]);
            }
            AppConfig.saveWatchStocks();
        }else {
       	 	AppConfig.watchStocks = new LittleEndianReader(stockFree).readVector();
        }
        if ((AppConfig.watchStocks == null) || (AppConfig.watchStocks.size() == 0)) {
            if (AppConfig.watchStocks == null) {
                AppConfig.watchStocks = new Vector();
            }
            AppConfig.watchStocks.add("SH000001");
            AppConfig.watchStocks.add("SZ399001");
        }
        AppConfig.sortMode = settingsStore.getInt("MARK_NAME");
        // 名称显示 int
        settingsStore.close();
        AppConfig.sortColumn = settingsStore.getInt("AUTO_LOGIN");
        // 自动登陆 int
        settingsStore.close();
        AppConfig.tradeLoginType = settingsStore.getInt("TRADE_LONGIN_TYPE");
        //行情、交易登录方式 int
        settingsStore.close();
        byte[] stockLater = settingsStore.getBytes("STOCK_LATER");
        // 最近使用的行情或交易 byte[]
        settingsStore.close();
        if (stockLater != null) {
            AppConfig.laterStocks = new LittleEndianReader(stockLater).readVector();
        }else {
        	// With no saved recent list, it is rebuilt from the index symbols and persisted.
        	AppConfig.laterStocks.removeAllElements();
        	 for (int i = 0; i < AppConfig.indexSymbols.length; i ++ ) {
                 AppConfig.addLaterStock(AppConfig.indexSymbols[i]);
             }
        	 AppConfig.saveLaterStocks();
        }
        AppConfig.lastQuery = settingsStore.getString("PHONE_NUMBER");
        // 订购的手机号码
        settingsStore.close();
        if (AppConfig.lastQuery == null) {
            AppConfig.lastQuery = "";
        }
        AppConfig.pendingQuery = settingsStore.getString("USER_ID");
        // 订购用户名
        settingsStore.close();
        if (AppConfig.pendingQuery == null) {
            AppConfig.pendingQuery = "";
        }
        AppConfig.searchText = settingsStore.getString("USER_NAME");
        // 交易用户名:
        settingsStore.close();
        if (AppConfig.searchText == null) {
            AppConfig.searchText = "";
        }
        AppConfig.quoteCode = settingsStore.getString("USER_PASSWORD");
        // 交易用户密码
        settingsStore.close();
        if (AppConfig.quoteCode == null) {
            AppConfig.quoteCode = "";
        }
        AppConfig.marketName = settingsStore.getString("USER_RANID");
        // 交易用户RANID
        settingsStore.close();
        if (AppConfig.marketName == null) {
            AppConfig.marketName = "";
        }
        AppConfig.marketIndex = settingsStore.getInt("AD_IMAGE_ID");
        settingsStore.close();
        byte[] data = settingsStore.getBytes("AD_IMAGE");
        settingsStore.close();
        if (data != null) {
            try {
                // A decode failure is ignored; adBitmap stays null and the splash image is left
                // unchanged.
                adBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (Exception ex) {
            }
        }
        AppConfig.menuCount = settingsStore.getInt("FIRST_WARN");
        // 第一次启动预警初始化，为了增加开机后定制的预警
        settingsStore.close();
        AppConfig.warnFlag = settingsStore.getInt("STOCKPOND_WARN");
        // 预警开关
        settingsStore.close();
        AppConfig.homeShowsMyStocks = settingsStore.getInt("SHOUYE_CAN_SHOW_MYSTOCK");
        settingsStore.close();
        MabiaoManager.setDownloadedCount(settingsStore.getInt("MABIAO_DOWN_FLAG"));
        settingsStore.close();
        // Below three completed downloads, code tables are loaded from the app's assets.
        if(MabiaoManager.getDownloadedCount() < 3){
        	MabiaoManager.loadFromAssets(currentActivity);
        }
        // Stays false until a login reply (2936) with level 0, 7 or 10 sets it.
        AppConfig.autoRefresh = false;
    }

    /**
     * 初始化显示参数容器
     */
    public void initDisplayMetrics(Activity activity) {
        // Creates the shared store and connection if missing and defaults screenId to 100, so
        // another activity can call this on an instance it created.
        if (settingsStore == null) {
            settingsStore = new PrefsStore(activity);
        }
        if (AppContext.getInstance().getConnection() == null) {
            AppContext.getInstance().connect();
        }
        if (screenId == 0) {
            screenId = 100;
        }
        currentActivity = activity;
        // An instance made with new has no base context, so it borrows the caller's.
        if (getBaseContext() == null) { // 由 new 创建、未启动的启动页借用调用者的 Context
            attachBaseContext(activity);
        }
        setScreenOrientation(Util.getScreenOrientation(activity));
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect windowRect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(windowRect);
        int windowView = windowRect.top;
        AppConfig.displayDensity = dm.density;
        AppConfig.densityDpi = dm.densityDpi;
        
        // Orientation 0 swaps width and height, so portraitWidth and portraitHeight always hold
        // the portrait dimensions.
        if (getScreenOrientation() == 0) {
            AppConfig.portraitWidth = dm.heightPixels;
            AppConfig.portraitHeight = dm.widthPixels;
        } else {
            AppConfig.portraitWidth = dm.widthPixels;
            AppConfig.portraitHeight = dm.heightPixels;
        }
        // Only a running splash screen measures its root layout; windowBottom is what remains
        // below windowTop and that height.
        if (activity.equals(this)) {
            barHeight = rootLayout.getMeasuredHeight();
            AppConfig.windowBottom = dm.heightPixels - AppConfig.windowTop - barHeight;
        }

        AppConfig.fullScreenWidth = dm.widthPixels;
        AppConfig.fullScreenHeight = dm.heightPixels - AppConfig.windowTop - AppConfig.windowBottom;
        AppConfig.widthScale = 1.0F;
        AppConfig.heightScale = 1.0F;
        // The reference size is 800×1232 in portrait and 1280×752 in landscape. For example, a
        // 1600×2464 usable portrait area gives widthScale 2.0, heightScale 2.0 and screenWidth
        // 200.
        if (getScreenOrientation() == 1) {
            AppConfig.screenWidth = AppConfig.fullScreenWidth * 100 / 800;
            AppConfig.screenHeight = AppConfig.fullScreenHeight * 100 / 1232;
            AppConfig.screenDensityPx = AppConfig.screenHeight;
            AppConfig.widthScale = AppConfig.fullScreenWidth / 800F;
            AppConfig.heightScale = AppConfig.fullScreenHeight / 1232F;
            AppConfig.density = AppConfig.heightScale;
        } else {
            AppConfig.screenWidth = AppConfig.fullScreenWidth * 100 / 1280;
            AppConfig.screenHeight = AppConfig.fullScreenHeight * 100 / 752;
            // In landscape, screenDensityPx and density are scaled from height against 1280, not
            // 752.
            AppConfig.screenDensityPx = AppConfig.fullScreenHeight * 100 / 1280;
            AppConfig.widthScale = AppConfig.fullScreenWidth / 1280F;
            AppConfig.heightScale = AppConfig.fullScreenHeight / 752F;
            AppConfig.density = AppConfig.fullScreenHeight / 1280F;
        }
        AppConfig.listItemHeight = Util.getDimensionPixels(activity, R.dimen.listItemHeight);
        AppConfig.pageSize = Util.getDimensionPixels(activity, R.dimen.pageSize);
        AppConfig.pageOffset = Util.getDimensionPixels(activity, R.dimen.pageOffset);
        AppConfig.scrollX = Util.getDimensionPixels(activity, R.dimen.scrollX);
        AppConfig.scrollY = Util.getDimensionPixels(activity, R.dimen.scrollY);
        AppConfig.smallTextSize = Util.getDimensionPixels(activity, R.dimen.scrollX); //3
        AppConfig.mediumTextSize = Util.getDimensionPixels(activity, R.dimen.pageOffset); //4
        AppConfig.focusIndex = Util.getDimensionPixels(activity, R.dimen.focusIndex); //5
        AppConfig.largeTextSize = Util.getDimensionPixels(activity, R.dimen.dragIndex); //6
        AppConfig.dropIndex = Util.getDimensionPixels(activity, R.dimen.dropIndex); //7
        Logger.log("Globe.fullScreenWidth" + AppConfig.fullScreenWidth
                + "Globe.fullScreenHeight" + AppConfig.fullScreenHeight
                + "Globe.density" + AppConfig.displayDensity + "");
        Logger.log("Globe.fullScreenWidthDeviceNoRotate" + AppConfig.portraitWidth
                + "Globe.fullScreenHeightDeviceNoRotate" + AppConfig.portraitHeight);
        Logger.log("dm.fullScreenWidth" + dm.widthPixels + "dm.fullScreenHeight"
                + dm.heightPixels + "DensityDip:" + dm.densityDpi + "dm.xdpi"
                + dm.xdpi + "dm.ydpi" + dm.ydpi);
        Logger.log("Globe.beginY" + AppConfig.beginY + "Globe.windows_top"
                + AppConfig.windowTop + "Globe.windows_bottom" + AppConfig.windowBottom);
        // Runs last because the text sizes above must be set before TextUtil.init.
        TextUtil.init();
    }

    /**
     * 获取设备ID
     */
    public String getDeviceIdentifier() {
        // Tries the telephony device id, then the Wi-Fi MAC address; if both are null the result
        // is "".
        String deviceId = getPhoneDeviceId();
        if (deviceId == null) {
            deviceId = getWifiMac();
        }
        String deviceIdentifier;
        if (deviceId == null) {
            deviceIdentifier = "";
        } else  {
            deviceIdentifier = deviceId;
        }
        return deviceIdentifier;
    }

    // 手机完整的识别码，包括卡及电话机的唯一编码
    public String getPhoneDeviceId() {
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    // 获取无线局域网的MAC地址
    public String getWifiMac() {
        WifiManager wifi = (WifiManager) getSystemService(WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    public void reloadBitmaps() {
        initListeners();
    }

    @Override
    public void initLayout() {
        setScreenOrientation(Util.getScreenOrientation(this));
        AppContext.getInstance().connect();
        screenId = 100;
        String packageName = this.getPackageName();
        // The layout depends on which substring the package name contains; the view lookups below
        // expect one of these layouts to be set.
        if (packageName.contains("lianxun") || packageName.contains("dongxingzq")
        		|| packageName.contains("shanghaizq") || packageName.contains("debang")
        		|| packageName.contains("changcheng") || packageName.contains("shanxi")
        		|| packageName.contains("xinshidai") || packageName.contains("huaxin")
                ) {
            setContentView(R.layout.initScreenMain);
        }else if (packageName.contains("dongguan")) {
            setContentView(R.layout.initScreenVariant);
        }else if (packageName.contains("guohai")) {
            setContentView(R.layout.initScreenOther);
        }

        logoImage = (ImageView) findViewById(R.id.logoImage);
        updateLogo();

        settingsStore = new PrefsStore(getApplication());
        // Runs after the store exists; it may clear ready and pause loadData.
        initFirstRun();
        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        progressBar = (SeekBar) findViewById(R.id.progressBar);
        progressBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.progressBackground));
        progressBar.setThumb(getResources().getDrawable(R.drawable.progressThumb));
        progressBar.setProgressDrawable(new ColorDrawable(0));
        progressBar.setOnTouchListener(new ConsumeTouchListener(this));

        splashImage = (ImageView) findViewById(R.id.splashImage);
        splashImage.setVisibility(View.VISIBLE);
        refreshLayout();

        NetworkManager.stockInfoOld = settingsStore.getString("SERIP");
        settingsStore.close();
        Logger.log(NetworkManager.stockInfoOld + "Globe.serHangIP");
        // The address for this launch comes from the random pick; the saved SERIP value is only
        // logged.
        NetworkManager.stockInfoOld = pickRandomIp();
        String[] addressParts = UrlNavigator.splitAtColon(NetworkManager.stockInfoOld);
        NetworkManager.stockInfoText = addressParts[0];
        NetworkManager.pendingCount = Integer.parseInt(addressParts[1]);
        AppConfig.lastSaveMs = settingsStore.getLong("LIMITS");
        settingsStore.close();
        // Starts phase 0 on the next loadData.
        loadStep = 0;
        prefs = getSharedPreferences("shared_preferences", MODE_PRIVATE);
    }

    @Override
    public void loadData() {
        // Does nothing while the first-run dialog is pending.
        if (!ready) {
            return;
        }
        if (progress >= 0 && AppConfig.numberBitmaps != null) {
        }
        // Metrics are computed once, when neither the bar height nor the screen height is known
        // yet.
        if (barHeight == 0 && AppConfig.fullScreenHeight == 0) {
            initDisplayMetrics(this);
        }
        if (loadStep == stateUnknown) {
            return;
        }
        
        if (loadStep == stateOff) {
            if (progress < progressFull) {
                // Start-up work runs once, at progress 0. Without a network it shows the warning
                // and sets loadStep to -1, stopping all later phases.
                if (progress == progressStart) {
                    if (!isNetworkAvailable()) {
                        showNoticeDialog(kindWarn);
                        loadStep = stateUnknown;
                        return;
                    }                  
                    // 在这里获取本地服务器设置并连接
                    loadSettings();
                    // 配置GPRS连接参数
                    configureProxy();
                    // 重新加载位图
                    reloadBitmaps();
                    showScreenTitle();
                }
                long currentMs = System.currentTimeMillis();
                // lastTickTime equal to 0 (the stateOff value) means the timeout clock has not
                // started.
                if (lastTickTime == stateOff) {
                    lastTickTime = System.currentTimeMillis();
                }
                if (progress + progressStep < progressMax) {
                    progress += progressStep;
                }
                progress = progress >= progressDone ? progressDone : progress;
                // Only a reply can bring progress to 95. Phase 1 then starts with progress reset
                // to 0, which triggers its own start-up work next tick.
                if (progress == progressDone) {
                    lastTickTime = currentMs;
                    progress = progressStart;
                    loadStep = stateOn;
                }
                // If 20 s pass with no reply, the failure path runs and the dialog appears on a
                // later tick.
                if (currentMs - lastTickTime >= 20000L ) {
                    lastTickTime = currentMs;
                    onConnectFailed(new Exception("INIT NET TIMEOUT Exception!"));
                    return;
                }
            }
        } else if (loadStep == stateOn) {
            if (progress < progressFull) {
                if (progress == progressStart) {
                    // Reached once when phase 1 starts: shows the ad image if one was stored, then
                    // sends the data requests.
                    TextView tipText = (TextView) findViewById(R.id.tipText);
                    tipText.setText("正在获取数据...");
                    if (adBitmap != null) {
                        splashImage.setImageBitmap(adBitmap);
                    }
                    // 请求数据
                    sendInitRequests(this);                    
                }
                long currentMs = System.currentTimeMillis();
                if (lastTickTime == stateOff) {
                    lastTickTime = System.currentTimeMillis();
                }
                if (progress + progressStep < progressMax) {
                    progress += progressStep;
                }
                progress = progress >= progressDone ? progressDone : progress;
                if (progress == progressDone) {
                    lastTickTime = currentMs;
                    // Setting -1 stops the state machine. An update notice has priority; otherwise
                    // the agreement, the bulletin or the trading screen follows.
                    loadStep = stateUnknown;
                    if (updateFlag == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 2);
                        AppConfig.pendingAction = "您当前版本为:1.30。\n系统有更新版本:"
                                + AppConfig.latestVersion
                                + "\n在设置中点\"" + getString(R.string.updateSettingLabel) + "\"后自动更新。";
                        startScreenMaybeFinish(LaunchScreen.class, bundle, true);
                    } else {
                        showAgreementOrEnter();
                    }
                }
                // With a user quote address enabled, 15 s without a reply switches back to the
                // server address, clears the stored override, and completes the phase through
                // initServerAddresses setting 95.
                if (currentMs - lastTickTime >= 15000L && AppConfig.addressFallbackOn) {
                    lastTickTime = currentMs;
                    UiUtil.showToast("设置地址失败，自动连接原服务器地址", this);
                    NetworkManager.stockInfoOld = AppConfig.quoteServerAddress;
                    initServerAddresses();
                    AppConfig.addressFallbackOn = false;
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("marketAddress",  "0.0.0.0:0000");
                    editor.commit();
                    return;
                } else if (currentMs - lastTickTime >= 20000L) {
                    lastTickTime = currentMs;
                    onConnectFailed(new Exception("socketException!"));
                    return;
                }
            }
        }

        if (progress >= 0) {
            progressBar.setProgress(progress);
            // The secondary progress runs 3 ahead of the main value.
            progressBar.setSecondaryProgress(progress + 3);
        }
        // Shows the failure dialog queued by onConnectFailed, only once.
        if (pendingError) {
            pendingError = false;
            showNoticeDialog(kindNotice);
        }
    }

    @Override
    public void releaseResources() {
        // Drops the handshake fetcher so a later failure no longer cancels it.
        connectTask = null;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        refreshLayout();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens managed dialog 0 instead of leaving, and the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog(0);
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
