/*
 * Keeps the single, process-wide trade session in static fields and serves the trade screens
 * helpers built on it. The broker list and broker name go in first, and getResultData and
 * getServerConfig then find that broker's configuration by name. Login screens record their
 * results through the setters. createRequest copies the header of the reply saved by
 * setAccountInfo into each new function request, and getSession returns that reply only once
 * loggedIn is true. clearSession and its wrappers drop the login, cache and type state but keep
 * the broker choice, and the navigation methods pick the activity to start from loggedIn and the
 * trade type.
 */
package com.melnero.gpad.trade.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.AppContext;
import com.melnero.gpad.application.TradeApplication;
import com.melnero.gpad.net.NetworkManager;
import com.melnero.gpad.net.Packet;
import com.melnero.gpad.nav.MenuClickListener;
import com.melnero.gpad.trade.FinancingSecuritiesFrame;
import com.melnero.gpad.trade.PadQuickBuySell;
import com.melnero.gpad.trade.PadTradeLoginCenterNew;
import com.melnero.gpad.trade.PadTradeLoginGuangfa;
import com.melnero.gpad.trade.TradeMainMenuFrame;
import com.melnero.gpad.trade.columns.ResultData;
import com.melnero.gpad.trade.columns.StatusAttribute;
import com.melnero.gpad.ui.component.MainPanel;
import com.melnero.gpad.view.MinuteScreen;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

/**
 * The current trade session (one per process, all static): chosen broker, login state and
 * session fields, shareholder accounts, trade type and the helpers the trade screens share.
 * TradeConfig, TradeState, TradeAccount, TradeSettings, TradeMenu, TradeHelper, TradeUtil,
 * TradeStore, TradeStatus and TradeLoginState are alias names of this class.
 */
public class TradeSession {

    // ---- broker list and chosen broker ----
    private static Vector traders = null;
    /**
     * Version of the loaded broker list; isCrcValid compares against it only while traders is
     * non-null.
     */
    private static short tradersCrc = 0;
    /**
     * Name matched against ResultData.name in getResultData; nearly every broker and user getter
     * returns it, and clearSession leaves it in place.
     */
    private static String traderName = null;

    // ---- login state ----
    public static boolean loggedIn = false;
    /**
     * These public flags and tables are written directly by other screens; clearLoginState and
     * clearCache reset loggedIn, entrustKey, tradeKey, dictLoaded, optionTable, accountList and
     * accountRows, but networkAvailable and the fields from accountGroups through riskFlag (except
     * noticeRows, popupEnabled and pendingPopups) survive clearSession.
     */
    public static boolean creditLoggedIn = false;
    public static boolean networkAvailable = true;
    public static boolean dictLoaded = false;
    public static String entrustKey = null;
    public static String tradeKey = null;
    public static String[][] optionTable = null;
    public static String[][] accountList = null;
    public static String[][] accountRows = null;
    /** Trade menu rows {.., .., title} (also read as TradeMenu.accountGroups). */
    public static String[][] accountGroups = null;
    /** Minutes of inactivity before the trade session times out (0 = never). */
    public static int timeout = 0;
    /** Screen-state flags the login screens keep (set, not read, by them). */
    public static boolean tradeActive = false;
    public static boolean loginActive = false;
    public static boolean sessionValid = false;
    public static int protectTime = 0;
    public static String[] stockCodes = null;
    public static String[][] noticeRows = null;
    public static boolean popupEnabled = false;
    /**
     * Starts as an empty array rather than null, and clearSession puts an empty array back.
     */
    public static String[] pendingPopups = new String[0];
    public static String protectedAccountHint = "该帐号已加密保存，请输入完整帐号";
    public static String registerMessage = "您的手机尚未注册手机委托，是否现在注册？";
    public static String riskFlag = "0";
    /**
     * A single slot: addListener replaces any earlier listener instead of adding a second one.
     */
    public static TradeListener watchListObserver = null;

