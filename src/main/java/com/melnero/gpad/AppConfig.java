/*
 * Holds the process-wide state of the gpad engine as public static fields that other classes read
 * and write directly, with no locking. It also keeps two Vectors of stock code strings: the watch
 * list and the recent-stock list. The add, remove and clear helpers change these lists in memory.
 * saveWatchStocks and saveLaterStocks serialize them with RequestBuilder into
 * InitScreen.settingsStore under STOCK_FREE and STOCK_LATER, so that store must be set before
 * either save runs. loadScaleDefaults turns the three refresh choices into seconds by indexing the
 * periods table, and servers may be replaced at start-up by the saved market address.
 */
package com.melnero.gpad;

import android.graphics.Bitmap;

import com.melnero.gpad.net.RequestBuilder;
import com.melnero.gpad.storage.PrefsStore;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.trade.columns.CodeNameDetail;
import com.melnero.gpad.view.InitScreen;

import java.util.Vector;

/**
 * Process-wide mutable state kept in unsynchronized static fields. Other classes read and write
 * them directly. It also holds the fixed page addresses of the portal used by the start, home and
 * new-share web pages, and the quote servers.
 */
public class AppConfig {
    /** Start page (screen 6001) opened after the bootstrap and by the launch screen. */
    public static String startPageUrl = "http://portal.example/market/";
    /** Web part of the home page. */
    public static String homePageUrl = "http://portal.example/market/";
    /** Page opened by the mobile-login screen. */
    public static String defaultHtmlUrl = "http://portal.example/market/";
    /** 待发新股 list. */
    public static String pendingNewShare = "http://news.portal.example/wap/html/1/market/dfxg/1.html";
    /** 新股资讯 list. */
    public static String newShareNews = "http://news.portal.example/wap/html/1/market/xgzx/1.html";

