/*
 * Runs a quote screen for the stock in AppConfig.currentStockCode. It builds binary market
 * requests, sends them as packets tagged with screenId, and decodes the reply fields in onResponse
 * into a minute chart, a k-line chart, three PriceGridView panels, a trade table and the header
 * texts. initLayout wires the views, calls createCharts and sends the first minute request. When a
 * reply carries field 2939, it refreshes staticData and stockType, and applyStockType rebuilds the
 * panels if the type changed. onResponse then routes the other fields to applyPanelData for type
 * 0, applyTimeBars for types 7, 8 and 17, and applyTradeData for every other type. marketType,
 * taken from the code's two-letter prefix, picks which request set each builder sends.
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melnero.gpad.ActivityStack;
import com.melnero.gpad.AppConfig;
import com.melnero.gpad.AppContext;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.IdConstants;
import com.melnero.gpad.ctrl.MinuteChart;
import com.melnero.gpad.ctrl.PriceGridView;
import com.melnero.gpad.ctrl.StockChartView;
import com.melnero.gpad.net.Packet;
import com.melnero.gpad.net.RequestBuilder;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.ResponseListener;
import com.melnero.gpad.net.LittleEndianReader;
import com.melnero.gpad.resid.DrawableIds;
import com.melnero.gpad.resid.DrawableIds2;
import com.melnero.gpad.R;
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
import com.melnero.gpad.ui.component.ScrollTableView;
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

import java.util.Vector;

/**
 * Quote screen for the stock in AppConfig.currentStockCode and AppConfig.currentStockName. It sends packets
 * with screenId and renders replies in onResponse. viewMode 0 to 3 selects the minute chart,
 * k-line, news panel or trade table.
 */
public class MinuteScreen extends BaseActivity implements ResponseListener, ActionCallback, OnTabListener, StateListener {
    /**
     * createCharts fills these two frames: scrollTwo, holding gridTwo, goes into upperFrame, and
     * scrollThree goes into lowerFrame.
     */
    private FrameLayout upperFrame;
    private FrameLayout lowerFrame;
    /**
     * Holds the toolbar layout that initLayout inflates. That layout carries fullButton and
     * hideButton.
     */
    private FrameLayout bottomFrame;
    private RelativeLayout toolbarLayout;
    Button fullButton;
    Button hideButton;
    /**
     * Shown in chartFrame in view mode 0. Many reply handlers write to it: prices, captions,
     * volumes and the close price.
     */
    MinuteChart minuteChart;
    /**
     * gridOne, gridTwo and gridThree get the same quote data from each apply method. gridOne sits
     * in gridFrame, gridTwo in scrollTwo, and gridThree in scrollThree unless applyStockType puts
     * a TableView there instead.
     */
    private PriceGridView gridOne;
    PriceGridView gridTwo;
    private PriceGridView gridThree;
    private ScrollView scrollTwo;
    private ScrollView scrollThree;
    Button hiddenButton;
    Button indicatorButton;
    Button timeButton;
    Button settingsButton;
    /**
     * Built in createCharts and placed in chartFrame by showNewsView, which also asks it to
     * refresh.
     */
    private NewsTabPanel newsPanel;
    /**
     * Trade rows shown in view mode 3. applyTradeData appends rows to it from field 2941, and
     * showTableView clears it before requesting a new range.
     */
    private ScrollTableView scrollTable;
    /**
     * The highest trade row number known so far. showTableView requests the 150 rows that end at
     * it, and applyTradeData raises it when a reply reaches past it.
     */
    private int rowCount;
    /**
     * The action code of the most recent touch event, written at the start of onTouchEvent.
     */
    private int lastAction;
    DropdownPopup dropdownPopup;
    DropdownPopup popup;
    /**
     * Created by applyStockType for types 0, 7, 8 and 17 and null before that. This is why
     * updateLayout, loadData and onConfigurationChanged check it for null before use.
     */
    TableView tableView;
    /**
     * The packet most recently made the current page. Each show method and changeAdjust first
     * remove its listener, so replies for the previous view are no longer handled.
     */
    private Packet lastPacket;
    /**
     * Read from the first int of field 2957. requestRealtime sends it back in its 2957 request,
     * while requestMinute always sends 0 there.
     */
    private int infoTime;
    private RadioGroup radioGroup;
    /**
     * touchX and touchY hold the last DOWN or MOVE position in content coordinates. ACTION_UP sets
     * both to -1, and loadData only scrolls the k-line while both are above 0.
     */
    private int touchX;
    private int touchY;
    StockChartView klineView;
    /**
     * The start position of the last k-line request. requestKline sets it and setKlinePeriod
     * resets it to 0. setIndicator treats klineType 7 at position 0 as the case where existing
     * indicator data can be reused.
     */
    int klinePosition;
    /**
     * Set by setMarketType: SH gives 0; SZ and FE give 1; SC, DC and ZC give 3; SF gives 4; SG
     * gives 5; any other prefix gives 6. The request builders send their largest set for 0 and 1,
     * a five-request set for 3 to 5, and a seven-request set for 6.
     */
    int marketType;
    private FrameLayout rootFrame;
    private View mainView;
    private FrameLayout infoFrame;
    private FrameLayout chartFrame;
    private FrameLayout topFrame;
    private FrameLayout gridFrame;
    /**
     * initLayout looks these views up in the inflated minute and header layouts. updateLayout
     * resizes leftPanel and hides or shows rightPanel.
     */
    private RelativeLayout leftPanel = null;
    private RelativeLayout rightPanel = null;
    private RelativeLayout headerPanel = null;
    private TextView titleText = null;
    private TextView priceText = null;
    private TextView changeText = null;
    private TextView highText = null;
    private TextView changePctText = null;
    private TextView lowText = null;
    private ImageButton favIcon = null;
    private ImageButton toggleIcon = null;
    private TextView favText = null;
    /**
     * updateLayout reads this flag. When true, rightPanel is hidden and the charts take the
     * full-width rectangles panelTop or panelBottom.
     */
    boolean fullScreen = false;
    /**
     * Copied from staticData[1] whenever field 2939 arrives, and passed as the decimal count to
     * every price formatter and chart parser.
     */
    private int decimals = 0;
    /**
     * The stock type of the current code. It starts at -1, initLayout may take it from the "type"
     * extra and turns -1 into 1, and every field 2939 block replaces it with staticData[0].
     */
    int stockType = -1;
    /**
     * Starts at -1 so the first applyStockType call always rebuilds the panels; after that, only a
     * changed stockType triggers a rebuild.
     */
    private int lastStockType = -1;
    /**
     * Filled from field 2932 in applyPanelData with each detail row's string at index 4, in the
     * same reversed order as the rows.
     */
    private String[] detailNames = null;
    /**
     * Ten unsigned shorts read from the start of field 2931 and passed as one array to
     * gridTwo.setStockBigTrade.
     */
    private int[] bigTradeCounts = new int[10];
    /**
     * Taken from the intent extras. While true, a field 2939 block whose code does not match the
     * current code is still accepted, and the stepping list is rebuilt from laterStocks;
     * onResponse then clears it.
     */
    private boolean checkInputSymbol = false;
    /**
     * Set by requestFullQuote. Once true, requestRealtime for markets 0 and 1 adds requests 2922,
     * 2924 and 2930 to its ten-request set.
     */
    private boolean extendedQuote = false;
    /**
     * Rebuilt by applyStockType with three headers for type 0 or five for the futures types, then
     * handed to the new tableView.
     */
    String[] tableHeaders = null;
    String[] timeHeaders = new String[]{"时间", "价格", "量", "增仓", "性质"};
    String[] quoteHeaders = new String[]{"股票名称", "最新", "涨幅", "涨跌", "昨收", "成交量", "成交额", "最高", "最低", "代码"};
    String[] ddxHeaders = new String[]{"分时DDX", "成交单数", "买卖总量", "还原"};
    /**
     * Eight ints decoded from field 2939 and replaced as a new array each time. Index 0 holds the
     * stock type, 1 the decimals, and 3 the reference price used as yclose. Index 6 is used as
     * total shares, the k-line total volume and the first previous hold. Index 7 is the futures
     * reference price when it is non-zero.
     */
    protected int[] staticData = new int[8];
    private final int initialMode = 1;
    private int sendId = 0;
    private int lastSendId = 0;
    /**
     * The k-line kind code sent in request 2944. It starts at 7. setKlinePeriod maps periods 0 to
     * 7 onto 1, 2, 3, 4, 5, 7, 8 and 9, and the indicator paths force it back to 7.
     */
    int klineType = 7;
    /**
     * Passed to klineView.setKlineData. changeAdjust sets it to 1 for type 0 and 2 for type 1, and
     * any other type leaves it unchanged.
     */
    int adjustMode = 0;
    final String[] adjustNames = new String[]{"向前复权", "向后复权", "除权"};
    /**
     * indicatorButton starts by showing the first of these names.
     */
    final String[] indicatorNames = new String[]{"VOL", "MACD", "KDJ", "RSI", "BIAS", "CCI", "WR", "BOLL", "DMA"};
    final String[] periodNames = new String[]{"1分钟", "5分钟", "15分钟", "30分钟", "60分钟", "日K线", "周K线", "月K线"};
    private final int zeroValue = 0;
    private final int oneValue = 1;
    private final int twoValue = 2;
    private final int threeValue = 3;
    /**
     * 0 minute chart, 1 k-line, 2 news, 3 trade table; set by the four show methods and read by
     * loadData and onTouchEvent to pick the target view.
     */
    private int viewMode = 0;
    /**
     * True until applyTradeData handles the first field 2941. That first reply sets rowCount and
     * always fills both the grids and scrollTable.
     */
    private boolean firstTableLoad = true;
    /**
     * tradeSign returns signNames[ps - 1] for ps from 1 to 8, so this array's order must match the
     * ps codes that method computes.
     */
    String[] signNames = new String[]{"多开仓", "多平仓", "空开仓", "空平仓", "双开仓", "双平仓", "多换手", "空换手"};

    public MinuteScreen() {
    }

    private void updateTitle() {
        // UrlNavigator.stripMarketPrefix is applied to the code for display only; the name goes on
        // the first line and the stripped code on the second.
        String quoteName = AppConfig.currentStockName + "\n" + UrlNavigator.stripMarketPrefix(AppConfig.currentStockCode);
        this.titleText.setText(quoteName);
    }

    private void finishScreen() {
        this.finish();
    }

    /**
     * Each show method stores viewMode, drops the listener of lastPacket, shows or hides the
     * k-line buttons, and replaces whatever chartFrame held with its own view. Here the index is
     * reset to -1 and minute data is requested from the chart's current position.
     */
    final void showMinuteView() {
        this.viewMode = 0;
        this.removeListener(this.lastPacket);
        this.setTradeButtonsVisible(false);
        this.chartFrame.removeAllViews();
        this.minuteChart.setIndex(-1);
        this.requestMinute(this.minuteChart.getPosition());
        this.chartFrame.addView(this.minuteChart);
    }

    /**
     * The k-line view reuses klineType and klinePosition, so it reopens on the period and position
     * last used. The request is sent with reqMinute set to true.
     */
    final void showKlineView() {
        this.viewMode = 1;
        this.removeListener(this.lastPacket);
        this.setTradeButtonsVisible(true);
        this.chartFrame.removeAllViews();
        this.klineView.setIndex(-1);
        this.requestKline(this.klineType, this.klinePosition, true);
        this.chartFrame.addView(this.klineView);
    }

    /**
     * Unlike the chart views, this sends no market request itself; newsPanel.refresh fetches its
     * content.
     */
    final void showNewsView() {
        this.viewMode = 2;
        this.removeListener(this.lastPacket);
        this.setTradeButtonsVisible(false);
        this.chartFrame.removeAllViews();
        this.chartFrame.addView(this.newsPanel.getView());
        this.newsPanel.refresh();
    }

    /**
     * Requests the 150 rows ending at rowCount. With rowCount 200 the range is 51 to 200. With
     * rowCount 80, begin is -69, which requestTradeRange raises to 1. The table is cleared first
     * so the replies fill it afresh.
     */
    final void showTableView() {
        this.viewMode = 3;
        this.removeListener(this.lastPacket);
        this.setTradeButtonsVisible(false);
        this.chartFrame.removeAllViews();
        this.clearScrollTable();
        this.chartFrame.addView(this.scrollTable);
        int begin = this.rowCount - 150 + 1;
        int end = this.rowCount;
        this.requestTradeRange(begin, end);
    }

    private void clearScrollTable() {
        this.scrollTable.clearRows();
    }

    /**
     * Called after the current code changes (switchStock, setStock). setMarketType must run before
     * requestMinute so the request set matches the new code's market; the chart goes back to 241
     * points and is reset before the new data arrives.
     */
    void reloadQuote() {
        this.updateTitle();
        this.minuteChart.setDataLen(241);
        this.minuteChart.reset();
        this.setMarketType(AppConfig.currentStockCode);
        this.requestMinute(this.minuteChart.getPosition());
        this.updateFavoriteButton();
    }

    /**
     * Creates the k-line view only once. Later calls keep the existing view, with its data, mode
     * and stock info, unchanged.
     */
    private void ensureKlineView() {
        if (this.klineView == null) {
            this.klineView = new StockChartView(this);
            this.klineView.clearData();
            this.klineView.reloadAll();
            this.klineView.setMode(0);
            this.klineView.setIsMin(false);
            this.klineView.setStockInfo(AppConfig.currentStockCode, AppConfig.currentStockName);
        }
    }

    /**
     * Every call passes stockType to the three grids and ends with updateLayout. The panels are
     * rebuilt only when stockType differs from lastStockType. Type 0 gets a three-column TableView
     * and loads panel data. Types 7, 8 and 17 get a five-column TableView and put minuteChart in
     * mode 4. Any other type puts gridThree back into scrollThree.
     */
    private void applyStockType() {
        this.gridOne.setType(this.stockType);
        this.gridTwo.setType(this.stockType);
        this.gridThree.setType(this.stockType);
        if (this.lastStockType != this.stockType) {
            if (this.stockType == 0) {
                this.fullButton.setVisibility(View.VISIBLE);
                this.minuteChart.setMode(0);
                this.gridOne.setMode(0);
                this.gridTwo.setMode(1);
                this.gridThree.setMode(2);
                if (this.toolbarLayout.getVisibility() == View.VISIBLE) {
                    this.toolbarLayout.setVisibility(View.GONE);
                }

                // Resetting both ids to 0 makes the first table fill after a rebuild use refresh
                // type 1. Both ids are equal, but the new table holds no data yet, so the "same id
                // with data" test fails.
                this.scrollThree.removeAllViews();
                this.sendId = 0;
                this.lastSendId = 0;
                this.tableView = new TableView(this, 0.8F);
                this.tableHeaders = new String[]{this.getResources().getString(R.string.stringHeaderName), "涨幅", "贡献点数"};
                this.tableView.setLayout(AppConfig.panelPopup, ScrollView.class);
                this.tableView.setmLeftAptoticColumnNumber(1);
                this.tableView.setHeaders(this.tableHeaders);
                this.tableView.setCanClick(null);
                this.tableView.setHeaderBgType(1);
                this.tableView.setContentAlign(1);
                this.tableView.setItemNum(4);
                this.tableView.setScroll(true);
                this.scrollThree.addView(this.tableView);
                // Only type 0 fetches extra panel data here. loadPanelData sends the detail list
                // and the stock table requests that feed fields 2932 and 2929.
                this.scrollThree.setOnTouchListener(new MinuteIndexTableTouchListener(this));
                this.loadPanelData();
            } else if (this.stockType != 7 && this.stockType != 8 && this.stockType != 17) {
                this.fullButton.setVisibility(View.VISIBLE);
                this.minuteChart.setMode(0);
                this.gridOne.setMode(0);
                this.gridTwo.setMode(1);
                this.gridThree.setMode(2);
                this.scrollThree.removeAllViews();
                this.scrollThree.addView(this.gridThree);
                this.fullButton.setBackgroundResource(R.drawable.fullButtonBackground);
                if (this.toolbarLayout.getVisibility() == View.GONE) {
                    this.toolbarLayout.setVisibility(View.VISIBLE);
                }
            } else {
                this.fullButton.setVisibility(View.VISIBLE);
                // setMode is only called when the mode actually changes, so repeated applies for a
                // futures type leave the chart's mode state alone.
                if (this.minuteChart.getMode() != 4) {
                    this.minuteChart.setMode(4);
                }

                this.gridOne.setMode(0);
                this.gridTwo.setMode(11);
                this.gridThree.setMode(2);
                this.scrollThree.removeAllViews();
                this.sendId = 0;
                this.lastSendId = 0;
                this.tableView = new TableView(this, 0.8F);
                this.tableHeaders = new String[]{"时间", "价格", "量", "增仓", "性质"};
                this.tableView.setLayout(AppConfig.panelPopup, ScrollView.class);
                this.tableView.setmLeftAptoticColumnNumber(1);
                this.tableView.setHeaders(this.tableHeaders);
                this.tableView.setCanClick(null);
                this.tableView.setHeaderBgType(1);
                this.tableView.setContentAlign(1);
                this.tableView.setScroll(true);
                this.scrollThree.addView(this.tableView);
                this.scrollThree.setOnTouchListener(new MinuteFuturesTableTouchListener(this));
                this.fullButton.setBackgroundResource(R.drawable.fullButtonBackground);
                if (this.toolbarLayout.getVisibility() == View.GONE) {
                    this.toolbarLayout.setVisibility(View.VISIBLE);
                }
            }

            // Sizing scrollTwo depends on the new type (type 0 hides it). lastStockType is then
            // updated, so the rebuild does not repeat until the type changes again.
            this.updateScrollLayout();
            this.lastStockType = this.stockType;
        }

        this.updateLayout();
    }