    /**
     * Null means no type chosen yet; getTradeType reads null as TradeType.TRADE_COMMON, and
     * isTradeTypeSet is the only way to tell the two apart.
     */
    private static String tradeType = null;
    private static RiskModel riskModel = RiskModel.RISK_MODEL_NONE;
    private static String account = null;
    private static String password = null;
    private static String creditPassword = null;
    private static String sessionToken = null;
    private static String accountId = null;
    /**
     * Login reply whose header fields are copied into every request built by createRequest;
     * clearLoginState nulls it.
     */
    private static TradeResponse accountInfo = null;
    /**
     * Shareholder table of the credit account; when set, getStockItems prefers it over
     * shareholders.
     */
    private static String[][] accountTable = null;
    private static String tradeKey1 = null;
    private static String tradeKey2 = null;
    private static String orderKey = null;
    private static String hqServer = null;
    private static String slot = null;
    private static String accountType = null;
    private static String minAmount = null;
    private static String maxAmount = null;
    /**
     * Starts as an empty string, not null, and clearSession does not reset it.
     */
    private static String loginMode = "";
    private static String extraA = null;
    private static String extraB = null;
    /**
     * Defaults used until the login reply sets them: available balance and date queries on,
     * stand-alone mode and fund password off; clearSession does not restore them.
     */
    private static boolean flagA = true;
    private static boolean flagB = false;
    private static boolean flagD = true;
    private static boolean flagE = false;
    private static String defaultAccount = null;
    private static String registerFlag = null;
    private static String[][] shareholders = null;
    private static String[] shareholderFlags = null;
    private static String riskScore = null;
    private static String openPrice = null;
    private static String lowPrice = null;
    private static String[][] bankItems = null;
    private static String[][] products = null;
    private static View.OnClickListener homeListener = null;

    /**
     * {code, name} rows: lookupName searches column 0 and returns column 1.
     */
    private static final String[][] ACCOUNT_TYPES = { { "1", "上海A股" }, { "2", "深圳A股" },
            { "3", "上海B股" }, { "4", "深圳B股" }, { "5", "三板" } };
    /**
     * The row index is the currency index that toCurrencyIndex returns, so the row order must stay
     * 0, 1, 2.
     */
    private static final String[][] CURRENCIES = { { "0", "人民币" }, { "1", "美元" }, { "2", "港币" } };

    public TradeSession() {
    }

    // ---- broker ----

    public static void setTraders(Vector list) {
        traders = list;
    }

    public static void setTraderList(Vector list) {
        setTraders(list);
    }

    public static void setTradersCrc(short crc) {
        tradersCrc = crc;
    }

    public static void setTraderFlag(short crc) {
        setTradersCrc(crc);
    }

    /** True when the broker list is loaded and carries this version. */
    public static boolean isCrcValid(short crc) {
        // Also false before setTraders, so the initial tradersCrc of 0 matched against a crc of 0
        // still gives false.
        return traders != null && tradersCrc == crc;
    }

    public static void setCurrentTraderName(String name) {
        traderName = name;
    }

    public static void registerTradeName(String name) {
        setCurrentTraderName(name);
    }

    public static String getTradeName() {
        return traderName;
    }

    public static String getTraderName() {
        return traderName;
    }

    public static String getTraderId() {
        return traderName;
    }

    public static String getCurrentTrader() {
        return traderName;
    }

    public static String getCurrentTraderName() {
        return traderName;
    }

    public static String getCurrent() {
        return traderName;
    }

    public static String getUserId() {
        return traderName;
    }

    public static String getAccount() {
        return traderName;
    }

    /** Dictionary/database key of the session: the credit account once set, else the broker. */
    public static String getAccountId() {
        // accountId is nulled by clearLoginState, after which this falls back to the broker name.
        return accountId != null ? accountId : traderName;
    }

    public static String getCurrentAccount() {
        return getAccountId();
    }

    public static String getSessionId() {
        return getAccountId();
    }

    public static void setAccountId(String id) {
        accountId = id;
    }

    /** A broker unknown to the trade database becomes the current one and gets a trade_comm row. */
    public static void createAccount(String name) {
        registerTradeName(name);
        // Without a current screen nothing is saved, but the name has already become the current
        // broker.
        Context context = AppContext.getInstance().getScreen();
        if (context != null && name != null) {
            com.melnero.gpad.application.TradeDbHelper.getInstance(context).saveRow("trade_comm",
                    new String[] { name, "", "", "30", "1" });
        }
    }

    public static void handleUnknownAccount(String name) {
        createAccount(name);
    }

    /** The chosen broker's configuration (properties, server list); null before the list loads. */
    public static ResultData getResultData() {
        if (traders != null) {
            // Linear search that returns the first entry with a matching name; every element must
            // be a ResultData or the cast throws, and a null traderName never matches.
            for (int i = 0; i < traders.size(); i++) {
                ResultData data = (ResultData) traders.get(i);
                if (data.name != null && data.name.equals(traderName)) {
                    return data;
                }
            }
        }
        return null;
    }