    public static int startMode = 0;
    public static int runMode = 0;
    /**
     * Cleared again, together with tipIndex and currentTip, by ResetOnDismissListener.
     */
    public static boolean tipDialogShown = false;
    public static int tipIndex = 0;
    public static int defaultTipIndex = 0;
    public static String currentTip = "欢迎使用示例行情Gpad版!";
    public static String defaultTip = "欢迎使用示例行情Gpad版!";
    /**
     * Read by SessionUtils.hasAdvancedAccess: only the value 1 grants VIP access, and with it the
     * F10 page.
     */
    public static int inputMode = 0;
    public static int sortMode = 0;
    public static int sortColumn = 0;
    public static int firstView = 0;
    public static int infoAutoShow = 0;
    public static boolean loggedIn = false;
    public static int tickCounter = 0;
    public static String lastQuery = "";
    public static String lastResult = "";
    public static String pendingQuery = "";
    public static String searchText = "";
    public static String quoteCode = "";
    /**
     * SessionUtils.isLoggedIn returns this flag, so false makes AppMode.isRestricted true and the
     * app runs in guest mode.
     */
    public static boolean autoRefresh = false;
    public static String accountInfoLabels = "";
    public static String accountInfoValues = "";
    public static String marketName = "";
    public static int marketIndex = 0;
    public static String pendingAction = null;
    public static String kLineType = "";
    public static String timeRange = "";
    public static String latestVersion = "";
    public static String updateUrl = "";
    public static long lastUpdateMs = 0;
    public static long lastSaveMs = 0;
    public static int[] columnWidths = null;
    public static String[] columnTitles = new String[14];
    public static int warningId = 0;
    public static int rowCount = 0;
    public static String headerText = "";
    public static int serverChoice = 0;
    public static byte[] sessionData = null;
    public static int zoomLevel = 1;
    public static boolean hasBanner = false;
    public static String channelNo = "";
    public static int fullScreenWidth = 0;
    public static int fullScreenHeight = 0;
    public static int gridRight = 0;
    public static int gridBottom = 0;
    public static int portraitWidth = 0;
    public static int portraitHeight = 0;
    public static byte[] sessionBytes;
    public static CodeNameDetail userSession;
    public static String riskDate;
    public static String riskLevel;
    public static String resultCode;
    public static String resultText;
    public static String[] serverList;
    public static float density;
    /**
     * Watch list of stock codes. addWatchStock puts new codes at the front and refuses any beyond
     * 100 entries, while addWatchStocks appends at the end with no cap.
     */
    public static Vector watchStocks = new Vector();
    /**
     * Recently viewed codes, most recent at index 0, kept to at most 100 entries by addLaterStock.
     */
    public static Vector laterStocks = new Vector();
    public static String tradeServerAddress;
    public static int serverMonth;
    public static int serverDay;
    public static int serverYear;
    public static int frameCount = 0;
    public static int serverSecond;
    public static int homeShowsMyStocks;
    public static byte[] messageBoxChoice;
    public static int serverHour;
    public static int ticksPerSecond = 5;
    public static int serverMinute;
    public static int viewWidth;
    public static int viewHeight;
    /**
     * Only defaultRefreshSeconds keeps its value when loadScaleDefaults runs; the other five
     * refresh intervals below are reset from periods each time.
     */
    public static int defaultRefreshSeconds = 80;
    public static int stockListRefreshSeconds = 15;
    public static int minuteRefreshSeconds = 5;
    public static int klineRefreshSeconds = 15;
    public static int listRefreshSeconds = 15;
    public static float heightScale;
    public static float widthScale;
    public static int indexRefreshSeconds = 15;
    public static String quoteServerAddress;
    public static int screenWidth;
    public static int screenHeight;
    public static int screenDensityPx;
    public static int tradeHeartbeatSeconds = 30;
    /**
     * Each of these three choices indexes a row of periods, so it must stay within 0 to 3; the
     * default 0 selects 5 seconds.
     */
    public static int listRefreshChoice = 0;
    public static int trendRefreshChoice = 0;
    public static int indexRefreshChoice = 0;
    public static ClipRect currentPanel = null;
    public static int beginY = 0;
    public static int windowTop = 0;
    public static int windowBottom = 0;
    public static float displayDensity = 0;
    public static int densityDpi = 0;
    public static ClipRect panelMain = null;
    public static ClipRect panelSide = null;
    public static ClipRect panelTop = null;
    public static ClipRect panelBottom = null;
    public static ClipRect panelLeft = null;
    public static ClipRect panelRight = null;
    public static ClipRect panelPopup = null;
    public static ClipRect panelDialog = null;
    public static Bitmap iconBitmap = null;
    public static Bitmap logoBitmap = null;
    public static Bitmap splashBitmap = null;
    public static Bitmap[] frameBitmaps = null;
    public static Bitmap[] tabBitmaps = null;
    public static Bitmap arrowBitmap = null;
    public static Bitmap upBitmap = null;
    public static Bitmap downBitmap = null;
    public static Bitmap leftArrowBitmap = null;
    public static Bitmap rightArrowBitmap = null;
    public static Bitmap[] numberBitmaps = null;
    public static int listItemHeight = 20;
    public static int pageSize = 0;
    public static int pageOffset = 0;
    public static int scrollX = 0;
    public static int scrollY = 0;
    public static int mediumTextSize = 0;
    public static int smallTextSize = 0;
    public static int focusIndex = 0;
    public static int largeTextSize = 0;
    public static int dropIndex = 0;
    public static String currentStockCode = "";
    public static String currentStockName = "";
    public static int sectorId = 0;
    public static String[][] stockList = null;
    public static int stockListIndex = 0;
    public static boolean sortAscending = false;
    public static boolean showGrid = false;
    public static int menuIndex = 0;
    public static int menuCount = 0;
    public static int warnFlag = 0;
    public static boolean vibrateOn = false;
    public static String tipTitle = null;
    public static String tipBody = null;
    public static boolean soundOn = true;
    public static int accountGroupIndex = -1;
    public static int keyCount = 14;
    public static String brokerName = "示例证券";
    public static String appTitle = "示例证券示例行情";
    public static String brandNameC = "示例证券";
    public static int brandCode = 8661;
    public static String zeroValueA = "0";
    public static String loginScreenSwitch = "0";
    public static boolean debugOn = false;
    public static String zeroValueC = "0";
    public static String tradeTypeSwitch = "0";
    public static boolean networkOn = true;
    public static boolean addressFallbackOn = true;
    public static boolean webLoadingOn = true;
    public static int serverIndex = 0;
    public static String[] defaultIndexCodes = {"SH000001", "SZ399001", "SZ399300", "SH000905", "SZ399005", "SZ399006", "SZ399305", "SH000012"};
    public static boolean flagL = false;
    public static boolean flagM = false;
    public static boolean flagN = false;
    public static boolean flagQ = false;
    public static boolean riskTestRunning = false;
    public static boolean flagS = false;
    public static boolean editingTimeout = false;
    public static boolean uiLocked = false;
    public static int marketType = 0;
    public static int tradeLoginType = 0;

    /**
     * Reloads the five refresh intervals from the period table, using the three refresh choices. Each
     * selector must be a valid index into its row. Rows 0 and 1 each fill two fields.
     */
    public static void loadScaleDefaults() {
        // With listRefreshChoice 2, periods[0][2] is 15, so both the stock-list and list intervals
        // become 15 seconds.
        stockListRefreshSeconds = AppConfig.periods[0][listRefreshChoice];
        listRefreshSeconds = AppConfig.periods[0][listRefreshChoice];
        // Row 1 feeds both the minute and K-line intervals, so the two are always equal after a
        // reload.
        minuteRefreshSeconds = AppConfig.periods[1][trendRefreshChoice];
        klineRefreshSeconds = AppConfig.periods[1][trendRefreshChoice];
        indexRefreshSeconds = AppConfig.periods[2][indexRefreshChoice];
    }

