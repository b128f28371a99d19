/*
 * Shows one security's K-line chart beside quote panels and, for index and futures types, a
 * scrolling table, all filled from market-server replies. initLayout builds the views and sends
 * the first requestKlineData batch. onResponse reads each reply field, keeps the static record in
 * staticData and klineType, and rebuilds the panels through applyKlineType. It then hands the
 * remaining fields to applyQuoteData, applyMinuteData or applyKlineData by type. The current stock
 * lives in static AppConfig fields, which switchStock, stepStock, onRowClick and onResponse
 * rewrite before reloadData runs. Touch, key and pinch input drive the chart, and each K-line
 * reply makes requestKlineSeries register a one-bar packet as the current page.
 */
package com.melnero.gpad.view;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.AppContext;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.ctrl.PriceGridView;
import com.melnero.gpad.ctrl.StockChartView;
import com.melnero.gpad.net.Packet;
import com.melnero.gpad.net.RequestBuilder;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.ResponseListener;
import com.melnero.gpad.net.LittleEndianReader;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.DrawableIds;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.trade.PadQuickBuySell;
import com.melnero.gpad.trade.PadTradeLoginCenterNew;
import com.melnero.gpad.trade.PadTradeLoginGuangfa;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.trade.common.TradeType;
import com.melnero.gpad.ui.component.DropdownPopup;
import com.melnero.gpad.ui.component.FinancingPopupMenu;
import com.melnero.gpad.ui.component.MainPanel;
import com.melnero.gpad.ui.component.ScreenLayout;
import com.melnero.gpad.ui.component.ScrollButton;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.ui.component.listener.ActionCallback;
import com.melnero.gpad.ui.component.listener.OnTabListener;
import com.melnero.gpad.ui.component.listener.StateListener;
import com.melnero.gpad.util.DrawUtil;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.TextUtil;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.UrlNavigator;
import com.melnero.gpad.util.Util;

import java.lang.reflect.Array;
import java.util.Vector;

/**
 * The class implements the response, action, tab and state listener interfaces itself, so the
 * overriding methods below (onResponse, onAction, onTab, onRowClick and the tab hooks) are those
 * callbacks and share this instance's fields.
 */