    public static ResultData getLoginInfo() {
        return getResultData();
    }

    public static ResultData getTradeRecord() {
        return getResultData();
    }

    public static ResultData getAccountResult() {
        return getResultData();
    }

    /** The chosen broker's server list, as servers and as accounts. */
    public static class ServerList {
        public Vector<StatusAttribute> servers;
        public Vector<StatusAttribute> accounts;
    }

    public static ServerList getServerConfig() {
        ServerList list = new ServerList();
        ResultData data = getResultData();
        // Never hands back a null list: an empty Vector stands in when no broker matches or it has
        // no rows.
        list.servers = data == null || data.rows == null ? new Vector<StatusAttribute>() : data.rows;
        // accounts is the same Vector instance as servers, so a change through one shows in the
        // other.
        list.accounts = list.servers;
        return list;
    }

    public static ServerList getAccountInfo() {
        return getServerConfig();
    }

    // ---- trade server ----

    public static void setServer(String host, short port) {
        // The host, the port and the combined "host:port" text go into three NetworkManager
        // statics; isConnected reads only lastDetail.
        NetworkManager.lastMessage = host;
        NetworkManager.totalBytesRead = port;
        NetworkManager.lastDetail = host + ":" + port;
    }

    public static void disconnect() {
        NetworkManager network = AppContext.getInstance().getProtocol();
        if (network != null) {
            network.stopTrade();
        }
    }

    /** True once a trade server address is known. */
    public static boolean isConnected() {
        // After any setServer call lastDetail holds at least ":" plus the port, so this is true
        // from then on.
        return NetworkManager.lastDetail != null && NetworkManager.lastDetail.length() > 0;
    }

    /** The running engine's network (null until the engine is started). */
    public static NetworkManager getCurrentSession() {
        return AppContext.getInstance().getConnection();
    }

    /** Drops the session key: the next login starts in clear. */
    public static void reset() {
        Frame.clearKey();
    }

    public static void release() {
        reset();
    }

    /** The activation login has installed a session key. */
    public static boolean isTradeReady() {
        return Frame.hasKey();
    }

    // ---- requests ----

    /** Function request carrying the session fields saved at login. */
    public static TradeResponse createRequest(String funcId) {
        // The header opens with 21000 set to funcId, and the saved session fields follow in their
        // header order; with no saved reply the request carries only the function id.
        TradeResponse request = new TradeResponse(funcId);
        if (accountInfo != null) {
            for (Map.Entry<String, String> e : accountInfo.getHeader().entrySet()) {
                // Values are copied when the request is built, so a later setAccountInfo does not
                // change requests already made.
                request.put(e.getKey(), e.getValue());
            }
        }
        return request;
    }

    public static TradeResponse newRequest(String funcId) {
        return createRequest(funcId);
    }

    /** Function request without session fields (the caller adds its own). */
    public static TradeResponse createCodedRequest(String funcId) {
        return new TradeResponse(funcId);
    }

    /** Sends the watch list (phone, active code, mode, codes) to the quote server as item 1902. */
    public static void sendRequest(String phone, String activeCode, int mode) {
        // Field order is phone, active code, mode, then the codes; null phone or code is written
        // as an empty string.
        BinaryReader writer = new BinaryReader();
        writer.writeString(phone == null ? "" : phone);
        writer.writeString(activeCode == null ? "" : activeCode);
        writer.writeInt(mode);
        // Snapshot of the watch list at call time, sized exactly so toArray fills the given array.
        String[] codes = new String[AppConfig.watchStocks.size()];
        AppConfig.watchStocks.toArray(codes);
        writer.writeStringArray(codes);
        NetworkManager network = AppContext.getInstance().getConnection();
        // With no running connection nothing is sent and no error is raised; mode is passed both
        // inside the body and to sendTrade.
        if (network != null) {
            network.sendTrade(new Packet(new TradeItem[] { new TradeItem(1902, writer.toByteArray()) }, 1902, 0), mode, false);
        }
    }

    public static String getClientInfo() {
        // For example "Android;" followed by the device model, ";" and the OS release string.
        return "Android;" + Build.MODEL + ";" + Build.VERSION.RELEASE;
    }

    public static String getDeviceId() {
        return getClientInfo();
    }

    public static byte[] encodeInt(int value) {
        // Little-endian: 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}; decodeInt reverses it.
        return new byte[] { (byte) value, (byte) (value >>> 8), (byte) (value >>> 16), (byte) (value >>> 24) };
    }