    /**
     * Sends its requests only for type 0; any other type makes this a no-op.
     */
    final void loadPanelData() {
        if (this.stockType == 0) {
            this.requestDetailList();
            this.requestStockTable();
        }

    }

    /**
     * Sends twelve requests as one packet straight to the connection without making it the current
     * page, and sets extendedQuote. From then on requestRealtime also asks for 2922, 2924 and 2930
     * on markets 0 and 1. Each builder is closed after the packet has been built and sent.
     */
    final void requestFullQuote() {
        RequestBuilder[] r = new RequestBuilder[12];
        r[0] = new RequestBuilder(2939);
        r[0].writeString(AppConfig.currentStockCode);
        r[1] = new RequestBuilder(2940);
        r[1].writeString(AppConfig.currentStockCode);
        r[2] = new RequestBuilder(2942);
        r[2].writeString(AppConfig.currentStockCode);
        r[2].writeShort(this.minuteChart.getPosition());
        r[3] = new RequestBuilder(2204);
        r[3].writeString(AppConfig.currentStockCode);
        r[4] = new RequestBuilder(2206);
        r[4].writeString(AppConfig.currentStockCode);
        r[5] = new RequestBuilder(2941);
        r[5].writeString(AppConfig.currentStockCode);
        r[5].writeInt(0);
        r[5].writeShort(30);
        r[6] = new RequestBuilder(2915);
        r[6].writeString(AppConfig.currentStockCode);
        r[7] = new RequestBuilder(2917);
        r[7].writeString(AppConfig.currentStockCode);
        r[7].writeInt(0);
        r[8] = new RequestBuilder(2923);
        r[8].writeString(AppConfig.currentStockCode);
        r[8].writeInt(this.minuteChart.getPosition());
        r[9] = new RequestBuilder(2922);
        r[9].writeString(AppConfig.currentStockCode);
        r[9].writeInt(0);
        r[10] = new RequestBuilder(2924);
        r[10].writeString(AppConfig.currentStockCode);
        r[10].writeInt(0);
        r[11] = new RequestBuilder(2930);
        r[11].writeString(AppConfig.currentStockCode);
        this.extendedQuote = true;
        Packet p = new Packet(r, this.screenId);
        AppContext.getInstance().getConnection().sendMarket(p, false);
        for (RequestBuilder item : r) {
            item.close();
        }

    }

    /**
     * Builds the follow-up request set for the current market. It hands the packet to
     * setCurrentPage and keeps it in lastPacket rather than calling sendMarket. onResponse calls
     * this after field 2942 while the minute chart has fewer packets than minuteCount.
     */
    private void requestRealtime() {
        RequestBuilder[] r2;
        if (this.marketType != 1 && this.marketType != 0) {
            if (this.marketType > 1 && this.marketType != 6) {
                // With staticData still null, a fifth request 2939 is added at the end of the
                // array, so the size must grow from 4 to 5.
                if (this.staticData == null) {
                    r2 = new RequestBuilder[5];
                } else {
                    r2 = new RequestBuilder[4];
                }

                r2[0] = new RequestBuilder(2942);
                r2[0].writeString(AppConfig.currentStockCode);
                r2[0].writeShort(this.minuteChart.getPosition());
                r2[1] = new RequestBuilder(2940);
                r2[1].writeString(AppConfig.currentStockCode);
                r2[2] = new RequestBuilder(2957);
                r2[2].writeString(AppConfig.currentStockCode);
                r2[2].writeInt(this.infoTime);
                r2[3] = new RequestBuilder(2941);
                r2[3].writeString(AppConfig.currentStockCode);
                r2[3].writeInt(0);
                r2[3].writeShort(30);
                if (this.staticData == null) {
                    r2[4] = new RequestBuilder(2939);
                    r2[4].writeString(AppConfig.currentStockCode);
                }
            } else {
                r2 = new RequestBuilder[7];
                r2[0] = new RequestBuilder(2939);
                r2[0].writeString(AppConfig.currentStockCode);
                r2[1] = new RequestBuilder(2940);
                r2[1].writeString(AppConfig.currentStockCode);
                r2[2] = new RequestBuilder(2942);
                r2[2].writeString(AppConfig.currentStockCode);
                r2[2].writeShort(this.minuteChart.getPosition());
                r2[3] = new RequestBuilder(2204);
                r2[3].writeString(AppConfig.currentStockCode);
                r2[4] = new RequestBuilder(2206);
                r2[4].writeString(AppConfig.currentStockCode);
                r2[5] = new RequestBuilder(2941);
                r2[5].writeString(AppConfig.currentStockCode);
                r2[5].writeInt(0);
                r2[5].writeShort(30);
                r2[6] = new RequestBuilder(2957);
                r2[6].writeString(AppConfig.currentStockCode);
                r2[6].writeInt(this.infoTime);
            }
        } else {
            // Markets 0 and 1 send ten requests, or thirteen once extendedQuote is set. In the
            // extended case, 2922 and 2924 carry the minute position while requestFullQuote sent 0
            // for them.
            if (!this.extendedQuote) {
                r2 = new RequestBuilder[10];
            } else {
                r2 = new RequestBuilder[13];
            }

            r2[0] = new RequestBuilder(2939);
            r2[0].writeString(AppConfig.currentStockCode);
            r2[1] = new RequestBuilder(2940);
            r2[1].writeString(AppConfig.currentStockCode);
            r2[2] = new RequestBuilder(2942);
            r2[2].writeString(AppConfig.currentStockCode);
            r2[2].writeShort(this.minuteChart.getPosition());
            r2[3] = new RequestBuilder(2204);
            r2[3].writeString(AppConfig.currentStockCode);
            r2[4] = new RequestBuilder(2206);
            r2[4].writeString(AppConfig.currentStockCode);
            r2[5] = new RequestBuilder(2941);
            r2[5].writeString(AppConfig.currentStockCode);
            r2[5].writeInt(0);
            r2[5].writeShort(30);
            r2[6] = new RequestBuilder(2915);
            r2[6].writeString(AppConfig.currentStockCode);
            r2[7] = new RequestBuilder(2917);
            r2[7].writeString(AppConfig.currentStockCode);
            r2[7].writeInt(0);
            r2[8] = new RequestBuilder(2923);
            r2[8].writeString(AppConfig.currentStockCode);
            r2[8].writeInt(this.minuteChart.getPosition());
            r2[9] = new RequestBuilder(2957);
            r2[9].writeString(AppConfig.currentStockCode);
            r2[9].writeInt(this.infoTime);
            if (this.extendedQuote) {
                r2[10] = new RequestBuilder(2922);
                r2[10].writeString(AppConfig.currentStockCode);
                r2[10].writeInt(this.minuteChart.getPosition());
                r2[11] = new RequestBuilder(2924);
                r2[11].writeString(AppConfig.currentStockCode);
                r2[11].writeInt(this.minuteChart.getPosition());
                r2[12] = new RequestBuilder(2930);
                r2[12].writeString(AppConfig.currentStockCode);
            }
        }

        Packet p = new Packet(r2, this.screenId);
        this.setCurrentPage(p);
        this.lastPacket = p;
    }

    /**
     * The first two characters of the code go out as two separate bytes, followed by a byte 1 and
     * a short range from 0 to 20. The reply arrives as field 2929, which applyPanelData turns into
     * the tableView rows.
     */
    private void requestStockTable() {
        RequestBuilder r = new RequestBuilder(2929);
        // substring(0, 2) throws if the code is shorter than two characters.
        String mainType = AppConfig.currentStockCode.substring(0, 2);
        byte[] bytes = mainType.getBytes();
        r.writeByte(bytes[0]);
        r.writeByte(bytes[1]);
        r.writeByte(1);
        r.writeShort(0);
        r.writeShort(20);
        Packet p = new Packet(r, this.screenId);
        AppContext.getInstance().getConnection().sendMarket(p, false);
        r.close();
    }

    /**
     * Sends the two-character prefix as a string with a range from 0 to 30. The reply, field 2932,
     * fills gridTwo's index detail rows in applyPanelData.
     */
    private void requestDetailList() {
        RequestBuilder r = new RequestBuilder(2932);
        String mainType = AppConfig.currentStockCode.substring(0, 2);
        r.writeString(mainType);
        r.writeShort(0);
        r.writeShort(30);
        Packet p = new Packet(r, this.screenId);
        AppContext.getInstance().getConnection().sendMarket(p, false);
        r.close();
    }

    /**
     * Puts the current code into AppConfig's later-stock list and saves it. onResponse relies on
     * this running before it rebuilds stockList from laterStocks, so the shown stock is at index
     * 0.
     */
    private void saveStockSelection() {
        AppConfig.addLaterStock(AppConfig.currentStockCode);
        AppConfig.saveLaterStocks();
    }

    /**
     * Records position in klinePosition and tells klineView the kind before building the request.
     * The 2944 request carries the kind byte, the start position and klineView.getMaxSize() as the
     * count. The 2958 request sends adjust byte 0. reqMinute is passed to sendMarket unchanged.
     * The packet also becomes the current page and lastPacket, and the builders are closed only
     * after the send.
     */
    void requestKline(int klineType, int position, boolean reqMinute) {
        this.klinePosition = position;
        Logger.log("position = " + this.klinePosition);
        this.klineView.setKind(klineType);
        RequestBuilder[] r3;
        if (this.marketType != 1 && this.marketType != 0) {
            if (this.marketType > 1 && this.marketType != 6) {
                r3 = new RequestBuilder[5];
                r3[0] = new RequestBuilder(2944);
                r3[0].writeString(AppConfig.currentStockCode);
                r3[0].writeByte(klineType);
                r3[0].writeInt(position);
                r3[0].writeShort(this.klineView.getMaxSize());
                r3[1] = new RequestBuilder(2958);
                r3[1].writeString(AppConfig.currentStockCode);
                r3[1].writeByte(0);
                r3[2] = new RequestBuilder(2939);
                r3[2].writeString(AppConfig.currentStockCode);
                r3[3] = new RequestBuilder(2940);
                r3[3].writeString(AppConfig.currentStockCode);
                r3[4] = new RequestBuilder(2941);
                r3[4].writeString(AppConfig.currentStockCode);
                r3[4].writeInt(0);
                r3[4].writeShort(30);
            } else {
                r3 = new RequestBuilder[7];
                r3[0] = new RequestBuilder(2939);
                r3[0].writeString(AppConfig.currentStockCode);
                r3[1] = new RequestBuilder(2940);
                r3[1].writeString(AppConfig.currentStockCode);
                r3[2] = new RequestBuilder(2944);
                r3[2].writeString(AppConfig.currentStockCode);
                r3[2].writeByte(klineType);
                r3[2].writeInt(position);
                r3[2].writeShort(this.klineView.getMaxSize());
                r3[3] = new RequestBuilder(2958);
                r3[3].writeString(AppConfig.currentStockCode);
                r3[3].writeByte(0);
                r3[4] = new RequestBuilder(2204);
                r3[4].writeString(AppConfig.currentStockCode);
                r3[5] = new RequestBuilder(2206);
                r3[5].writeString(AppConfig.currentStockCode);
                r3[6] = new RequestBuilder(2941);
                r3[6].writeString(AppConfig.currentStockCode);
                r3[6].writeInt(0);
                r3[6].writeShort(30);
            }
        } else {
            // Markets 0 and 1 add 2917, 2923 and 2931 to the k-line request, so the board queue,
            // trade volume and big-trade panels stay filled while the k-line view is open.
            r3 = new RequestBuilder[10];
            r3[0] = new RequestBuilder(2939);
            r3[0].writeString(AppConfig.currentStockCode);
            r3[1] = new RequestBuilder(2940);
            r3[1].writeString(AppConfig.currentStockCode);
            r3[2] = new RequestBuilder(2944);
            r3[2].writeString(AppConfig.currentStockCode);
            r3[2].writeByte(klineType);
            r3[2].writeInt(position);
            r3[2].writeShort(this.klineView.getMaxSize());
            r3[3] = new RequestBuilder(2958);
            r3[3].writeString(AppConfig.currentStockCode);
            r3[3].writeByte(0);
            r3[4] = new RequestBuilder(2204);
            r3[4].writeString(AppConfig.currentStockCode);
            r3[5] = new RequestBuilder(2206);
            r3[5].writeString(AppConfig.currentStockCode);
            r3[6] = new RequestBuilder(2941);
            r3[6].writeString(AppConfig.currentStockCode);
            r3[6].writeInt(0);
            r3[6].writeShort(30);
            r3[7] = new RequestBuilder(2917);
            r3[7].writeString(AppConfig.currentStockCode);
            r3[7].writeInt(0);
            r3[8] = new RequestBuilder(2923);
            r3[8].writeString(AppConfig.currentStockCode);
            r3[8].writeInt(0);
            r3[9] = new RequestBuilder(2931);
            r3[9].writeString(AppConfig.currentStockCode);
            r3[9].writeShort(0);
            r3[9].writeShort(20);
        }

        Packet p = new Packet(r3, this.screenId);
        AppContext.getInstance().getConnection().sendMarket(p, reqMinute);
        this.setCurrentPage(p);
        this.lastPacket = p;
        for (RequestBuilder item : r3) {
            item.close();
        }

    }