public class KlineScreen extends BaseActivity implements ResponseListener, ActionCallback, OnTabListener,
        StateListener {
    private RelativeLayout tradeButtonsLayout;
    Button primaryButton;
    Button secondaryButton;
    private PriceGridView topChart;
    PriceGridView detailChart;
    private PriceGridView listChart;
    private ScrollView detailScroll;
    private ScrollView listScroll;
    Button indicatorButton;
    Button zoomInButton;
    Button zoomOutButton;
    private View scrollButton;
    DropdownPopup listHeader;
    TableView tableView;
    /**
     * Last packet handed to setCurrentPage, by requestKlineData or requestKlineSeries.
     * onRefreshData hands it over again, and requestAdjustedKline removes its listener before
     * sending a new batch.
     */
    Packet pendingRequest;
    /**
     * Last touch position, with y shifted by the title and header offset. ACTION_UP sets both to
     * -1, and loadData only auto-scrolls while both are above zero.
     */
    private int touchX;
    private int touchY;
    StockChartView klineChart;
    /**
     * Set only by parseMarketType to a value from 0 to 6, and read by requestKlineData and
     * requestKlineSeries to pick how many request blocks to send. It starts at 0 until a code is
     * parsed.
     */
    private int marketType;
    /**
     * Start position sent in the 2944 K-line request. requestKlineData stores its position
     * argument here, and selectPeriod resets it to 0.
     */
    int selectedIndex;
    private int touchAction;
    int keyCode;
    private FrameLayout contentLayout;
    private View klineView;
    private FrameLayout headerContainer;
    private FrameLayout chartContainer;
    private FrameLayout loadingLayout;
    private FrameLayout topChartContainer;
    private FrameLayout detailContainer;
    private FrameLayout listContainer;
    private FrameLayout toolbarContainer;
    private RelativeLayout chartLayout = null;
    private RelativeLayout sideLayout = null;
    private RelativeLayout headerLayout = null;
    private TextView titleText = null;
    private TextView priceText = null;
    private TextView changeText = null;
    private TextView highText = null;
    private TextView changePercentText = null;
    private TextView lowText = null;
    private ImageButton tradeStateButton = null;
    private ImageButton fullscreenButton = null;
    private TextView tradeStateText = null;
    /**
     * When true, layoutViews hides the side panels and gives the chart the full-width rectangle
     * (panelTop or panelBottom) instead of panelMain or panelSide.
     */
    boolean fullScreen = false;
    /**
     * Labels for the indicator button; initLayout shows entry 0 as the initial text.
     */
    final String[] indicatorNames = {"VOL", "MACD", "KDJ", "RSI", "BIAS", "CCI", "WR", "BOLL", "DMA"};
    final String[] periodNames = {"1\u5206\u949f", "5\u5206\u949f", "15\u5206\u949f", "30\u5206\u949f",
            "60\u5206\u949f", "\u65e5K\u7ebf", "\u5468K\u7ebf", "\u6708K\u7ebf"};
    /**
     * Copied from staticData[1] in onResponse and used for every price formatted from K-line and
     * header fields.
     */
    private int decimalDigits = 0;
    /**
     * Stays -1 until initLayout reads the intent bundle, which turns -1 into 1. onResponse later
     * overwrites it with staticData[0]. lastKlineType starts at -1 so the first applyKlineType
     * call always rebuilds the panels.
     */
    int klineType = -1;
    private int lastKlineType = -1;
    private String[] stockNames = null;
    /**
     * Ten unsigned shorts read from reply field 2931 and handed to detailChart. The array is
     * reused across replies rather than reallocated.
     */
    private int[] bigTradeValues = new int[10];
    /**
     * Set from the intent bundle. While true, onResponse accepts a 2939 reply whatever symbol it
     * carries and rebuilds the step list, then clears the flag.
     */
    private boolean checkInputSymbol = false;
    private String[] headerTitles = null;
    /**
     * Static record from field 2939, eight values. [0] becomes klineType, [1] the decimal digits,
     * [2] scales order-queue volumes, [3] is the reference price for most colors, [6] is the
     * volume base for the ratio in applyKlineData, and [7] is the reference price for types 7, 8
     * and 17 when non-zero.
     */
    protected int[] staticData = new int[8];
    private int sortMode = 1;
    /**
     * sendId and lastSendId decide whether a table update clears rows: clear is 0 only when they
     * are equal and the table already holds data. applyKlineType resets both to 0 whenever it
     * builds a new table.
     */
    private int sendId = 0;
    private int lastSendId = 0;
    /**
     * K-line period code sent in each 2944 request. selectPeriod sets it from 1 to 5 or 7 to 9,
     * and the sub-chart and indicator paths force it back to 7.
     */
    int klinePeriod = 7;
    /**
     * Passed to setKlineData with each 2944 reply. requestAdjustedKline maps its argument 0 to 1
     * and 1 to 2, and leaves it unchanged for other arguments.
     */
    int adjustTypeValue = 0;
    final String[] adjustNames = {"\u5411\u524d\u590d\u6743", "\u5411\u540e\u590d\u6743", "\u9664\u6743"};
    /**
     * Pinch states for onTouchEvent: baseMode means idle and altMode means a second finger is down
     * far enough apart to watch for a zoom.
     */
    private final int baseMode;
    private final int altMode;
    private int pinchState;
    /**
     * Minimum pinch distance in pixels, and also the minimum change in distance that triggers one
     * zoom step.
     */
    private final float pinchThreshold;
    private float lastPinchDistance;
    /**
     * Indexed by action - 1 in getTrendLabel, so actions 1 to 8 map to entries 0 to 7.
     */
    String[] tradeActionNames;
    /**
     * switchStock finishes this screen and clears the reference if it is set.
     */
    private KlineScreen previousScreen;

    public KlineScreen() {
        baseMode = 0;
        altMode = 2;
        pinchState = 0;
        pinchThreshold = 10.0F;
        lastPinchDistance = 0.0F;
        tradeActionNames = new String[]{"\u591a\u5f00\u4ed3", "\u591a\u5e73\u4ed3", "\u7a7a\u5f00\u4ed3",
                "\u7a7a\u5e73\u4ed3", "\u53cc\u5f00\u4ed3", "\u53cc\u5e73\u4ed3", "\u591a\u6362\u624b",
                "\u7a7a\u6362\u624b"};
        previousScreen = null;
    }

    /**
     * Shows whether the current stock is in the watch list.
     */
    final void refreshTradeState() {
        // Picks the icon and label from watch-list membership of the current code. The visibility
        // checks below only reveal views that are INVISIBLE, so a GONE view stays hidden.
        if (!AppConfig.containsWatchStock(AppConfig.currentStockCode)) {
            tradeStateButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.addWatchIcon));
            tradeStateText.setText(R.string.addWatch);
        } else {
            tradeStateButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.removeWatchIcon));
            tradeStateText.setText(R.string.removeWatch);
        }
        if (tradeStateButton.getVisibility() == View.INVISIBLE)
            tradeStateButton.setVisibility(View.VISIBLE);
        if (tradeStateText.getVisibility() == View.INVISIBLE)
            tradeStateText.setVisibility(View.VISIBLE);
    }

    private void refreshTitle() {
        // The title shows the stock name on one line and the code with its market prefix stripped
        // on the next.
        titleText.setText(new StringBuilder().append(AppConfig.currentStockName).append("\n")
                .append(UrlNavigator.stripMarketPrefix(AppConfig.currentStockCode)).toString());
    }

    void reloadData() {
        // parseMarketType must run before requestKlineData, because marketType decides which
        // request blocks go out. The chart is cleared first so that bars of the previous stock are
        // not drawn under the new data.
        refreshTitle();
        klineChart.clearData();
        klineChart.reloadAll();
        klineChart.setStockInfo(AppConfig.currentStockCode, AppConfig.currentStockName);
        this.parseMarketType(AppConfig.currentStockCode);
        requestKlineData(klinePeriod, this.selectedIndex, true);
        refreshTradeState();
    }

    /**
     * Rebuilds the side panels when the stock type has changed.
     */
    private void applyKlineType() {
        // The three grids receive the type on every call. The panel rebuild below runs only when
        // the type differs from the one last applied, while layoutViews at the end runs each time.
        this.topChart.setType(this.klineType);
        this.detailChart.setType(this.klineType);
        this.listChart.setType(this.klineType);
        if (this.lastKlineType != this.klineType) {
            // Type 0 is the index layout: trade buttons hidden, and the list area replaced by a
            // three-column table whose rows are filled from field 2929 in applyQuoteData.
            if (this.klineType == 0) {
                this.indicatorButton.setVisibility(View.GONE);
                this.zoomInButton.setVisibility(View.GONE);
                this.primaryButton.setVisibility(View.VISIBLE);
                this.topChart.setMode(0);
                this.detailChart.setMode(1);
                this.listChart.setMode(2);
                if (this.tradeButtonsLayout.getVisibility() == View.VISIBLE) {
                    this.tradeButtonsLayout.setVisibility(View.GONE);
                }
                listScroll.removeAllViews();
                // Resetting both ids makes the first rows written into the new table replace its
                // content (clear = 1).
                this.sendId = 0;
                this.lastSendId = 0;
                tableView = new TableView(this, 0.8f);
                this.headerTitles = new String[] {
                        this.getResources().getString(R.string.indexNameHeader), "\u6da8\u5e45",
                        "\u8d21\u732e\u70b9\u6570" };
                tableView.setLayout(AppConfig.panelPopup, ScrollView.class);
                tableView.setmLeftAptoticColumnNumber(1);
                tableView.setHeaders(headerTitles);
                tableView.setCanClick(null);
                tableView.setHeaderBgType(1);
                tableView.setContentAlign(1);
                tableView.setItemNum(4);
                tableView.setScroll(true);
                listScroll.addView(tableView);
                listScroll.setOnTouchListener(new KlineIndexTableTouchListener(this));
                // For type 0 this sends the minute-detail and constituent-list requests that fill
                // the detail panel and the table.
                this.refreshTypeView();
            } else if (this.klineType != 7 && this.klineType != 8 && this.klineType != 17) {
                // Type 3 hides the indicator and zoom buttons like an index, but otherwise keeps
                // the stock layout.
                if (this.klineType == 3) {
                    this.indicatorButton.setVisibility(View.GONE);
                    this.zoomInButton.setVisibility(View.GONE);
                } else {
                    this.indicatorButton.setVisibility(View.VISIBLE);
                    this.zoomInButton.setVisibility(View.VISIBLE);
                }
                this.primaryButton.setVisibility(View.VISIBLE);
                this.topChart.setMode(0);
                this.detailChart.setMode(1);
                this.listChart.setMode(2);
                this.listScroll.removeAllViews();
                this.listScroll.addView(this.listChart);
                this.primaryButton.setBackgroundResource(R.drawable.orangeButton);
                if (this.tradeButtonsLayout.getVisibility() == View.GONE) {
                    this.tradeButtonsLayout.setVisibility(View.VISIBLE);
                }
            } else {
                this.indicatorButton.setVisibility(View.GONE);
                this.zoomInButton.setVisibility(View.GONE);
                this.primaryButton.setVisibility(View.VISIBLE);
                this.topChart.setMode(0);
                this.detailChart.setMode(11);
                this.listChart.setMode(2);
                this.listScroll.removeAllViews();
                this.sendId = 0;
                this.lastSendId = 0;
                this.tableView = new TableView(this, 0.8f);
                this.headerTitles = new String[] { "\u65f6\u95f4", "\u4ef7\u683c", "\u91cf", "\u589e\u4ed3",
                        "\u6027\u8d28" };
                this.tableView.setLayout(AppConfig.panelPopup, ScrollView.class);
                this.tableView.setmLeftAptoticColumnNumber(1);
                this.tableView.setHeaders(headerTitles);
                this.tableView.setCanClick(null);
                this.tableView.setHeaderBgType(1);
                this.tableView.setContentAlign(1);
                this.tableView.setScroll(true);
                listScroll.addView(tableView);
                this.listScroll.setOnTouchListener(new KlineFuturesTableTouchListener(this));
                this.secondaryButton.setBackgroundResource(R.drawable.blueButton);
                this.primaryButton.setBackgroundResource(R.drawable.orangeButton);
                if (this.tradeButtonsLayout.getVisibility() == View.GONE) {
                    this.tradeButtonsLayout.setVisibility(View.VISIBLE);
                }
            }
            // The detail panel height depends on whether the type is 0, so it is laid out again
            // before recording the applied type.
            this.layoutDetailChart();
            this.lastKlineType = this.klineType;
        }
        this.layoutViews();
    }

    final void refreshTypeView() {
        // Only the index type needs the extra requests; every other type gets its table data from
        // the main K-line batch.
        if (this.klineType == 0) {
            this.requestMinuteDetail();
            this.requestKlineInfo();
        }
    }

    private void requestMinuteDetail() {
        // Asks for field 2932 with the two-letter market prefix of the current code and the shorts
        // 0 and 30. The reply is parsed by applyQuoteData into detailChart's index detail rows. It
        // throws if the code is shorter than two characters.
        RequestBuilder localRequestBuilder = new RequestBuilder(2932);
        localRequestBuilder.writeString(AppConfig.currentStockCode.substring(0, 2));
        localRequestBuilder.writeShort(0);
        localRequestBuilder.writeShort(30);
        Packet localPacket = new Packet(localRequestBuilder, this.screenId);
        AppContext.getInstance().getConnection().sendMarket(localPacket, false);
        // The builder is closed only after the packet has been built and sent.
        localRequestBuilder.close();
    }

    /**
     * Adds the current stock to the recently viewed list.
     */
    private void refreshStockData() {
        // The list is saved right after each addition, so the recent-stock list on disk follows
        // every accepted 2939 reply.
        AppConfig.addLaterStock(AppConfig.currentStockCode);
        AppConfig.saveLaterStocks();
    }

    private void closeScreen() {
        finish();
    }

    /**
     * Requests the chart data of the current stock.
     *
     * @param period
     *            K-line period
     * @param position
     *            start position of the K-line
     * @param foreground
     *            whether the request is sent in the foreground
     */
    void requestKlineData(int period, int position, boolean foreground) {
        // One batch per call, shaped by marketType. Codes 0 and 1 get ten blocks, codes 2 to 5 get
        // five, and 6 (or anything else) gets seven. Each batch carries the 2944 K-line block with
        // period, start position and the chart's maximum bar count.
        RequestBuilder[] arrayOfRequestBuilder = null;
        this.selectedIndex = position;
        Logger.log((new StringBuilder()).append("position = ").append(this.selectedIndex).toString());
        this.klineChart.setKind(period);
        // Markets 0 and 1 additionally ask for the order queue (2917), a 2923 block and the
        // big-trade list (2931) besides the quote, level and tick blocks.
        if ((this.marketType == 1) || (this.marketType == 0)) {
            arrayOfRequestBuilder = new RequestBuilder[10];
            arrayOfRequestBuilder[0] = new RequestBuilder(2939);
            arrayOfRequestBuilder[0].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[1] = new RequestBuilder(2940);
            arrayOfRequestBuilder[1].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[2] = new RequestBuilder(2944);
            arrayOfRequestBuilder[2].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[2].writeByte(period);
            arrayOfRequestBuilder[2].writeInt(position);
            arrayOfRequestBuilder[2].writeShort(this.klineChart.getMaxSize());
            arrayOfRequestBuilder[3] = new RequestBuilder(2958);
            arrayOfRequestBuilder[3].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[3].writeByte(0);
            arrayOfRequestBuilder[4] = new RequestBuilder(2204);
            arrayOfRequestBuilder[4].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[5] = new RequestBuilder(2206);
            arrayOfRequestBuilder[5].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[6] = new RequestBuilder(2941);
            arrayOfRequestBuilder[6].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[6].writeInt(0);
            arrayOfRequestBuilder[6].writeShort(30);
            arrayOfRequestBuilder[7] = new RequestBuilder(2917);
            arrayOfRequestBuilder[7].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[7].writeInt(0);
            arrayOfRequestBuilder[8] = new RequestBuilder(2923);
            arrayOfRequestBuilder[8].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[8].writeInt(0);
            arrayOfRequestBuilder[9] = new RequestBuilder(2931);
            arrayOfRequestBuilder[9].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[9].writeShort(0);
            arrayOfRequestBuilder[9].writeShort(20);
        } else if ((this.marketType > 1) && (this.marketType != 6)) {
            arrayOfRequestBuilder = new RequestBuilder[5];
            arrayOfRequestBuilder[0] = new RequestBuilder(2944);
            arrayOfRequestBuilder[0].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[0].writeByte(period);
            arrayOfRequestBuilder[0].writeInt(position);
            arrayOfRequestBuilder[0].writeShort(this.klineChart.getMaxSize());
            arrayOfRequestBuilder[1] = new RequestBuilder(2958);
            arrayOfRequestBuilder[1].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[1].writeByte(0);
            arrayOfRequestBuilder[2] = new RequestBuilder(2939);
            arrayOfRequestBuilder[2].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[3] = new RequestBuilder(2940);
            arrayOfRequestBuilder[3].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[4] = new RequestBuilder(2941);
            arrayOfRequestBuilder[4].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[4].writeInt(0);
            arrayOfRequestBuilder[4].writeShort(30);
        } else {
            arrayOfRequestBuilder = new RequestBuilder[7];
            arrayOfRequestBuilder[0] = new RequestBuilder(2939);
            arrayOfRequestBuilder[0].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[1] = new RequestBuilder(2940);
            arrayOfRequestBuilder[1].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[2] = new RequestBuilder(2944);
            arrayOfRequestBuilder[2].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[2].writeByte(period);
            arrayOfRequestBuilder[2].writeInt(position);
            arrayOfRequestBuilder[2].writeShort(this.klineChart.getMaxSize());
            arrayOfRequestBuilder[3] = new RequestBuilder(2958);
            arrayOfRequestBuilder[3].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[3].writeByte(0);
            arrayOfRequestBuilder[4] = new RequestBuilder(2204);
            arrayOfRequestBuilder[4].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[5] = new RequestBuilder(2206);
            arrayOfRequestBuilder[5].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[6] = new RequestBuilder(2941);
            arrayOfRequestBuilder[6].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[6].writeInt(0);
            arrayOfRequestBuilder[6].writeShort(30);
        }
        // The same packet is both sent now and registered with setCurrentPage, and kept in
        // pendingRequest so onRefreshData can register it again.
        Packet localPacket = new Packet(arrayOfRequestBuilder, this.screenId);
        AppContext.getInstance().getConnection().sendMarket(localPacket, foreground);
        setCurrentPage(localPacket);
        this.pendingRequest = localPacket;
        // The builders are closed only after the packet has been sent, one by one.
        int i = arrayOfRequestBuilder.length;
        for (int j = 0; j < i; j++) {
            RequestBuilder localRequestBuilder = arrayOfRequestBuilder[j];
            localRequestBuilder.close();
        }
    }

    /**
     * Fills the panels for an index (stock type 0).
     *
     * @param response
     *            server response
     * @param digits
     *            decimal digits
     */
    private void applyQuoteData(Response response, int digits) {
        String[] texts = null;
        int[] colors = null;
        int preClose = 0;

        // Field 2940 fills text slots 0 to 7 of the fifteen quote slots; field 2206 below fills
        // slots 8 to 14. Each block pushes the arrays to all three grids as soon as it is done.
        byte[] baseData = response.getField(2940);
        if (baseData != null) {
            texts = new String[15];
            for (int i = 0; i < texts.length; i++) {
                texts[i] = "";
            }
            colors = new int[15];
            LittleEndianReader reader = new LittleEndianReader(baseData);
            // The reads below must follow the field layout even where values are discarded: one
            // item-count byte, nine ints, three more ints when the count is 1, two unsigned shorts
            // and then that many int pairs.
            int itemCount = reader.readByte();
            int latestPrice = reader.readInt();
            int openPrice = reader.readInt();
            int highPrice = reader.readInt();
            int lowPrice = reader.readInt();
            TextUtil.unpackLong(reader.readInt());
            long amount = TextUtil.unpackLong(reader.readInt());
            reader.readInt();
            reader.readInt();
            reader.readInt();
            if (itemCount == 1) {
                reader.readInt();
                reader.readInt();
                reader.readInt();
            }
            reader.readUnsignedShort();
            int topCount = reader.readUnsignedShort();
            for (int i = 0; i < topCount; i++) {
                reader.readInt();
                reader.readInt();
            }

            // All colors of this block compare against staticData[3], so a 2939 reply must already
            // have been applied; with staticData still zeroed, every comparison is against 0.
            texts[3] = TextUtil.formatLong(amount);
            colors[3] = -16711681;
            preClose = staticData[3];

            texts[0] = TextUtil.formatPrice(latestPrice, digits);
            colors[0] = TextUtil.compareColor(latestPrice, preClose);
            texts[1] = TextUtil.formatChange(latestPrice, preClose, digits);
            colors[1] = TextUtil.compareColor(latestPrice, preClose);
            texts[2] = TextUtil.formatPercent(latestPrice, preClose);
            colors[2] = TextUtil.compareColor(latestPrice, preClose);
            texts[4] = TextUtil.formatPrice(preClose, digits);
            colors[4] = -1;
            texts[5] = TextUtil.formatPrice(openPrice, digits);
            colors[5] = TextUtil.compareColor(openPrice, preClose);
            texts[6] = TextUtil.formatPrice(highPrice, digits);
            colors[6] = TextUtil.compareColor(highPrice, preClose);
            texts[7] = TextUtil.formatPrice(lowPrice, digits);
            colors[7] = TextUtil.compareColor(lowPrice, preClose);

            this.topChart.setQuoteData(texts, colors);
            this.detailChart.setQuoteData(texts, colors);
            this.listChart.setQuoteData(texts, colors);
        }

        byte[] handData = response.getField(2206);
        if (handData != null) {
            // When 2206 arrives without 2940, the arrays are created here with empty texts,
            // preClose stays 0, and colors[8] and colors[9] copy the unset colors[0].
            if (texts == null) {
                texts = new String[15];
                for (int i = 0; i < texts.length; i++) {
                    texts[i] = "";
                }
                colors = new int[15];
            }
            LittleEndianReader reader = new LittleEndianReader(handData);
            // Three unsigned shorts fill slots 12 to 14 as plain counts, each with its own fixed
            // color set below.
            texts[12] = String.valueOf(reader.readUnsignedShort());
            texts[13] = String.valueOf(reader.readUnsignedShort());
            texts[14] = String.valueOf(reader.readUnsignedShort());
            int pankouBuy = reader.readInt();
            int pankouSell = reader.readInt();
            texts[9] = TextUtil.formatNumber(reader.readInt());
            colors[9] = colors[0];
            texts[8] = TextUtil.formatNumber(reader.readInt());
            colors[8] = colors[0];
            texts[10] = TextUtil.formatPrice(pankouBuy, digits);
            texts[11] = TextUtil.formatPrice(pankouSell, digits);
            colors[12] = -65536;
            colors[13] = -16711681;
            colors[14] = -16711936;
            colors[10] = TextUtil.compareColor(pankouBuy, preClose);
            colors[11] = TextUtil.compareColor(pankouSell, preClose);
            this.topChart.setQuoteData(texts, colors);
            this.detailChart.setQuoteData(texts, colors);
            this.listChart.setQuoteData(texts, colors);
        }

        // Field 2929 is the reply to requestKlineInfo and fills the index table. Each row carries
        // code, name, a price with two decimals and a signed change in a short.
        byte[] indicatorData = response.getField(2929);
        if (indicatorData != null) {
            LittleEndianReader reader = new LittleEndianReader(indicatorData);
            int count = reader.readUnsignedShort();
            String[][] tableData = new String[count][4];
            int[][] colorData = new int[count][4];
            String[][] codeNames = new String[2][count];
            String[] keyData = new String[count];
            int[] textColorData = new int[count];

            // The table learns its total length before any row is added.
            tableView.setAllLength(count);
            for (int i = 0; i < count; i++) {
                String code = reader.readString();
                tableData[i][0] = reader.readString();
                keyData[i] = code;
                textColorData[i] = -1;
                codeNames[0][i] = code;
                codeNames[1][i] = tableData[i][0];
                tableData[i][2] = TextUtil.formatPrice(reader.readInt(), 2);
                // The change is offset by 10000 and compared with 10000, so a value of 125 becomes
                // 10125 against 10000 and a negative value falls below the base; both the
                // percentage text and its color come from that pair.
                int zdf = reader.readShort();
                tableData[i][1] = TextUtil.formatPercent(zdf + 10000, 10000);
                tableData[i][3] = code;
                colorData[i][0] = -25600;
                colorData[i][1] = TextUtil.compareColor(zdf + 10000, 10000);
                colorData[i][2] = -1;
                colorData[i][3] = -256;
            }
            tableView.setSendId(sendId);
            int clear;
            // Rows are appended only when the send id has not moved and the table already has
            // data; any other case replaces the rows. Example: after applyKlineType resets both
            // ids to 0 and builds a new empty table, the first reply clears (clear = 1).
            if (sendId == lastSendId && tableView.getDataLength() > 0) {
                clear = 0;
            } else {
                clear = 1;
            }
            tableView.addRowData(clear, tableData, colorData);
            // Code and name pairs and the code column are stored next to the visible rows;
            // onRowClick reads columns 0 and 1 back to open the clicked stock.
            tableView.addColumnData(clear, TableView.pairKeys, codeNames);
            tableView.addColumnDataWithColors(clear, new int[] { 0 }, new String[][] { keyData }, new int[][] { textColorData });
            tableView.setExpandable(false);
            lastSendId = sendId;
        }

        // Field 2932 is the reply to requestMinuteDetail. Its rows are written from the end of the
        // array backwards, so the first row in the stream lands in the last slot.
        byte[] bidAsk = response.getField(2932);
        if (bidAsk != null) {
            LittleEndianReader reader = new LittleEndianReader(bidAsk);
            reader.readUnsignedShort();
            int count = reader.readUnsignedShort();
            String[][] tableData = new String[count][5];
            this.stockNames = new String[count];
            for (int i = count - 1; i >= 0; i--) {
                tableData[i][4] = reader.readString();
                stockNames[i] = tableData[i][4];
                tableData[i][1] = reader.readString();
                tableData[i][2] = String.valueOf(reader.readByte()).trim();
                // Example: 930 becomes "9:30" and 1405 becomes "14:05". Any other digit count
                // leaves the time cell null.
                String time = String.valueOf(reader.readUnsignedShort());
                // times come as hmm or hhmm
                if (time.length() == 4) {
                    tableData[i][0] = time.substring(0, 2) + ":" + time.substring(2, 4);
                } else if (time.length() == 3) {
                    tableData[i][0] = time.substring(0, 1) + ":" + time.substring(1, 3);
                }
                tableData[i][3] = String.valueOf(reader.readInt());
            }
            this.detailChart.setIndexDetailData(tableData);
        }
    }

    /**
     * Static forwarder to requestKlineData with the same three arguments.
     */
    static void access$300(KlineScreen screen, int period, int position, boolean foreground) {
        screen.requestKlineData(period, position, foreground);
    }

    private void switchStock(String stockCode, String stockName) {
        // A previous screen, if one is held, is finished first. A null name becomes an empty
        // string before reloadData rebuilds the title and sends requests.
        if (previousScreen != null) {
            previousScreen.finish();
            previousScreen = null;
        }
        AppConfig.currentStockCode = stockCode;
        if (stockName != null) {
            AppConfig.currentStockName = stockName;
        } else {
            AppConfig.currentStockName = "";
        }
        reloadData();
    }

    /**
     * Fills the panels for a stock.
     *
     * @param response
     *            server response
     * @param digits
     *            decimal digits
     */
    private void applyKlineData(Response response, int digits) {
        int preClose = 0;
        // Field 2940 fills the fourteen key and value slots shown by all three grids. Every price
        // color compares against staticData[3], and the reads follow the field layout even where
        // values are discarded.
        byte[] baseData = response.getField(2940);
        if (baseData != null) {
            String[] keys = new String[14];
            for (int i = 0; i < keys.length; i++) {
                keys[i] = "";
            }
            int[] values = new int[14];
            LittleEndianReader reader = new LittleEndianReader(baseData);
            int type = reader.readByte();
            int latest = reader.readInt();
            int open = reader.readInt();
            int high = reader.readInt();
            int low = reader.readInt();
            int vol = reader.readInt();
            long amount = TextUtil.unpackLong(reader.readInt());
            int insideVol = reader.readInt();
            int rate = reader.readInt();
            reader.readInt();
            if (type == 1) {
                reader.readInt();
                reader.readInt();
                reader.readInt();
            }
            int holdCount = reader.readUnsignedShort();
            int count = reader.readUnsignedShort();
            for (int i = 0; i < count; i++) {
                reader.readInt();
                reader.readInt();
            }

            // closeVol is staticData[6], the base for the ratio shown in slot 3.
            preClose = staticData[3];
            int closeVol = staticData[6];
            String openText = TextUtil.formatPrice(open, digits);
            int openColor = TextUtil.compareColor(open, preClose);
            keys[0] = TextUtil.formatPrice(latest, digits);
            values[0] = TextUtil.compareColor(latest, preClose);
            // average price
            long total = 0L;
            if (vol > 0 && digits <= 2) {
                total = 10000L * amount / vol;
            } else if (vol > 0 && digits > 2) {
                total = 100000L * amount / vol;
            }
            keys[1] = TextUtil.formatPrice((int) total, digits);
            values[1] = TextUtil.compareColor((int) total, preClose);
            keys[2] = TextUtil.formatChange(latest, preClose, digits);
            values[2] = TextUtil.compareColor(latest, preClose);
            // Slot 3 passes vol + closeVol against closeVol, for example 10200 against 10000 for
            // volume 200 and base 10000, and strips a leading "+" from the result.
            keys[3] = TextUtil.formatPercent(vol + closeVol, closeVol);
            if (keys[3].startsWith("+"))
                keys[3] = keys[3].substring(1);
            values[3] = -256;
            keys[4] = TextUtil.formatPercent(latest, preClose);
            values[4] = TextUtil.compareColor(latest, preClose);
            keys[5] = openText;
            values[5] = openColor;
            keys[6] = TextUtil.formatNumber(vol);
            values[6] = -11337729;
            keys[7] = TextUtil.formatPrice(high, digits);
            values[7] = TextUtil.compareColor(high, preClose);
            keys[8] = TextUtil.formatNumber(rate);
            values[8] = -11337729;
            keys[9] = TextUtil.formatPrice(low, digits);
            values[9] = TextUtil.compareColor(low, preClose);
            keys[10] = UrlNavigator.formatAmount(10000L * amount);
            values[10] = -256;
            keys[11] = TextUtil.formatPrice(holdCount, 2);
            values[11] = -256;
            keys[12] = TextUtil.formatNumber(insideVol);
            values[12] = -16711936;
            // Slot 13 is total volume minus the inside volume read earlier from the same field.
            keys[13] = TextUtil.formatNumber(vol - insideVol);
            values[13] = -65536;

            topChart.setQuoteData(keys, values);
            detailChart.setQuoteData(keys, values);
            listChart.setQuoteData(keys, values);
            String[] summaryKeys = new String[3];
            int[] summaryValues = new int[3];
            summaryKeys[0] = keys[0];
            summaryValues[0] = values[0];
            summaryKeys[1] = keys[3];
            summaryValues[1] = values[3];
            summaryKeys[2] = keys[4];
        }

        // Field 2204 is a list of price and volume levels. Its first int replaces preClose, so the
        // level colors, and the tick colors of later blocks in this call, compare against that
        // value instead of staticData[3].
        byte[] bidAsk = response.getField(2204);
        if (bidAsk != null) {
            String[] askKeys = new String[20];
            String[] bidKeys = new String[20];
            int[] askColors = new int[10];
            int[] bidColors = new int[10];
            LittleEndianReader reader = new LittleEndianReader(bidAsk);
            preClose = reader.readInt();
            int count = reader.readUnsignedShort();
            String[] keys = new String[count * 2];
            for (int i = 0; i < keys.length; i++) {
                keys[i] = "";
            }
            int[] values = new int[count];
            for (int i = 0; i < count; i++) {
                int price = reader.readInt();
                keys[i * 2] = TextUtil.formatPrice(price, digits);
                keys[i * 2 + 1] = TextUtil.formatNumber(reader.readInt());
                values[i] = TextUtil.compareColor(price, preClose);
            }
            topChart.setBigTradeData(keys, values);
            detailChart.setBigTradeData(keys, values);
            listChart.setBigTradeData(keys, values);
            // Expects at least ten levels: levels 0 to 4 go into bid slots 10 to 19 and their
            // colors into bidColors 5 to 9, while levels 5 to 9 go into ask slots 0 to 9 and
            // colors 0 to 4.
            for (int i = 0; i < 5; i++) {
                bidKeys[i * 2 + 10] = keys[i * 2];
                bidKeys[i * 2 + 1 + 10] = keys[i * 2 + 1];
                askKeys[i * 2] = keys[i * 2 + 10];
                askKeys[i * 2 + 1] = keys[i * 2 + 1 + 10];
                bidColors[i + 5] = values[i];
                askColors[i] = values[i + 5];
            }
            // The level display is pushed only when field 2915 is present in the same reply. Its
            // levels 0 to 4 fill bid slots 0 to 9 and levels 5 to 9 fill ask slots 10 to 19,
            // beside the 2204 values placed above.
            byte[] futures = response.getField(2915);
            if (futures != null) {
                LittleEndianReader futuresReader = new LittleEndianReader(futures);
                futuresReader.readInt();
                futuresReader.readInt();
                futuresReader.readInt();
                futuresReader.readInt();
                int futuresCount = futuresReader.readUnsignedShort();
                for (int i = 0; i < futuresCount; i++) {
                    int price = futuresReader.readInt();
                    if (i < 5) {
                        bidKeys[i * 2] = TextUtil.formatPrice(price, digits);
                        bidColors[i] = TextUtil.compareColor(price, preClose);
                    } else {
                        askKeys[i * 2] = TextUtil.formatPrice(price, digits);
                        askColors[i] = TextUtil.compareColor(price, preClose);
                    }
                    int volume = futuresReader.readInt();
                    if (i < 5) {
                        bidKeys[i * 2 + 1] = TextUtil.formatNumber(volume);
                    } else {
                        askKeys[i * 2 + 1] = TextUtil.formatNumber(volume);
                    }
                }
                this.topChart.setLevelData(askKeys, askColors, bidKeys, bidColors);
                this.detailChart.setLevelData(askKeys, askColors, bidKeys, bidColors);
                this.listChart.setLevelData(askKeys, askColors, bidKeys, bidColors);
            }
        }

        // Field 2941 holds recent ticks. A kind of 1 adds one more int per row, which must be read
        // to stay aligned.
        byte[] detailData = response.getField(2941);
        if (detailData != null) {
            LittleEndianReader reader = new LittleEndianReader(detailData);
            int kind = reader.readByte();
            reader.readInt();
            int count = reader.readUnsignedShort();
            int[][] dataValue = new int[count][3];
            int[] dataTextDirection = new int[count];
            int[] dataTextColor = new int[count];
            String[][] dataString = new String[count][3];
            for (int i = 0; i < count; i++) {
                int time = reader.readInt();
                int slipPrice = reader.readInt();
                // the top bit carries the trade direction
                int sign = slipPrice >> 31;
                int price = slipPrice & 0x7FFFFFFF;
                int volume = reader.readInt();
                if (kind == 1) {
                    reader.readInt();
                }
                dataValue[i][0] = time;
                dataValue[i][1] = price;
                dataValue[i][2] = volume;
                dataTextDirection[i] = TextUtil.compareColor(price, preClose);
                if (sign == 0)
                    dataTextColor[i] = -16711936;
                else
                    dataTextColor[i] = -65536;
                dataString[i][0] = TextUtil.formatTime(dataValue[i][0]);
                dataString[i][1] = TextUtil.formatPrice(dataValue[i][1], digits);
                dataString[i][2] = TextUtil.formatNumber(dataValue[i][2]);
            }
            topChart.setTradeRows(dataString, dataTextDirection, dataTextColor);
            detailChart.setTradeRows(dataString, dataTextDirection, dataTextColor);
            listChart.setTradeRows(dataString, dataTextDirection, dataTextColor);
        }

        // Field 2916 also feeds setTradeRows, so when it comes in the same reply as 2941 its rows
        // replace the ones set just above.
        byte[] hugeData = response.getField(2916);
        if (hugeData != null) {
            LittleEndianReader reader = new LittleEndianReader(hugeData);
            reader.readInt();
            int count = reader.readUnsignedShort();
            int[][] arguments = new int[count][3];
            for (int i = 0; i < count; i++) {
                arguments[i][0] = reader.readInt();
                arguments[i][1] = reader.readInt();
                // Volumes are divided by 100 with any zero result raised to 1. Example: 250 gives
                // 2, while 50 gives 0 and is shown as 1.
                arguments[i][2] = reader.readInt() / 100;
                if (arguments[i][2] == 0)
                    arguments[i][2] = 1;
            }
            int[] movdirection = new int[arguments.length];
            if (arguments.length > 0) {
                for (int i = 0; i < arguments.length; i++) {
                    movdirection[i] = TextUtil.compareColor(arguments[i][1], preClose);
                }
            }
            // The first row is colored against preClose. Each later row keeps the previous color
            // while its price repeats, and otherwise compares with the previous price. Example:
            // prices 10, 10, 11 give row 1 the color of row 0 and row 2 the color of 11 against
            // 10.
            int[] textColor = new int[count];
            if (count > 0) {
                int color = TextUtil.compareColor(arguments[0][1], preClose);
                textColor[0] = color;
                if (arguments.length > 0) {
                    for (int i = 1; i < arguments.length; i++) {
                        if (arguments[i][1] != arguments[i - 1][1]) {
                            color = TextUtil.compareColor(arguments[i][1], arguments[i - 1][1]);
                        }
                        textColor[i] = color;
                    }
                }
            }
            String[][] dataString = new String[count][3];
            int n = 0;
            for (int i = 0; i < count; i++) {
                // repeated times are shown as a running number
                if ((i > 0) && (arguments[i - 1][0] == arguments[i][0])) {
                    if (n == 0) {
                        n = 2;
                    } else {
                        n++;
                    }
                    dataString[i][0] = String.valueOf(n);
                } else {
                    n = 0;
                    dataString[i][0] = TextUtil.formatTime(arguments[i][0]);
                }
                dataString[i][1] = TextUtil.formatPrice(arguments[i][1], digits);
                dataString[i][2] = TextUtil.formatNumber(arguments[i][2]);
            }
            topChart.setTradeRows(dataString, movdirection, textColor);
            detailChart.setTradeRows(dataString, movdirection, textColor);
            listChart.setTradeRows(dataString, movdirection, textColor);
        }

        // Field 2917 holds order-queue groups. A side byte of 0 fills the buy side and any other
        // value the sell side, with volumes scaled by staticData[2].
        byte[] queueData = response.getField(2917);
        if (queueData != null && queueData.length != 0) {
            LittleEndianReader reader = new LittleEndianReader(queueData);
            reader.readInt();
            int groupCount = reader.readByte();
            String[] buyQueue = null;
            String[] buyHead = null;
            String[] sellQueue = null;
            String[] sellHead = null;
            for (int i = 0; i < groupCount; i++) {
                int side = reader.readByte();
                int price = reader.readInt();
                int orderCount = reader.readInt();
                int[] volumes = reader.readIntArray();
                if (side == 0) {
                    buyHead = new String[] { TextUtil.formatPrice(price, digits), String.valueOf(orderCount) };
                    if (volumes.length > 0) {
                        buyQueue = new String[volumes.length];
                        for (int j = 0; j < volumes.length; j++) {
                            buyQueue[j] = TextUtil.formatScaled(volumes[j], staticData[2]);
                        }
                    }
                } else {
                    sellHead = new String[] { TextUtil.formatPrice(price, digits), String.valueOf(orderCount) };
                    if (volumes.length > 0) {
                        sellQueue = new String[volumes.length];
                        for (int j = 0; j < volumes.length; j++) {
                            sellQueue[j] = TextUtil.formatScaled(volumes[j], staticData[2]);
                        }
                    }
                }
                // The grids are updated after each group, so after the first group one side may
                // still be null.
                topChart.setBoardData(sellHead, sellQueue, buyHead, buyQueue);
                detailChart.setBoardData(sellHead, sellQueue, buyHead, buyQueue);
                listChart.setBoardData(sellHead, sellQueue, buyHead, buyQueue);
            }
        }

        byte[] bigTradeData = response.getField(2931);
        if (bigTradeData != null) {
            LittleEndianReader reader = new LittleEndianReader(bigTradeData);
            // The first ten unsigned shorts go to bigTradeValues. One short is skipped, then a
            // count of rows follows, read from the end of the array backwards as in
            // applyQuoteData's time rows.
            for (int i = 0; i < this.bigTradeValues.length; i++)
                this.bigTradeValues[i] = reader.readUnsignedShort();
            this.detailChart.setStockBigTrade(this.bigTradeValues);
            reader.readUnsignedShort();
            int count2 = reader.readUnsignedShort();
            String[][] tableData = new String[count2][3];
            for (int i = count2 - 1; i >= 0; i--) {
                tableData[i][1] = String.valueOf(reader.readByte()).trim();
                String time = String.valueOf(reader.readUnsignedShort());
                if (time.length() == 4) {
                    tableData[i][0] = time.substring(0, 2) + ":" + time.substring(2, 4);
                } else if (time.length() == 3) {
                    tableData[i][0] = time.substring(0, 1) + ":" + time.substring(1, 3);
                }
                tableData[i][2] = String.valueOf(reader.readInt());
            }
            this.detailChart.setStockDetailData(tableData);
        }

        // Field 2930 carries twelve values in a fixed order. Java evaluates the array initializer
        // left to right, so the reads below follow the stream order. The fifth value is a short
        // formatted with three decimals.
        byte[] marketSummary = response.getField(2930);
        if (marketSummary != null) {
            LittleEndianReader reader = new LittleEndianReader(marketSummary);
            String[] prices = new String[] {
                    String.valueOf(reader.readInt()),
                    TextUtil.formatPrice(reader.readInt(), digits),
                    String.valueOf(reader.readInt()),
                    TextUtil.formatPrice(reader.readInt(), digits),
                    TextUtil.formatPrice(reader.readShort(), 3),
                    String.valueOf(reader.readInt()),
                    String.valueOf(reader.readInt()),
                    String.valueOf(reader.readInt()),
                    String.valueOf(reader.readInt()),
                    String.valueOf(reader.readInt()),
                    String.valueOf(reader.readInt()),
                    String.valueOf(reader.readInt()) };
            topChart.setModeSixData(prices);
            detailChart.setModeSixData(prices);
            listChart.setModeSixData(prices);
        }
    }

    private void openQuickTrade(String stockCode) {
        // Opens the financing popup menu for the given code; onAction uses it for one trade type.
        FinancingPopupMenu localFinancingPopupMenu = new FinancingPopupMenu(this, stockCode);
        localFinancingPopupMenu.show();
    }

    final void layoutViews() {
        // Two layouts, chosen by Util.isModeDefault: the default one uses panelPopup for the list
        // and panelMain or panelTop for the chart, the other uses panelDialog and panelSide or
        // panelBottom. Both read rectangles that initViews must have built.
        int contentHeight = AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - titleBar.getToolbarHeight()
                - titleBar.getMarqueeHeight();
        int screenWidth = AppConfig.fullScreenWidth;
        if (Util.isModeDefault(this)) {
            layoutDetailChart();
            // The table exists only for types 0, 7, 8 and 17. Type 0 stretches it by panelRight's
            // height plus listExtraHeight, because layoutDetailChart hides the detail panel for
            // that type.
            if ((klineType == 0 || klineType == 7 || klineType == 8 || klineType == 17) && tableView != null) {
                if (klineType == 0) {
                    tableView.setLayout(new ClipRect(AppConfig.panelPopup.getLeft(), AppConfig.panelPopup.getTop(),
                            AppConfig.panelPopup.getWidth(), AppConfig.panelPopup.getHeight()
                                    + AppConfig.panelRight.getHeight()
                                    + Util.getDimensionPixels(this, R.dimen.listExtraHeight)), ScrollView.class);
                } else {
                    tableView.setLayout(AppConfig.panelPopup, ScrollView.class);
                }
                tableView.postInvalidate();
            }
            listChart.layoutWithRect(AppConfig.panelPopup, FrameLayout.class);
            listChart.expandForTrades();
            // listChart is handed to Util.postAfterLayout together with listScroll after its
            // rectangle changes.
            Util.postAfterLayout(listScroll, listChart);
            // Full screen hides the side panels and widens chartLayout to the full screen width;
            // otherwise the chart keeps the fixed width from resources. Both use the same height:
            // screen height minus the arrow bitmap, toolbar and marquee.
            if (fullScreen) {
                sideLayout.setVisibility(View.GONE);
                klineChart.setRect(AppConfig.panelTop, FrameLayout.class);
                chartLayout.setLayoutParams(new RelativeLayout.LayoutParams(AppConfig.fullScreenWidth,
                        AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - titleBar.getToolbarHeight()
                                - titleBar.getMarqueeHeight()));
                fullscreenButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shrinkIcon));
            } else {
                sideLayout.setVisibility(View.VISIBLE);
                klineChart.setRect(AppConfig.panelMain, FrameLayout.class);
                chartLayout.setLayoutParams(new RelativeLayout.LayoutParams((int) getResources()
                        .getDimension(R.dimen.chartWidthLandscape), AppConfig.fullScreenHeight
                        - AppConfig.arrowBitmap.getHeight() - titleBar.getToolbarHeight()
                        - titleBar.getMarqueeHeight()));
                fullscreenButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.expandIcon));
            }
            // Existing layout params are updated in place and new ones are set only when the view
            // has none.
            ViewGroup.LayoutParams layoutParams = klineView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = screenWidth;
                layoutParams.height = contentHeight;
            } else {
                klineView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, contentHeight));
            }
        } else {
            layoutDetailChart();
            if ((klineType == 0 || klineType == 7 || klineType == 8 || klineType == 17) && tableView != null) {
                if (klineType == 0) {
                    tableView.setLayout(new ClipRect(AppConfig.panelDialog.getLeft(), AppConfig.panelDialog.getTop(),
                            AppConfig.panelDialog.getWidth(), AppConfig.panelDialog.getHeight()
                                    + AppConfig.panelRight.getHeight()
                                    + Util.getDimensionPixels(this, R.dimen.listExtraHeight)), ScrollView.class);
                } else {
                    tableView.setLayout(AppConfig.panelDialog, ScrollView.class);
                }
                tableView.postInvalidate();
            }
            // Outside the default mode the list scroll view is also resized, taller for type 0 by
            // the same extra amount used for its table.
            if (klineType == 0) {
                listScroll.setLayoutParams(new FrameLayout.LayoutParams(AppConfig.panelDialog.getWidth(),
                        AppConfig.panelDialog.getHeight() + AppConfig.panelRight.getHeight()
                                + Util.getDimensionPixels(this, R.dimen.listExtraHeight)));
                listChart.layoutWithRect(new ClipRect(AppConfig.panelDialog.getLeft(), AppConfig.panelDialog.getTop(),
                        AppConfig.panelDialog.getWidth(), AppConfig.panelDialog.getHeight()
                                + AppConfig.panelRight.getHeight()
                                + Util.getDimensionPixels(this, R.dimen.listExtraHeight)), FrameLayout.class);
            } else {
                listScroll.setLayoutParams(new FrameLayout.LayoutParams(AppConfig.panelDialog.getWidth(),
                        AppConfig.panelDialog.getHeight()));
                listChart.layoutWithRect(AppConfig.panelDialog, FrameLayout.class);
            }
            listChart.expandForTrades();
            Util.postAfterLayout(listScroll, listChart);
            if (fullScreen) {
                sideLayout.setVisibility(View.GONE);
                klineChart.setRect(AppConfig.panelBottom, FrameLayout.class);
                chartLayout.setLayoutParams(new RelativeLayout.LayoutParams(AppConfig.fullScreenWidth,
                        AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - titleBar.getToolbarHeight()
                                - titleBar.getMarqueeHeight()));
                fullscreenButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shrinkIcon));
            } else {
                sideLayout.setVisibility(View.VISIBLE);
                klineChart.setRect(AppConfig.panelSide, FrameLayout.class);
                chartLayout.setLayoutParams(new RelativeLayout.LayoutParams((int) getResources()
                        .getDimension(R.dimen.chartWidthPortrait), AppConfig.fullScreenHeight
                        - AppConfig.arrowBitmap.getHeight() - titleBar.getToolbarHeight()
                        - titleBar.getMarqueeHeight()));
                fullscreenButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.expandIcon));
            }
            ViewGroup.LayoutParams layoutParams = klineView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = screenWidth;
                layoutParams.height = contentHeight;
            } else {
                klineView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, contentHeight));
            }
        }
    }

    final void layoutDetailChart() {
        // For type 0 the detail area is sized taller by listExtraHeight but its scroll view is
        // hidden; every other type shows it at panelRight's size.
        if (klineType == 0) {
            detailScroll.setLayoutParams(new FrameLayout.LayoutParams(AppConfig.panelRight.getWidth(),
                    AppConfig.panelRight.getHeight() + Util.getDimensionPixels(this, R.dimen.listExtraHeight)));
            detailChart.layoutWithRect(new ClipRect(AppConfig.panelRight.getLeft(), AppConfig.panelRight.getTop(),
                    AppConfig.panelRight.getWidth(), AppConfig.panelRight.getHeight()
                            + Util.getDimensionPixels(this, R.dimen.listExtraHeight)), FrameLayout.class);
            detailChart.expandForDetail();
            detailScroll.setVisibility(View.GONE);
        } else {
            detailScroll.setLayoutParams(new FrameLayout.LayoutParams(AppConfig.panelRight.getWidth(),
                    AppConfig.panelRight.getHeight()));
            detailChart.layoutWithRect(AppConfig.panelRight, FrameLayout.class);
            detailChart.expandForDetail();
            detailScroll.setVisibility(View.VISIBLE);
        }
    }

    private void requestDdxDetail(int mode) {
        // Mode 0 only adds the DDX block (2918) to a 2939 request, from position 0. Any other mode
        // first resets the chart to period 7 from position 0 and also asks for the 2944 bars. The
        // next three methods repeat this shape for 2919, 2920 and 2928.
        RequestBuilder[] arrayOfRequestBuilder;
        if (mode == 0) {
            arrayOfRequestBuilder = new RequestBuilder[2];
            arrayOfRequestBuilder[0] = new RequestBuilder(2939);
            arrayOfRequestBuilder[0].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[1] = new RequestBuilder(2918);
            arrayOfRequestBuilder[1].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[1].writeInt(0);
            arrayOfRequestBuilder[1].writeShort(klineChart.getMaxSize());
        } else {
            klineChart.clearData();
            klineChart.reloadAll();
            klineChart.setIsMin(false);
            klinePeriod = 7;
            arrayOfRequestBuilder = new RequestBuilder[3];
            arrayOfRequestBuilder[0] = new RequestBuilder(2944);
            arrayOfRequestBuilder[0].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[0].writeByte(klinePeriod);
            arrayOfRequestBuilder[0].writeInt(0);
            arrayOfRequestBuilder[0].writeShort(klineChart.getMaxSize());
            arrayOfRequestBuilder[1] = new RequestBuilder(2939);
            arrayOfRequestBuilder[1].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[2] = new RequestBuilder(2918);
            arrayOfRequestBuilder[2].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[2].writeInt(0);
            arrayOfRequestBuilder[2].writeShort(klineChart.getMaxSize());
        }
        Packet localPacket = new Packet(arrayOfRequestBuilder, this.screenId);
        // Sent with foreground set to false and not registered with setCurrentPage, so
        // pendingRequest still refers to the earlier batch.
        AppContext.getInstance().getConnection().sendMarket(localPacket, false);
    }

    private void requestDdyDetail(int mode) {
        RequestBuilder[] arrayOfRequestBuilder;
        if (mode == 0) {
            arrayOfRequestBuilder = new RequestBuilder[2];
            arrayOfRequestBuilder[0] = new RequestBuilder(2939);
            arrayOfRequestBuilder[0].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[1] = new RequestBuilder(2919);
            arrayOfRequestBuilder[1].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[1].writeInt(0);
            arrayOfRequestBuilder[1].writeShort(klineChart.getMaxSize());
        } else {
            klineChart.clearData();
            klineChart.reloadAll();
            klineChart.setIsMin(false);
            klinePeriod = 7;
            arrayOfRequestBuilder = new RequestBuilder[3];
            arrayOfRequestBuilder[0] = new RequestBuilder(2944);
            arrayOfRequestBuilder[0].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[0].writeByte(klinePeriod);
            arrayOfRequestBuilder[0].writeInt(0);
            arrayOfRequestBuilder[0].writeShort(klineChart.getMaxSize());
            arrayOfRequestBuilder[1] = new RequestBuilder(2939);
            arrayOfRequestBuilder[1].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[2] = new RequestBuilder(2919);
            arrayOfRequestBuilder[2].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[2].writeInt(0);
            arrayOfRequestBuilder[2].writeShort(klineChart.getMaxSize());
        }
        Packet localPacket = new Packet(arrayOfRequestBuilder, this.screenId);
        AppContext.getInstance().getConnection().sendMarket(localPacket, false);
    }

    private void requestDdzDetail(int mode) {
        RequestBuilder[] arrayOfRequestBuilder;
        if (mode == 0) {
            arrayOfRequestBuilder = new RequestBuilder[2];
            arrayOfRequestBuilder[0] = new RequestBuilder(2939);
            arrayOfRequestBuilder[0].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[1] = new RequestBuilder(2920);
            arrayOfRequestBuilder[1].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[1].writeInt(0);
            arrayOfRequestBuilder[1].writeShort(klineChart.getMaxSize());
        } else {
            klineChart.clearData();
            klineChart.reloadAll();
            klineChart.setIsMin(false);
            klinePeriod = 7;
            arrayOfRequestBuilder = new RequestBuilder[3];
            arrayOfRequestBuilder[0] = new RequestBuilder(2944);
            arrayOfRequestBuilder[0].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[0].writeByte(klinePeriod);
            arrayOfRequestBuilder[0].writeInt(0);
            arrayOfRequestBuilder[0].writeShort(klineChart.getMaxSize());
            arrayOfRequestBuilder[1] = new RequestBuilder(2939);
            arrayOfRequestBuilder[1].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[2] = new RequestBuilder(2920);
            arrayOfRequestBuilder[2].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[2].writeInt(0);
            arrayOfRequestBuilder[2].writeShort(klineChart.getMaxSize());
        }
        Packet localPacket = new Packet(arrayOfRequestBuilder, this.screenId);
        AppContext.getInstance().getConnection().sendMarket(localPacket, false);
    }

    private void requestSuplDetail(int mode) {
        RequestBuilder[] arrayOfRequestBuilder;
        if (mode == 0) {
            arrayOfRequestBuilder = new RequestBuilder[2];
            arrayOfRequestBuilder[0] = new RequestBuilder(2939);
            arrayOfRequestBuilder[0].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[1] = new RequestBuilder(2928);
            arrayOfRequestBuilder[1].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[1].writeInt(0);
            arrayOfRequestBuilder[1].writeShort(klineChart.getMaxSize());
        } else {
            klineChart.clearData();
            klineChart.reloadAll();
            klineChart.setIsMin(false);
            klinePeriod = 7;
            arrayOfRequestBuilder = new RequestBuilder[3];
            arrayOfRequestBuilder[0] = new RequestBuilder(2944);
            arrayOfRequestBuilder[0].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[0].writeByte(klinePeriod);
            arrayOfRequestBuilder[0].writeInt(0);
            arrayOfRequestBuilder[0].writeShort(klineChart.getMaxSize());
            arrayOfRequestBuilder[1] = new RequestBuilder(2939);
            arrayOfRequestBuilder[1].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[2] = new RequestBuilder(2928);
            arrayOfRequestBuilder[2].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[2].writeInt(0);
            arrayOfRequestBuilder[2].writeShort(klineChart.getMaxSize());
        }
        Packet localPacket = new Packet(arrayOfRequestBuilder, this.screenId);
        AppContext.getInstance().getConnection().sendMarket(localPacket, false);
    }

    /**
     * Same shape as the methods above for field 2933. Mode 0 sends selectedIndex as the start,
     * which onSubChartSelected only does when selectedIndex is 0.
     */
    private void requestBsDetail(int mode) {
        RequestBuilder[] arrayOfRequestBuilder;
        if (mode == 0) {
            arrayOfRequestBuilder = new RequestBuilder[2];
            arrayOfRequestBuilder[0] = new RequestBuilder(2939);
            arrayOfRequestBuilder[0].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[1] = new RequestBuilder(2933);
            arrayOfRequestBuilder[1].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[1].writeInt(selectedIndex);
            arrayOfRequestBuilder[1].writeShort(klineChart.getMaxSize());
        } else {
            klineChart.clearData();
            klineChart.reloadAll();
            klineChart.setIsMin(false);
            klinePeriod = 7;
            arrayOfRequestBuilder = new RequestBuilder[3];
            arrayOfRequestBuilder[0] = new RequestBuilder(2944);
            arrayOfRequestBuilder[0].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[0].writeByte(klinePeriod);
            arrayOfRequestBuilder[0].writeInt(0);
            arrayOfRequestBuilder[0].writeShort(klineChart.getMaxSize());
            arrayOfRequestBuilder[1] = new RequestBuilder(2939);
            arrayOfRequestBuilder[1].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[2] = new RequestBuilder(2933);
            arrayOfRequestBuilder[2].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[2].writeInt(0);
            arrayOfRequestBuilder[2].writeShort(klineChart.getMaxSize());
        }
        Packet localPacket = new Packet(arrayOfRequestBuilder, this.screenId);
        AppContext.getInstance().getConnection().sendMarket(localPacket, false);
    }

    /**
     * Requests the K-line again with another adjustment of rights.
     *
     * @param adjustType
     *            0 forward, 1 backward
     */
    final void requestAdjustedKline(int adjustType) {
        // The listener of the last registered batch is removed before the new two-block request
        // for the same period and position is sent. The adjustment byte sent is the argument
        // itself, while adjustTypeValue holds the value passed to setKlineData.
        removeListener(pendingRequest);
        if (adjustType == 0) {
            adjustTypeValue = 1;
        } else if (adjustType == 1) {
            adjustTypeValue = 2;
        }
        RequestBuilder[] arrayOfRequestBuilder = new RequestBuilder[2];
        arrayOfRequestBuilder[0] = new RequestBuilder(2944);
        arrayOfRequestBuilder[0].writeString(AppConfig.currentStockCode);
        arrayOfRequestBuilder[0].writeByte(klinePeriod);
        arrayOfRequestBuilder[0].writeInt(selectedIndex);
        arrayOfRequestBuilder[0].writeShort(klineChart.getMaxSize());
        arrayOfRequestBuilder[1] = new RequestBuilder(2958);
        arrayOfRequestBuilder[1].writeString(AppConfig.currentStockCode);
        arrayOfRequestBuilder[1].writeByte(adjustType);
        Packet localPacket = new Packet(arrayOfRequestBuilder, this.screenId);
        AppContext.getInstance().getConnection().sendMarket(localPacket, false);
    }

    @Override
    public void initViews() {
        // panelMain and panelSide use the landscape and portrait chart sizes, while panelTop and
        // panelBottom keep those heights at full screen width for the full-screen layouts.
        int width = Util.getDimensionPixels(this, R.dimen.chartWidthLandscape);
        int height1 = (int) getResources().getDimension(R.dimen.chartHeightLandscape);

        int width2 = Util.getDimensionPixels(this, R.dimen.chartWidthPortrait);
        int height2 = Util.getDimensionPixels(this, R.dimen.chartHeightPortrait);

        int x1 = Util.getDimensionPixels(this, R.dimen.topChartHeight);
        int x2 = Util.getDimensionPixels(this, R.dimen.sidePanelWidth);

        int y1 = Util.getDimensionPixels(this, R.dimen.listHeightLandscape);
        int y2 = Util.getDimensionPixels(this, R.dimen.listHeightPortrait);
        AppConfig.panelMain = new ClipRect(0, 0, width, height1);
        AppConfig.panelTop = new ClipRect(0, 0, AppConfig.fullScreenWidth, height1);

        AppConfig.panelSide = new ClipRect(0, 0, width2, height2);
        AppConfig.panelBottom = new ClipRect(0, 0, AppConfig.fullScreenWidth, height2);

        // panelLeft holds the top grid, panelRight the detail grid, and panelPopup and panelDialog
        // the list area, all sharing the side panel width.
        AppConfig.panelLeft = new ClipRect(0, 0, x2, x1);
        // These rectangles are static in AppConfig and read by layoutViews, so they must be
        // rebuilt before any relayout.
        AppConfig.panelRight = new ClipRect(0, 0, x2, Util.getDimensionPixels(this, R.dimen.detailHeight));
        AppConfig.panelPopup = new ClipRect(0, 0, x2, y1);
        AppConfig.panelDialog = new ClipRect(0, 0, x2, y2);
    }

    @Override
    public void initListeners() {
        // The bitmaps are stored in static AppConfig fields shared beyond this screen, and the
        // close image is the check image rotated by 180 degrees.
        AppConfig.logoBitmap = Util.loadBitmap(getResources(), R.drawable.logoImage);
        AppConfig.splashBitmap = Util.loadBitmap(getResources(), R.drawable.splashImage);
        // The check image is scaled by AppConfig.density on both axes before the rotated copy is
        // made from it.
        AppConfig.leftArrowBitmap = Util.loadScaledBitmap(getResources(), R.drawable.checkImage,
                AppConfig.density, AppConfig.density);
        AppConfig.rightArrowBitmap = DrawUtil.rotate(AppConfig.leftArrowBitmap, 180);
        AppConfig.upBitmap = Util.loadBitmap(getResources(), R.drawable.upImage);
        AppConfig.downBitmap = Util.loadBitmap(getResources(), R.drawable.downImage);
    }

    @Override
    public void onRefreshData() {
        // Registers the last batch again; nothing happens before the first request has been built.
        if (pendingRequest != null) {
            setCurrentPage(pendingRequest);
        }
    }

    /**
     * Describes a futures trade from its volume and the change of the open interest.
     *
     * @return one of the trade action names, or "-"
     */
    public String getTrendLabel(int direction, int volume, int openInterest, int lastOpenInterest) {
        // Open and close counts come from volume and the change in open interest: open = (volume +
        // interest - previous) / 2 and close = volume - open. Example: volume 10, interest 106 and
        // previous 100 give open 8 and close 2, so direction 0 yields action 3. Any zero input
        // leaves action 0 and the label "-".
        int action = 0;
        if (volume != 0 && openInterest != 0 && lastOpenInterest != 0) {
            int openCount = (volume + openInterest - lastOpenInterest) / 2;
            int closeCount = volume - openCount;
            // Only closing gives action 6 and only opening gives action 5, whatever the direction.
            // Example: volume 10, interest 90 and previous 100 give open 0 and close 10, so action
            // 6.
            if (openCount == 0 && closeCount > 0) {
                action = 6;
            } else if (openCount > 0 && closeCount == 0) {
                action = 5;
            } else if (direction == 0) {
                if (openCount > closeCount) {
                    action = 3;
                } else if (openCount < closeCount) {
                    action = 2;
                } else {
                    action = 8;
                }
            } else if (openCount > closeCount) {
                action = 1;
            } else if (openCount < closeCount) {
                action = 4;
            } else {
                action = 7;
            }
        }
        String label;
        if (action >= 1 && action <= 8) {
            label = tradeActionNames[action - 1];
        } else {
            label = "-";
        }
        return label;
    }

    @Override
    public void onTab() {
        // Refreshes only the watch-list icon and label when the tab callback fires.
        this.refreshTradeState();
    }

    @Override
    public void onAction(BaseActivity activity, String stock, String securityName, int direction) {
        if (!TradeSession.isLoggedIn()) {
            // With no trade session, the value of loginScreenSwitch picks which login screen opens.
            if (AppConfig.loginScreenSwitch.equals("0")) {
                startScreen(PadTradeLoginCenterNew.class);
            } else {
                startScreen(PadTradeLoginGuangfa.class);
            }
        } else if (TradeSession.getTradeType().equals(TradeType.TRADE_STAND_ALONE_FIN_SECURITIES)) {
            openQuickTrade(stock);
        } else {
            Bundle localBundle = new Bundle();
            // Direction 0 is sent as biz_type 1 and any other direction as 0, with the code under
            // "codes" and the name under "data".
            if (direction == 0) {
                localBundle.putInt("biz_type", 1);
            } else {
                localBundle.putInt("biz_type", 0);
            }
            localBundle.putString("codes", stock);
            localBundle.putString("data", securityName);
            startScreen(PadQuickBuySell.class, localBundle);
        }
        // The bottom bar images are updated after each branch, including the login path.
        MainPanel localMenuPanel = this.getTitleBar().getBottomBar();
        if (localMenuPanel != null)
            localMenuPanel.updateImages(false, false, false, false, true, false);
    }

    @Override
    public void onResponse(Response response) {
        try {
            byte[] standardData = response.getField(2939);
            if (standardData != null) {
                // An empty 2939 field shows notice 32 and closes the screen; none of the remaining
                // fields of this reply are read.
                if (standardData.length == 0) {
                    showNotice(32, null, null);
                    closeScreen();
                    return;
                }

                LittleEndianReader reader = new LittleEndianReader(standardData);
                String stockCode = reader.readString();
                String stockName = reader.readString();
                // A reply is kept if its symbol matches exactly, ends with the current name (for
                // example the name without its market prefix), or if a symbol search is pending.
                // Anything else is dropped here, before staticData, the three grids and marketType
                // are overwritten.
                boolean checkCondition = AppConfig.currentStockCode.equals(stockCode);
                checkCondition = checkCondition || stockCode.endsWith(AppConfig.currentStockCode);
                checkCondition = checkCondition || this.checkInputSymbol;

                if (!checkCondition) {
                    return;
                }
                // A fresh array replaces staticData before the three grids receive it, so they
                // hold the new record rather than a shared one that later reads would change.
                this.staticData = new int[8];
                staticData[0] = reader.readByte();
                staticData[1] = reader.readByte();
                staticData[2] = reader.readUnsignedShort();
                staticData[3] = reader.readInt();
                staticData[4] = reader.readInt();
                staticData[5] = reader.readInt();
                staticData[6] = reader.readInt();
                staticData[7] = reader.readInt();

                topChart.setFutureStaticData(staticData);
                detailChart.setFutureStaticData(staticData);
                listChart.setFutureStaticData(staticData);

                // marketType is parsed from the reply's code, not the requested one, since the two
                // can differ when the name check above or a symbol search lets it through.
                this.parseMarketType(stockCode);

                if (!(stockCode.equals(AppConfig.currentStockCode) && stockName.equals(AppConfig.currentStockName))) {
                    AppConfig.currentStockCode = stockCode;
                    AppConfig.currentStockName = stockName;
                    refreshTitle();
                }
                refreshStockData();

                // Rebuilds the step list from the recently viewed stocks. Row 0 holds the symbols,
                // and row 1 stays full of nulls, which stepStock turns into "". stockListIndex points
                // at the last entry.
                if (checkInputSymbol) {
                    // A 2 by n array is built reflectively from the recent-stock list, with n its
                    // size.
                    int[] size = new int[] { 2, AppConfig.laterStocks.size() };
                    AppConfig.stockList = (String[][]) Array.newInstance(String.class, size);
                    AppConfig.laterStocks.toArray(AppConfig.stockList[0]);
                    AppConfig.stockListIndex = AppConfig.stockList[0].length - 1;
                    checkInputSymbol = false;
                }

                // klineType is set before applyKlineType rebuilds the panels, and decimalDigits
                // only after it; the 2940 header block below reads the new digit count.
                this.klineType = staticData[0];
                this.klineChart.setClose(staticData[3]);
                this.klineChart.setTotalVol(staticData[6]);
                this.klineChart.setStockType(staticData[0]);
                this.applyKlineType();
                this.decimalDigits = staticData[1];
            }

            // Field 2955 is read entry by entry to the end of the listed rows; each row's code,
            // name, digits, prices and amount are formatted into a seven-column table.
            standardData = response.getField(2955);
            if (standardData != null) {
                LittleEndianReader reader = new LittleEndianReader(standardData);
                reader.readUnsignedShort();
                reader.readUnsignedShort();
                reader.readUnsignedShort();
                int count = reader.readUnsignedShort();
                String[][] tableData = new String[count][7];
                int[][] colorData = new int[count][7];
                for (int i = 0; i < count; i++) {
                    String securityCode = reader.readString();
                    tableData[i][6] = securityCode;
                    colorData[i][6] = -553471;
                    tableData[i][0] = reader.readString();
                    colorData[i][0] = getResources().getColor(R.color.stockNameColor);
                    int digits = reader.readByte();
                    reader.readByte();
                    int prePrice = reader.readInt();
                    reader.readInt();
                    int latestPrice = reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    reader.readUnsignedShort();
                    int amount = reader.readInt();
                    tableData[i][1] = TextUtil.formatPrice(latestPrice, digits);
                    colorData[i][1] = TextUtil.compareColor(latestPrice, prePrice);
                    tableData[i][2] = TextUtil.formatPercent(latestPrice, prePrice);
                    colorData[i][2] = colorData[i][1];
                    tableData[i][3] = TextUtil.formatChange(latestPrice, prePrice, digits);
                    colorData[i][3] = colorData[i][1];
                    tableData[i][4] = TextUtil.formatPrice(prePrice, digits);
                    colorData[i][4] = -1;
                    tableData[i][5] = UrlNavigator.formatAmount(TextUtil.unpackLong(amount));
                    colorData[i][5] = -256;
                }
            }

            // Field 2940 also feeds the header: latest price, high and low, and the chart's price
            // and pivot.
            standardData = response.getField(2940);
            if (standardData != null) {
                LittleEndianReader reader = new LittleEndianReader(standardData);
                reader.readByte();
                int activeNew = reader.readInt();
                reader.readInt();
                int high = reader.readInt();
                int low = reader.readInt();

                this.klineChart.setPrice(activeNew);
                this.klineChart.setPivot(high, low);

                int referPrice;
                // The reference price is staticData[3], except for types 7, 8 and 17 with a
                // non-zero staticData[7]. Example: type 7 with staticData[3] = 5000 and
                // staticData[7] = 5100 compares against 5100; with staticData[7] = 0 it falls back
                // to 5000.
                if (staticData[0] != 7 && staticData[0] != 8 && staticData[0] != 17) {
                    referPrice = staticData[3];
                } else if (staticData[7] == 0) {
                    referPrice = staticData[3];
                } else {
                    referPrice = staticData[7];
                }

                String increase = TextUtil.formatRatio(activeNew, referPrice);
                String percentage = TextUtil.formatDifference(activeNew, referPrice, decimalDigits);
                int increaseColor = TextUtil.compareColor(activeNew, referPrice);
                this.priceText.setText(TextUtil.formatPrice(activeNew, decimalDigits));
                int price = TextUtil.priceTextColor(activeNew, referPrice);
                this.priceText.setTextColor(price);
                priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.priceTextSize));
                changeText.setTextColor(increaseColor);
                changePercentText.setTextColor(increaseColor);
                changeText.setText(increase);
                changePercentText.setText(percentage);

                int upperLimit = TextUtil.compareColor(high, referPrice);
                int lowerLimit = TextUtil.compareColor(low, referPrice);
                highText.setTextColor(upperLimit);
                lowText.setTextColor(lowerLimit);
                highText.setText(TextUtil.formatPrice(high, decimalDigits));
                lowText.setText(TextUtil.formatPrice(low, decimalDigits));
            }

            // Field 2958 gives, per row, a date and two signed ints that the chart receives as
            // adjustment factors; it is requested with each K-line batch.
            standardData = response.getField(2958);
            if (standardData != null) {
                LittleEndianReader reader = new LittleEndianReader(standardData);
                int row = reader.readUnsignedShort();
                int[] dates = new int[row];
                int[] scale = new int[row];
                int[] off = new int[row];
                for (int i = 0; i < row; i++) {
                    dates[i] = reader.readInt();
                    scale[i] = reader.readSignedInt();
                    off[i] = reader.readSignedInt();
                }
                this.klineChart.setAdjustFactors(dates, scale, off);
            }

            // Each K-line reply registers the lighter one-bar series packet as the current page,
            // replacing the full batch in pendingRequest.
            standardData = response.getField(2944);
            if (standardData != null) {
                this.klineChart.setKlineData(standardData, this.decimalDigits, this.adjustTypeValue);
                this.klineChart.setStockInfo(AppConfig.currentStockCode, AppConfig.currentStockName);
                requestKlineSeries(this.klinePeriod);
            }

            standardData = response.getField(2918);
            if (standardData != null) {
                this.klineChart.setDdxData(standardData, this.decimalDigits);
            }

            standardData = response.getField(2919);
            if (standardData != null) {
                this.klineChart.setDdyData(standardData, this.decimalDigits);
            }

            standardData = response.getField(2920);
            if (standardData != null) {
                this.klineChart.setDdzData(standardData, this.decimalDigits);
            }

            standardData = response.getField(2928);
            if (standardData != null) {
                this.klineChart.setSuplData(standardData, this.decimalDigits);
            }

            standardData = response.getField(2933);
            if (standardData != null) {
                this.klineChart.setSignalData(standardData, this.decimalDigits);
            }

            // Clears the chart's reset flag once any reply has been processed.
            if (this.klineChart.reset) {
                this.klineChart.reset = false;
            }
            // The panel parser is chosen by the type just applied: 0 for index quotes, 7, 8 and 17
            // for the futures table, and every other type for stock panels.
            if (this.klineType == 0) {
                applyQuoteData(response, this.decimalDigits);
            } else if ((this.klineType == 7) || (this.klineType == 8) || (this.klineType == 17)) {
                applyMinuteData(response);
            } else {
                applyKlineData(response, this.decimalDigits);
            }
        } catch (Exception err) {
            setGridFlag(false);
        }
    }

    /**
     * Opens the stock of the clicked row of the index list.
     */
    @Override
    public void onRowClick(TableView table, int row, int action) {
        // Reads from the tableView field rather than the table argument. Column 0 is expected to
        // hold codes and column 1 names, as applyQuoteData stores them; a missing name becomes an
        // empty string.
        Vector codes = tableView.getColumnCells(0);
        Vector names = tableView.getColumnCells(1);
        if (codes != null) {
            int size = codes.size();
            if (row >= 0 && row < size) {
                AppConfig.currentStockCode = (String) codes.elementAt(row);
                AppConfig.currentStockName = (names != null && names.size() > row) ? (String) names.elementAt(row) : "";
                // The current stock is changed for any action, but only action 0 reloads the
                // screen for it.
                if (action == 0 && tableView != null) {
                    switchStock(AppConfig.currentStockCode, AppConfig.currentStockName);
                }
            }
        }
    }

    public void setGridFlag(boolean loading) {
        // Stores the flag on the chart; onResponse's catch sets it to false.
        this.klineChart.isReadData = loading;
    }

    public void initCharts() {
        // The chart and grids are created here and added to the containers found in initLayout, so
        // this must run after those lookups and before applyKlineType sets types on the grids.
        klineChart = new StockChartView(this);
        topChart = new PriceGridView(this);
        detailChart = new PriceGridView(this);
        detailChart.setMode(1);
        listChart = new PriceGridView(this);
        listScroll = new ScrollView(this);
        detailScroll = new ScrollView(this);
        topChart.layoutWithRect(AppConfig.panelLeft, FrameLayout.class);

        this.chartContainer.addView(klineChart);
        this.topChartContainer.addView(topChart);
        detailScroll.addView(detailChart);
        this.detailContainer.addView(detailScroll);
        this.listContainer.addView(listScroll);
        this.loadingLayout.setVisibility(View.GONE);

        // The loading overlay is hidden once the views are in place, before any data has arrived.
        this.klineChart.clearData();
    }

    /**
     * Moves to the next or the previous stock of the current list.
     *
     * @param direction
     *            1 for the next stock, 0 for the previous one
     */
    public void stepStock(int direction) {
        // The index wraps around the list. Example: five entries at index 4 with direction 1 go to
        // 0, and index 0 with direction 0 goes to (0 + 5 - 1) % 5 = 4. Any other direction keeps
        // the index and reloads the same entry.
        if (AppConfig.stockList == null || AppConfig.stockList[0].length == 0)
            return;
        if (direction == 1) {
            AppConfig.stockListIndex = (AppConfig.stockListIndex + 1) % AppConfig.stockList[0].length;
        } else if (direction == 0) {
            AppConfig.stockListIndex = (AppConfig.stockListIndex + AppConfig.stockList[0].length - 1) % AppConfig.stockList[0].length;
        }
        AppConfig.currentStockCode = AppConfig.stockList[0][AppConfig.stockListIndex];
        // Row 1 holds names only where the list was built with them; onResponse's rebuild leaves
        // it null, so the name becomes an empty string.
        if (AppConfig.stockList[1] != null && AppConfig.stockList[1].length > AppConfig.stockListIndex && AppConfig.stockList[1][AppConfig.stockListIndex] != null) {
            AppConfig.currentStockName = AppConfig.stockList[1][AppConfig.stockListIndex];
        } else {
            AppConfig.currentStockName = "";
        }
        reloadData();
    }

    /**
     * Fills the panels for futures (stock types 7, 8 and 17).
     *
     * @param response
     *            server response
     */
    public void applyMinuteData(Response response) {
        // Field 2940 for futures goes to the grids as thirteen raw ints plus price and volume
        // pairs. Slots 9 to 11 stay 0 unless the type byte is 1, and slot 11 is read signed.
        byte[] baseData = response.getField(2940);
        if (baseData != null) {
            int[] values = new int[13];
            LittleEndianReader reader = new LittleEndianReader(baseData);
            int type = reader.readByte();
            values[0] = reader.readInt();
            values[1] = reader.readInt();
            values[2] = reader.readInt();
            values[3] = reader.readInt();
            values[4] = reader.readInt();
            values[5] = reader.readInt();
            values[6] = reader.readInt();
            values[7] = reader.readInt();
            values[8] = reader.readInt();
            if (type == 1) {
                values[9] = reader.readInt();
                values[10] = reader.readInt();
                values[11] = reader.readSignedInt();
            }
            values[12] = reader.readUnsignedShort();
            int size = reader.readUnsignedShort();
            int[] keys = new int[size * 2];
            for (int i = 0; i < size; i++) {
                keys[i * 2] = reader.readInt();
                keys[i * 2 + 1] = reader.readInt();
            }

            this.topChart.setFutureData(values, keys);
            this.detailChart.setFutureData(values, keys);
            this.listChart.setFutureData(values, keys);
        }

        byte[] detail = response.getField(2941);
        if (detail != null) {
            LittleEndianReader reader = new LittleEndianReader(detail);
            int type = reader.readByte();
            reader.readInt();
            int count = reader.readUnsignedShort();

            // Each tick row is built from a record and the one before it, so count records make
            // count - 1 rows. Example: 31 records give 30 rows, and 0 or 1 records give none.
            int[] keyC = new int[count];
            int[] keyLast = new int[count];
            String[] keyB = new String[count];
            int n = (count - 1 > 0) ? count - 1 : 0;
            String[][] hqTableData = new String[n][5];
            int[][] colorTableData = new int[n][5];
            tableView.setAllLength(n);
            for (int i = 0; i < count; i++) {
                int keyD = reader.readInt();
                int rawPrice = reader.readInt();
                // the top bit carries the trade direction
                int sign = rawPrice >> 31;
                int lowStockNum = 0x7FFFFFFF & rawPrice;
                keyLast[i] = lowStockNum;
                int volume = reader.readInt();
                // Open interest is only present when the type byte is 1; otherwise it stays 0 for
                // every record, and getTrendLabel then returns "-".
                int upPrice = 0;
                if (type == 1) {
                    upPrice = reader.readInt();
                }
                keyC[i] = upPrice;

                if (i > 0) {
                    int row = Math.abs(i - 1);
                    keyB[i] = TextUtil.formatDateTime(keyD);
                    try {
                        // the hour is only shown when it changes
                        String order = keyB[i].substring(0, 5);
                        if (order.equals(keyB[i - 1].substring(0, 5))) {
                            hqTableData[row][0] = keyB[i].substring(5);
                        } else {
                            hqTableData[row][0] = order;
                        }
                    } catch (Exception err) {
                        if (keyB[i].length() >= 5) {
                            hqTableData[row][0] = keyB[i].substring(0, 5);
                        } else {
                            hqTableData[row][0] = keyB[i];
                        }
                    }

                    colorTableData[row][0] = -1;
                    String s = TextUtil.formatValue(lowStockNum, this.staticData[1]);
                    // The price is formatted with staticData[1] digits and colored against
                    // staticData[7], then gets an up arrow when above the previous record's price
                    // and a down arrow when below it.
                    colorTableData[row][1] = TextUtil.compareColor(lowStockNum, this.staticData[7]);
                    int k1 = keyLast[i] - keyLast[i - 1];
                    if (k1 > 0)
                        s = s + "\u2191";
                    else if (k1 < 0)
                        s = s + "\u2193";
                    hqTableData[row][1] = s;

                    // The open interest change against the previous record is shown only when the
                    // type byte is 1, and "-" otherwise.
                    int k2 = keyC[i] - keyC[i - 1];
                    if (type == 1) {
                        hqTableData[row][3] = TextUtil.formatValue(k2, 0);
                    } else {
                        hqTableData[row][3] = "-";
                    }
                    colorTableData[row][3] = -16711681;

                    hqTableData[row][4] = getTrendLabel(sign, volume, upPrice, keyC[i - 1]);
                    colorTableData[row][4] = TextUtil.directionColor(sign);

                    hqTableData[row][2] = String.valueOf(volume);
                    // The volume cell reuses the color from the direction sign.
                    colorTableData[row][2] = colorTableData[row][4];
                }
            }
            tableView.setSendId(sendId);
            // Same clear rule as the index table. When the row count differs from the table's
            // current count, the scroll position is reset after the rows are replaced.
            int clear = sendId == lastSendId && tableView.getDataLength() > 0 ? 0 : 1;
            boolean resized = tableView.getCount() != hqTableData.length;
            tableView.addRowData(clear, hqTableData, colorTableData);
            tableView.setExpandable(false);
            if (resized) {
                tableView.resetScrollX(); tableView.resetScrollY();
            }
            lastSendId = sendId;
        }
    }

    public void parseMarketType(String stockCode) {
        try {
            // Market codes come from the first two characters. A code shorter than two characters,
            // or null, throws, and the catch leaves marketType at its previous value.
            String highLimitExchange = stockCode.substring(0, 2);

            if (highLimitExchange.equals("SH")) {
                this.marketType = 0;
            } else if (highLimitExchange.equals("SZ")) {
                this.marketType = 1;
            } else if (highLimitExchange.equals("FE")) {
                this.marketType = 1;
            } else if (highLimitExchange.equals("SC")
                    || highLimitExchange.equals("DC")
                    || highLimitExchange.equals("ZC")) {
                this.marketType = 3;
            } else if (highLimitExchange.equals("SF")) {
                this.marketType = 4;
            } else if (highLimitExchange.equals("SG")) {
                this.marketType = 5;
            } else {
                this.marketType = 6;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Requests the list of the market's stocks shown for an index.
     */
    public void requestKlineInfo() {
        RequestBuilder localRequestBuilder = new RequestBuilder(2929);
        // The prefix is written as two separate bytes from the platform's default encoding,
        // followed by a byte 1 and the shorts 0 and 20. The reply fills the index table in
        // applyQuoteData.
        byte[] sType = AppConfig.currentStockCode.substring(0, 2).getBytes();
        localRequestBuilder.writeByte(sType[0]);
        localRequestBuilder.writeByte(sType[1]);
        localRequestBuilder.writeByte(1);
        localRequestBuilder.writeShort(0);
        localRequestBuilder.writeShort(20);
        Packet localPacket = new Packet(localRequestBuilder, this.screenId);
        AppContext.getInstance().getConnection().sendMarket(localPacket, false);
        localRequestBuilder.close();
    }

    /**
     * Sets up the periodic refresh of the latest K-line and quotes.
     *
     * @param period
     *            K-line period
     */
    public void requestKlineSeries(int period) {
        RequestBuilder[] arrayOfRequestBuilder = null;
        // Every marketType except 6 gets a fourth block with the latest 30 ticks.
        if ((this.marketType == 1) || (this.marketType == 0)
                || ((this.marketType > 1) && (this.marketType != 6))) {
            arrayOfRequestBuilder = new RequestBuilder[4];
        } else {
            arrayOfRequestBuilder = new RequestBuilder[3];
        }

        // The K-line block asks for one bar from position 0 at the given period.
        arrayOfRequestBuilder[0] = new RequestBuilder(2944);
        arrayOfRequestBuilder[0].writeString(AppConfig.currentStockCode);
        arrayOfRequestBuilder[0].writeByte(period);
        arrayOfRequestBuilder[0].writeInt(0);
        arrayOfRequestBuilder[0].writeShort(1);
        arrayOfRequestBuilder[1] = new RequestBuilder(2940);
        arrayOfRequestBuilder[1].writeString(AppConfig.currentStockCode);
        arrayOfRequestBuilder[2] = new RequestBuilder(2204);
        arrayOfRequestBuilder[2].writeString(AppConfig.currentStockCode);
        if ((this.marketType == 1) || (this.marketType == 0)
                || ((this.marketType > 1) && (this.marketType != 6))) {
            arrayOfRequestBuilder[3] = new RequestBuilder(2941);
            arrayOfRequestBuilder[3].writeString(AppConfig.currentStockCode);
            arrayOfRequestBuilder[3].writeInt(0);
            arrayOfRequestBuilder[3].writeShort(30);
        }
        // This packet is not sent here; it only becomes the current page and the new
        // pendingRequest.
        Packet localPacket = new Packet(arrayOfRequestBuilder, this.screenId);
        setCurrentPage(localPacket);
        this.pendingRequest = localPacket;
    }

    public void saveStock() {
        // Removes the current code from the watch list; nothing is saved here, unlike the add path
        // in isOverlayAllowed.
        AppConfig.removeWatchStock(AppConfig.currentStockCode);
    }

    @Override
    public void onTabSelected(int pagePosition) {
    }

    public int getPeriod() {
        return this.klinePeriod;
    }

    @Override
    public void onTabUnselected(int indicatorId) {
    }

    /**
     * Reloads the K-line from the first marked position.
     *
     * @param position
     *            selected menu position
     */
    public void onPositionSelected(int position) {
        if (this.klineChart != null) {
            Vector list = this.klineChart.getPosition();
            int count = list.size();
            // Reloads only for position 5 and only when the chart has at least one marked
            // position, starting from the first one.
            if (position != 4 && position == 5 && count > 0) {
                int periodIndex = (Integer) list.elementAt(0);
                requestKlineData(this.klinePeriod, periodIndex, true);
                this.klineChart.reset = false;
            }
        }
    }

    public void selectPeriod(int periodButton) {
        // Buttons 0 to 4 select minute periods 1 to 5 with the chart in minute mode, and buttons 5
        // to 7 select periods 7 to 9 without it. Every branch clears the chart and resends from
        // position 0 with foreground false; any other button only resets the position.
        this.selectedIndex = 0;
        switch (periodButton) {
        case 0:
            this.klineChart.clearData();
            this.klineChart.reloadAll();
            this.klineChart.setIsMin(true);
            this.klinePeriod = 1;
            requestKlineData(this.klinePeriod, this.selectedIndex, false);
            break;
        case 1:
            this.klineChart.clearData();
            this.klineChart.reloadAll();
            this.klineChart.setIsMin(true);
            this.klinePeriod = 2;
            requestKlineData(this.klinePeriod, this.selectedIndex, false);
            break;
        case 2:
            this.klineChart.clearData();
            this.klineChart.reloadAll();
            this.klineChart.setIsMin(true);
            this.klinePeriod = 3;
            requestKlineData(this.klinePeriod, this.selectedIndex, false);
            break;
        case 3:
            this.klineChart.clearData();
            this.klineChart.reloadAll();
            this.klineChart.setIsMin(true);
            this.klinePeriod = 4;
            requestKlineData(this.klinePeriod, this.selectedIndex, false);
            break;
        case 4:
            this.klineChart.clearData();
            this.klineChart.reloadAll();
            this.klineChart.setIsMin(true);
            this.klinePeriod = 5;
            requestKlineData(this.klinePeriod, this.selectedIndex, false);
            break;
        case 5:
            this.klineChart.clearData();
            this.klineChart.reloadAll();
            this.klineChart.setIsMin(false);
            this.klinePeriod = 7;
            requestKlineData(this.klinePeriod, this.selectedIndex, false);
            break;
        case 6:
            this.klineChart.clearData();
            this.klineChart.reloadAll();
            this.klineChart.setIsMin(false);
            this.klinePeriod = 8;
            requestKlineData(this.klinePeriod, this.selectedIndex, false);
            break;
        case 7:
            this.klineChart.clearData();
            this.klineChart.reloadAll();
            this.klineChart.setIsMin(false);
            this.klinePeriod = 9;
            requestKlineData(this.klinePeriod, this.selectedIndex, false);
            break;
        default:
            break;
        }
    }

    @Override
    public void initLayout() {
        // The extras may lack "type", in which case Bundle.getInt returns 0 and the screen starts
        // with the index layout; only a missing bundle keeps -1, which is turned into 1 below.
        Bundle localBundle = this.getIntent().getExtras();
        if (localBundle != null) {
            this.checkInputSymbol = localBundle.getBoolean("checkInputSymbol");
            this.klineType = localBundle.getInt("type");
            Logger.log((new StringBuilder()).append("MINUTE_TYPE_GET_BUNDLEL:").append(this.klineType).toString());
        }
        if (this.klineType == -1) {
            this.klineType = 1;
        }
        Logger.log((new StringBuilder()).append("Kline_TYPE:").append(this.klineType)
                .toString());
        // All request packets are tagged with this screen id.
        this.screenId = 2100;
        this.titleBar = new ScreenLayout(this, this.screenId);
        this.titleBar.setButtonListener(0, new KlineCloseListener(this));
        this.titleBar.setButtonListener(1, new KlineTabListener(this));
        this.titleBar.setButtonListener(2, new KlineSwitchClickListener(this));
        this.titleBar.setThirdButtonListener(0, new KlineSearchClickListener(this));
        this.titleBar.setAltButtonListener(0, new StockF10ClickListener(this));
        this.titleBar.setAltButtonListener(1, new KlineRefreshListener(this));

        this.contentLayout = titleBar.getRightView();
        // The content view height is the screen height minus the arrow bitmap, toolbar and
        // marquee, the same height layoutViews uses.
        this.klineView = UiUtil.inflate2(R.layout.klineScreen, this);
        this.klineView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - titleBar.getToolbarHeight()
                        - titleBar.getMarqueeHeight()));

        this.chartLayout = (RelativeLayout) this.klineView.findViewById(R.id.klineChartLayout);
        this.sideLayout = (RelativeLayout) this.klineView.findViewById(R.id.klineSideLayout);
        this.headerContainer = (FrameLayout) this.klineView.findViewById(R.id.klineHeaderContainer);
        this.chartContainer = (FrameLayout) this.klineView.findViewById(R.id.klineChartContainer);
        this.loadingLayout = (FrameLayout) this.klineView.findViewById(R.id.klineLoadingLayout);
        this.topChartContainer = (FrameLayout) this.klineView.findViewById(R.id.klineTopContainer);
        this.detailContainer = (FrameLayout) this.klineView.findViewById(R.id.klineDetailContainer);
        this.listContainer = (FrameLayout) this.klineView.findViewById(R.id.klineListContainer);
        this.toolbarContainer = (FrameLayout) this.klineView.findViewById(R.id.klineToolbarContainer);

        this.tradeButtonsLayout = (RelativeLayout) UiUtil.inflate2(R.layout.klineTradeButtons, this);
        this.primaryButton = (Button) this.tradeButtonsLayout.findViewById(R.id.primaryButton);
        this.secondaryButton = (Button) this.tradeButtonsLayout.findViewById(R.id.secondaryButton);
        // The secondary button starts hidden; the futures branch of applyKlineType only changes
        // its background.
        this.secondaryButton.setVisibility(ViewGroup.GONE);
        this.primaryButton.setOnClickListener(new KlineModeClickListener(this));
        this.secondaryButton.setOnClickListener(new KlineModeListener(this));
        this.toolbarContainer.addView(this.tradeButtonsLayout);
        this.headerLayout = (RelativeLayout) UiUtil.inflate2(R.layout.klineHeader, this);
        this.headerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                (int) this.getResources().getDimension(R.dimen.headerHeight)));
        this.titleText = (TextView) this.headerLayout.findViewById(R.id.titleText);
        this.refreshTitle();
        this.priceText = (TextView) this.headerLayout.findViewById(R.id.priceText);
        this.tradeStateButton = (ImageButton) this.headerLayout.findViewById(R.id.tradeStateButton);
        this.fullscreenButton = (ImageButton) this.headerLayout.findViewById(R.id.fullScreenButton);
        this.tradeStateText = (TextView) this.headerLayout.findViewById(R.id.tradeStateText);
        this.changeText = (TextView) this.headerLayout.findViewById(R.id.changeText);
        this.highText = (TextView) this.headerLayout.findViewById(R.id.highText);
        this.changePercentText = (TextView) this.headerLayout.findViewById(R.id.changePercentText);
        this.lowText = (TextView) this.headerLayout.findViewById(R.id.lowText);
        this.indicatorButton = (Button) this.headerLayout.findViewById(R.id.indicatorButton);
        this.indicatorButton.setText(this.indicatorNames[0]);
        this.zoomInButton = (Button) this.headerLayout.findViewById(R.id.zoomInButton);
        this.zoomInButton.setOnClickListener(new KlinePopupClickListener(this));
        this.zoomOutButton = (Button) this.headerLayout.findViewById(R.id.zoomOutButton);
        this.zoomOutButton.setOnClickListener(new KlinePopupListener(this));
        this.scrollButton = this.headerLayout.findViewById(R.id.scrollButton);
        ((ScrollButton) this.scrollButton).setButtonSwitchListener(new KlineCallbackListener(this));
        this.indicatorButton.setOnClickListener(new KlineMenuClickListener(this));
        TextPaint localTextPaint = this.priceText.getPaint();
        localTextPaint.setFakeBoldText(true);
        localTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        this.refreshTradeState();

        this.headerContainer.addView(headerLayout);
        this.tradeStateButton.setOnClickListener(new KlineRefreshClickListener(this));
        this.tradeStateText.setOnClickListener(new KlineRefreshClickListener(this));
        this.fullscreenButton.setOnClickListener(new KlineToggleClickListener(this));
        // The market type is needed before the first request, and initCharts must create the grids
        // before applyKlineType sets their types and modes.
        this.parseMarketType(AppConfig.currentStockCode);
        this.initCharts();
        this.applyKlineType();
        this.contentLayout.addView(klineView);

        // The chart is reset to mode 0 outside minute mode before the first batch for the current
        // stock is sent in the foreground.
        klineChart.clearData();
        klineChart.reloadAll();
        klineChart.setMode(0);
        klineChart.setIsMin(false);
        klineChart.setStockInfo(AppConfig.currentStockCode, AppConfig.currentStockName);
        requestKlineData(klinePeriod, this.selectedIndex, true);
    }

    /**
     * Switches the sub chart of the K-line.
     *
     * @param type
     *            index of the selected sub chart
     */
    public void onSubChartSelected(int type) {
        // Types 5 and above always pass. Types 0 to 4 need a non-index type and a feature check
        // (12 for types 0 to 3, 9 for type 4).
        if (type >= 5 || klineType != 0 && (type < 4 ? UrlNavigator.checkFeatureAccess(12, this)
                : UrlNavigator.checkFeatureAccess(9, this))) {
            if (type == 0) {
                // Each of types 0 to 4 switches the chart mode once. When the chart already shows
                // period 7 from position 0, only the missing indicator data is requested, and
                // nothing is sent if it is present; otherwise the chart is reset to period 7 with
                // the indicator.
                if (klineChart.getMode() != 9) {
                    klineChart.setMode(9);
                    if (klinePeriod == 7 && selectedIndex == 0) {
                        if (klineChart.getDDX() == null || klineChart.getDDX()[0].length == 0)
                            requestDdxDetail(0);
                    } else
                        requestDdxDetail(1);
                }
            } else if (type == 1) {
                if (klineChart.getMode() != 10) {
                    klineChart.setMode(10);
                    if (klinePeriod == 7 && selectedIndex == 0) {
                        if (klineChart.getDDY() == null || klineChart.getDDY()[0].length == 0)
                            requestDdyDetail(0);
                    } else
                        requestDdyDetail(1);
                }
            } else if (type == 2) {
                if (klineChart.getMode() != 11) {
                    klineChart.setMode(11);
                    if (klinePeriod == 7 && selectedIndex == 0) {
                        if (klineChart.getDDZ() == null || klineChart.getDDZ()[0].length == 0)
                            requestDdzDetail(0);
                    } else
                        requestDdzDetail(1);
                }
            } else if (type == 3) {
                if (klineChart.getMode() != 12) {
                    klineChart.setMode(12);
                    if (klinePeriod == 7 && selectedIndex == 0) {
                        if (klineChart.getSUPL() == null || klineChart.getSUPL().length == 0)
                            requestSuplDetail(0);
                    } else
                        requestSuplDetail(1);
                }
            } else if (type == 4) {
                if (klineChart.getMode() != 13) {
                    klineChart.setMode(13);
                    if (klinePeriod == 7 && selectedIndex == 0) {
                        if (klineChart.getBS() == null || klineChart.getBS().length == 0)
                            requestBsDetail(0);
                    } else
                        requestBsDetail(1);
                }
            } else if (type == 5)
                klineChart.setMode(0);
            else if (type == 6)
                klineChart.setMode(1);
            else if (type == 7)
                klineChart.setMode(2);
            else if (type == 8)
                klineChart.setMode(3);
            else if (type == 9)
                klineChart.setMode(4);
            else if (type == 10)
                klineChart.setMode(5);
            else if (type == 11) {
                klineChart.setMode(6);
                if (klinePeriod != 7) {
                    klineChart.clearData();
                    klineChart.reloadAll();
                    klineChart.setIsMin(false);
                    klinePeriod = 7;
                    requestKlineData(klinePeriod, 0, true);
                }
            } else if (type == 12) {
                klineChart.setMode(7);
                if (klinePeriod != 7) {
                    klineChart.clearData();
                    klineChart.reloadAll();
                    klineChart.setIsMin(false);
                    klinePeriod = 7;
                    requestKlineData(klinePeriod, 0, true);
                }
            } else if (type == 13) {
                klineChart.setMode(8);
                if (klinePeriod != 7) {
                    klineChart.clearData();
                    klineChart.reloadAll();
                    klineChart.setIsMin(false);
                    klinePeriod = 7;
                    requestKlineData(klinePeriod, 0, true);
                }
            }
        }
    }

    @Override
    public void loadData() {
        if (this.klineChart != null) {
            // Every grid is redrawn. While a touch rests on the chart's left or right button, each
            // call also scrolls the chart by 6 or 5, until ACTION_UP sets the touch position to
            // -1.
            this.klineChart.postInvalidate();
            // keep scrolling while an arrow is held down
            if (touchX > 0 && touchY > 0) {
                if (this.klineChart.leftButton.intersects(touchX, touchY)) {
                    this.klineChart.scrollBy(6);
                } else if (this.klineChart.rightButton.intersects(touchX, touchY)) {
                    this.klineChart.scrollBy(5);
                }
            }
        }
        if (this.topChart != null) {
            this.topChart.postInvalidate();
        }
        if (this.detailChart != null) {
            this.detailChart.postInvalidate();
        }
        if (this.listChart != null) {
            this.listChart.postInvalidate();
        }
        if (this.tableView != null) {
            this.tableView.postInvalidate();
        }
    }

    @Override
    public void releaseResources() {
        // Only the chart is paused.
        this.klineChart.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // initViews recomputes the shared panel rectangles in AppConfig for the new orientation.
        // It must run before layoutViews, which reads them.
        this.initViews();

        this.layoutViews();

        // After relayout, a futures tick table has its scroll position reset to the top-left.
        if ((this.klineType == 7 || this.klineType == 8 || this.klineType == 17)
                && (tableView != null) && (this.klineType != 0)) {
            this.tableView.resetScrollX(); this.tableView.resetScrollY();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.log((new StringBuilder()).append("keyCode=").append(keyCode).toString());
        this.keyCode = keyCode;
        if (this.klineChart != null) {
            // Every key goes to the chart before the back check. Back closes the screen here, and
            // the method returns false without calling the superclass.
            this.klineChart.onSelect(keyCode);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.closeScreen();
        }

        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.log((new StringBuilder()).append("release=").append(keyCode).toString());
        // The release goes to the top grid and the chart, and the held key code is cleared.
        topChart.onScroll(keyCode);
        this.keyCode = 0;
        if (this.klineChart != null) {
            this.klineChart.onScroll(keyCode);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchAction = event.getAction();
        int x = (int) event.getX();
        // The chart receives y offset by the start offset, toolbar and header height, while the
        // top grid below gets y offset only by the start offset and toolbar, and x minus the
        // chart's width.
        int y = (int) ((int) event.getY() - (AppConfig.beginY + titleBar.getToolbarHeight()
                + getResources().getDimension(R.dimen.headerHeight)));
        switch (touchAction) {
        case MotionEvent.ACTION_DOWN: {
            touchX = x;
            touchY = y;
            // A press on the chart gives it focus and selects there; any other press goes to the
            // top grid.
            if (this.klineChart.getMyRect().intersects(x, y)) {
                Logger.log((new StringBuilder()).append("kline on touch").toString());
                klineChart.setFocus(true);
                topChart.setFocus(false);
                this.klineChart.onSelectAt(x, y);
                break;
            }
            int gridX = (int) event.getX();
            int gridY = (int) event.getY() - (AppConfig.beginY + titleBar.getToolbarHeight());
            topChart.onSelectAt(gridX - klineChart.getMyRectWidth(), gridY);
            break;
        }
        case MotionEvent.ACTION_UP: {
            touchX = -1;
            touchY = -1;
            if (this.klineChart.getMyRect().intersects(x, y)) {
                this.klineChart.onScrollAt(x, y);
            }
            int gridX = (int) event.getX();
            int gridY = (int) event.getY() - (AppConfig.beginY + titleBar.getToolbarHeight());
            topChart.onScrollAt(gridX - klineChart.getMyRectWidth(), gridY);
            break;
        }
        case MotionEvent.ACTION_MOVE:
            touchX = x;
            touchY = y;
            // A move over the chart or the top grid gives that view focus and resizes it; a move
            // elsewhere takes focus from both.
            if (this.klineChart.getMyRect().intersects(x, y)) {
                klineChart.setFocus(true);
                topChart.setFocus(false);
                this.klineChart.onResize(x, y);
            } else if (topChart.getMyRect().intersects(x, y)) {
                topChart.setFocus(true);
                klineChart.setFocus(false);
                topChart.onResize(x, y);
            } else {
                topChart.setFocus(false);
                klineChart.setFocus(false);
            }
            break;
        default:
            break;
        }

        // two-finger zoom of the K-line
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            pinchState = baseMode;
            break;
        // Without a break, pointer-down falls through into the move case; there the new distance
        // equals the one just measured, so no zoom happens on the same event.
        case MotionEvent.ACTION_POINTER_DOWN:
            lastPinchDistance = (float) Math.sqrt(((event.getX(0) - event.getX(1)) * (event.getX(0) - event.getX(1)))
                    + ((event.getY(0) - event.getY(1)) * (event.getY(0) - event.getY(1))));
            if (lastPinchDistance > pinchThreshold)
                pinchState = altMode;
        case MotionEvent.ACTION_MOVE:
            if (pinchState == altMode) {
                float newDist = (float) Math.sqrt(((event.getX(0) - event.getX(1)) * (event.getX(0) - event.getX(1)))
                        + ((event.getY(0) - event.getY(1)) * (event.getY(0) - event.getY(1))));

                // One zoom step needs the distance to change by more than the threshold while the
                // first pointer is over the chart. Example: 100 pixels growing to 115 zooms in,
                // and 100 shrinking to 85 zooms out. Each step returns to idle, so a pinch zooms
                // at most once until another pointer goes down.
                if (newDist > pinchThreshold) {
                    if (newDist - lastPinchDistance > pinchThreshold) {
                        if (this.klineChart.getMyRect().intersects(x, y)) {
                            this.klineChart.zoomIn();
                            pinchState = baseMode;
                        }
                    } else if (lastPinchDistance - newDist > pinchThreshold
                            && this.klineChart.getMyRect().intersects(x, y)) {
                        this.klineChart.zoomOut();
                        pinchState = baseMode;
                    }
                }
            }
            break;
        default:
            break;
        }

        // Every touch event is reported as handled.
        return true;
    }

    /**
     * Adds the current stock to the watch list.
     *
     * @return true if the stock was added
     */
    @Override
    public boolean isOverlayAllowed() {
        boolean result = false;
        // A failed add with 100 or more watched stocks shows notice 32; a failed add below that
        // returns false without a notice.
        if (AppConfig.addWatchStock(AppConfig.currentStockCode)) {
            AppConfig.saveWatchStocks();
            result = true;
        } else if (AppConfig.watchStocks.size() >= 100) {
            this.showNotice(32, null, null);
        }
        return result;
    }
}