    public static int decodeInt(byte[] b) {
        // Needs at least four bytes; each & 0xFF keeps a negative byte such as 0x80 from
        // sign-extending over the higher bytes.
        return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 24;
    }

    // ---- login results ----

    public static void setAccountInfo(TradeResponse info) {
        accountInfo = info;
    }

    /** Session fields saved at login; null while not logged in. */
    public static TradeResponse getSession() {
        // accountInfo may already be set while loggedIn is still false; callers then get null.
        return loggedIn ? accountInfo : null;
    }

    public static void setTradeKeys(String key1, String key2) {
        tradeKey1 = key1;
        tradeKey2 = key2;
    }

    public static void setOrderKey(String key) {
        orderKey = key;
    }

    public static void setHqServer(String server) {
        hqServer = server;
    }

    public static void setSlot(String value) {
        slot = value;
    }

    public static void setAccountType(String type) {
        accountType = type;
    }

    /** Branch selection type of the chosen broker (property "3"); null when unknown. */
    public static String getBranchSelectType() {
        ResultData data = getResultData();
        // Null when no broker matches or it has no properties; the property value must be a String
        // or the cast throws.
        return data == null || data.properties == null ? null : (String) data.properties.get("3");
    }

    /** Header line of the login screen: the broker name. */
    public static String getHeaderText() {
        return traderName;
    }

    public static String getAccountType() {
        return accountType;
    }

    public static void setMinAmount(String value) {
        minAmount = value;
    }

    public static void setMaxAmount(String value) {
        maxAmount = value;
    }

    public static void setLoginMode(String mode) {
        loginMode = mode;
    }

    public static void setExtraA(String value) {
        extraA = value;
    }

    public static void setExtraB(String value) {
        extraB = value;
    }

    public static void setFlagA(boolean value) {
        flagA = value;
    }

    public static void setFlagB(boolean value) {
        flagB = value;
    }

    public static void setFlagD(boolean value) {
        flagD = value;
    }

    public static void setFlagE(boolean value) {
        flagE = value;
    }

    public static void setDefaultAccount(String value) {
        defaultAccount = value;
    }

    /** Register flag (1459) of a failed login: "1" = phone not registered for mobile trading. */
    public static void setLatestAccountNo(String value) {
        registerFlag = value;
    }

    public static String getLoginFlag() {
        return registerFlag;
    }

    public static String getMobileRegisterFlag() {
        return registerFlag;
    }

    public static String getAuthRegisterFlag() {
        return registerFlag;
    }

    public static void setAccountTable(String[][] table) {
        accountTable = table;
    }

    public static void setAccount(String value) {
        account = value;
    }

    public static String getAccountNumber() {
        return account;
    }

    public static void setPassword(String value) {
        password = value;
    }

    public static String getTradePassword() {
        return password;
    }

    public static void updateTradePassword(String value) {
        password = value;
    }

    public static void setSessionToken(String token) {
        sessionToken = token;
    }

    public static void setCreditLoggedIn(boolean value) {
        creditLoggedIn = value;
    }

    public static void setCreditPassword(String value) {
        creditPassword = value;
    }