    /**
     * Index (type 0) handler. Each field it finds in the reply is decoded in wire order and pushed
     * to the grids, minuteChart and tableView. Fields missing from the reply are skipped, so a
     * partial reply updates only its own panels.
     */
    private void applyPanelData(Response r, int dec) {
        String[] labels = null;
        int[] colors = null;
        int yclose = 0;
        byte[] data = r.getField(2940);
        if (data != null) {
            labels = new String[15];

            for (int i = 0; i < labels.length; ++i) {
                labels[i] = "";
            }

            colors = new int[15];
            LittleEndianReader reader = new LittleEndianReader(data);
            // The reads here must follow the exact byte layout even for values that are thrown
            // away. When flag is 1, three extra ints are present before the pair list, and the
            // pair list length comes from the second unsigned short.
            int flag = reader.readByte();
            int price = reader.readInt();
            int openPrice = reader.readInt();
            int maxPrice = reader.readInt();
            int minPrice = reader.readInt();
            this.klineView.setPrice(price);
            this.klineView.setPivot(maxPrice, minPrice);
            long nowTotalVol = TextUtil.toLong(reader.readInt());
            long totalVol = TextUtil.toLong(reader.readInt());
            reader.readInt();
            reader.readInt();
            reader.readInt();
            if (flag == 1) {
                reader.readInt();
                reader.readInt();
                reader.readInt();
            }

            reader.readUnsignedShort();
            int pairCount = reader.readUnsignedShort();

            for (int i = 0; i < pairCount; ++i) {
                reader.readInt();
                reader.readInt();
            }

            labels[3] = TextUtil.formatLongVolume(totalVol);
            colors[3] = -16711681;
            // yclose comes from staticData[3], so the reference price of the last field 2939 block
            // colours every value here. Before any 2939 block it is 0.
            yclose = this.staticData[3];
            labels[0] = TextUtil.formatPrice(price, dec);
            colors[0] = TextUtil.priceColor(price, yclose);
            labels[1] = TextUtil.formatDelta(price, yclose, dec);
            colors[1] = TextUtil.priceColor(price, yclose);
            labels[2] = TextUtil.formatRatio(price, yclose);
            colors[2] = TextUtil.priceColor(price, yclose);
            labels[4] = TextUtil.formatPrice(yclose, dec);
            colors[4] = -1;
            labels[5] = TextUtil.formatPrice(openPrice, dec);
            colors[5] = TextUtil.priceColor(openPrice, yclose);
            labels[6] = TextUtil.formatPrice(maxPrice, dec);
            colors[6] = TextUtil.priceColor(maxPrice, yclose);
            labels[7] = TextUtil.formatPrice(minPrice, dec);
            colors[7] = TextUtil.priceColor(minPrice, yclose);
            this.gridOne.setQuoteData(labels, colors);
            this.gridTwo.setQuoteData(labels, colors);
            this.gridThree.setQuoteData(labels, colors);
            String openStr = TextUtil.formatPrice(openPrice, dec);
            int openColor = TextUtil.priceColor(openPrice, yclose);
            String closeStr = TextUtil.formatPrice(yclose, dec);
            this.minuteChart.setPriceRange(maxPrice, minPrice);
            this.minuteChart.setCaptions(labels[6], labels[7], openStr, closeStr);
            this.minuteChart.setPanelRect(colors[6], colors[7], openColor, -1);
            this.minuteChart.setAmount((int) nowTotalVol);
        }

        data = r.getField(2206);
        if (data != null) {
            // If this reply has no field 2940, new arrays are made, and entries 0 to 7 stay empty
            // strings with colour 0. Those entries overwrite what the grids showed, and colors[0],
            // reused for entries 8 and 9, is then 0.
            if (labels == null) {
                labels = new String[15];

                for (int i = 0; i < labels.length; ++i) {
                    labels[i] = "";
                }

                colors = new int[15];
            }

            LittleEndianReader reader = new LittleEndianReader(data);
            // The three unsigned shorts go to slots 12 to 14 as plain numbers, each with its own
            // fixed colour set below. The two limit ints fill slots 10 and 11.
            labels[12] = String.valueOf(reader.readUnsignedShort());
            labels[13] = String.valueOf(reader.readUnsignedShort());
            labels[14] = String.valueOf(reader.readUnsignedShort());
            int upperLimit = reader.readInt();
            int lowerLimit = reader.readInt();
            labels[9] = TextUtil.formatVolume(reader.readInt());
            colors[9] = colors[0];
            labels[8] = TextUtil.formatVolume(reader.readInt());
            colors[8] = colors[0];
            labels[10] = TextUtil.formatPrice(upperLimit, dec);
            labels[11] = TextUtil.formatPrice(lowerLimit, dec);
            colors[12] = -65536;
            colors[13] = -16711681;
            colors[14] = -16711936;
            colors[10] = TextUtil.priceColor(upperLimit, yclose);
            colors[11] = TextUtil.priceColor(lowerLimit, yclose);
            this.gridOne.setQuoteData(labels, colors);
            this.gridTwo.setQuoteData(labels, colors);
            this.gridThree.setQuoteData(labels, colors);
        }

        data = r.getField(2929);
        if (data != null) {
            LittleEndianReader reader = new LittleEndianReader(data);
            int count = reader.readUnsignedShort();
            // Each stock row has four cells: name, ratio, price formatted with two decimals, and
            // code. hidden keeps code and name in two parallel rows for TableView.pairKeys, and
            // codes feeds the separate coloured column 0.
            String[][] rows = new String[count][4];
            String[][] hidden = new String[2][count];
            String[] codes = new String[count];
            int[] codeColors = new int[count];
            int[][] rowColors = new int[count][4];
            this.tableView.setAllLength(count);

            for (int i = 0; i < count; ++i) {
                String code = reader.readString();
                rows[i][0] = reader.readString();
                codes[i] = code;
                codeColors[i] = this.getResources().getColor(R.color.codeColor);
                hidden[0][i] = code;
                hidden[1][i] = rows[i][0];
                rows[i][2] = TextUtil.formatPrice(reader.readInt(), 2);
                int ratio = reader.readShort();
                // The signed short ratio is offset by 10000 and compared to a base of 10000. A
                // ratio of 150 becomes formatRatio(10150, 10000), and priceColor uses the same
                // pair, so a negative ratio colours as below base.
                rows[i][1] = TextUtil.formatRatio(ratio + 10000, 10000);
                rows[i][3] = code;
                rowColors[i][0] = this.getResources().getColor(R.color.nameColor);
                rowColors[i][1] = TextUtil.priceColor(ratio + 10000, 10000);
                rowColors[i][2] = -1;
                rowColors[i][3] = -256;
            }

            this.tableView.setSendId(this.sendId);
            int refreshType;
            // refreshType 0 is used only when this reply belongs to the same sendId as the
            // previous fill and the table already has data. Any other case uses type 1, including
            // the first fill after applyStockType reset both ids.
            if (this.sendId == this.lastSendId && this.tableView.getDataLength() > 0) {
                refreshType = 0;
            } else {
                refreshType = 1;
            }

            this.tableView.addRowData(refreshType, rows, rowColors);
            this.tableView.addColumnData(refreshType, TableView.pairKeys, hidden);
            this.tableView.addColumnDataWithColors(refreshType, new int[]{0}, new String[][]{codes}, new int[][]{codeColors});
            this.tableView.setExpandable(false);
            this.lastSendId = this.sendId;
        }

        data = r.getField(2932);
        if (data != null) {
            LittleEndianReader reader = new LittleEndianReader(data);
            reader.readUnsignedShort();
            int count = reader.readUnsignedShort();
            String[][] details = new String[count][5];
            this.detailNames = new String[count];

            // Records are read into rows from the last index down to 0, so the first record on the
            // wire ends up in the bottom row.
            for (int t = count - 1; t >= 0; --t) {
                details[t][4] = reader.readString();
                this.detailNames[t] = details[t][4];
                details[t][1] = reader.readString();
                details[t][2] = String.valueOf(reader.readByte()).trim();
                String time = String.valueOf(reader.readUnsignedShort());
                // The unsigned short is treated as digits with a colon before the last two: 930
                // becomes "9:30" and 1455 becomes "14:55". Values of other lengths leave the time
                // cell null.
                if (time.length() == 4) {
                    details[t][0] = time.substring(0, 2) + ":" + time.substring(2, 4);
                } else if (time.length() == 3) {
                    details[t][0] = time.substring(0, 1) + ":" + time.substring(1, 3);
                }

                details[t][3] = String.valueOf(reader.readInt());
            }

            this.gridTwo.setIndexDetailData(details);
        }

    }

    /**
     * Handler for ordinary stocks, meaning any type other than 0, 7, 8 or 17. Like applyPanelData,
     * it decodes each field that is present in wire order and fans the results out to all three
     * grids, minuteChart and scrollTable.
     */
    private void applyTradeData(Response r, int dec) {
        int yclose = 0;
        byte[] data = r.getField(2940);
        if (data != null) {
            String[] labels = new String[14];

            for (int i = 0; i < labels.length; ++i) {
                labels[i] = "";
            }

            int[] colors = new int[14];
            LittleEndianReader reader = new LittleEndianReader(data);
            int flag = reader.readByte();
            int price = reader.readInt();
            int openPrice = reader.readInt();
            int maxPrice = reader.readInt();
            int minPrice = reader.readInt();
            int totalVol = reader.readInt();
            long amount = TextUtil.toLong(reader.readInt());
            int buyVol = reader.readInt();
            int sellVol = reader.readInt();
            reader.readInt();
            if (flag == 1) {
                reader.readInt();
                reader.readInt();
                reader.readInt();
            }

            int tradeCount = reader.readUnsignedShort();
            int pairCount = reader.readUnsignedShort();

            for (int i = 0; i < pairCount; ++i) {
                reader.readInt();
                reader.readInt();
            }

            // totalShares is staticData[6]. The turnover label below is formatRatio(totalVol +
            // totalShares, totalShares), so 500 traded on 100000 shares gives the same ratio as
            // 100500 against 100000, and any leading "+" is removed.
            yclose = this.staticData[3];
            int totalShares = this.staticData[6];
            String openStr = TextUtil.formatPrice(openPrice, dec);
            int openColor = TextUtil.priceColor(openPrice, yclose);
            labels[0] = TextUtil.formatPrice(price, dec);
            colors[0] = TextUtil.priceColor(price, yclose);
            long avg = 0L;
            // The average price scales amount by 10000, or by 100000 when there are more than two
            // decimals, before dividing by volume. An amount of 250 and a volume of 1000 give 2500
            // at two decimals. Zero volume leaves the average at 0.
            if (totalVol > 0 && dec <= 2) {
                avg = 10000L * amount / totalVol;
            } else if (totalVol > 0 && dec > 2) {
                avg = 100000L * amount / totalVol;
            }

            labels[1] = TextUtil.formatPrice((int) avg, dec);
            colors[1] = TextUtil.priceColor((int) avg, yclose);
            labels[2] = TextUtil.formatDelta(price, yclose, dec);
            colors[2] = TextUtil.priceColor(price, yclose);
            labels[3] = TextUtil.formatRatio(totalVol + totalShares, totalShares);
            if (labels[3].startsWith("+")) {
                labels[3] = labels[3].substring(1);
            }

            colors[3] = -256;
            labels[4] = TextUtil.formatRatio(price, yclose);
            colors[4] = TextUtil.priceColor(price, yclose);
            labels[5] = openStr;
            colors[5] = openColor;
            labels[6] = TextUtil.formatVolume(totalVol);
            colors[6] = -11337729;
            labels[7] = TextUtil.formatPrice(maxPrice, dec);
            colors[7] = TextUtil.priceColor(maxPrice, yclose);
            labels[8] = TextUtil.formatVolume(sellVol);
            colors[8] = -11337729;
            labels[9] = TextUtil.formatPrice(minPrice, dec);
            colors[9] = TextUtil.priceColor(minPrice, yclose);
            // amount is multiplied by 10000 before UrlNavigator.formatAmount, while slot 11 shows
            // tradeCount as a price with two decimals.
            labels[10] = UrlNavigator.formatAmount(amount * 10000L);
            colors[10] = -256;
            labels[11] = TextUtil.formatPrice(tradeCount, 2);
            colors[11] = -256;
            labels[12] = TextUtil.formatVolume(buyVol);
            colors[12] = -16711936;
            labels[13] = TextUtil.formatVolume(totalVol - buyVol);
            colors[13] = -65536;
            this.gridOne.setQuoteData(labels, colors);
            this.gridTwo.setQuoteData(labels, colors);
            this.gridThree.setQuoteData(labels, colors);
            String[] summary = new String[3];
            int[] summaryColors = new int[3];
            summary[0] = labels[0];
            summaryColors[0] = colors[0];
            summary[1] = labels[3];
            summaryColors[1] = colors[3];
            summary[2] = labels[4];
            this.minuteChart.setPriceRange(maxPrice, minPrice);
            this.minuteChart.setCaptions(labels[7], labels[9], openStr, TextUtil.formatPrice(yclose, dec));
            this.minuteChart.setPanelRect(colors[7], colors[9], openColor, -1);
            this.minuteChart.setAmount(totalVol);
        }

        data = r.getField(2204);
        if (data != null) {
            String[] sellLevels = new String[20];
            String[] buyLevels = new String[20];
            int[] sellColors = new int[10];
            int[] buyColors = new int[10];
            LittleEndianReader reader = new LittleEndianReader(data);
            // the reference price for the following colours comes from this block
            yclose = reader.readInt();
            // count price and volume pairs are read, each coloured against the reference read just
            // above. All three grids get the whole list through setBigTradeData before it is split
            // below.
            int count = reader.readUnsignedShort();
            String[] levels = new String[count * 2];

            for (int i = 0; i < levels.length; ++i) {
                levels[i] = "";
            }

            int[] levelColors = new int[count];

            for (int i = 0; i < count; ++i) {
                int levelPrice = reader.readInt();
                levels[i * 2] = TextUtil.formatPrice(levelPrice, dec);
                levels[i * 2 + 1] = TextUtil.formatVolume(reader.readInt());
                levelColors[i] = TextUtil.priceColor(levelPrice, yclose);
            }

            this.gridOne.setBigTradeData(levels, levelColors);
            this.gridTwo.setBigTradeData(levels, levelColors);
            this.gridThree.setBigTradeData(levels, levelColors);

            // Pairs 0 to 4 are copied to buyLevels slots 10 to 19 with colours at buyColors 5 to
            // 9, and pairs 5 to 9 to sellLevels slots 0 to 9 with colours at sellColors 0 to 4.
            // The loop indexes ten pairs in levels.
            for (int i = 0; i < 5; ++i) {
                buyLevels[i * 2 + 10] = levels[i * 2];
                buyLevels[i * 2 + 1 + 10] = levels[i * 2 + 1];
                sellLevels[i * 2] = levels[i * 2 + 10];
                sellLevels[i * 2 + 1] = levels[i * 2 + 1 + 10];
                buyColors[i + 5] = levelColors[i];
                sellColors[i] = levelColors[i + 5];
            }

            // Field 2915 is used only inside the 2204 branch, because it needs the reference price
            // and the level arrays built there. Entries 0 to 4 fill the first half of buyLevels
            // and buyColors, and entries from 5 fill sellLevels and sellColors at the same index.
            byte[] detailData = r.getField(2915);
            if (detailData != null) {
                LittleEndianReader detailReader = new LittleEndianReader(detailData);
                detailReader.readInt();
                detailReader.readInt();
                detailReader.readInt();
                detailReader.readInt();
                int detailCount = detailReader.readUnsignedShort();

                for (int i = 0; i < detailCount; ++i) {
                    int levelPrice = detailReader.readInt();
                    if (i < 5) {
                        buyLevels[i * 2] = TextUtil.formatPrice(levelPrice, dec);
                        buyColors[i] = TextUtil.priceColor(levelPrice, yclose);
                    } else {
                        sellLevels[i * 2] = TextUtil.formatPrice(levelPrice, dec);
                        sellColors[i] = TextUtil.priceColor(levelPrice, yclose);
                    }

                    int levelVol = detailReader.readInt();
                    if (i < 5) {
                        buyLevels[i * 2 + 1] = TextUtil.formatVolume(levelVol);
                    } else {
                        sellLevels[i * 2 + 1] = TextUtil.formatVolume(levelVol);
                    }
                }

                this.gridOne.setLevelData(sellLevels, sellColors, buyLevels, buyColors);
                this.gridTwo.setLevelData(sellLevels, sellColors, buyLevels, buyColors);
                this.gridThree.setLevelData(sellLevels, sellColors, buyLevels, buyColors);
            }
        }

        data = r.getField(2941);
        if (data != null) {
            LittleEndianReader reader = new LittleEndianReader(data);
            int flag = reader.readByte();
            int begin = reader.readInt();
            int count = reader.readUnsignedShort();
            int[][] trades = new int[count][3];
            int[] priceColors = new int[count];
            int[] sideColors = new int[count];
            String[][] rows = new String[count][3];

            for (int i = 0; i < count; ++i) {
                int time = reader.readInt();
                int raw = reader.readInt();
                // the sign bit marks the trade direction, the rest is the price
                int side = raw >> 31;
                int tradePrice = raw & 0x7fffffff;
                int tradeVol = reader.readInt();
                if (flag == 1) {
                    reader.readInt();
                }

                trades[i][0] = time;
                trades[i][1] = tradePrice;
                trades[i][2] = tradeVol;
                priceColors[i] = TextUtil.priceColor(tradePrice, yclose);
                if (side == 0) {
                    sideColors[i] = -16711936;
                } else {
                    sideColors[i] = -65536;
                }

                rows[i][0] = TextUtil.formatShortTime(trades[i][0]);
                rows[i][1] = TextUtil.formatPrice(trades[i][1], dec);
                rows[i][2] = TextUtil.formatVolume(trades[i][2]);
            }

            // The first reply sets rowCount to begin + 29, or to count when begin is 0, and fills
            // both the grids and the table. Later, a reply reaching past rowCount (begin 171 and
            // count 30 give 200) extends rowCount and refreshes the grids. Any other non-empty
            // reply only adds table rows.
            if (this.firstTableLoad) {
                if (begin != 0) {
                    this.rowCount = begin + 29;
                } else {
                    this.rowCount = count;
                }

                this.firstTableLoad = false;
                this.gridOne.setTradeRows(rows, priceColors, sideColors);
                this.gridTwo.setTradeRows(rows, priceColors, sideColors);
                this.gridThree.setTradeRows(rows, priceColors, sideColors);
                this.scrollTable.addRows(rows, priceColors, sideColors, begin, count);
            } else if (begin + count - 1 > this.rowCount) {
                this.scrollTable.addRows(rows, priceColors, sideColors, begin, count);
                this.rowCount = begin + count - 1;
                this.gridOne.setTradeRows(rows, priceColors, sideColors);
                this.gridTwo.setTradeRows(rows, priceColors, sideColors);
                this.gridThree.setTradeRows(rows, priceColors, sideColors);
            } else if (rows.length != 0) {
                this.scrollTable.addRows(rows, priceColors, sideColors, begin, count);
            }
        }

        data = r.getField(2916);
        if (data != null) {
            LittleEndianReader reader = new LittleEndianReader(data);
            reader.readInt();
            int count = reader.readUnsignedShort();
            int[][] ticks = new int[count][3];

            for (int i = 0; i < count; ++i) {
                ticks[i][0] = reader.readInt();
                ticks[i][1] = reader.readInt();
                // Volumes are divided by 100, and a quotient of 0 is shown as 1: 250 becomes 2 and
                // 50 becomes 1.
                ticks[i][2] = reader.readInt() / 100;
                if (ticks[i][2] == 0) {
                    ticks[i][2] = 1;
                }
            }

            int[] priceColors = new int[ticks.length];
            if (ticks.length > 0) {
                for (int i = 0; i < ticks.length; ++i) {
                    priceColors[i] = TextUtil.priceColor(ticks[i][1], yclose);
                }
            }

            // The first row's trend colour compares its price with yclose. After that, the colour
            // changes only when the price moves, compared with the previous row, so a run of equal
            // prices keeps the colour of the last move.
            int[] trendColors = new int[count];
            if (count > 0) {
                int color = TextUtil.priceColor(ticks[0][1], yclose);
                trendColors[0] = color;
                if (ticks.length > 0) {
                    for (int i = 1; i < ticks.length; ++i) {
                        if (ticks[i][1] != ticks[i - 1][1]) {
                            color = TextUtil.priceColor(ticks[i][1], ticks[i - 1][1]);
                        }

                        trendColors[i] = color;
                    }
                }
            }

            String[][] rows = new String[count][3];
            int repeat = 0;

            // A row with the same time as the row before it shows a counter instead: times t, t,
            // t, u display as t, "2", "3", u. The counter resets whenever the time changes.
            for (int i = 0; i < count; ++i) {
                if (i > 0 && ticks[i - 1][0] == ticks[i][0]) {
                    if (repeat == 0) {
                        repeat = 2;
                    } else {
                        ++repeat;
                    }

                    rows[i][0] = String.valueOf(repeat);
                } else {
                    repeat = 0;
                    rows[i][0] = TextUtil.formatShortTime(ticks[i][0]);
                }

                rows[i][1] = TextUtil.formatPrice(ticks[i][1], dec);
                rows[i][2] = TextUtil.formatVolume(ticks[i][2]);
            }

            this.gridOne.setTradeRows(rows, priceColors, trendColors);
            this.gridTwo.setTradeRows(rows, priceColors, trendColors);
            this.gridThree.setTradeRows(rows, priceColors, trendColors);
        }

        data = r.getField(2917);
        // Each group gives one side's price, order count and queue. Side 0 fills the buy arrays
        // and any other value the sell arrays. Queue entries are formatted with staticData[2]. The
        // grids get the board after every group, so with one group the other side is passed as
        // null.
        if (data != null && data.length != 0) {
            LittleEndianReader reader = new LittleEndianReader(data);
            reader.readInt();
            int groupCount = reader.readByte();
            String[] buyQueue = null;
            String[] buyInfo = null;
            String[] sellQueue = null;
            String[] sellInfo = null;

            for (int i = 0; i < groupCount; ++i) {
                int side = reader.readByte();
                int queuePrice = reader.readInt();
                int orderCount = reader.readInt();
                int[] queue = reader.readIntArray();
                if (side == 0) {
                    buyInfo = new String[]{TextUtil.formatPrice(queuePrice, dec), String.valueOf(orderCount)};
                    if (queue.length > 0) {
                        buyQueue = new String[queue.length];

                        for (int j = 0; j < queue.length; ++j) {
                            buyQueue[j] = TextUtil.formatWithDecimals(queue[j], this.staticData[2]);
                        }
                    }
                } else {
                    sellInfo = new String[]{TextUtil.formatPrice(queuePrice, dec), String.valueOf(orderCount)};
                    if (queue.length > 0) {
                        sellQueue = new String[queue.length];

                        for (int j = 0; j < queue.length; ++j) {
                            sellQueue[j] = TextUtil.formatWithDecimals(queue[j], this.staticData[2]);
                        }
                    }
                }

                this.gridOne.setBoardData(sellInfo, sellQueue, buyInfo, buyQueue);
                this.gridTwo.setBoardData(sellInfo, sellQueue, buyInfo, buyQueue);
                this.gridThree.setBoardData(sellInfo, sellQueue, buyInfo, buyQueue);
            }
        }

        // These three fields go straight to minuteChart as raw bytes; the chart decodes them
        // itself.
        data = r.getField(2923);
        if (data != null) {
            this.minuteChart.setDataTradeVol(data);
        }

        data = r.getField(2922);
        if (data != null) {
            this.minuteChart.setDataDDX(data);
        }

        data = r.getField(2924);
        if (data != null) {
            this.minuteChart.setDataBuySellVol(data);
        }

        data = r.getField(2931);
        if (data != null) {
            LittleEndianReader reader = new LittleEndianReader(data);

            for (int i = 0; i < this.bigTradeCounts.length; ++i) {
                this.bigTradeCounts[i] = reader.readUnsignedShort();
            }

            // The counters reach gridTwo before the detail list is read. Then one unsigned short
            // is skipped, and count records of byte, time and int are stored from the last row up,
            // with the same time formatting as field 2932.
            this.gridTwo.setStockBigTrade(this.bigTradeCounts);
            reader.readUnsignedShort();
            int count = reader.readUnsignedShort();
            String[][] details = new String[count][3];

            for (int i = count - 1; i >= 0; --i) {
                details[i][1] = String.valueOf(reader.readByte()).trim();
                String time = String.valueOf(reader.readUnsignedShort());
                if (time.length() == 4) {
                    details[i][0] = time.substring(0, 2) + ":" + time.substring(2, 4);
                } else if (time.length() == 3) {
                    details[i][0] = time.substring(0, 1) + ":" + time.substring(1, 3);
                }

                details[i][2] = String.valueOf(reader.readInt());
            }

            this.gridTwo.setStockDetailData(details);
        }

        // Twelve values are read in fixed order. Slots 1 and 3 are prices with the stock's
        // decimals, slot 4 is a short formatted with three decimals, and the rest are plain
        // numbers. All three grids get them through setModeSixData.
        data = r.getField(2930);
        if (data != null) {
            LittleEndianReader reader = new LittleEndianReader(data);
            String[] values = new String[12];
            values[0] = String.valueOf(reader.readInt());
            values[1] = TextUtil.formatPrice(reader.readInt(), dec);
            values[2] = String.valueOf(reader.readInt());
            values[3] = TextUtil.formatPrice(reader.readInt(), dec);
            values[4] = TextUtil.formatPrice(reader.readShort(), 3);
            values[5] = String.valueOf(reader.readInt());
            values[6] = String.valueOf(reader.readInt());
            values[7] = String.valueOf(reader.readInt());
            values[8] = String.valueOf(reader.readInt());
            values[9] = String.valueOf(reader.readInt());
            values[10] = String.valueOf(reader.readInt());
            values[11] = String.valueOf(reader.readInt());
            this.gridOne.setModeSixData(values);
            this.gridTwo.setModeSixData(values);
            this.gridThree.setModeSixData(values);
        }

    }