    /**
     * Puts code at index 0 of the recent list. An existing copy is removed first, so the list
     * holds no duplicates. When 100 entries remain, the last (oldest) element is dropped before
     * inserting. code must not be null if the list is non-empty.
     */
    public static void addLaterStock(String code) {
        // Linear search for an existing copy; at most one copy is removed, which is enough because
        // this method never leaves duplicates behind.
        int i = 0;
        while (true) {
            if (i < laterStocks.size()) {
                if (code.equals((String) laterStocks.elementAt(i))) {
                    laterStocks.removeElementAt(i);
                    break;
                }
                i++;
            } else {
                break;
            }
        }
        // The cap only bites for a new code, because a code already present was just removed. For
        // example, 100 entries plus a new code drops index 99 and inserts, leaving 100. A code
        // already in a full list is removed first, leaving 99, so nothing is dropped.
        if (laterStocks.size() >= 100) {
            laterStocks.removeElementAt(laterStocks.size() - 1);
        }
        laterStocks.add(0, code);
    }

    /**
     * Appends each code of codes not yet in the watch list, in order, without the 100-entry cap
     * and without saving. A code repeated inside codes is added once, because the scan finds its
     * first appended copy. For example, [SH000001] with {SZ399001, SH000001, SZ399001} ends as
     * [SH000001, SZ399001]. An empty array changes nothing.
     */
    public static void addWatchStocks(String[] codes) {
        if (codes.length != 0) {
            for (int i = 0; i < codes.length; i++) {
                // found stays true until an equal entry is seen, so true means the code is new and
                // should be appended.
                boolean found = true;
                int j = 0;
                while (true) {
                    if (j >= watchStocks.size()) {
                        break;
                    } else if (((String) watchStocks.elementAt(j)).equals(codes[i])) {
                        found = false;
                        break;
                    } else {
                        j++;
                    }
                }
                if (found) {
                    watchStocks.addElement(codes[i]);
                }
            }
        }
    }

    public static void clearWatchStocks() {
        watchStocks.removeAllElements();
        saveWatchStocks();
    }

    /**
     * Returns true only when the code was new and inserted at index 0. It returns false when the
     * list already has 100 entries or already holds the code, and it does not save.
     */
    public static boolean addWatchStock(String code) {
        boolean found = true;
        if (watchStocks.size() >= 100) {
            return false;
        }
        int i = 0;
        while (true) {
            if (i >= watchStocks.size()) {
                break;
            } else if (((String) watchStocks.elementAt(i)).equals(code)) {
                found = false;
                break;
            } else {
                i++;
            }
        }
        if (found) {
            watchStocks.add(0, code);
        }
        return found;
    }

    public static void saveWatchStocks() {
        // An empty list is refilled with the two index codes before saving. So clearWatchStocks,
        // or removing the last code, stores and reports those two codes rather than an empty list.
        if (watchStocks == null || watchStocks.size() == 0) {
            watchStocks.add("SH000001");
            watchStocks.add("SZ399001");
        }
        // PrefsStore.saveBytes stores the serialized list Base64-encoded and commits it at once.
        PrefsStore store = InitScreen.settingsStore;
        RequestBuilder builder = new RequestBuilder();
        builder.writeStringVector(watchStocks);
        store.saveBytes("STOCK_FREE", builder.toByteArray());
        // The observer receives the watchStocks Vector itself, so it sees any later changes made
        // through these helpers.
        if (TradeSession.watchListObserver != null) {
            TradeSession.watchListObserver.onTradeUpdate(watchStocks);
        }
    }

    /**
     * Linear scan comparing each stored code with equals; a null code matches no entry.
     */
    public static boolean containsWatchStock(String code) {
        boolean found = false;
        int i = 0;
        while (true) {
            if (i >= watchStocks.size()) {
                break;
            } else if (((String) watchStocks.elementAt(i)).equals(code)) {
                found = true;
                break;
            } else {
                i++;
            }
        }
        return found;
    }

    /**
     * Unlike saveWatchStocks, this saves an empty list as it is and notifies no observer.
     */
    public static void saveLaterStocks() {
        PrefsStore store = InitScreen.settingsStore;
        RequestBuilder builder = new RequestBuilder();
        builder.writeStringVector(laterStocks);
        store.saveBytes("STOCK_LATER", builder.toByteArray());
        // PrefsStore.close does nothing, because saveBytes has already committed the write.
        store.close();
    }

    /**
     * Removes the first equal entry, if any, and then saves, which also restores the two index
     * codes if the list became empty.
     */
    public static void removeWatchStock(String code) {
        watchStocks.removeElement(code);
        saveWatchStocks();
    }

    /**
     * Quote servers as host:port strings. ActivityInitializer replaces this array with the single
     * saved market address when that address contains a colon and is not the failure marker.
     */
    public static String[] servers = { "203.0.113.10:12346" };
    public static short rowsPerRequest = 30;
    /**
     * The rows hold, in order, the list, trend and index refresh intervals in seconds;
     * loadScaleDefaults indexes each row with its refresh choice.
     */
    public static final int[][] periods = { { 5, 10, 15, 20 }, { 5, 10, 15, 20 }, { 5, 10, 15, 20 } };
    public static final String[] indexSymbols = { "SH000001", "SZ399001" };
    public static String deviceId = "";
}
