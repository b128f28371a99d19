/*
 * Home screen activity with a web page in its right pane and, when AppConfig.homeShowsMyStocks is
 * 1, a collapsible quote table of the watch-list stocks above it. Table requests go out on the
 * market connection. onResponse decodes each quote record into parallel display, numeric, color
 * and header arrays and hands them to the TableView once every page has arrived; lists longer than
 * 50 codes arrive as a first page of 50 plus one follow-up page. The inherited exitRequested flag
 * is set while a table request is out, and column sorting is refused until it clears. The same
 * handler turns a user-info reply and the permission bits in AppConfig.lastSaveMs into the account
 * summary text.
 */
package com.melnero.gpad.view;

import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.AppContext;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.MarketConstants;
import com.melnero.gpad.net.Packet;
import com.melnero.gpad.net.RequestBuilder;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.ResponseListener;
import com.melnero.gpad.net.LittleEndianReader;
import com.melnero.gpad.resid.ColorIds;
import com.melnero.gpad.resid.DrawableIds2;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.ui.component.BadgeToolbar;
import com.melnero.gpad.ui.component.ProgressBarView;
import com.melnero.gpad.ui.component.ScreenLayout;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.ui.component.TipPopup;
import com.melnero.gpad.ui.component.WebPopup;
import com.melnero.gpad.ui.component.listener.OnTabListener;
import com.melnero.gpad.ui.component.listener.StateListener;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.TextUtil;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.Util;

import java.lang.reflect.Array;
import java.util.Vector;

/**
 * The response, tab and table callbacks below all read and write the same row arrays, paging
 * offset and sort state, so none of them keeps its own copy of the table.
 */
public class StockTablePage extends BaseActivity implements ResponseListener, OnTabListener, StateListener {
    byte[] rawData;
    private FrameLayout rootFrame, contentFrame;
    /**
     * Stock code for each table row, in the order of the last response or the last local sort;
     * onTab compares it with the watch list to decide whether the table is stale.
     */
    String[] codes;
    TipPopup infoPanel;
    ProgressBarView overlayView;
    WebView webView;
    private RelativeLayout headerContainer, toggleContainer;
    private Animation slideAnimation;
    WebPopup helperView;
    int pendingCount;
    private LoginDialog quoteSubscriber;
    private FriendRecommendPopup pushListener;
    private RelativeLayout webContainer;
    private LinearLayout tableContainer;
    private TableView dataTable;
    /**
     * sortOrder is 0 for descending, 1 for ascending and -1 before any sort; extraHeight is the
     * pixel height given to the table and taken away from the web pane.
     */
    private int sortOrder, extraHeight, lastSortColumn;
    /**
     * Codes in the current sorted order. requestPage sends this list instead of the watch list
     * once the table reports itself sorted, so replies come back in display order.
     */
    private Vector sortedCodes;
    /**
     * headers.length sets the number of columns in every per-row array allocated in onResponse.
     */
    private final String[] headers;
    private final boolean[] canClick;
    private ImageView iconImage;
    String homeUrl;
    /**
     * Name column for each row; a "-" entry marks a code with no data, and onTab treats that row
     * as a reason to reload.
     */
    private String[] lastValues;
    /**
     * Sort keys for each row and column, filled beside the display text so sorting never has to
     * parse formatted strings.
     */
    private long[][] numericValues;
    private String[][] displayValues;
    private int[][] colorValues;
    /**
     * Two parallel rows, codes then names, each indexed by table row, passed to the table with
     * TableView.pairKeys.
     */
    private String[][] headerValues;
    /**
     * 0 while the first page is expected and 50 while the follow-up page is expected; onResponse
     * uses it to decide whether to reallocate the arrays and which rows to fill.
     */
    private int pageOffset;
    /**
     * Same function code that every request writes and onResponse checks; replies carrying any
     * other function are skipped.
     */
    private final int functionId;

    /**
     * Starts codes and lastValues as empty arrays rather than null, so onTab can read their
     * lengths before the first reply; both sort fields start at -1 so the first header click
     * always begins descending.
     */
    public StockTablePage() {
        homeUrl = "";
        sortedCodes = new Vector();
        codes = new String[0];
        lastValues = new String[0];
        numericValues = (long[][]) null;
        displayValues = (String[][]) null;
        colorValues = (int[][]) null;
        headerValues = (String[][]) null;
        pageOffset = 0;
        functionId = 505;
        rawData = null;
        pendingCount = 0;
        sortOrder = -1;
        extraHeight = 0;
        lastSortColumn = -1;
        headers = QuoteTableController.columnHeaders;
        canClick = QuoteTableController.columnClickable;
    }

    /**
     * Requests quotes for the whole watch list in stored order and resets the paging offset and
     * header click column. The packet is registered as the current page, and exitRequested blocks
     * sorting until onResponse hands the data to the table.
     */
    final void requestTableData() {
        exitRequested = true;
        dataTable.setClickHeadColumn(0);
        dataTable.setTurn(sortOrder);
        pageOffset = 0;
        RequestBuilder request = new RequestBuilder(2955);
        // Body layout is market code, function 505, then the codes; onResponse checks the same two
        // shorts at the head of the reply before decoding rows.
        request.writeShort(MarketConstants.marketCodes[33]);
        request.writeShort(505);
        request.writeStringVector(AppConfig.watchStocks);
        Packet packet = new Packet(request, screenId);
        AppContext.getInstance().getConnection().sendMarket(packet, true);
        setCurrentPage(packet);
        request.close();
    }