    /**
     * Only the k-line view uses these three buttons: showKlineView shows them and the other show
     * methods and createCharts hide them.
     */
    private void setTradeButtonsVisible(boolean visible) {
        if (visible) {
            this.indicatorButton.setVisibility(View.VISIBLE);
            this.timeButton.setVisibility(View.VISIBLE);
            this.settingsButton.setVisibility(View.VISIBLE);
        } else {
            this.indicatorButton.setVisibility(View.GONE);
            this.timeButton.setVisibility(View.GONE);
            this.settingsButton.setVisibility(View.GONE);
        }

    }

    /**
     * Opens the popup menu for the given code; onAction uses it for the stand-alone financing
     * trade type.
     */
    private void showFinancingMenu(String code) {
        (new FinancingPopupMenu(this, code)).show();
    }

    /**
     * Sizes the panels from the AppConfig rectangles. The default mode uses panelPopup, panelTop
     * and panelMain, and the other mode uses panelDialog, panelBottom and panelSide. klineView,
     * rightPanel and leftPanel must already exist.
     */
    final void updateLayout() {
        // The available height is fullScreenHeight minus the arrow bitmap, toolbar and marquee heights. For
        // example, 800 - 20 - 60 - 30 gives 690.
        int scrollHeight = AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - this.titleBar.getToolbarHeight() - this.titleBar.getMarqueeHeight();
        int mainWidth = AppConfig.fullScreenWidth;
        if (Util.isModeDefault(this)) {
            this.updateScrollLayout();
            // For type 0 the table's rectangle adds panelRight's height and detailExtraHeight to
            // the popup height, the same extra that updateScrollLayout gives gridTwo for that
            // type. Futures types use the plain rectangle.
            if ((this.stockType == 0 || this.stockType == 7 || this.stockType == 8 || this.stockType == 17) && this.tableView != null) {
                if (this.stockType == 0) {
                    this.tableView.setLayout(new ClipRect(AppConfig.panelPopup.getLeft(), AppConfig.panelPopup.getTop(), AppConfig.panelPopup.getWidth(), AppConfig.panelPopup.getHeight() + AppConfig.panelRight.getHeight() + Util.getDimensionPixels(this, R.dimen.detailExtraHeight)), ScrollView.class);
                } else {
                    this.tableView.setLayout(AppConfig.panelPopup, ScrollView.class);
                }

                this.tableView.postInvalidate();
            }

            this.gridThree.layoutWithRect(AppConfig.panelPopup, FrameLayout.class);
            this.gridThree.expandForTrades();
            // gridThree is resized for trade rows and then handed to Util.postAfterLayout together
            // with scrollThree, so its scroll container is dealt with after the new size is laid
            // out.
            Util.postAfterLayout(this.scrollThree, this.gridThree);
            if (this.fullScreen) {
                this.rightPanel.setVisibility(View.GONE);
                this.minuteChart.attachRectTarget(AppConfig.panelTop, FrameLayout.class);
                this.klineView.setRect(AppConfig.panelTop, FrameLayout.class);
                this.leftPanel.setLayoutParams(new RelativeLayout.LayoutParams(AppConfig.fullScreenWidth, AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - this.titleBar.getToolbarHeight() - this.titleBar.getMarqueeHeight()));
                this.toggleIcon.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.exitFullScreenIcon));
            } else {
                this.rightPanel.setVisibility(View.VISIBLE);
                this.minuteChart.attachRectTarget(AppConfig.panelMain, FrameLayout.class);
                this.klineView.setRect(AppConfig.panelMain, FrameLayout.class);
                this.leftPanel.setLayoutParams(new RelativeLayout.LayoutParams((int) this.getResources().getDimension(R.dimen.chartWidth), AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - this.titleBar.getToolbarHeight() - this.titleBar.getMarqueeHeight()));
                this.toggleIcon.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.enterFullScreenIcon));
            }

            // Existing layout params are edited in place. A new ViewGroup.LayoutParams is set only
            // if mainView has none yet.
            ViewGroup.LayoutParams lp = this.mainView.getLayoutParams();
            if (lp != null) {
                lp.width = mainWidth;
                lp.height = scrollHeight;
            } else {
                this.mainView.setLayoutParams(new ViewGroup.LayoutParams(mainWidth, scrollHeight));
            }
        } else {
            this.updateScrollLayout();
            if ((this.stockType == 0 || this.stockType == 7 || this.stockType == 8 || this.stockType == 17) && this.tableView != null) {
                if (this.stockType == 0) {
                    this.tableView.setLayout(new ClipRect(AppConfig.panelDialog.getLeft(), AppConfig.panelDialog.getTop(), AppConfig.panelDialog.getWidth(), AppConfig.panelDialog.getHeight() + AppConfig.panelRight.getHeight() + Util.getDimensionPixels(this, R.dimen.detailExtraHeight)), ScrollView.class);
                } else {
                    this.tableView.setLayout(AppConfig.panelDialog, ScrollView.class);
                }

                this.tableView.postInvalidate();
            }

            // In the other mode, scrollThree itself is resized here. For type 0 it is as tall as
            // panelDialog plus panelRight and detailExtraHeight, matching the table rectangle
            // above.
            if (this.stockType == 0) {
                this.scrollThree.setLayoutParams(new FrameLayout.LayoutParams(AppConfig.panelDialog.getWidth(), AppConfig.panelDialog.getHeight() + AppConfig.panelRight.getHeight() + Util.getDimensionPixels(this, R.dimen.detailExtraHeight)));
                this.gridThree.layoutWithRect(new ClipRect(AppConfig.panelDialog.getLeft(), AppConfig.panelDialog.getTop(), AppConfig.panelDialog.getWidth(), AppConfig.panelDialog.getHeight() + AppConfig.panelRight.getHeight() + Util.getDimensionPixels(this, R.dimen.detailExtraHeight)), FrameLayout.class);
            } else {
                this.scrollThree.setLayoutParams(new FrameLayout.LayoutParams(AppConfig.panelDialog.getWidth(), AppConfig.panelDialog.getHeight()));
                this.gridThree.layoutWithRect(AppConfig.panelDialog, FrameLayout.class);
            }

            this.gridThree.expandForTrades();
            Util.postAfterLayout(this.scrollThree, this.gridThree);
            if (this.fullScreen) {
                this.rightPanel.setVisibility(View.GONE);
                this.minuteChart.attachRectTarget(AppConfig.panelBottom, FrameLayout.class);
                this.klineView.setRect(AppConfig.panelBottom, FrameLayout.class);
                this.leftPanel.setLayoutParams(new RelativeLayout.LayoutParams(AppConfig.fullScreenWidth, AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - this.titleBar.getToolbarHeight() - this.titleBar.getMarqueeHeight()));
                this.toggleIcon.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.exitFullScreenIcon));
            } else {
                this.rightPanel.setVisibility(View.VISIBLE);
                this.minuteChart.attachRectTarget(AppConfig.panelSide, FrameLayout.class);
                this.klineView.setRect(AppConfig.panelSide, FrameLayout.class);
                this.leftPanel.setLayoutParams(new RelativeLayout.LayoutParams((int) this.getResources().getDimension(R.dimen.infoWidth), AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - this.titleBar.getToolbarHeight() - this.titleBar.getMarqueeHeight()));
                this.toggleIcon.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.enterFullScreenIcon));
            }

            ViewGroup.LayoutParams lp = this.mainView.getLayoutParams();
            if (lp != null) {
                lp.width = mainWidth;
                lp.height = scrollHeight;
            } else {
                this.mainView.setLayoutParams(new ViewGroup.LayoutParams(mainWidth, scrollHeight));
            }
        }

    }

    /**
     * Gives gridTwo the panelRight rectangle. For type 0 the height also gets detailExtraHeight.
     * applyStockType and both branches of updateLayout call this, so any change to panelRight or
     * the type shows up here.
     */
    final void updateScrollLayout() {
        // Type 0 hides scrollTwo after sizing it; every other type shows it.
        if (this.stockType == 0) {
            this.scrollTwo.setLayoutParams(new FrameLayout.LayoutParams(AppConfig.panelRight.getWidth(), AppConfig.panelRight.getHeight() + Util.getDimensionPixels(this, R.dimen.detailExtraHeight)));
            this.gridTwo.layoutWithRect(new ClipRect(AppConfig.panelRight.getLeft(), AppConfig.panelRight.getTop(), AppConfig.panelRight.getWidth(), AppConfig.panelRight.getHeight() + Util.getDimensionPixels(this, R.dimen.detailExtraHeight)), FrameLayout.class);
            this.gridTwo.expandForDetail();
            this.scrollTwo.setVisibility(View.GONE);
        } else {
            this.scrollTwo.setLayoutParams(new FrameLayout.LayoutParams(AppConfig.panelRight.getWidth(), AppConfig.panelRight.getHeight()));
            this.gridTwo.layoutWithRect(AppConfig.panelRight, FrameLayout.class);
            this.gridTwo.expandForDetail();
            this.scrollTwo.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Picks the add or remove icon and text depending on whether the current code is already a
     * watch stock. It then only turns INVISIBLE views visible; a view set to GONE stays gone.
     */
    final void updateFavoriteButton() {
        if (!AppConfig.containsWatchStock(AppConfig.currentStockCode)) {
            this.favIcon.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.addFavoriteIcon));
            this.favText.setText(R.string.addFavoriteText);
        } else {
            this.favIcon.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.removeFavoriteIcon));
            this.favText.setText(R.string.cancelFavoriteText);
        }

        if (this.favIcon.getVisibility() == View.INVISIBLE) {
            this.favIcon.setVisibility(View.VISIBLE);
        }

        if (this.favText.getVisibility() == View.INVISIBLE) {
            this.favText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * requestDdx, requestDdy, requestDdz, requestSupl and requestBuySell share one shape. Flag 0
     * sends 2939 plus the indicator series, keeping the loaded bars. Any other flag first clears
     * klineView, switches klineType to 7 and requests 7-kind bars from position 0 along with the
     * series. Their packets are sent without becoming the current page.
     */
    private void requestDdx(int flag) {
        RequestBuilder[] ls;
        if (flag == 0) {
            ls = new RequestBuilder[2];
            ls[0] = new RequestBuilder(2939);
            ls[0].writeString(AppConfig.currentStockCode);
            ls[1] = new RequestBuilder(2918);
            ls[1].writeString(AppConfig.currentStockCode);
            ls[1].writeInt(0);
            ls[1].writeShort(this.klineView.getMaxSize());
        } else {
            this.klineView.clearData();
            this.klineView.reloadAll();
            this.klineView.setIsMin(false);
            this.klineType = 7;
            ls = new RequestBuilder[3];
            ls[0] = new RequestBuilder(2944);
            ls[0].writeString(AppConfig.currentStockCode);
            ls[0].writeByte(this.klineType);
            ls[0].writeInt(0);
            ls[0].writeShort(this.klineView.getMaxSize());
            ls[1] = new RequestBuilder(2939);
            ls[1].writeString(AppConfig.currentStockCode);
            ls[2] = new RequestBuilder(2918);
            ls[2].writeString(AppConfig.currentStockCode);
            ls[2].writeInt(0);
            ls[2].writeShort(this.klineView.getMaxSize());
        }

        Packet p = new Packet(ls, this.screenId);
        AppContext.getInstance().getConnection().sendMarket(p, false);
    }

    private void requestDdy(int flag) {
        RequestBuilder[] ls;
        if (flag == 0) {
            ls = new RequestBuilder[2];
            ls[0] = new RequestBuilder(2939);
            ls[0].writeString(AppConfig.currentStockCode);
            ls[1] = new RequestBuilder(2919);
            ls[1].writeString(AppConfig.currentStockCode);
            ls[1].writeInt(0);
            ls[1].writeShort(this.klineView.getMaxSize());
        } else {
            this.klineView.clearData();
            this.klineView.reloadAll();
            this.klineView.setIsMin(false);
            this.klineType = 7;
            ls = new RequestBuilder[3];
            ls[0] = new RequestBuilder(2944);
            ls[0].writeString(AppConfig.currentStockCode);
            ls[0].writeByte(this.klineType);
            ls[0].writeInt(0);
            ls[0].writeShort(this.klineView.getMaxSize());
            ls[1] = new RequestBuilder(2939);
            ls[1].writeString(AppConfig.currentStockCode);
            ls[2] = new RequestBuilder(2919);
            ls[2].writeString(AppConfig.currentStockCode);
            ls[2].writeInt(0);
            ls[2].writeShort(this.klineView.getMaxSize());
        }

        Packet p = new Packet(ls, this.screenId);
        AppContext.getInstance().getConnection().sendMarket(p, false);
    }

    private void requestDdz(int flag) {
        RequestBuilder[] ls;
        if (flag == 0) {
            ls = new RequestBuilder[2];
            ls[0] = new RequestBuilder(2939);
            ls[0].writeString(AppConfig.currentStockCode);
            ls[1] = new RequestBuilder(2920);
            ls[1].writeString(AppConfig.currentStockCode);
            ls[1].writeInt(0);
            ls[1].writeShort(this.klineView.getMaxSize());
        } else {
            this.klineView.clearData();
            this.klineView.reloadAll();
            this.klineView.setIsMin(false);
            this.klineType = 7;
            ls = new RequestBuilder[3];
            ls[0] = new RequestBuilder(2944);
            ls[0].writeString(AppConfig.currentStockCode);
            ls[0].writeByte(this.klineType);
            ls[0].writeInt(0);
            ls[0].writeShort(this.klineView.getMaxSize());
            ls[1] = new RequestBuilder(2939);
            ls[1].writeString(AppConfig.currentStockCode);
            ls[2] = new RequestBuilder(2920);
            ls[2].writeString(AppConfig.currentStockCode);
            ls[2].writeInt(0);
            ls[2].writeShort(this.klineView.getMaxSize());
        }

        Packet p = new Packet(ls, this.screenId);
        AppContext.getInstance().getConnection().sendMarket(p, false);
    }

    private void requestSupl(int flag) {
        RequestBuilder[] ls;
        if (flag == 0) {
            ls = new RequestBuilder[2];
            ls[0] = new RequestBuilder(2939);
            ls[0].writeString(AppConfig.currentStockCode);
            ls[1] = new RequestBuilder(2928);
            ls[1].writeString(AppConfig.currentStockCode);
            ls[1].writeInt(0);
            ls[1].writeShort(this.klineView.getMaxSize());
        } else {
            this.klineView.clearData();
            this.klineView.reloadAll();
            this.klineView.setIsMin(false);
            this.klineType = 7;
            ls = new RequestBuilder[3];
            ls[0] = new RequestBuilder(2944);
            ls[0].writeString(AppConfig.currentStockCode);
            ls[0].writeByte(this.klineType);
            ls[0].writeInt(0);
            ls[0].writeShort(this.klineView.getMaxSize());
            ls[1] = new RequestBuilder(2939);
            ls[1].writeString(AppConfig.currentStockCode);
            ls[2] = new RequestBuilder(2928);
            ls[2].writeString(AppConfig.currentStockCode);
            ls[2].writeInt(0);
            ls[2].writeShort(this.klineView.getMaxSize());
        }

        Packet p = new Packet(ls, this.screenId);
        AppContext.getInstance().getConnection().sendMarket(p, false);
    }

    private void requestBuySell(int flag) {
        RequestBuilder[] ls;
        if (flag == 0) {
            ls = new RequestBuilder[2];
            ls[0] = new RequestBuilder(2939);
            ls[0].writeString(AppConfig.currentStockCode);
            ls[1] = new RequestBuilder(2933);
            ls[1].writeString(AppConfig.currentStockCode);
            // In the flag 0 case this request starts at klinePosition, while the other indicator
            // requests start at 0.
            ls[1].writeInt(this.klinePosition);
            ls[1].writeShort(this.klineView.getMaxSize());
        } else {
            this.klineView.clearData();
            this.klineView.reloadAll();
            this.klineView.setIsMin(false);
            this.klineType = 7;
            ls = new RequestBuilder[3];
            ls[0] = new RequestBuilder(2944);
            ls[0].writeString(AppConfig.currentStockCode);
            ls[0].writeByte(this.klineType);
            ls[0].writeInt(0);
            ls[0].writeShort(this.klineView.getMaxSize());
            ls[1] = new RequestBuilder(2939);
            ls[1].writeString(AppConfig.currentStockCode);
            ls[2] = new RequestBuilder(2933);
            ls[2].writeString(AppConfig.currentStockCode);
            ls[2].writeInt(0);
            ls[2].writeShort(this.klineView.getMaxSize());
        }

        Packet p = new Packet(ls, this.screenId);
        AppContext.getInstance().getConnection().sendMarket(p, false);
    }

    /**
     * Drops the listener of lastPacket, then sends the same bar request as the current view
     * together with a 2958 request carrying the type byte. Type 0 sets adjustMode to 1 and type 1
     * sets 2. The packet is sent but not stored in lastPacket.
     */
    final void changeAdjust(int type) {
        this.removeListener(this.lastPacket);
        if (type == 0) {
            this.adjustMode = 1;
        } else if (type == 1) {
            this.adjustMode = 2;
        }

        RequestBuilder[] r1 = new RequestBuilder[2];
        r1[0] = new RequestBuilder(2944);
        r1[0].writeString(AppConfig.currentStockCode);
        r1[0].writeByte(this.klineType);
        r1[0].writeInt(this.klinePosition);
        r1[0].writeShort(this.klineView.getMaxSize());
        r1[1] = new RequestBuilder(2958);
        r1[1].writeString(AppConfig.currentStockCode);
        r1[1].writeByte(type);
        Packet p = new Packet(r1, this.screenId);
        AppContext.getInstance().getConnection().sendMarket(p, false);
    }

    /**
     * Steps through AppConfig.stockList cyclically. Direction 1 moves forward and 0 moves back;
     * any other value reloads the same row.
     */
    final void switchStock(int direction) {
        // An empty or null list leaves everything unchanged. For example, with 5 codes and index
        // 0, moving back gives (0 + 5 - 1) % 5 = 4, and moving forward from 4 gives 0. reloadQuote
        // then fetches the new stock.
        if (AppConfig.stockList != null && AppConfig.stockList[0].length != 0) {
            if (direction == 1) {
                AppConfig.stockListIndex = (AppConfig.stockListIndex + 1) % AppConfig.stockList[0].length;
            } else if (direction == 0) {
                AppConfig.stockListIndex = (AppConfig.stockListIndex + AppConfig.stockList[0].length - 1) % AppConfig.stockList[0].length;
            }

            AppConfig.currentStockCode = AppConfig.stockList[0][AppConfig.stockListIndex];
            if (AppConfig.stockList[1] != null && AppConfig.stockList[1].length > AppConfig.stockListIndex && AppConfig.stockList[1][AppConfig.stockListIndex] != null) {
                AppConfig.currentStockName = AppConfig.stockList[1][AppConfig.stockListIndex];
            } else {
                AppConfig.currentStockName = "";
            }

            this.reloadQuote();
        }

    }

    /**
     * pos is written as a short into the 2942 request. The 2957 request always carries 0 here.
     * Markets 0 and 1 send eleven requests that include the board, queue, trade volume and 2931.
     * The packet is sent with true, made the current page and kept in lastPacket before the
     * builders are closed.
     */
    final void requestMinute(int pos) {
        RequestBuilder[] ls;
        if (this.marketType != 1 && this.marketType != 0) {
            if (this.marketType > 1 && this.marketType != 6) {
                ls = new RequestBuilder[5];
                ls[0] = new RequestBuilder(2942);
                ls[0].writeString(AppConfig.currentStockCode);
                ls[0].writeShort(pos);
                ls[1] = new RequestBuilder(2939);
                ls[1].writeString(AppConfig.currentStockCode);
                ls[2] = new RequestBuilder(2940);
                ls[2].writeString(AppConfig.currentStockCode);
                ls[3] = new RequestBuilder(2941);
                ls[3].writeString(AppConfig.currentStockCode);
                ls[3].writeInt(0);
                ls[3].writeShort(30);
                ls[4] = new RequestBuilder(2957);
                ls[4].writeString(AppConfig.currentStockCode);
                ls[4].writeInt(0);
            } else {
                ls = new RequestBuilder[7];
                ls[0] = new RequestBuilder(2939);
                ls[0].writeString(AppConfig.currentStockCode);
                ls[1] = new RequestBuilder(2940);
                ls[1].writeString(AppConfig.currentStockCode);
                ls[2] = new RequestBuilder(2942);
                ls[2].writeString(AppConfig.currentStockCode);
                ls[2].writeShort(pos);
                ls[3] = new RequestBuilder(2204);
                ls[3].writeString(AppConfig.currentStockCode);
                ls[4] = new RequestBuilder(2206);
                ls[4].writeString(AppConfig.currentStockCode);
                ls[5] = new RequestBuilder(2941);
                ls[5].writeString(AppConfig.currentStockCode);
                ls[5].writeInt(0);
                ls[5].writeShort(30);
                ls[6] = new RequestBuilder(2957);
                ls[6].writeString(AppConfig.currentStockCode);
                ls[6].writeInt(0);
            }
        } else {
            ls = new RequestBuilder[11];
            ls[0] = new RequestBuilder(2939);
            ls[0].writeString(AppConfig.currentStockCode);
            ls[1] = new RequestBuilder(2940);
            ls[1].writeString(AppConfig.currentStockCode);
            ls[2] = new RequestBuilder(2942);
            ls[2].writeString(AppConfig.currentStockCode);
            ls[2].writeShort(pos);
            ls[3] = new RequestBuilder(2204);
            ls[3].writeString(AppConfig.currentStockCode);
            ls[4] = new RequestBuilder(2206);
            ls[4].writeString(AppConfig.currentStockCode);
            ls[5] = new RequestBuilder(2941);
            ls[5].writeString(AppConfig.currentStockCode);
            ls[5].writeInt(0);
            ls[5].writeShort(30);
            ls[6] = new RequestBuilder(2915);
            ls[6].writeString(AppConfig.currentStockCode);
            ls[7] = new RequestBuilder(2917);
            ls[7].writeString(AppConfig.currentStockCode);
            ls[7].writeInt(0);
            ls[8] = new RequestBuilder(2923);
            ls[8].writeString(AppConfig.currentStockCode);
            ls[8].writeInt(0);
            ls[9] = new RequestBuilder(2957);
            ls[9].writeString(AppConfig.currentStockCode);
            ls[9].writeInt(0);
            ls[10] = new RequestBuilder(2931);
            ls[10].writeString(AppConfig.currentStockCode);
            ls[10].writeShort(0);
            ls[10].writeShort(20);
        }

        Packet p1 = new Packet(ls, this.screenId);
        AppContext.getInstance().getConnection().sendMarket(p1, true);
        this.setCurrentPage(p1);
        this.lastPacket = p1;
        for (RequestBuilder item : ls) {
            item.close();
        }

    }

    @Override
    public void initViews() {
        // chartHeight is read with getDimension and cast, while the other sizes go through
        // Util.getDimensionPixels.
        int chartWidth = Util.getDimensionPixels(this, R.dimen.chartWidth);
        int chartHeight = (int) this.getResources().getDimension(R.dimen.chartHeight);
        int infoWidth = Util.getDimensionPixels(this, R.dimen.infoWidth);
        int infoHeight = Util.getDimensionPixels(this, R.dimen.infoHeight);
        int popupWidth = Util.getDimensionPixels(this, R.dimen.popupWidth);
        int popupHeight = Util.getDimensionPixels(this, R.dimen.popupHeight);
        int popupWidthSmall = Util.getDimensionPixels(this, R.dimen.popupWidthSmall);
        int popupWidthLarge = Util.getDimensionPixels(this, R.dimen.popupWidthLarge);
        // These rectangles live in AppConfig and are shared. onConfigurationChanged calls this
        // again so they follow the new dimension resources.
        AppConfig.panelMain = new ClipRect(0, 0, chartWidth, chartHeight);
        AppConfig.panelTop = new ClipRect(0, 0, AppConfig.fullScreenWidth, chartHeight);
        AppConfig.panelSide = new ClipRect(0, 0, infoWidth, infoHeight);
        AppConfig.panelBottom = new ClipRect(0, 0, AppConfig.fullScreenWidth, infoHeight);
        // Every popup rectangle takes its width from popupHeight, and its height from the popup
        // width dimensions or panelRightHeight.
        AppConfig.panelLeft = new ClipRect(0, 0, popupHeight, popupWidth);
        AppConfig.panelRight = new ClipRect(0, 0, popupHeight, Util.getDimensionPixels(this, R.dimen.panelRightHeight));
        AppConfig.panelPopup = new ClipRect(0, 0, popupHeight, popupWidthSmall);
        AppConfig.panelDialog = new ClipRect(0, 0, popupHeight, popupWidthLarge);
    }

    @Override
    public void initListeners() {
        // Loads the bitmaps shared through AppConfig, including the left and right arrow pair. The
        // right arrow is the left one rotated by 180 degrees, so it must be made after
        // leftArrowBitmap.
        AppConfig.logoBitmap = Util.loadBitmap(this.getResources(), R.drawable.logoImage);
        AppConfig.splashBitmap = Util.loadBitmap(this.getResources(), R.drawable.splashImage);
        AppConfig.upBitmap = Util.loadBitmap(this.getResources(), R.drawable.upArrowImage);
        AppConfig.downBitmap = Util.loadBitmap(this.getResources(), R.drawable.downArrowImage);
        AppConfig.leftArrowBitmap = Util.loadScaledBitmap(this.getResources(), R.drawable.checkImage, AppConfig.density, AppConfig.density);
        AppConfig.rightArrowBitmap = DrawUtil.rotate(AppConfig.leftArrowBitmap, 180);
    }

    @Override
    public void onRefreshData() {
    }

    // derives the open/close nature of a futures trade from volume and open interest change
    public String tradeSign(int nowAll, int buyAll, int sellAll, int preAll) {
        // Called from applyTimeBars as tradeSign(side, vol, hold, prevHold). add = (vol + hold -
        // prevHold) / 2 and sub = vol - add. With vol 10, hold 106 and prevHold 100, add is 8 and
        // sub is 2. side 0 then gives ps 3, and side -1 gives ps 1. If any of vol, hold or
        // prevHold is 0, ps stays 0 and the result is "-".
        int ps = 0;
        if (buyAll != 0 && sellAll != 0 && preAll != 0) {
            int add = (buyAll + sellAll - preAll) / 2;
            int sub = buyAll - add;
            // These checks run in order: a zero add with positive sub gives 6, a positive add with
            // zero sub gives 5, and only then does nowAll decide between the 3/2/8 group and the
            // 1/4/7 group.
            if (add == 0 && sub > 0) {
                ps = 6;
            } else if (add > 0 && sub == 0) {
                ps = 5;
            } else if (nowAll == 0) {
                if (add > sub) {
                    ps = 3;
                } else if (add < sub) {
                    ps = 2;
                } else {
                    ps = 8;
                }
            } else if (add > sub) {
                ps = 1;
            } else if (add < sub) {
                ps = 4;
            } else {
                ps = 7;
            }
        }

        String sign;
        if (ps >= 1 && ps <= 8) {
            sign = this.signNames[ps - 1];
        } else {
            sign = "-";
        }

        return sign;
    }

    @Override
    public void onTab() {
        this.updateFavoriteButton();
    }

    /**
     * Splits the row range into requests of AppConfig.rowsPerRequest rows each, one packet per
     * request. Worked example: begin 51, end 200 and step 30 give five requests starting at 51,
     * 81, 111, 141 and 171.
     */
    public void requestTradeRange(int begin, int end) {
        // A begin below 1, as showTableView produces when rowCount is under 150, is raised to 1
        // before the row count is worked out.
        if (begin < 1) {
            begin = 1;
        }

        int lenNum;
        // This rounds up: 150 rows / 30 is 5 requests, and 151 rows would be 6. When end equals
        // begin, one request is sent. AppConfig.rowsPerRequest must not be 0.
        if ((end - begin + 1) % AppConfig.rowsPerRequest == 0) {
            lenNum = (end - begin + 1) / AppConfig.rowsPerRequest;
        } else {
            lenNum = (end - begin + 1) / AppConfig.rowsPerRequest + 1;
        }

        RequestBuilder[] rs = new RequestBuilder[lenNum];

        // Each request gets its own packet, sent with true in order from the highest start down.
        // With step 30 and begin 51, the request starting at 171 goes out first. The builders are
        // closed only after every packet has been sent.
        for (int i = lenNum - 1; i >= 0; --i) {
            rs[i] = new RequestBuilder(2941);
            rs[i].writeString(AppConfig.currentStockCode);
            rs[i].writeInt(AppConfig.rowsPerRequest * i + begin);
            rs[i].writeShort(AppConfig.rowsPerRequest);
            Packet p = new Packet(rs[i], this.getScreenId());
            AppContext.getInstance().getConnection().sendMarket(p, true);
        }

        for (RequestBuilder item : rs) {
            item.close();
        }

    }

    @Override
    public void onAction(BaseActivity act, String code, String name, int buySell) {
        if (!TradeSession.isLoggedIn()) {
            // Without a trade login, AppConfig.loginScreenSwitch decides which login screen opens; no
            // order screen opens in that case.
            if (AppConfig.loginScreenSwitch.equals("0")) {
                this.startScreen(PadTradeLoginCenterNew.class);
            } else {
                this.startScreen(PadTradeLoginGuangfa.class);
            }
        } else if (TradeSession.getTradeType().equals(TradeType.TRADE_STAND_ALONE_FIN_SECURITIES)) {
            this.showFinancingMenu(code);
        } else {
            Bundle b = new Bundle();
            // buySell 0 sends biz_type 1 and any other value sends biz_type 0. The code and name
            // travel as "codes" and "data" to the quick buy/sell screen.
            if (buySell == 0) {
                b.putInt("biz_type", 1);
            } else {
                b.putInt("biz_type", 0);
            }

            b.putString("codes", code);
            b.putString("data", name);
            this.startScreen(PadQuickBuySell.class, b);
        }

        // The bottom bar images are updated in every branch, including the login and financing
        // ones.
        MainPanel main = this.getTitleBar().getBottomBar();
        if (main != null) {
            main.updateImages(false, false, false, false, true, false);
        }

    }

    @Override
    public void onResponse(Response r) {
        try {
            // A search reply (field 2943) opens InquireListScreen and finishes this screen; any
            // other fields in the same reply are not processed. Entries whose kind byte is listed
            // in IdConstants.ids are dropped. The arrays stay sized to the total, so only the
            // first count slots are filled, and count travels with them.
            byte[] searchData = r.getField(2943);
            if (searchData != null) {
                LittleEndianReader reader = new LittleEndianReader(searchData);
                int total = reader.readUnsignedShort();
                String[] names = new String[total];
                String[] codes = new String[total];
                int count = 0;

                for (int i = 0; i < total; ++i) {
                    String code = reader.readString();
                    String name = reader.readString();
                    int kind = reader.readByte();
                    int accepted = 1;
                    for (int j = 0; j < IdConstants.ids.length; ++j) {
                        if (kind == IdConstants.ids[j]) {
                            accepted = 0;
                            break;
                        }
                    }

                    if (accepted != 0) {
                        codes[count] = code;
                        names[count] = name;
                        ++count;
                    }
                }

                Bundle bundle = new Bundle();
                bundle.putStringArray("names", names);
                bundle.putStringArray("codes", codes);
                bundle.putInt("count", count);
                this.startScreen(InquireListScreen.class, bundle);
                this.finishScreen();
            } else {
                byte[] rankData = r.getField(2955);
                if (rankData != null) {
                    LittleEndianReader reader = new LittleEndianReader(rankData);
                    reader.readUnsignedShort();
                    if (1 == reader.readUnsignedShort()) {
                        reader.readUnsignedShort();
                        int count = reader.readUnsignedShort();
                        String[][] hidden = new String[2][count];
                        String[][] rows = new String[count][6];
                        int[][] rowColors = new int[count][6];
                        String[] codes = new String[count];
                        int[] codeColors = new int[count];

                        for (int i = 0; i < count; ++i) {
                            String code = codes[i] = reader.readString();
                            codeColors[i] = this.getResources().getColor(R.color.codeColor);
                            rows[i][0] = reader.readString();
                            rowColors[i][0] = this.getResources().getColor(R.color.nameColor);
                            hidden[0][i] = code;
                            hidden[1][i] = rows[i][0];
                            int dec = reader.readByte();
                            reader.readByte();
                            int yclose = reader.readInt();
                            reader.readInt();
                            int price = reader.readInt();
                            reader.readInt();
                            reader.readInt();
                            reader.readInt();
                            reader.readUnsignedShort();
                            int amount = reader.readInt();
                            rows[i][1] = TextUtil.formatPrice(price, dec);
                            rowColors[i][1] = TextUtil.priceColor(price, yclose);
                            rows[i][2] = TextUtil.formatRatio(price, yclose);
                            rowColors[i][2] = rowColors[i][1];
                            rows[i][3] = TextUtil.formatDelta(price, yclose, dec);
                            rowColors[i][3] = rowColors[i][1];
                            rows[i][4] = TextUtil.formatPrice(yclose, dec);
                            rowColors[i][4] = -1;
                            rows[i][5] = UrlNavigator.formatAmount(TextUtil.toLong(amount));
                            rowColors[i][5] = -256;
                        }
                    }
                }

                // An empty 2939 block shows notice 3 and stops handling of the rest of the reply.
                // This block runs before the other fields, so stockType, staticData and decimals
                // are fresh when the dispatch below picks a handler.
                byte[] staticBytes = r.getField(2939);
                if (staticBytes != null) {
                    if (staticBytes.length == 0) {
                        this.showNotice(3, null, null);
                        return;
                    }

                    LittleEndianReader reader = new LittleEndianReader(staticBytes);
                    String code = reader.readString();
                    String name = reader.readString();
                    // A block whose code neither equals nor ends with the current code is ignored
                    // unless a typed symbol is being confirmed, before anything is updated.
                    if (!AppConfig.currentStockCode.equals(code) && !code.endsWith(AppConfig.currentStockCode) && !this.checkInputSymbol) {
                        return;
                    }

                    // The fixed layout after code and name is two bytes, one unsigned short and
                    // five ints. The same array is shared with the three grids and minuteChart, so
                    // those views and later handlers all read the values stored here.
                    this.staticData = new int[8];
                    this.staticData[0] = reader.readByte();
                    this.staticData[1] = reader.readByte();
                    this.staticData[2] = reader.readUnsignedShort();
                    this.staticData[3] = reader.readInt();
                    this.staticData[4] = reader.readInt();
                    this.staticData[5] = reader.readInt();
                    this.staticData[6] = reader.readInt();
                    this.staticData[7] = reader.readInt();
                    this.gridOne.setFutureStaticData(this.staticData);
                    this.gridTwo.setFutureStaticData(this.staticData);
                    this.gridThree.setFutureStaticData(this.staticData);
                    this.minuteChart.setFutureStaticData(this.staticData);
                    this.setMarketType(code);
                    // A reply code that only ends with the current code, or one accepted during
                    // symbol checking, replaces AppConfig's code and name, and the title follows.
                    if (!code.equals(AppConfig.currentStockCode) || !name.equals(AppConfig.currentStockName)) {
                        AppConfig.currentStockCode = code;
                        AppConfig.currentStockName = name;
                        this.updateTitle();
                    }

                    this.saveStockSelection();
                    // After a typed symbol, the stepping list is rebuilt from laterStocks (newest
                    // first) with the names row left null and the cursor on the stock shown, which
                    // saveStockSelection has just put first. switchStock shows "" for those names.
                    if (this.checkInputSymbol) {
                        AppConfig.stockList = new String[2][AppConfig.laterStocks.size()];
                        AppConfig.laterStocks.toArray(AppConfig.stockList[0]);
                        AppConfig.stockListIndex = 0;
                        this.checkInputSymbol = false;
                    }

                    // The stock type is set and passed to klineView and minuteChart before
                    // applyStockType, which rebuilds panels only on a type change. decimals is
                    // updated last, after applyStockType.
                    this.stockType = this.staticData[0];
                    this.klineView.setClose(this.staticData[3]);
                    this.klineView.setTotalVol(this.staticData[6]);
                    this.klineView.setStockType(this.staticData[0]);
                    this.minuteChart.setStockType(this.stockType);
                    this.applyStockType();
                    this.decimals = this.staticData[1];
                }

                byte[] infoData = r.getField(2957);
                if (infoData != null && infoData.length > 0) {
                    this.infoTime = new LittleEndianReader(infoData).readInt();
                    this.minuteChart.setInfoTime(this.infoTime);
                }

                byte[] minuteData = r.getField(2942);
                if (minuteData != null) {
                    // Futures types 7, 8 and 17 use staticData[7] as the close price unless it is
                    // 0; every other case uses staticData[3].
                    if (this.stockType != 7 && this.stockType != 8 && this.stockType != 17) {
                        this.minuteChart.setClosePrice(this.staticData[3]);
                    } else if (this.staticData[7] == 0) {
                        this.minuteChart.setClosePrice(this.staticData[3]);
                    } else {
                        this.minuteChart.setClosePrice(this.staticData[7]);
                    }

                    this.minuteChart.parseMinuteData(this.minuteChart.getPosition(), minuteData, (byte) this.decimals);
                    this.priceText.setText(this.minuteChart.getCurrentPriceStr());
                    int priceColor = TextUtil.changeColor(this.minuteChart.getCurrentPrice(), this.minuteChart.getClosePrice());
                    this.priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.priceTextSize));
                    this.priceText.setTextColor(priceColor);
                    // While the chart has fewer packets than minuteCount and the code does not
                    // start with HK, requestRealtime builds the next set. Otherwise the current
                    // page's listener is removed. Both paths set the connection timeout to 2000.
                    if (this.minuteChart.getPacketCount() < this.minuteChart.minuteCount && !AppConfig.currentStockCode.startsWith("HK")) {
                        AppContext.getInstance().getConnection().setTimeout(2000);
                        this.requestRealtime();
                    } else {
                        this.removeListener(this.currentPage);
                        AppContext.getInstance().getConnection().setTimeout(2000);
                    }
                }

                byte[] adjustData = r.getField(2958);
                if (adjustData != null) {
                    LittleEndianReader reader = new LittleEndianReader(adjustData);
                    int count = reader.readUnsignedShort();
                    int[] dates = new int[count];
                    int[] factorsA = new int[count];
                    int[] factorsB = new int[count];

                    // Each adjust record is one date int and two signed ints, kept in three
                    // parallel arrays for klineView.setAdjustFactors.
                    for (int i = 0; i < count; ++i) {
                        dates[i] = reader.readInt();
                        factorsA[i] = reader.readSignedInt();
                        factorsB[i] = reader.readSignedInt();
                    }

                    this.klineView.setAdjustFactors(dates, factorsA, factorsB);
                }

                byte[] klineData = r.getField(2944);
                if (klineData != null) {
                    // After storing the bars with the current decimals and adjustMode,
                    // requestKlineData prepares a one-bar request for the same kind and makes it
                    // the current page.
                    this.klineView.setKlineData(klineData, this.decimals, this.adjustMode);
                    this.klineView.setStockInfo(AppConfig.currentStockCode, AppConfig.currentStockName);
                    this.requestKlineData(this.klineType);
                }

                byte[] ddxData = r.getField(2918);
                if (ddxData != null) {
                    this.klineView.setDdxData(ddxData, this.decimals);
                }

                byte[] ddyData = r.getField(2919);
                if (ddyData != null) {
                    this.klineView.setDdyData(ddyData, this.decimals);
                }

                byte[] ddzData = r.getField(2920);
                if (ddzData != null) {
                    this.klineView.setDdzData(ddzData, this.decimals);
                }

                byte[] suplData = r.getField(2928);
                if (suplData != null) {
                    this.klineView.setSuplData(suplData, this.decimals);
                }

                byte[] signalData = r.getField(2933);
                if (signalData != null) {
                    this.klineView.setSignalData(signalData, this.decimals);
                }

                if (this.klineView.reset) {
                    this.klineView.reset = false;
                }

                // The same three-way split as applyStockType: type 0 goes to applyPanelData, types
                // 7, 8 and 17 to applyTimeBars, and every other type to applyTradeData.
                if (this.stockType == 0) {
                    this.applyPanelData(r, this.decimals);
                } else if (this.stockType != 7 && this.stockType != 8 && this.stockType != 17) {
                    this.applyTradeData(r, this.decimals);
                } else {
                    this.applyTimeBars(r);
                }

                // The header's change, high and low texts are recomputed from minuteChart on every
                // reply that gets this far, whether or not the reply carried minute data.
                String changeAmount = TextUtil.formatChangeAmount(this.minuteChart.getCurrentPrice(), this.minuteChart.getClosePrice());
                String change = TextUtil.formatChange(this.minuteChart.getCurrentPrice(), this.minuteChart.getClosePrice(), this.decimals);
                int changeColor = TextUtil.priceColor(this.minuteChart.getCurrentPrice(), this.minuteChart.getClosePrice());
                this.changeText.setTextColor(changeColor);
                this.changePctText.setTextColor(changeColor);
                this.changeText.setText(changeAmount);
                this.changePctText.setText(change);
                int highColor = TextUtil.priceColor(this.minuteChart.getZuigaojia(), this.minuteChart.getClosePrice());
                int lowColor = TextUtil.priceColor(this.minuteChart.getZuidijia(), this.minuteChart.getClosePrice());
                this.highText.setTextColor(highColor);
                this.lowText.setTextColor(lowColor);
                this.highText.setText(TextUtil.formatPrice(this.minuteChart.getZuigaojia(), this.decimals));
                this.lowText.setText(TextUtil.formatPrice(this.minuteChart.getZuidijia(), this.decimals));
                // The first response handled while AppConfig.vibrateOn is false opens LoginDialog
                // with screen id 502. It then sets the flag, so this happens once.
                if (!AppConfig.vibrateOn) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("screenId", 502);
                    LoginDialog.showOn(this, bundle);
                    AppConfig.vibrateOn = true;
                }
            }
        } catch (Exception e) {
            // Any exception while decoding ends handling of the whole reply and clears
            // klineView.isReadData; the fields after the failing one are not applied.
            this.setKlineLoading(false);
        }

    }

    @Override
    public void onRowClick(TableView table, int row, int type) {
        // Only row types 0 and 1 rebuild the stepping list, taking codes from column 0 and names
        // from column 1; a missing name becomes "" for the current stock and stays null in the
        // list. A null code column or an out-of-range row returns without reloading.
        if (type == 1 || type == 0) {
            Vector codes = table.getColumnCells(0);
            Vector names = table.getColumnCells(1);
            if (codes == null) {
                return;
            }

            int size = codes.size();
            if (row < 0 || row >= size) {
                return;
            }

            AppConfig.currentStockCode = (String) codes.elementAt(row);
            AppConfig.currentStockName = (names != null && names.size() > row) ? (String) names.elementAt(row) : "";
            AppConfig.stockListIndex = row;
            AppConfig.stockList = new String[2][size];

            for (int i = 0; i < codes.size(); ++i) {
                AppConfig.stockList[0][i] = (String) codes.elementAt(i);
                if (names != null && names.size() > i) {
                    AppConfig.stockList[1][i] = (String) names.elementAt(i);
                }
            }
        }

        // For other row types, the current code and name are reloaded as they are.
        this.setStock(AppConfig.currentStockCode, AppConfig.currentStockName);
    }

    /**
     * A null name is stored as "". reloadQuote then refreshes the title, market type and minute
     * data for the new code.
     */
    public void setStock(String stockCode, String stockName) {
        AppConfig.currentStockCode = stockCode;
        if (stockName != null) {
            AppConfig.currentStockName = stockName;
        } else {
            AppConfig.currentStockName = "";
        }

        this.reloadQuote();
    }

    public void setKlineLoading(boolean loading) {
        this.klineView.isReadData = loading;
    }

    /**
     * Needs the frames that initLayout looks up. minuteChart starts with 241 points and chartFrame
     * shows it first, gridOne gets the panelLeft rectangle, and topFrame is hidden. klineView,
     * newsPanel and scrollTable are built here, but only the show methods attach them.
     */
    public void createCharts() {
        this.minuteChart = new MinuteChart(this);
        this.minuteChart.setDataLen(241);
        this.gridOne = new PriceGridView(this);
        this.gridTwo = new PriceGridView(this);
        this.gridThree = new PriceGridView(this);
        this.scrollThree = new ScrollView(this);
        this.scrollTwo = new ScrollView(this);
        this.gridOne.layoutWithRect(AppConfig.panelLeft, FrameLayout.class);
        this.chartFrame.addView(this.minuteChart);
        this.gridFrame.addView(this.gridOne);
        this.scrollTwo.addView(this.gridTwo);
        this.upperFrame.addView(this.scrollTwo);
        this.lowerFrame.addView(this.scrollThree);
        this.topFrame.setVisibility(View.GONE);
        this.minuteChart.setIndex(-1);
        this.ensureKlineView();
        this.setTradeButtonsVisible(false);
        this.newsPanel = new NewsTabPanel(this);
        this.scrollTable = new ScrollTableView(this);
    }

    public void onKlinePositionChanged(int pos) {
        if (this.klineView != null) {
            Vector positions = this.klineView.getPosition();
            int count = positions.size();
            // Only pos 5 with at least one stored position starts a new bar request. It begins at
            // the first stored position, is sent with true, and clears klineView.reset.
            if (pos != 4 && pos == 5 && count > 0) {
                int start = ((Integer) positions.elementAt(0)).intValue();
                this.requestKline(this.klineType, start, true);
                this.klineView.reset = false;
            }
        }

    }

    /**
     * Futures handler for types 7, 8 and 17. Field 2940 fills a 13-value array for the grids, and
     * minuteChart's captions and panel colours are then read back from gridOne's futureTexts and
     * colours, so gridOne.setFutureData must run first.
     */
    public void applyTimeBars(Response r) {
        byte[] data = r.getField(2940);
        if (data != null) {
            int[] values = new int[13];
            LittleEndianReader reader = new LittleEndianReader(data);
            int flag = reader.readByte();
            values[0] = reader.readInt();
            values[1] = reader.readInt();
            values[2] = reader.readInt();
            values[3] = reader.readInt();
            values[4] = reader.readInt();
            values[5] = reader.readInt();
            values[6] = reader.readInt();
            values[7] = reader.readInt();
            values[8] = reader.readInt();
            if (flag == 1) {
                values[9] = reader.readInt();
                values[10] = reader.readInt();
                values[11] = reader.readSignedInt();
            }

            // values[12] takes the first unsigned short. The second gives the number of price and
            // volume pairs stored flat in levels.
            values[12] = reader.readUnsignedShort();
            int count = reader.readUnsignedShort();
            int[] levels = new int[count * 2];

            for (int i = 0; i < count; ++i) {
                levels[i * 2] = reader.readInt();
                levels[i * 2 + 1] = reader.readInt();
            }

            this.gridOne.setFutureData(values, levels);
            this.gridTwo.setFutureData(values, levels);
            this.gridThree.setFutureData(values, levels);
            this.minuteChart.setAmount(values[4]);
            this.minuteChart.setCaptions(this.gridOne.futureTexts[6], this.gridOne.futureTexts[7], this.gridOne.futureTexts[8], this.gridOne.futureLabelTexts[4]);
            this.minuteChart.setPanelRect(this.gridOne.futureTextColors[6], this.gridOne.futureTextColors[7], this.gridOne.futureTextColors[8], this.gridOne.futureLabelColors[4]);
            this.minuteChart.setPriceRange(values[2], values[3]);
        }

        data = r.getField(2941);
        if (data != null) {
            LittleEndianReader reader = new LittleEndianReader(data);
            int flag = reader.readByte();
            int begin = reader.readInt();
            int count = reader.readUnsignedShort();
            int[] holds = new int[count];
            int[] prices = new int[count];
            String[] times = new String[count];
            // With begin 0 every record becomes a row. Otherwise there are count - 1 rows, and row
            // index Math.abs(i - 1) puts record 1 in row 0.
            int rowTotal = count - 1 > 0 ? count - 1 : 0;
            if (begin == 0) {
                rowTotal = count;
            }

            String[][] rows = new String[rowTotal][5];
            int[][] rowColors = new int[rowTotal][5];
            this.tableView.setAllLength(rowTotal);
            // the first record only serves as the base unless the list starts at zero
            int offset = 1;
            if (begin == 0) {
                offset = 0;
            }

            for (int i = 0; i < count; ++i) {
                int time = reader.readInt();
                int raw = reader.readInt();
                int side = raw >> 31;
                int price = 0x7fffffff & raw;
                prices[i] = price;
                int vol = reader.readInt();
                int hold = 0;
                if (flag == 1) {
                    hold = reader.readInt();
                }

                holds[i] = hold;
                if (begin == 0 || i > 0) {
                    int row = Math.abs(i - offset);
                    times[i] = TextUtil.formatTime(time);
                    // A time whose first five characters match the previous record's shows only
                    // its remainder. The catch covers the case with no previous time (i = 0, or
                    // times[0] left unset when begin is not 0) by showing the first five
                    // characters or the whole string.
                    try {
                        String minute = times[i].substring(0, 5);
                        if (minute.equals(times[i - 1].substring(0, 5))) {
                            rows[row][0] = times[i].substring(5);
                        } else {
                            rows[row][0] = minute;
                        }
                    } catch (Exception e) {
                        if (times[i].length() >= 5) {
                            rows[row][0] = times[i].substring(0, 5);
                        } else {
                            rows[row][0] = times[i];
                        }
                    }

                    rowColors[row][0] = -1;
                    // The price gets an arrow when it differs from the previous record's price, or
                    // from staticData[7] for the first row. For example, 3512 after 3508 gets the
                    // up arrow.
                    String priceStr = TextUtil.formatNumber(price, this.staticData[1]);
                    rowColors[row][1] = TextUtil.priceColor(price, this.staticData[7]);
                    int diff = prices[i] - (i > 0 ? prices[i - 1] : this.staticData[7]);
                    if (diff > 0) {
                        priceStr = priceStr + "↑";
                    } else if (diff < 0) {
                        priceStr = priceStr + "↓";
                    }

                    rows[row][1] = priceStr;
                    int prevHold;
                    if (i > 0) {
                        prevHold = holds[i - 1];
                    } else {
                        prevHold = this.staticData[6];
                    }

                    // Without the hold int (flag not 1) this column shows "-". With it, hold 1200
                    // after 1150 shows 50; the first row compares with staticData[6].
                    int holdDiff = hold - prevHold;
                    if (flag == 1) {
                        rows[row][3] = TextUtil.formatNumber(holdDiff, 0);
                    } else {
                        rows[row][3] = "-";
                    }

                    rowColors[row][3] = -16711681;
                    rows[row][4] = this.tradeSign(side, vol, hold, prevHold);
                    rowColors[row][4] = TextUtil.signColor(side);
                    rows[row][2] = String.valueOf(vol);
                    rowColors[row][2] = rowColors[row][4];
                }
            }

            this.tableView.setSendId(this.sendId);
            // refreshType follows the same rule as applyPanelData. When the table's row count
            // differs from the new rows, the scroll limits are recomputed after the rows are
            // added.
            int refreshType = this.sendId == this.lastSendId && this.tableView.getDataLength() > 0 ? 0 : 1;
            int resized = this.tableView.getCount() != rows.length ? 1 : 0;
            this.tableView.addRowData(refreshType, rows, rowColors);
            this.tableView.setExpandable(false);
            if (resized != 0) {
                this.tableView.updateScrollLimits();
            }

            this.lastSendId = this.sendId;
        }

    }

    public void setMarketType(String code) {
        // The catch means a null code or one shorter than two characters leaves marketType at its
        // previous value.
        try {
            String prefix = code.substring(0, 2);
            if (prefix.equals("SH")) {
                this.marketType = 0;
            } else if (prefix.equals("SZ")) {
                this.marketType = 1;
            } else if (prefix.equals("FE")) {
                this.marketType = 1;
            } else if (!prefix.equals("SC") && !prefix.equals("DC") && !prefix.equals("ZC")) {
                if (prefix.equals("SF")) {
                    this.marketType = 4;
                } else if (prefix.equals("SG")) {
                    this.marketType = 5;
                } else {
                    this.marketType = 6;
                }
            } else {
                this.marketType = 3;
            }
        } catch (Exception e) {
        }

    }

    public int getKlineType() {
        return this.klineType;
    }

    /**
     * Builds a one-bar request (position 0, count 1) for the given kind with 2940 and 2204, adding
     * 2941 for markets 0, 1, 3, 4 and 5. Market 6 sends three requests. The packet is only made
     * the current page and kept in lastPacket.
     */
    public void requestKlineData(int type) {
        RequestBuilder[] r;
        if (this.marketType != 1 && this.marketType != 0 && (this.marketType <= 1 || this.marketType == 6)) {
            r = new RequestBuilder[3];
        } else {
            r = new RequestBuilder[4];
        }

        r[0] = new RequestBuilder(2944);
        r[0].writeString(AppConfig.currentStockCode);
        r[0].writeByte(type);
        r[0].writeInt(0);
        r[0].writeShort(1);
        r[1] = new RequestBuilder(2940);
        r[1].writeString(AppConfig.currentStockCode);
        r[2] = new RequestBuilder(2204);
        r[2].writeString(AppConfig.currentStockCode);
        if (this.marketType == 1 || this.marketType == 0 || this.marketType > 1 && this.marketType != 6) {
            r[3] = new RequestBuilder(2941);
            r[3].writeString(AppConfig.currentStockCode);
            r[3].writeInt(0);
            r[3].writeShort(30);
        }

        Packet p = new Packet(r, this.screenId);
        this.setCurrentPage(p);
        this.lastPacket = p;
    }

    public void removeCurrentWatch() {
        AppConfig.removeWatchStock(AppConfig.currentStockCode);
    }

    @Override
    public void onTabSelected(int index) {
    }

    @Override
    public void onTabUnselected(int index) {
    }

    /**
     * Every period resets klinePosition to 0 and clears klineView before requesting the new kind
     * with reqMinute false. Periods 0 to 4 put the chart into minute mode, while 5 to 7 do not.
     * Values outside 0 to 7 change nothing except klinePosition.
     */
    public void setKlinePeriod(int type) {
        this.klinePosition = 0;
        switch (type) {
            case 0:
                this.klineView.clearData();
                this.klineView.reloadAll();
                this.klineView.setIsMin(true);
                this.klineType = 1;
                this.requestKline(this.klineType, this.klinePosition, false);
                break;
            case 1:
                this.klineView.clearData();
                this.klineView.reloadAll();
                this.klineView.setIsMin(true);
                this.klineType = 2;
                this.requestKline(this.klineType, this.klinePosition, false);
                break;
            case 2:
                this.klineView.clearData();
                this.klineView.reloadAll();
                this.klineView.setIsMin(true);
                this.klineType = 3;
                this.requestKline(this.klineType, this.klinePosition, false);
                break;
            case 3:
                this.klineView.clearData();
                this.klineView.reloadAll();
                this.klineView.setIsMin(true);
                this.klineType = 4;
                this.requestKline(this.klineType, this.klinePosition, false);
                break;
            case 4:
                this.klineView.clearData();
                this.klineView.reloadAll();
                this.klineView.setIsMin(true);
                this.klineType = 5;
                this.requestKline(this.klineType, this.klinePosition, false);
                break;
            case 5:
                this.klineView.clearData();
                this.klineView.reloadAll();
                this.klineView.setIsMin(false);
                this.klineType = 7;
                this.requestKline(this.klineType, this.klinePosition, false);
                break;
            case 6:
                this.klineView.clearData();
                this.klineView.reloadAll();
                this.klineView.setIsMin(false);
                this.klineType = 8;
                this.requestKline(this.klineType, this.klinePosition, false);
                break;
            case 7:
                this.klineView.clearData();
                this.klineView.reloadAll();
                this.klineView.setIsMin(false);
                this.klineType = 9;
                this.requestKline(this.klineType, this.klinePosition, false);
                break;
            default:
                break;
        }

    }

    public void setIndicator(int type) {
        // Types 5 and up always pass. Types 0 to 3 need a non-index stock and feature access 12,
        // and type 4 needs a non-index stock and access 9. A failed check does nothing.
        if (type >= 5 || this.stockType != 0 && (type < 4 ? UrlNavigator.checkFeatureAccess(12, this) : UrlNavigator.checkFeatureAccess(9, this))) {
            if (type == 0) {
                // Types 0 to 4 only act when the chart is not already in their mode. At daily kind
                // and position 0 they request the series only if none is loaded (flag 0); anywhere
                // else they reload daily bars with the series (flag 1).
                if (this.klineView.getMode() != 9) {
                    this.klineView.setMode(9);
                    if (this.klineType == 7 && this.klinePosition == 0) {
                        if (this.klineView.getDDX() == null || this.klineView.getDDX()[0].length == 0) {
                            this.requestDdx(0);
                        }
                    } else {
                        this.requestDdx(1);
                    }
                }
            } else if (type == 1) {
                if (this.klineView.getMode() != 10) {
                    this.klineView.setMode(10);
                    if (this.klineType == 7 && this.klinePosition == 0) {
                        if (this.klineView.getDDY() == null || this.klineView.getDDY()[0].length == 0) {
                            this.requestDdy(0);
                        }
                    } else {
                        this.requestDdy(1);
                    }
                }
            } else if (type == 2) {
                if (this.klineView.getMode() != 11) {
                    this.klineView.setMode(11);
                    if (this.klineType == 7 && this.klinePosition == 0) {
                        if (this.klineView.getDDZ() == null || this.klineView.getDDZ()[0].length == 0) {
                            this.requestDdz(0);
                        }
                    } else {
                        this.requestDdz(1);
                    }
                }
            } else if (type == 3) {
                if (this.klineView.getMode() != 12) {
                    this.klineView.setMode(12);
                    if (this.klineType == 7 && this.klinePosition == 0) {
                        if (this.klineView.getSUPL() == null || this.klineView.getSUPL().length == 0) {
                            this.requestSupl(0);
                        }
                    } else {
                        this.requestSupl(1);
                    }
                }
            } else if (type == 4) {
                if (this.klineView.getMode() != 13) {
                    this.klineView.setMode(13);
                    if (this.klineType == 7 && this.klinePosition == 0) {
                        if (this.klineView.getBS() == null || this.klineView.getBS().length == 0) {
                            this.requestBuySell(0);
                        }
                    } else {
                        this.requestBuySell(1);
                    }
                }
            } else if (type == 5) {
                // Types 5 to 10 only switch the chart mode to 0 to 5, and send no request.
                this.klineView.setMode(0);
            } else if (type == 6) {
                this.klineView.setMode(1);
            } else if (type == 7) {
                this.klineView.setMode(2);
            } else if (type == 8) {
                this.klineView.setMode(3);
            } else if (type == 9) {
                this.klineView.setMode(4);
            } else if (type == 10) {
                this.klineView.setMode(5);
            } else if (type == 11) {
                // Types 11 to 13 switch to modes 6 to 8 and need daily bars; if another kind is
                // showing, the chart is cleared and daily bars are requested from position 0.
                this.klineView.setMode(6);
                if (this.klineType != 7) {
                    this.klineView.clearData();
                    this.klineView.reloadAll();
                    this.klineView.setIsMin(false);
                    this.klineType = 7;
                    this.requestKline(this.klineType, 0, true);
                }
            } else if (type == 12) {
                this.klineView.setMode(7);
                if (this.klineType != 7) {
                    this.klineView.clearData();
                    this.klineView.reloadAll();
                    this.klineView.setIsMin(false);
                    this.klineType = 7;
                    this.requestKline(this.klineType, 0, true);
                }
            } else if (type == 13) {
                this.klineView.setMode(8);
                if (this.klineType != 7) {
                    this.klineView.clearData();
                    this.klineView.reloadAll();
                    this.klineView.setIsMin(false);
                    this.klineType = 7;
                    this.requestKline(this.klineType, 0, true);
                }
            }
        }

    }

    @Override
    public void initLayout() {
        // The extras may carry checkInputSymbol and the stock type. A missing "type" extra reads
        // as 0, and only the field's initial -1 is turned into 1.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            this.checkInputSymbol = extras.getBoolean("checkInputSymbol");
            this.stockType = extras.getInt("type");
            Logger.log("MINUTE_TYPE_GET_BUNDLEL:" + this.stockType);
        }

        if (this.stockType == -1) {
            this.stockType = 1;
        }

        Logger.log("MINUTE_TYPE:" + this.stockType);
        // screenId must be set before the title bar is built and before any packet is created,
        // because both use it.
        this.screenId = 2000;
        this.titleBar = new ScreenLayout(this, this.screenId);
        this.titleBar.setButtonListener(0, new MinuteCloseListener(this));
        this.titleBar.setButtonListener(1, new MinuteResetClickListener(this));
        this.titleBar.setButtonListener(2, new MinuteTabListener(this));
        this.titleBar.setThirdButtonListener(0, new MinuteRefreshClick(this));
        this.titleBar.setAltButtonListener(0, new F10ClickListener(this));
        this.titleBar.setAltButtonListener(1, new MinuteScreenClickListener(this));
        this.rootFrame = this.titleBar.getRightView();
        this.mainView = UiUtil.inflate2(R.layout.minuteLayout, this);
        // The content height is the full screen height minus the arrow bitmap, toolbar and marquee
        // heights, the same figure updateLayout uses.
        this.mainView.setLayoutParams(new ViewGroup.LayoutParams(-1, AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - this.titleBar.getToolbarHeight() - this.titleBar.getMarqueeHeight()));
        this.leftPanel = (RelativeLayout) this.mainView.findViewById(R.id.leftPanel);
        this.rightPanel = (RelativeLayout) this.mainView.findViewById(R.id.rightPanel);
        this.infoFrame = (FrameLayout) this.mainView.findViewById(R.id.infoFrame);
        this.chartFrame = (FrameLayout) this.mainView.findViewById(R.id.chartFrame);
        this.topFrame = (FrameLayout) this.mainView.findViewById(R.id.topFrame);
        this.gridFrame = (FrameLayout) this.mainView.findViewById(R.id.gridFrame);
        this.upperFrame = (FrameLayout) this.mainView.findViewById(R.id.upperFrame);
        this.lowerFrame = (FrameLayout) this.mainView.findViewById(R.id.lowerFrame);
        this.bottomFrame = (FrameLayout) this.mainView.findViewById(R.id.bottomFrame);
        this.toolbarLayout = (RelativeLayout) UiUtil.inflate2(R.layout.minuteToolbarLayout, this);
        this.fullButton = (Button) this.toolbarLayout.findViewById(R.id.fullButton);
        this.hideButton = (Button) this.toolbarLayout.findViewById(R.id.hideButton);
        this.hideButton.setVisibility(View.GONE);
        this.fullButton.setOnClickListener(new MinuteModeClick(this));
        this.hideButton.setOnClickListener(new ModeClickListener(this));
        this.bottomFrame.addView(this.toolbarLayout);
        this.headerPanel = (RelativeLayout) UiUtil.inflate2(R.layout.minuteHeaderLayout, this);
        this.headerPanel.setLayoutParams(new ViewGroup.LayoutParams(-1, (int) this.getResources().getDimension(R.dimen.headerHeight)));
        this.titleText = (TextView) this.headerPanel.findViewById(R.id.titleText);
        this.updateTitle();
        this.priceText = (TextView) this.headerPanel.findViewById(R.id.priceText);
        this.favIcon = (ImageButton) this.headerPanel.findViewById(R.id.favIcon);
        this.toggleIcon = (ImageButton) this.headerPanel.findViewById(R.id.toggleIcon);
        this.favText = (TextView) this.headerPanel.findViewById(R.id.favText);
        this.changeText = (TextView) this.headerPanel.findViewById(R.id.changeText);
        this.highText = (TextView) this.headerPanel.findViewById(R.id.highText);
        this.changePctText = (TextView) this.headerPanel.findViewById(R.id.changePctText);
        this.lowText = (TextView) this.headerPanel.findViewById(R.id.lowText);
        this.hiddenButton = (Button) this.headerPanel.findViewById(R.id.hiddenButton);
        this.hiddenButton.setVisibility(View.GONE);
        this.indicatorButton = (Button) this.headerPanel.findViewById(R.id.indicatorButton);
        this.indicatorButton.setText(this.indicatorNames[0]);
        this.indicatorButton.setOnClickListener(new MinutePickerClick(this));
        this.timeButton = (Button) this.headerPanel.findViewById(R.id.timeButton);
        this.timeButton.setOnClickListener(new MinuteDropdownListener(this));
        this.settingsButton = (Button) this.headerPanel.findViewById(R.id.settingsButton);
        this.settingsButton.setOnClickListener(new MinuteScreenMenuClickListener(this));
        this.radioGroup = (RadioGroup) this.headerPanel.findViewById(R.id.radioGroup);
        this.radioGroup.setOnCheckedChangeListener(new MinuteRadioListener(this));
        this.hiddenButton.setOnClickListener(new MinuteShareListener(this));
        TextPaint paint = this.priceText.getPaint();
        paint.setFakeBoldText(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        this.updateFavoriteButton();
        this.infoFrame.addView(this.headerPanel);
        this.favIcon.setOnClickListener(new MinuteToggleClick(this));
        this.favText.setOnClickListener(new MinuteToggleClick(this));
        this.toggleIcon.setOnClickListener(new MinuteScreenToggleClickListener(this));
        // The order matters here: setMarketType picks the request set, createCharts needs the
        // frames found above, mainView is attached, and requestMinute needs minuteChart to exist.
        this.setMarketType(AppConfig.currentStockCode);
        this.createCharts();
        this.rootFrame.addView(this.mainView);
        this.requestMinute(this.minuteChart.getPosition());
    }

    @Override
    public void loadData() {
        // Redraws the active chart and every grid and table that exists. In view mode 1 it also
        // scrolls the k-line while a touch rests on its left or right button, passing 6 or 5 to
        // scrollBy.
        if (this.viewMode == 0) {
            if (this.minuteChart != null) {
                this.minuteChart.postInvalidate();
            }
        } else if (this.viewMode == 1 && this.klineView != null) {
            this.klineView.postInvalidate();
            // keep scrolling while an arrow of the k-line chart is held
            if (this.touchX > 0 && this.touchY > 0) {
                if (this.klineView.leftButton.intersects(this.touchX, this.touchY)) {
                    this.klineView.scrollBy(6);
                } else if (this.klineView.rightButton.intersects(this.touchX, this.touchY)) {
                    this.klineView.scrollBy(5);
                }
            }
        }

        if (this.gridOne != null) {
            this.gridOne.postInvalidate();
        }

        if (this.gridTwo != null) {
            this.gridTwo.postInvalidate();
        }

        if (this.gridThree != null) {
            this.gridThree.postInvalidate();
        }

        if (this.tableView != null) {
            this.tableView.postInvalidate();
        }

    }

    @Override
    public void releaseResources() {
        // Releases only the minute chart's resources.
        this.minuteChart.release();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // initViews rebuilds the shared AppConfig rectangles from the new configuration's
        // dimensions before updateLayout applies them. Futures tables then recompute their scroll
        // limits.
        this.initViews();
        this.updateLayout();
        if ((this.stockType == 7 || this.stockType == 8 || this.stockType == 17) && this.tableView != null && this.stockType != 0) {
            this.tableView.updateScrollLimits();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Before finishing, the current activity on ActivityStack
            // recomputes its scroll limit, and a FundLineScreen restores its selection.
            case KeyEvent.KEYCODE_BACK:
                // The key is always reported as not handled, even after the back key finishes this
                // screen.
                if (ActivityStack.getCurrent() != null) {
                    ActivityStack.getCurrent().computeScrollLimit();
                    if (ActivityStack.getCurrent() instanceof FundLineScreen) {
                        ((FundLineScreen) ActivityStack.getCurrent()).restoreSelection();
                    }
                }

                this.finishScreen();
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every released key code goes to minuteChart and gridOne before the default handling.
        this.minuteChart.onScroll(keyCode);
        this.gridOne.onScroll(keyCode);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores stockType under the same "type" key that initLayout reads from the intent extras.
        outState.putInt("type", this.stockType);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.lastAction = event.getAction();
        int x = (int) event.getX();
        // y relative to the area below the title bar and the quote header
        int y = (int) ((int) event.getY() - (AppConfig.beginY + this.titleBar.getToolbarHeight() + this.getResources().getDimension(R.dimen.headerHeight)));
        // DOWN and MOVE record the touch for loadData's
        // arrow scrolling.
        switch (this.lastAction) {
            case MotionEvent.ACTION_DOWN: {
                this.touchX = x;
                this.touchY = y;
                // On DOWN, a touch inside the active chart focuses and selects on it. Otherwise
                // the point goes to gridOne in grid coordinates. The news and table modes measure
                // x against minuteChart's width.
                if (this.viewMode == 0) {
                    if (this.minuteChart.getMyRect().intersects(x, y)) {
                        this.minuteChart.setFocus(true);
                        this.gridOne.setFocus(false);
                        this.minuteChart.onSelectAt(x, y);
                        break;
                    }

                    int eventX = (int) event.getX();
                    int gridY = (int) event.getY() - (AppConfig.beginY + this.titleBar.getToolbarHeight());
                    int gridX = eventX - this.minuteChart.getMyRectWidth();
                    this.gridOne.onSelectAt(gridX, gridY);
                    break;
                }

                if (this.viewMode == 1) {
                    if (this.klineView.getMyRect().intersects(x, y)) {
                        Logger.log("kline on touch");
                        this.klineView.setFocus(true);
                        this.gridOne.setFocus(false);
                        this.klineView.onSelectAt(x, y);
                        break;
                    }

                    int eventX = (int) event.getX();
                    int gridY = (int) event.getY() - (AppConfig.beginY + this.titleBar.getToolbarHeight());
                    int gridX = eventX - this.klineView.getMyRectWidth();
                    this.gridOne.onSelectAt(gridX, gridY);
                    break;
                }

                int eventX = (int) event.getX();
                int gridY = (int) event.getY() - (AppConfig.beginY + this.titleBar.getToolbarHeight());
                int gridX = eventX - this.minuteChart.getMyRectWidth();
                this.gridOne.onSelectAt(gridX, gridY);
                break;
            }
            // UP clears the stored touch so loadData stops arrow scrolling, lets the active chart
            // scroll if the touch ends inside it, and always passes the point to gridOne.
            case MotionEvent.ACTION_UP: {
                this.touchX = -1;
                this.touchY = -1;
                int eventX = (int) event.getX();
                int gridY = (int) event.getY() - (AppConfig.beginY + this.titleBar.getToolbarHeight());
                int gridX;
                if (this.viewMode == 0) {
                    if (this.minuteChart.getMyRect().intersects(x, y)) {
                        this.minuteChart.onScrollAt(x, y);
                    }

                    gridX = eventX - this.minuteChart.getMyRectWidth();
                } else if (this.viewMode == 1) {
                    if (this.klineView.getMyRect().intersects(x, y)) {
                        this.klineView.onScrollAt(x, y);
                    }

                    gridX = eventX - this.klineView.getMyRectWidth();
                } else {
                    gridX = eventX - this.minuteChart.getMyRectWidth();
                }

                this.gridOne.onScrollAt(gridX, gridY);
                break;
            }
            // MOVE gives focus to whichever of the active chart or gridOne contains the point and
            // lets it resize; outside both, both lose focus.
            case MotionEvent.ACTION_MOVE:
                this.touchX = x;
                this.touchY = y;
                if (this.viewMode == 0) {
                    if (this.minuteChart.getMyRect().intersects(x, y)) {
                        this.minuteChart.setFocus(true);
                        this.gridOne.setFocus(false);
                        this.minuteChart.onResize(x, y);
                        break;
                    }

                    if (this.gridOne.getMyRect().intersects(x, y)) {
                        this.gridOne.setFocus(true);
                        this.minuteChart.setFocus(false);
                        this.gridOne.onResize(x, y);
                        break;
                    }

                    this.gridOne.setFocus(false);
                    this.minuteChart.setFocus(false);
                    break;
                }

                if (this.viewMode == 1) {
                    if (this.klineView.getMyRect().intersects(x, y)) {
                        this.klineView.setFocus(true);
                        this.gridOne.setFocus(false);
                        this.klineView.onResize(x, y);
                        break;
                    }

                    if (this.gridOne.getMyRect().intersects(x, y)) {
                        this.gridOne.setFocus(true);
                        this.klineView.setFocus(false);
                        this.gridOne.onResize(x, y);
                        break;
                    }

                    this.gridOne.setFocus(false);
                    this.klineView.setFocus(false);
                    break;
                }

                if (this.gridOne.getMyRect().intersects(x, y)) {
                    this.gridOne.setFocus(true);
                    this.minuteChart.setFocus(false);
                    this.gridOne.onResize(x, y);
                    break;
                }

                this.gridOne.setFocus(false);
                this.minuteChart.setFocus(false);
                break;
            default:
                break;
        }

        // Every touch event is reported as consumed.
        return true;
    }

    @Override
    public boolean isOverlayAllowed() {
        boolean overlayAllowed = false;
        // Tries to add the current code to the watch list and saves the list only when the add
        // succeeds. When the add fails and the list already holds 100 or more codes, notice 32 is
        // shown. Only a successful add returns true.
        if (AppConfig.addWatchStock(AppConfig.currentStockCode)) {
            AppConfig.saveWatchStocks();
            overlayAllowed = true;
        } else if (AppConfig.watchStocks.size() >= 100) {
            this.showNotice(32, null, null);
        }

        return overlayAllowed;
    }
}