    public static String getCreditAccount() {
        return accountId != null ? accountId : "";
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static boolean isActive() {
        return loggedIn;
    }

    // ---- trade type and risk model ----

    public static String getTradeType() {
        return tradeType == null ? TradeType.TRADE_COMMON : tradeType;
    }

    public static void setTradeType(String type) {
        tradeType = type;
    }

    public static boolean isTradeTypeSet() {
        return tradeType != null;
    }

    /** Common (non-margin) trading: the 111xx functions rather than the 121xx ones. */
    public static boolean isStockTrade() {
        // clearSession nulls tradeType, so after logout this reports common trading again.
        return getTradeType().equals(TradeType.TRADE_COMMON);
    }

    public static boolean isAlternateProtocol() {
        return isStockTrade();
    }

    public static RiskModel getRiskModel() {
        return riskModel;
    }

    public static void setRiskModel(RiskModel model) {
        riskModel = model;
    }

    public static void setRiskScore(String score) {
        riskScore = score;
    }

    public static String getScore() {
        return riskScore;
    }

    /** The risk assessment date (yyyyMMdd) kept by the menu page in AppConfig.riskDate. */
    public static String getRiskDate() {
        return AppConfig.riskDate;
    }

    // ---- broker feature switches from the login reply (1570, 1563, 1831, 1832) ----

    public static boolean useAvailableBalance() {
        return flagA;
    }

    public static boolean isStandAlone() {
        return flagB;
    }

    public static boolean supportsDateQuery() {
        return flagD;
    }

    public static boolean isBankHistoryDateSupported() {
        return flagD;
    }

    public static boolean isFundPasswordRequired() {
        return flagE;
    }

    // ---- shareholder accounts {account type 1021, account 1019} and their flags (1394) ----

    public static void setStockCodes(String[][] rows) {
        shareholders = rows;
    }

    public static void setShareholderAccounts(String[][] rows) {
        setStockCodes(rows);
    }

    public static void setStockAttributes(String[] flags) {
        shareholderFlags = flags;
    }

    public static String[][] getAccounts() {
        return shareholders;
    }

    public static String[][] getShareholderAccounts() {
        return shareholders;
    }

    public static String[][] getHolderAccounts() {
        return shareholders;
    }

    public static String[][] getAccountList() {
        return shareholders;
    }

    public static String[][] getStockList() {
        return shareholders;
    }

    /** The credit account's shareholder table once the credit login answered, else the common one. */
    public static String[][] getStockItems() {
        // clearCache nulls both tables, so after it this returns null.
        return accountTable != null ? accountTable : shareholders;
    }

    public static String[] getAccountFlags() {
        return shareholderFlags;
    }

    public static String[] getDefaultAccountFlags() {
        return shareholderFlags;
    }

    public static String[] getFlags() {
        return shareholderFlags;
    }

    public static String[][] getBankItems() {
        return bankItems;
    }

    public static String[][] getProducts() {
        return products;
    }

    /** The value in column valCol of the first row whose column keyCol equals key; "" if none. */
    public static String findField(String[][] table, String key, int keyCol, int valCol) {
        // Every row needs both columns, and a null row or key cell throws; a null key never
        // matches and gives "". For example findField(ACCOUNT_TYPES, "2", 0, 1) returns "深圳A股".
        if (table != null) {
            for (int i = 0; i < table.length; i++) {
                if (table[i][keyCol].equals(key)) {
                    return table[i][valCol];
                }
            }
        }
        return "";
    }

    // ---- code tables ----

    private static String lookupName(String[][] table, String code) {
        String name = findField(table, code, 0, 1);
        // An empty or missing name falls back to the code itself, so code "9" is shown as "9".
        return name.length() > 0 ? name : code;
    }

    public static String getAccountTypeName(String code) {
        return lookupName(ACCOUNT_TYPES, code);
    }

    public static String getMarketName(String code) {
        return getAccountTypeName(code);
    }

    public static String formatCode(String code) {
        return getAccountTypeName(code);
    }

    public static String getCodeName(String code) {
        return getAccountTypeName(code);
    }

    public static String toAccountTypeText(String code) {
        return getAccountTypeName(code);
    }

    public static String formatField1021(String code) {
        return getAccountTypeName(code);
    }

    /** {code, name} rows for the account type codes. */
    public static String[][] toTable(String[] codes) {
        // Each row is {code, display name}, the name falling back to the code when it is unknown;
        // a null array throws.
        String[][] table = new String[codes.length][2];
        for (int i = 0; i < codes.length; i++) {
            table[i][0] = codes[i];
            table[i][1] = getAccountTypeName(codes[i]);
        }
        return table;
    }

    /** Market prefix of a quote code for an account type: 1/3 Shanghai, 2/4 Shenzhen, else "--". */
    public static String getMarketPrefix(int type) {
        // For example type 3 gives "SH", 4 gives "SZ" and 5 (三板) gives "--".
        if (type == 1 || type == 3) {
            return "SH";
        } else if (type == 2 || type == 4) {
            return "SZ";
        }
        return "--";
    }

    public static String getStockName(int type) {
        return getMarketPrefix(type);
    }

    /** Account number prefix typed for a Shanghai shareholder account ("A" / "C"), else "". */
    public static String getAccountPrefix(String type) {
        // Type "2" or any other value, including null, gives "".
        if ("1".equals(type)) {
            return "A";
        } else if ("3".equals(type)) {
            return "C";
        }
        return "";
    }

    public static String lookupCode(String type) {
        return getAccountPrefix(type);
    }

    /** Currency index for a currency code or name (0 RMB, 1 USD, 2 HKD); 0 if unknown. */
    public static int toCurrencyIndex(String value) {
        for (int i = 0; i < CURRENCIES.length; i++) {
            // Matches either column, so "1" and "美元" both give 1; null or unknown text falls
            // through to 0, so getCurrencyCode returns "0" for it.
            if (CURRENCIES[i][0].equals(value) || CURRENCIES[i][1].equals(value)) {
                return i;
            }
        }
        return 0;
    }

    public static int getCurrencyIndex(String value) {
        return toCurrencyIndex(value);
    }

    public static int lookupIndex(String value) {
        return toCurrencyIndex(value);
    }

    public static int currencyCodeOf(String name) {
        return toCurrencyIndex(name);
    }

    public static int getMoneyTypeIndex(String value) {
        return toCurrencyIndex(value);
    }

    public static String getCurrencyCode(String name) {
        return CURRENCIES[toCurrencyIndex(name)][0];
    }

    public static String getMoneyType(String code) {
        return lookupName(CURRENCIES, code);
    }

    public static String toCurrencyText(String code) {
        return getMoneyType(code);
    }

    public static String formatField1028(String code) {
        return getMoneyType(code);
    }

    /** The fund account of the session (one account serves every currency). */
    public static String lookupAccount(String currencyIndex) {
        // The currency index is not used; every call returns the same fund account.
        return defaultAccount;
    }

    /** 1214 (cancellable flag): "0" 不可撤, "1" 可撤. */
    public static String toField1214Text(String value) {
        if ("0".equals(value)) {
            return "不可撤";
        } else if ("1".equals(value)) {
            return "可撤";
        }
        return value;
    }

    public static String formatField1214(String value) {
        return toField1214Text(value);
    }

    /** Digits-only dates (yyyyMMdd) and times (HHmmss) get separators. */
    public static String formatField1183(String value) {
        // A null value throws. A six-digit value such as "093015" becomes "09:30:15"; an
        // eight-digit value is split into 4, 2 and 2 digits joined by "-", and any other length
        // comes back unchanged.
        if (value.matches("\\d{8}")) {
            return value.substring(0, 4) + "-" + value.substring(4, 6) + "-" + value.substring(6);
        } else if (value.matches("\\d{6}")) {
            return value.substring(0, 2) + ":" + value.substring(2, 4) + ":" + value.substring(4);
        }
        return value;
    }

    /** 1338 yes/no flag. */
    public static String formatField1338(String value) {
        if ("0".equals(value)) {
            return "否";
        } else if ("1".equals(value)) {
            return "是";
        }
        return value;
    }

    /** Fee mode: "0" front-end, "1" back-end. */
    public static String describeOrderType(String mode) {
        if ("0".equals(mode)) {
            return "前端收费";
        } else if ("1".equals(mode)) {
            return "后端收费";
        }
        return mode;
    }

    /** Table cell colour by position: the first column yellow, the rest white. */
    public static int getCellColor(int row, int col) {
        // ARGB values: 0xFFFFFF00 is opaque yellow and 0xFFFFFFFF opaque white; the row is not
        // used.
        return col == 0 ? 0xFFFFFF00 : 0xFFFFFFFF;
    }

    public static int getCellStyle(int row, int col) {
        return getCellColor(row, col);
    }

    /** A number with two decimals; other text unchanged. */
    public static String formatValue(String value) {
        try {
            // "12.3" gives "12.30" and "12.345" is rounded to two decimals; null or non-numeric
            // text fails inside the try and is returned as it came, null included.
            return new java.text.DecimalFormat("0.00").format(Double.parseDouble(value.trim()));
        } catch (Exception e) {
            return value;
        }
    }

    public static void storePrices(String open, String low) {
        openPrice = open;
        lowPrice = low;
    }

    // ---- regular investment ----

    public static String getInvestTypes() {
        return maxAmount;
    }

    public static String getInvestPeriods() {
        return minAmount;
    }

    /** "code:label,code:label" into {code, label} rows. */
    public static String[][] parseInvestTypes(String text) {
        // "1:A,2:B" gives {{"1","A"},{"2","B"}}; an item without a colon uses its whole text as
        // both code and label, and an empty text gives one row {"", ""}.
        String[] items = text.split(",");
        String[][] rows = new String[items.length][2];
        for (int i = 0; i < items.length; i++) {
            int pos = items[i].indexOf(':');
            rows[i][0] = pos < 0 ? items[i] : items[i].substring(0, pos);
            rows[i][1] = pos < 0 ? items[i] : items[i].substring(pos + 1);
        }
        return rows;
    }

    public static ArrayList<String> parseInvestPeriods(String text) {
        ArrayList<String> list = new ArrayList<String>();
        // Items are trimmed and blank ones skipped, so "3, 6,,12" gives [3, 6, 12]; null text
        // throws.
        String[] items = text.split(",");
        for (int i = 0; i < items.length; i++) {
            if (items[i].trim().length() > 0) {
                list.add(items[i].trim());
            }
        }
        return list;
    }

    // ---- dates (yyyyMMdd) ----

    private static String formatDate(Calendar c) {
        // A new formatter per call, using the device's default time zone.
        return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
    }

    public static String getToday() {
        return formatDate(Calendar.getInstance());
    }

    public static String getDateAfter(int days) {
        Calendar c = Calendar.getInstance();
        // Negative days count backwards, and month and year boundaries roll over.
        c.add(Calendar.DAY_OF_MONTH, days);
        return formatDate(c);
    }

    /** Start of the default query range: one month back. */
    public static String getStartDate() {
        Calendar c = Calendar.getInstance();
        // Calendar clamps the day: one month back from the 31st lands on the last day of the
        // shorter month.
        c.add(Calendar.MONTH, -1);
        return formatDate(c);
    }

    public static String getDefaultStartDate() {
        return getStartDate();
    }

    public static String getBeginDate() {
        return getStartDate();
    }

    public static String getDefaultEndDate() {
        return getToday();
    }

    public static String getEndDate() {
        return getToday();
    }

    // ---- local codes and masking ----

    /** A 4-digit random check code shown on the login screen. */
    public static String generateCode() {
        // nextInt(9000) yields 0 to 8999, so the result is always 1000 to 9999, four digits.
        return String.valueOf(1000 + new Random().nextInt(9000));
    }

    public static String getDynamicCode() {
        return generateCode();
    }

    public static String newVerifyCode() {
        return generateCode();
    }

    /** Display form of a saved account: all but the first and last two characters as "*". */
    public static String encryptAccount(String value) {
        // "12345678" becomes "12****78"; null and values of up to four characters come back
        // unchanged.
        if (value == null || value.length() <= 4) {
            return value;
        }
        StringBuilder sb = new StringBuilder(value.substring(0, 2));
        for (int i = 2; i < value.length() - 2; i++) {
            sb.append('*');
        }
        return sb.append(value.substring(value.length() - 2)).toString();
    }

    public static String encodeAccount(String value) {
        return encryptAccount(value);
    }

    /** Text field of a 13054/13065 reply, trimmed. */
    public static String decodeText(String value) {
        return value == null ? null : value.trim();
    }

    public static String unwrap(String value) {
        return decodeText(value);
    }

    /**
     * Active code sent as hex pairs: digit i = pair i XOR phone digit (i mod phone length).
     * Null when the phone or code is empty.
     */
    public static String decryptWithPhone(String code, String phone) {
        if (phone == null || phone.length() == 0 || code == null || code.length() == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // An odd trailing character is ignored, and a pair that is not hex throws
        // NumberFormatException.
        for (int i = 0; i + 2 <= code.length(); i += 2) {
            int b = Integer.parseInt(code.substring(i, i + 2), 16);
            int p = Character.digit(phone.charAt((i / 2) % phone.length()), 10);
            // Each result is appended in decimal: code "0307" with phone "12" gives 3 XOR 1 = 2
            // and 7 XOR 2 = 5, so "25"; a pair above 9 can add two digits.
            sb.append(b ^ p);
        }
        return sb.toString();
    }

    public static String wrap(String code, String phone) {
        return decryptWithPhone(code, phone);
    }

    // ---- end of session ----

    /** Forgets everything of the logged-in trade session (the broker choice stays). */
    public static void clearSession() {
        // Order: login fields, then cached tables, then credit, type and popup state, and last the
        // session key; traders, tradersCrc, traderName, the feature switches and most public
        // screen flags stay as they were.
        clearLoginState();
        clearCache();
        creditLoggedIn = false;
        creditPassword = null;
        tradeType = null;
        riskModel = RiskModel.RISK_MODEL_NONE;
        noticeRows = null;
        popupEnabled = false;
        pendingPopups = new String[0];
        reset();
    }

    public static void clearLoginState() {
        loggedIn = false;
        account = null;
        password = null;
        sessionToken = null;
        accountId = null;
        accountInfo = null;
        tradeKey1 = null;
        tradeKey2 = null;
        orderKey = null;
        entrustKey = null;
        tradeKey = null;
        registerFlag = null;
    }

    public static void clearCache() {
        dictLoaded = false;
        optionTable = null;
        shareholders = null;
        shareholderFlags = null;
        accountTable = null;
        accountList = null;
        accountRows = null;
    }

    public static void resetSession() {
        clearSession();
    }

    public static void clear() {
        clearSession();
    }

    public static void logout() {
        clearSession();
    }

    /** Trade timed out: the session ends. */
    public static void handleOvertime() {
        clearSession();
    }

    public static void clear(Activity activity) {
        release(activity);
    }

    public static void logout(Activity activity, Context context) {
        // The activity is not used; only the context reaches release.
        release(context);
    }

    /** Ends the session and stops the idle-timeout monitor. */
    public static void release(Context context) {
        clearSession();
        // Only a TradeApplication has the monitor to stop; with any other or a null context the
        // session is still cleared.
        if (context != null && context.getApplicationContext() instanceof TradeApplication) {
            ((TradeApplication) context.getApplicationContext()).stopMonitor();
        }
    }

    // ---- portal integration ----

    public static void addListener(TradeListener listener) {
        watchListObserver = listener;
    }

    public static void setHomeListener(View.OnClickListener listener) {
        homeListener = listener;
    }

    public static View.OnClickListener getClickListener() {
        return homeListener;
    }

    public static View.OnClickListener getHelpListener() {
        return homeListener;
    }

    /** Opens the trade: the trade login, or the trade menu of the current trade type. */
    public static void enterTrade(MainPanel panel, Activity activity) {
        if (panel != null) {
            // With a panel, navigation is left entirely to MenuClickListener and none of the
            // checks below run.
            new MenuClickListener(panel, activity, MenuClickListener.tradeKey).navigate(null);
            return;
        }
        Intent intent = new Intent();
        // Login comes first, so the trade type matters only once logged in; an unset type counts
        // as common and opens TradeMainMenuFrame.
        if (!isLoggedIn()) {
            intent.setClass(activity, PadTradeLoginCenterNew.class);
        } else if (isStockTrade()) {
            intent.setClass(activity, TradeMainMenuFrame.class);
        } else {
            intent.setClass(activity, FinancingSecuritiesFrame.class);
        }
        activity.startActivity(intent);
    }

    public static void bindMenu(MainPanel panel, Activity activity) {
        enterTrade(panel, activity);
    }

    public static void open(MainPanel panel, Activity activity) {
        enterTrade(panel, activity);
    }

    public static void openTradePage(MainPanel panel, Activity activity) {
        enterTrade(panel, activity);
    }

    /** The trade menu holds the query pages; without a login the login screen opens first. */
    public static void openTradeQuery(MainPanel panel, Activity activity) {
        // The panel is not used; the activity-based path below enterTrade's panel branch always
        // runs.
        enterTrade(null, activity);
    }

    /** Opens the minute chart of a stock. */
    public static void open(String code, String name, Context context) {
        // The current stock is published in AppConfig before the activity starts; a null name is
        // stored as "".
        AppConfig.currentStockCode = code;
        AppConfig.currentStockName = name == null ? "" : name;
        Intent intent = new Intent(context, MinuteScreen.class);
        Bundle b = new Bundle();
        b.putBoolean("checkInputSymbol", true);
        intent.putExtras(b);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // Android refuses the start.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openQuote(String code, String name, Activity activity) {
        open(code, name, activity);
    }

    /** Buy (0) or sell order for a stock: the quick order screen, or the trade login first. */
    public static void open(Activity activity, int buySell, String code, String name, String source) {
        Intent intent = new Intent();
        if (!isLoggedIn()) {
            // Which login screen opens depends on AppConfig.loginScreenSwitch (it must not be
            // null); the order details are not passed on to it.
            intent.setClass(activity, AppConfig.loginScreenSwitch.equals("0") ? PadTradeLoginCenterNew.class
                    : PadTradeLoginGuangfa.class);
        } else if (!isStockTrade()) {
            intent.setClass(activity, FinancingSecuritiesFrame.class);
        } else {
            Bundle b = new Bundle();
            // biz_type is the inverse of buySell: 0 (buy) sends 1, and any other value sends 0.
            b.putInt("biz_type", buySell == 0 ? 1 : 0);
            b.putString("codes", code);
            b.putString("data", name);
            intent.putExtras(b);
            intent.setClass(activity, PadQuickBuySell.class);
        }
        activity.startActivity(intent);
    }
}