    /**
     * Caps the visible table at six rows. For example, 3 stocks give 3 * rowHeight + headerHeight,
     * while 10 stocks give 6 * rowHeight + headerHeight and the other four rows scroll. The result
     * sizes the table and is subtracted from the web pane in resizeTable.
     */
    private void calcTableHeight() {
        if (AppConfig.watchStocks.size() >= 6) {
            extraHeight = 6 * TableView.rowHeight + TableView.headerHeight;
        } else {
            extraHeight = AppConfig.watchStocks.size() * TableView.rowHeight + TableView.headerHeight;
        }
    }


    /**
     * Animation runs only when asked for; initLayout passes false, so the first show is immediate.
     */
    void setTableVisible(boolean animated) {
        if (AppConfig.homeShowsMyStocks == 1) {
            if (animated) {
                tableContainer.startAnimation(slideAnimation);
            }
            tableContainer.setVisibility(View.VISIBLE);
        } else {
            tableContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the slice of codes from offset on, taken from sortedCodes or the watch list according
     * to the table's sort state, so the reply order matches the list onResponse compares against.
     * onResponse calls this with offset 50 for the follow-up page.
     */
    private void requestPage(boolean animate, int offset, int count) {
        exitRequested = true;
        dataTable.setTurn(sortOrder);
        pageOffset = offset;
        RequestBuilder request = new RequestBuilder(2955);
        request.writeShort(MarketConstants.marketCodes[33]);
        request.writeShort(505);
        if (dataTable.isSorted()) {
            request.writeStringVectorRange(sortedCodes, offset, count);
        } else {
            request.writeStringVectorRange(AppConfig.watchStocks, offset, count);
        }
        Packet packet = new Packet(request, screenId);
        AppContext.getInstance().getConnection().sendMarket(packet, animate);
        // Only a first page becomes the current page; a follow-up page is a continuation of the
        // request already registered.
        if (pageOffset == 0) {
            setCurrentPage(packet);
        }
        request.close();
    }

    /**
     * recalc rebuilds table geometry for the current list size and resizes the web pane;
     * reloadData clears rows and asks for fresh quotes, but only while the home setting shows the
     * table. onConfigurationChanged passes (true, false) to relayout without any network traffic.
     */
    private void refreshLayout(boolean recalc, boolean reloadData) {
        if (recalc) {
            calcTableHeight();
            dataTable.setLayout(new ClipRect(0, 0, AppConfig.fullScreenWidth, extraHeight), LinearLayout.class);
            // One clearRows drops the rows, their buffer and the measured column widths.
            dataTable.clearRows();
            dataTable.resetScrollX(); dataTable.resetScrollY();
            dataTable.postInvalidate();
            resizeTable();
        }
        if (AppConfig.homeShowsMyStocks == 1 && reloadData) {
            pageOffset = 0;
            dataTable.clearRows();
            dataTable.resetScrollX(); dataTable.resetScrollY();
            requestTableData();
        }
    }

    /**
     * Counts how many of bits 0 to i-1 are set in AppConfig.lastSaveMs and uses that count as an
     * index into AppConfig.columnWidths, so that array holds one entry per set bit, in bit order.
     * For example, with bits 1, 7 and 12 set, i = 12 counts bits 1 and 7 and returns
     * columnWidths[2]. An index past the end returns 0.
     */
    public static int getPermissionValue(int i) {
        int perm = 0;
        for (int i2 = 0; i2 < i; i2++) {
            if (((((long) AppConfig.lastSaveMs) >>> i2) & 1) == 1) {
                perm++;
            }
        }
        if (perm >= AppConfig.columnWidths.length) {
            return 0;
        }
        return AppConfig.columnWidths[perm];
    }

    /**
     * Picks the open or closed icon from the same setting that setTableVisible uses, so the two
     * stay in step when the mode is toggled.
     */
    final void updateThemeIcon() {
        if (AppConfig.homeShowsMyStocks == 1) {
            iconImage.setImageResource(R.drawable.tableOpenIcon);
        } else {
            iconImage.setImageResource(R.drawable.tableClosedIcon);
        }
    }

    /**
     * Web pane height is the full screen height minus the bottom bar, toolbar, marquee and header
     * bar, minus extraHeight when the table is shown; width -1 is MATCH_PARENT. For example, 1280
     * - 100 - 80 - 40 - 60 = 1000, and with a 300-pixel table the pane gets 700. Both orientations
     * get the same height.
     */
    final void resizeTable() {
        if (webContainer != null) {
            ViewGroup.LayoutParams params = webContainer.getLayoutParams();
            // Before the pane has been attached it has no params, so new ones are created; after
            // that the existing params are edited in place.
            if (params == null) {
                if (AppConfig.homeShowsMyStocks == 1) {
                    if (getScreenOrientation() == 0) {
                        webContainer.setLayoutParams(new ViewGroup.LayoutParams(-1, ((((AppConfig.fullScreenHeight - titleBar.getBottomHeight()) - titleBar.getToolbarHeight()) - titleBar.getMarqueeHeight()) - Util.getDimensionPixels(this, R.dimen.headerBarHeight)) - extraHeight));
                    } else {
                        webContainer.setLayoutParams(new ViewGroup.LayoutParams(-1, ((((AppConfig.fullScreenHeight - titleBar.getBottomHeight()) - titleBar.getToolbarHeight()) - titleBar.getMarqueeHeight()) - Util.getDimensionPixels(this, R.dimen.headerBarHeight)) - extraHeight));
                    }
                } else if (getScreenOrientation() == 0) {
                    webContainer.setLayoutParams(new ViewGroup.LayoutParams(-1, (((AppConfig.fullScreenHeight - titleBar.getBottomHeight()) - titleBar.getToolbarHeight()) - titleBar.getMarqueeHeight()) - Util.getDimensionPixels(this, R.dimen.headerBarHeight)));
                } else {
                    webContainer.setLayoutParams(new ViewGroup.LayoutParams(-1, (((AppConfig.fullScreenHeight - titleBar.getBottomHeight()) - titleBar.getToolbarHeight()) - titleBar.getMarqueeHeight()) - Util.getDimensionPixels(this, R.dimen.headerBarHeight)));
                }
            } else if (AppConfig.homeShowsMyStocks == 1) {
                if (getScreenOrientation() == 0) {
                    params.width = -1;
                    params.height = ((((AppConfig.fullScreenHeight - titleBar.getBottomHeight()) - titleBar.getToolbarHeight()) - titleBar.getMarqueeHeight()) - Util.getDimensionPixels(this, R.dimen.headerBarHeight)) - extraHeight;
                } else {
                    params.width = -1;
                    params.height = ((((AppConfig.fullScreenHeight - titleBar.getBottomHeight()) - titleBar.getToolbarHeight()) - titleBar.getMarqueeHeight()) - Util.getDimensionPixels(this, R.dimen.headerBarHeight)) - extraHeight;
                }
            } else if (getScreenOrientation() == 0) {
                params.width = -1;
                params.height = (((AppConfig.fullScreenHeight - titleBar.getBottomHeight()) - titleBar.getToolbarHeight()) - titleBar.getMarqueeHeight()) - Util.getDimensionPixels(this, R.dimen.headerBarHeight);
            } else {
                params.width = -1;
                params.height = (((AppConfig.fullScreenHeight - titleBar.getBottomHeight()) - titleBar.getToolbarHeight()) - titleBar.getMarqueeHeight()) - Util.getDimensionPixels(this, R.dimen.headerBarHeight);
            }
        }
    }

    /**
     * Asks for the user's points and level with an empty body; the reply is decoded in the
     * field-2910 branch of onResponse.
     */
    final void requestUserInfo() {
        RequestBuilder request = new RequestBuilder(2910);
        Packet packet = new Packet(request, screenId);
        AppContext.getInstance().getConnection().sendMarket(packet, true);
        request.close();
    }

    @Override
    public void initViews() {
        // extraHeight has to be known before the table is laid out with it.
        calcTableHeight();
    }

    @Override
    public void onRefreshData() {
        titleBar.setBottomValue(0);
        onReset();
        dataTable.clearRows();
        dataTable.resetScrollX(); dataTable.resetScrollY();
        // Geometry is rebuilt unless the table is already at the six-row cap and there are still
        // at least six stocks, because only then would the height come out unchanged; data is
        // reloaded either way.
        if (extraHeight != 6 * TableView.rowHeight + TableView.headerHeight || AppConfig.watchStocks.size() < 6) {
            refreshLayout(true, true);
        } else {
            refreshLayout(false, true);
        }
        // Toolbar mode follows the auto-refresh setting each time data is refreshed.
        if (AppConfig.autoRefresh) {
            ((BadgeToolbar) getTitleBar().getToolbar()).setMode(1);
        } else {
            ((BadgeToolbar) getTitleBar().getToolbar()).setMode(0);
        }
    }


    @Override
    public void onTab() {
        // The table is reloaded when its rows no longer match the watch list: a different count, a
        // missing code, a code out of place, or a row still lacking a name. Otherwise it is left
        // as is, and an empty watch list only clears the rows.
        int i = 0;
        if (codes != null) {
            boolean refresh = false;
            if (AppConfig.watchStocks.size() == codes.length) {
                while (true) {
                    int i2 = i;
                    if (i2 >= AppConfig.watchStocks.size()) {
                        break;
                    } else if (codes[i2] == null || !(dataTable.isSorted() ? AppConfig.watchStocks.contains(codes[i2]) : codes[i2].equals(AppConfig.watchStocks.get(i2))) || lastValues[i2] == null || lastValues[i2] == "-") {
                        refresh = true;
                        break;
                    } else {
                        i = i2 + 1;
                    }
                }
            } else {
                refresh = true;
            }
            if (refresh) {
                refreshLayout(true, true);
            } else if (AppConfig.watchStocks.size() == 0) {
                dataTable.clearRows();
                dataTable.resetScrollX(); dataTable.resetScrollY();
            }
        }
    }

    @Override
    public void onResponse(Response response) {
        try {
            // Open dialogs get every response first, whatever fields it carries; an id of -1 means
            // the dialog has nothing outstanding.
            if (quoteSubscriber != null && quoteSubscriber.getScreenId() != -1) {
                quoteSubscriber.handleResponse(response);
            }
            if (pushListener != null && pushListener.getRequestCode() != -1) {
                pushListener.onRecommendResult(response);
            }
            byte[] quoteData = response.getField(2955);
            if (quoteData != null) {
                LittleEndianReader reader = new LittleEndianReader(quoteData);
                int market = reader.readUnsignedShort();
                int function = reader.readUnsignedShort();
                // Market and function must match what the request wrote; the next two shorts are
                // read only to advance past them.
                if (market == MarketConstants.marketCodes[33] && function == 505) {
                    reader.readUnsignedShort();
                    reader.readUnsignedShort();
                    int size = AppConfig.watchStocks.size();
                    // Arrays are sized to the current watch list only on the first page; the
                    // follow-up page writes the remaining rows of the same arrays.
                    if (pageOffset == 0) {
                        displayValues = (String[][]) Array.newInstance(String.class, new int[] {size, headers.length});
                        numericValues = (long[][]) Array.newInstance(long.class, new int[] {size, headers.length});
                        codes = new String[size];
                        lastValues = new String[size];
                        colorValues = (int[][]) Array.newInstance(int.class, new int[] {size, headers.length});
                        headerValues = (String[][]) Array.newInstance(String.class, new int[] {2, size});
                        dataTable.setAllLength(size);
                    }
                    // If the watch list changed size after the arrays were allocated, this page is
                    // not decoded at all.
                    if (size > 0 && codes != null && size == codes.length) {
                        Vector list = new Vector();
                        if (dataTable.isSorted()) {
                            list = sortedCodes;
                        } else {
                            list = AppConfig.watchStocks;
                        }
                        // the first page holds up to 50 rows, a follow-up page holds the rest
                        int rowCount;
                        // With 73 codes the first page covers rows 0 to 49, and the follow-up page
                        // at offset 50 covers 73 - 50 = 23 rows, 50 to 72.
                        if (pageOffset == 0) {
                            rowCount = list.size() >= 50 ? 50 : list.size();
                        } else {
                            rowCount = list.size() - 50 >= 0 ? list.size() - 50 : 0;
                        }
                        String code = null;
                        // The reply may leave codes out, so each code is read only once the
                        // previous one has been used; a code that does not match the expected row
                        // is kept and tried against the next row.
                        for (int row = pageOffset; row < pageOffset + rowCount; row++) {
                            if (code == null) {
                                code = reader.readString();
                            }
                            if (code.equals(list.get(row))) {
                                codes[row] = code;
                                displayValues[row][0] = codes[row];
                                colorValues[row][0] = -25600;
                                displayValues[row][1] = reader.readString();
                                colorValues[row][1] = getResources().getColor(R.color.stockName);
                                lastValues[row] = displayValues[row][1];
                                headerValues[0][row] = displayValues[row][0];
                                headerValues[1][row] = displayValues[row][1];
                                numericValues[row][0] = 0L;
                                numericValues[row][1] = 0L;
                                // These reads must follow the record layout exactly: each
                                // discarded read still advances the reader, and dropping or
                                // reordering one would shift every later field of this row and all
                                // later rows.
                                int decimals = reader.readByte();
                                reader.readByte();
                                int prevClose = reader.readInt();
                                reader.readInt();
                                int lastPrice = reader.readInt();
                                int high = reader.readInt();
                                int low = reader.readInt();
                                int amount = reader.readInt();
                                reader.readUnsignedShort();
                                int volume = reader.readInt();
                                int ratio = reader.readUnsignedShort();
                                int tradeCount = reader.readUnsignedShort();
                                int speed = reader.readShort();
                                int rate = reader.readShort();
                                int flag = reader.readByte();
                                int firstStat = reader.readInt();
                                int secondStat = reader.readInt();
                                // Columns 2 to 4 are last price, change rate and change, all
                                // colored by last price against previous close, with the raw
                                // numbers stored as sort keys.
                                displayValues[row][2] = TextUtil.formatPrice(lastPrice, decimals);
                                colorValues[row][2] = TextUtil.getColor(lastPrice, prevClose);
                                numericValues[row][2] = lastPrice;
                                displayValues[row][3] = TextUtil.formatChangeRate(lastPrice, prevClose);
                                colorValues[row][3] = colorValues[row][2];
                                numericValues[row][3] = TextUtil.getRate(lastPrice, prevClose);
                                displayValues[row][4] = TextUtil.formatChange(lastPrice, prevClose, decimals);
                                colorValues[row][4] = colorValues[row][2];
                                numericValues[row][4] = lastPrice - prevClose;
                                displayValues[row][5] = TextUtil.formatPrice(prevClose, decimals);
                                colorValues[row][5] = -1;
                                numericValues[row][5] = prevClose;
                                displayValues[row][6] = TextUtil.formatLong(TextUtil.decodeLong(volume));
                                colorValues[row][6] = -256;
                                numericValues[row][6] = TextUtil.decodeLong(volume);
                                // Amount is decoded and multiplied by 10000 before both display
                                // and sort key, so the two stay consistent.
                                displayValues[row][7] = TextUtil.formatLong(TextUtil.decodeLong(amount) * 10000L);
                                colorValues[row][7] = -16711681;
                                numericValues[row][7] = TextUtil.decodeLong(amount) * 10000L;
                                displayValues[row][8] = TextUtil.formatPrice(high, decimals);
                                colorValues[row][8] = TextUtil.getColor(high, prevClose);
                                numericValues[row][8] = high;
                                displayValues[row][9] = TextUtil.formatPrice(low, decimals);
                                colorValues[row][9] = TextUtil.getColor(low, prevClose);
                                numericValues[row][9] = low;
                                displayValues[row][10] = TextUtil.formatAmplitude(high - low, prevClose);
                                colorValues[row][10] = -1;
                                // The sort key is the formatted amplitude text parsed back and
                                // scaled by 100, so a text of 3.25 sorts as 325.
                                numericValues[row][10] = (long) (Util.parseDoubleSafe(displayValues[row][10]) * 100.0);
                                displayValues[row][11] = TextUtil.formatValue(speed);
                                // Speed is shifted by 10000 and compared with 10000, so its color
                                // depends on its sign the same way a price is colored against its
                                // previous close.
                                colorValues[row][11] = TextUtil.getColor(speed + 10000, 10000);
                                numericValues[row][11] = speed;
                                displayValues[row][12] = TextUtil.formatValue(tradeCount);
                                colorValues[row][12] = -256;
                                numericValues[row][12] = tradeCount;
                                displayValues[row][13] = TextUtil.formatPrice(ratio, 2);
                                colorValues[row][13] = -1;
                                numericValues[row][13] = ratio;
                                displayValues[row][14] = TextUtil.formatFloat(rate / 100.0F, 2);
                                colorValues[row][14] = TextUtil.signColor(rate);
                                numericValues[row][14] = rate;
                                displayValues[row][15] = TextUtil.formatValue(firstStat);
                                colorValues[row][15] = -256;
                                numericValues[row][15] = firstStat;
                                displayValues[row][16] = TextUtil.formatValue(secondStat);
                                colorValues[row][16] = -1;
                                numericValues[row][16] = secondStat;
                                // Column 0's text and color are set last and override the values
                                // written at the top of the row; flag 1 switches the color.
                                displayValues[row][0] = codes[row];
                                colorValues[row][0] = -256;
                                if (flag == 1) {
                                    colorValues[row][0] = -1;
                                }
                                numericValues[row][0] = 0L;
                                code = null;
                            } else {
                                // no data for this code: show placeholders and keep the read code for the next row
                                codes[row] = (String) list.get(row);
                                displayValues[row][0] = (String) list.get(row);
                                colorValues[row][0] = -25600;
                                displayValues[row][1] = "-";
                                colorValues[row][1] = getResources().getColor(R.color.stockName);
                                lastValues[row] = displayValues[row][1];
                                headerValues[0][row] = displayValues[row][0];
                                headerValues[1][row] = displayValues[row][1];
                                numericValues[row][0] = 0L;
                                numericValues[row][1] = 0L;
                                // Every column from 2 on shows "-", and columns from 1 on get the
                                // same color.
                                for (int col = 2; col < displayValues[row].length; col++) {
                                    displayValues[row][col] = "-";
                                }
                                for (int col = 1; col < colorValues[row].length; col++) {
                                    colorValues[row][col] = -1;
                                }
                            }
                        }
                        // After a first page of a list longer than 50, the follow-up page is
                        // requested and nothing is shown yet; in every other case the collected
                        // rows go to the table.
                        if (pageOffset <= 0 && list.size() > 50) {
                            if (rowCount < list.size()) {
                                // For 73 codes this sends offset 50 with a count of 23.
                                requestPage(true, 50, list.size() - 50);
                            }
                        } else {
                            Logger.log("tableCtrl set data");
                            dataTable.setSendId(0);
                            int type;
                            // Type 0 is used when the table already holds data and type 1 when it
                            // is empty.
                            if (dataTable.getDataLength() > 0) {
                                type = 0;
                            } else {
                                type = 1;
                            }
                            Logger.log("type = " + type);
                            dataTable.addRowData(type, displayValues, colorValues);
                            dataTable.addColumnData(type, TableView.pairKeys, headerValues);
                            dataTable.setExpandable(false);
                            // Paging returns to the first page and the busy flag clears, which
                            // lets onSortColumnClick run again.
                            pageOffset = 0;
                            exitRequested = false;
                        }
                    }
                }
            }
            byte[] userData = response.getField(2910);
            if (userData != null) {
                // Reply body is two ints, points first and then level.
                LittleEndianReader reader = new LittleEndianReader(userData);
                int points = reader.readInt();
                int level = reader.readInt();
                Logger.log("\u79ef\u5206 = " + points);
                Logger.log("\u7b49\u7ea7 = " + level);
                // Labels and values are built as parallel newline-separated lists; every branch
                // appends exactly one line to each, which keeps the two lists aligned line for
                // line.
                StringBuffer titles = new StringBuffer();
                StringBuffer values = new StringBuffer();
                titles.append("\u60a8\u7684\u7b49\u7ea7\n");
                values.append(String.valueOf(level) + "\n");
                titles.append("\u60a8\u7684\u79ef\u5206\n");
                values.append(String.valueOf(points) + "\n");
                // The number and user-name lines are always present, with a fallback value when
                // the setting is empty.
                if (AppConfig.lastQuery.length() > 0) {
                    titles.append("\u60a8\u7684\u53f7\u7801\n");
                    values.append(AppConfig.lastQuery + "\n");
                } else {
                    titles.append("\u60a8\u7684\u53f7\u7801\n");
                    values.append("\u672a\u7ed1\u5b9a\n");
                }
                if (AppConfig.searchText.length() > 0) {
                    titles.append("\u60a8\u7684\u7528\u6237\u540d\n");
                    values.append(AppConfig.searchText + "\n");
                } else {
                    titles.append("\u60a8\u7684\u7528\u6237\u540d\n");
                    values.append("\n");
                }
                // expiry dates are packed as year (offset from 2000), month and day bit fields
                if (AppConfig.columnWidths != null && AppConfig.columnWidths.length != 0) {
                    // Bits 7 to 13 carry an expiry value, and getPermissionValue finds each one's
                    // slot in columnWidths; the checks run in a fixed display order that is not
                    // bit order.
                    if ((int) (AppConfig.lastSaveMs >>> 7 & 1L) == 1) {
                        int expiry = getPermissionValue(7);
                        titles.append("LEVEL2(\u6df1\u5e02)\n");
                        // Year is bits 16 to 22, month bits 23 to 26 and day bits 27 to 31 of the
                        // stored value; the low 16 bits are not used here.
                        values.append((expiry >>> 16 & 0x7f) + 2000 + "/" + (expiry >>> 23 & 0xf) + "/" + (expiry >>> 27 & 0x1f)
                                + "\n");
                    } else {
                        titles.append("LEVEL2(\u6df1\u5e02)\n");
                        values.append("\u65e0\u6743\u9650\n");
                    }
                    if ((int) (AppConfig.lastSaveMs >>> 8 & 1L) == 1) {
                        int expiry = getPermissionValue(8);
                        titles.append("LEVEL2(\u6caa\u5e02)\n");
                        values.append((expiry >>> 16 & 0x7f) + 2000 + "/" + (expiry >>> 23 & 0xf) + "/" + (expiry >>> 27 & 0x1f)
                                + "\n");
                    } else {
                        titles.append("LEVEL2(\u6caa\u5e02)\n");
                        values.append("\u65e0\u6743\u9650\n");
                    }
                    if ((int) (AppConfig.lastSaveMs >>> 9 & 1L) == 1) {
                        int expiry = getPermissionValue(9);
                        titles.append("BS\u6307\u6807\u4fe1\u53f7\n");
                        values.append((expiry >>> 16 & 0x7f) + 2000 + "/" + (expiry >>> 23 & 0xf) + "/" + (expiry >>> 27 & 0x1f)
                                + "\n");
                    } else {
                        titles.append("BS\u6307\u6807\u4fe1\u53f7:\n");
                        values.append("\u65e0\u6743\u9650\n");
                    }
                    if ((int) (AppConfig.lastSaveMs >>> 12 & 1L) == 1) {
                        int expiry = getPermissionValue(12);
                        titles.append("DDE\u51b3\u7b56\n");
                        values.append((expiry >>> 16 & 0x7f) + 2000 + "/" + (expiry >>> 23 & 0xf) + "/" + (expiry >>> 27 & 0x1f)
                                + "\n");
                    } else {
                        titles.append("DDE\u51b3\u7b56\n");
                        values.append("\u65e0\u6743\u9650\n");
                    }
                    if ((int) (AppConfig.lastSaveMs >>> 10 & 1L) == 1) {
                        int expiry = getPermissionValue(10);
                        titles.append("\u9ec4\u91d1\u5185\u53c2\n");
                        values.append((expiry >>> 16 & 0x7f) + 2000 + "/" + (expiry >>> 23 & 0xf) + "/" + (expiry >>> 27 & 0x1f)
                                + "\n");
                    } else {
                        titles.append("\u9ec4\u91d1\u5185\u53c2\n");
                        values.append("\u65e0\u6743\u9650\n");
                    }
                    if ((int) (AppConfig.lastSaveMs >>> 11 & 1L) == 1) {
                        int expiry = getPermissionValue(11);
                        titles.append("\u80a1\u7968\u6c60\n");
                        values.append((expiry >>> 16 & 0x7f) + 2000 + "/" + (expiry >>> 23 & 0xf) + "/" + (expiry >>> 27 & 0x1f)
                                + "\n");
                    } else {
                        titles.append("\u80a1\u7968\u6c60\n");
                        values.append("\u65e0\u6743\u9650\n");
                    }
                    if ((int) (AppConfig.lastSaveMs >>> 13 & 1L) == 1) {
                        int expiry = getPermissionValue(13);
                        titles.append("\u5206\u6790\u5bb6\n");
                        values.append((expiry >>> 16 & 0x7f) + 2000 + "/" + (expiry >>> 23 & 0xf) + "/" + (expiry >>> 27 & 0x1f)
                                + "\n");
                    } else {
                        titles.append("\u5206\u6790\u5bb6\n");
                        values.append("\u65e0\u6743\u9650\n");
                    }
                    // Bits 0 to 6 carry only an open or closed state, with no date.
                    if ((int) (AppConfig.lastSaveMs >>> 0 & 1L) == 1) {
                        titles.append("\u5168\u7403\u6307\u6570\n");
                        values.append("\u6743\u9650\u5f00\u653e\n");
                    } else {
                        titles.append("\u5168\u7403\u6307\u6570\n");
                        values.append("\u65e0\u6743\u9650\n");
                    }
                    if ((int) (AppConfig.lastSaveMs >>> 1 & 1L) == 1) {
                        titles.append("\u5916\u6c47\u5e02\u573a\n");
                        values.append("\u6743\u9650\u5f00\u653e\n");
                    } else {
                        titles.append("\u5916\u6c47\u5e02\u573a\n");
                        values.append("\u65e0\u6743\u9650\n");
                    }
                    if ((int) (AppConfig.lastSaveMs >>> 2 & 1L) == 1) {
                        titles.append("\u6e2f\u80a1\u5e02\u573a\n");
                        values.append("\u6743\u9650\u5f00\u653e\n");
                    } else {
                        titles.append("\u6e2f\u80a1\u5e02\u573a\n");
                        values.append("\u65e0\u6743\u9650\n");
                    }
                    if ((int) (AppConfig.lastSaveMs >>> 3 & 1L) == 1) {
                        titles.append("\u80a1\u5e02\u76f4\u64ad\n");
                        values.append("\u6743\u9650\u5f00\u653e\n");
                    } else {
                        titles.append("\u80a1\u5e02\u76f4\u64ad\n");
                        values.append("\u65e0\u6743\u9650\n");
                    }
                    if ((int) (AppConfig.lastSaveMs >>> 4 & 1L) == 1) {
                        titles.append("\u9636\u6bb5\u7edf\u8ba1\n");
                        values.append("\u6743\u9650\u5f00\u653e\n");
                    } else {
                        titles.append("\u9636\u6bb5\u7edf\u8ba1\n");
                        values.append("\u65e0\u6743\u9650\n");
                    }
                    if ((int) (AppConfig.lastSaveMs >>> 6 & 1L) == 1) {
                        titles.append("\u661f\u8fb0\u7814\u7a76\n");
                        values.append("\u6743\u9650\u5f00\u653e\n");
                    } else {
                        titles.append("\u661f\u8fb0\u7814\u7a76\n");
                        values.append("\u65e0\u6743\u9650\n");
                    }
                    if ((int) (AppConfig.lastSaveMs >>> 5 & 1L) == 1) {
                        titles.append("\u4e13\u5bb6\u8350\u80a1\n");
                        values.append("\u6743\u9650\u5f00\u653e\n");
                    } else {
                        titles.append("\u4e13\u5bb6\u8350\u80a1\n");
                        values.append("\u65e0\u6743\u9650\n");
                    }
                }
                // Stored on AppConfig so the panel can show the text when opened later; a panel
                // already showing is updated at once.
                AppConfig.accountInfoLabels = titles.toString();
                AppConfig.accountInfoValues = values.toString();
                if (infoPanel != null && infoPanel.isShowing()) {
                    infoPanel.setTitle(AppConfig.accountInfoLabels);
                    infoPanel.setExtra(AppConfig.accountInfoValues, 5);
                }
            }
        } catch (Exception e) {
            // Any decoding failure resets paging and clears the busy flag, so later requests and
            // sorts are not blocked; whatever rows were already written remain in the arrays.
            e.printStackTrace();
            pageOffset = 0;
            exitRequested = false;
        }
    }

    @Override
    public void onRowClick(TableView table, int row, int col) {
        // Opening the detail screen is left to Util, which reads the row and column from the table
        // itself.
        Util.openMinuteScreen(dataTable, row, col, this, null);
    }

    public void onReset() {
    }

    public void initTradeView() {
        // The dialog is created once with id 502 and reused on later calls; initView runs on every
        // show.
        if (quoteSubscriber == null) {
            quoteSubscriber = new LoginDialog(this, 502);
        }
        quoteSubscriber.initView();
        quoteSubscriber.show(getTitleBar().getRoot(), 502);
    }

    public void initPushListener() {
        // Created once and reused; onResponse forwards responses to it while its request code is
        // not -1.
        if (pushListener == null) {
            pushListener = new FriendRecommendPopup(this, 2003);
        }
        pushListener.show(getTitleBar().getRoot());
    }

    @Override
    public void onSortColumnClick(int colId) {
        Logger.log("seqtable id = " + colId);
        // Sorting runs only once data exists and no request is outstanding. Clicking a new column
        // starts descending, and clicking the same column again flips the order.
        if (numericValues != null && !exitRequested) {
            if (colId != lastSortColumn) {
                sortOrder = 0;
            } else {
                sortOrder = sortOrder == 0 ? 1 : 0;
            }
            lastSortColumn = colId;
            // Bubble sort over one column that moves only that column's keys and the codes; every
            // array is rebuilt when the re-request below arrives, since a first page reallocates
            // them.
            for (int i = 0; i < numericValues.length - 1; i++) {
                for (int j = 0; j < (numericValues.length - i) - 1; j++) {
                    long a = numericValues[j][colId];
                    long b = numericValues[j + 1][colId];
                    // Order 0 swaps when the left key is smaller, giving descending order: keys 5,
                    // 9, 2 become 9, 5, 2.
                    if ((sortOrder == 0 && a < b) || (sortOrder == 1 && a > b)) {
                        long tmpNum = numericValues[j][colId];
                        numericValues[j][colId] = numericValues[j + 1][colId];
                        numericValues[j + 1][colId] = tmpNum;
                        String tmpCode = codes[j];
                        codes[j] = codes[j + 1];
                        codes[j + 1] = tmpCode;
                    }
                }
            }
            // sortedCodes becomes the request list for requestPage as soon as the table reports
            // itself sorted.
            sortedCodes.removeAllElements();
            for (int i = 0; i < codes.length; i++) {
                sortedCodes.add(codes[i]);
            }
            pageOffset = 0;
            dataTable.clearRows();
            dataTable.resetScrollX(); dataTable.resetScrollY();
            dataTable.setTurn(sortOrder);
            // Fetches fresh quotes from offset 0 in the new order, so rows arrive already in
            // display sequence.
            requestPage(true, 0, 100);
        }
    }

    @Override
    public void onPageAction(int index) {
    }

    @Override
    public void initLayout() {
        // screenId must be set before ScreenLayout and any Packet are created, since both take it.
        screenId = 1000;
        titleBar = new ScreenLayout(this, screenId);
        titleBar.setButtonListener(0, new HomeLoginClickListener(this));
        titleBar.setButtonListener(1, new HomeRegisterClickListener(this));
        titleBar.setThirdButtonListener(0, new ButtonActionClickListener(this));
        titleBar.setThirdButtonListener(1, new ReloadClickListener(this));
        ((BadgeToolbar) titleBar.getToolbar()).getConfirmButton().setOnClickListener(new HomeAccountClick(this));
        ((BadgeToolbar) titleBar.getToolbar()).getCancelButton().setOnClickListener(new HomeLogoutClickListener(this));
        rootFrame = titleBar.getLeftView();
        headerContainer = (RelativeLayout) UiUtil.inflate2(R.layout.tableHeader, this);
        iconImage = (ImageView) headerContainer.findViewById(R.id.toggleIcon);
        toggleContainer = (RelativeLayout) headerContainer.findViewById(R.id.toggleLayout);
        toggleContainer.setOnClickListener(new HomeModeToggleClick(this));
        updateThemeIcon();
        tableContainer = (LinearLayout) headerContainer.findViewById(R.id.tableLayout);
        dataTable = new TableView(this);
        // Headers and clickable flags come from the shared column definitions, matching the column
        // count used in onResponse.
        dataTable.setHeaders(headers);
        dataTable.setCanClick(canClick);
        dataTable.setLayout(new ClipRect(0, 0, AppConfig.fullScreenWidth, extraHeight), LinearLayout.class);
        // Table's vertical start on screen is the content top plus the toolbar and header bar
        // heights.
        dataTable.setBeginY(AppConfig.beginY + titleBar.getToolbarHeight() + Util.getDimensionPixels(this, R.dimen.headerBarHeight));
        dataTable.setScroll(true);
        onReset();
        tableContainer.addView(dataTable);
        // Table shows or hides at once, with no slide, to match the current setting.
        setTableVisible(false);
        rootFrame.addView(headerContainer);
        contentFrame = titleBar.getRightView();
        overlayView = new ProgressBarView(this, new ClipRect(0, 0, AppConfig.fullScreenWidth, Util.getDimensionPixels(this, R.dimen.progressBarHeight)));
        homeUrl = AppConfig.homePageUrl;
        webContainer = (RelativeLayout) UiUtil.inflate2(R.layout.webPage, this);
        webView = (WebView) webContainer.findViewById(R.id.webView);
        Util.setZoomDensity(webView);
        // The web page loads with JavaScript enabled and the cache and history cleared, and its
        // navigation and progress go to the two client classes.
        webView.loadUrl(homeUrl);
        webView.setBackgroundColor(-16777216);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new NewsWebViewClient(this));
        webView.setWebChromeClient(new HomeWebProgressClient(this));
        setTitleText(AppConfig.appTitle);
        resizeTable();
        contentFrame.addView(webContainer);
        contentFrame.addView(overlayView);
        // Slides the table down from one of its own heights above into place, over 500 ms.
        slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 1, -1.0f, 1, 0.0f);
        slideAnimation.setDuration(500);
        // Quotes are fetched at startup only when the table is shown; otherwise the toggle or a
        // refresh requests them later.
        if (AppConfig.homeShowsMyStocks == 1) {
            requestTableData();
        }
    }

    @Override
    public void loadData() {
        // Repaints only; nothing here reloads or decodes data.
        if (overlayView != null) {
            overlayView.postInvalidate();
        }
        if (dataTable != null) {
            dataTable.postInvalidate();
        }
    }

    @Override
    public void releaseResources() {
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Progress bar is resized to the new screen width, then the web pane and table geometry
        // are recomputed without reloading quotes.
        if (overlayView != null) {
            overlayView.setMyRect(new ClipRect(0, 0, AppConfig.fullScreenWidth, Util.getDimensionPixels(this, R.dimen.progressBarHeight)));
        }
        resizeTable();
        refreshLayout(true, false);
        if (pageHelper != null) {
            pageHelper.refresh();
        }
        if (helperView != null) {
        	helperView.toggle();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens dialog 0 and consumes the key instead of closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go to the table only while its container is visible; the event is always
        // reported as handled.
        if (!(dataTable == null || tableContainer.getVisibility() != View.VISIBLE || dataTable == null)) {
            dataTable.handleTouch(event);
        }
        return true;
    }
    
    
}
