/*
 * Shows a fund's net-value trend chart next to a data table, and keeps the current fund selection
 * that other screens read through AppConfig. initLayout reads optional header labels and colours
 * from the intent, wires the title-bar buttons, inflates the layout and creates the chart and
 * panel. It then lays them out and sends the trend and detail requests, all tagged with screenId.
 * onResponse decodes the little-endian reply fields into table rows, chart data or the status
 * line. updateLayout places the chart using rectangles that initViews stores on AppConfig,
 * choosing by orientation and the fullScreen flag. Row clicks and switchItem rewrite
 * AppConfig.currentStockCode, currentStockName, stockList and stockListIndex.
 */
package com.melnero.gpad.view;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnero.gpad.ActivityStack;
import com.melnero.gpad.AppConfig;
import com.melnero.gpad.AppContext;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.ctrl.NetValueChart;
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
import com.melnero.gpad.ui.component.FundLinePanel;
import com.melnero.gpad.ui.component.ScreenLayout;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.ui.component.listener.StateListener;
import com.melnero.gpad.util.DrawUtil;
import com.melnero.gpad.util.TextUtil;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.UrlNavigator;
import com.melnero.gpad.util.Util;

import java.lang.reflect.Array;
import java.util.Vector;

/**
 * 基金走势屏Screen
 *
 */
public class FundLineScreen extends BaseActivity implements ResponseListener, StateListener {
    /**
     * Static and shared by all instances: setActiveScreen assigns it and releaseResources clears
     * it to null.
     */
    private static BaseActivity activeScreen = null;
    /**走势图*/
    private NetValueChart lineChart;
    /**列表控件*/
    private FundLinePanel fundPanel;
    /**
     * Taken from the intent extra "valueStrings". Only entries 2 through 6 are used, as the five
     * header column captions.
     */
    private String[] labels;
    /**
     * Taken from the intent extra "valueInts". Entries 2 through 6 become the text colours of the
     * five header columns.
     */
    private int[] labelColors;
    /**根布局*/
    private FrameLayout rootFrame;
    /**主布局*/
    private View mainView;
    /**左边布局*/
    private RelativeLayout leftPanel = null;
    /**右边布局*/
    private RelativeLayout rightPanel = null;
    /**表头布局*/
    private FrameLayout headerFrame;
    /**表头布局的子布局*/
    private RelativeLayout headerBar = null;
    /**标题标签*/
    private TextView titleView = null;
    /**第1个标识*/
    private TextView column1Label = null;
    /**第2个标识*/
    private TextView column2Label = null;
    /**第3个标识*/
    private TextView column3Label = null;
    /**第4个标识*/
    private TextView column4Label = null;
    /**第5个标识*/
    private TextView column5Label = null;
    /**状态文本*/
    private TextView statusText;
    /**切换按钮*/
    private ImageButton toggleButton = null;
    /**
     * Package-private. updateLayout and showScreenTitle read it: when true, the right panel is
     * hidden and the chart spans fullScreenWidth.
     */
    boolean fullScreen = false;
    /**图表布局*/
    private FrameLayout chartFrame;
    /**列表布局*/
    private FrameLayout listFrame;
    private byte dataType = 1;
    private byte dataKind = 0;
    private int pageIndex = 1;
    /**
     * Compared with the record count of 2313 and 2314 replies. A reply holding exactly this many
     * records (35) gets one extra, unfilled row in the arrays handed to the table.
     */
    private int pageLength = 35;
    /**请求ID */
    private int requestId = 0;
    /**上次请求ID */
    private int lastRequestId = 0;
    /**
     * Hold the selection that was current before onRowClick replaced it. restoreSelection copies
     * them back. Both are empty strings until the first row click.
     */
    private String previousCode = "";
    private String previousName = "";

    /**
     * 刷新布局
     */
    private void refreshLayout() {
        updateLayout();
    }

    /**
     * 发送详情请求
     */
    private void sendDetailRequest() {
        // Request 2315 carries only the current code. Its reply field 2315 fills statusText in
        // onResponse. The builder is closed once the packet has been handed to the network
        // manager.
        RequestBuilder request=new RequestBuilder(2315);
		request.writeString(AppConfig.currentStockCode);
		Packet packet=new Packet(request, screenId);
		AppContext.getInstance().getNetManager().sendMarket(packet, false);
		request.close();
    }

    /**
     * 发送走势请求
     */
    private void sendTrendRequests() {
        // Both requests go into one Packet so that fields 2310 and 2311 come back in the same
        // Response. onResponse loads the chart only when both are present, because the chart kind
        // is taken from 2310 and the points from 2311.
        RequestBuilder[] requests = new RequestBuilder[2];

        requests[0] = new RequestBuilder(2310);
        requests[0].writeString(AppConfig.currentStockCode);

        requests[1] = new RequestBuilder(2311);
        requests[1].writeString(AppConfig.currentStockCode);

        Packet packet = new Packet(requests, screenId);
        AppContext.getInstance().getNetManager().sendMarket(packet, true);
        for (RequestBuilder req : requests) req.close();
    }

    /**
     * 设置活动屏幕
     * @param screen
     */
    public static void setActiveScreen(BaseActivity screen) {
        activeScreen = screen;
    }

    /**
     * Sizes mainView to the usable area and chooses one of four chart placements: orientation
     * value 0 or any other value, each with fullScreen on or off. The left panel always gets
     * height h, and its width is either fullScreenWidth or the fundChartWidth or
     * fundChartWidthLand dimension. The rectangles it binds come from initViews, so initViews must
     * have run first.
     */
    final void updateLayout() {
        // The usable height is fullScreenHeight minus the top bar, toolbar and marquee, the same formula as
        // in initLayout. For example, 700 - 50 - 40 - 30 = 580.
        final int h = AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight()
                - titleBar.getToolbarHeight() - titleBar.getMarqueeHeight();
        final int w = AppConfig.fullScreenWidth;
        // Orientation value 0, as returned by Util.getScreenOrientation, hides listFrame. Any
        // other value shows it and uses the panelSide and panelBottom rectangles instead.
        if (Util.getScreenOrientation(this) == 0) {
            if (fullScreen) { // 全屏
                rightPanel.setVisibility(View.GONE);
                // In full screen the right panel is hidden and the chart is bound to a rectangle
                // as wide as fullScreenWidth. Otherwise it uses the fixed chart-width dimension.
                lineChart.bind(AppConfig.panelTop, FrameLayout.class);
                leftPanel.setLayoutParams(new RelativeLayout.LayoutParams(
                        AppConfig.fullScreenWidth, AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight()
                        - titleBar.getToolbarHeight() - titleBar.getMarqueeHeight()));

                toggleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.fullScreenOn));
            } else {
                rightPanel.setVisibility(View.VISIBLE);
                lineChart.bind(AppConfig.panelMain, FrameLayout.class);
                leftPanel.setLayoutParams(new RelativeLayout.LayoutParams(
                        (int) getResources().getDimension(R.dimen.fundChartWidth), AppConfig.fullScreenHeight
                        - AppConfig.arrowBitmap.getHeight() - titleBar.getToolbarHeight()
                        - titleBar.getMarqueeHeight()));

                toggleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.fullScreenOff));
            }
            // Existing layout params are changed in place. New ones are created only when mainView
            // has none.
            ViewGroup.LayoutParams ps = mainView.getLayoutParams();
            if (ps != null) {
                ps.width = w;
                ps.height = h;
            } else
                mainView.setLayoutParams(new ViewGroup.LayoutParams(w, h));

            // Visibility is changed only when it differs, so repeated layouts do not request a
            // redraw for no reason.
            if (listFrame.getVisibility() != View.GONE)
                listFrame.setVisibility(View.GONE);
        } else {
            if (fullScreen) {
                rightPanel.setVisibility(View.GONE);
                lineChart.bind(AppConfig.panelBottom, FrameLayout.class);
                leftPanel.setLayoutParams(new RelativeLayout.LayoutParams(
                        AppConfig.fullScreenWidth, AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight()
                        - titleBar.getToolbarHeight() - titleBar.getMarqueeHeight()));

                toggleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.fullScreenOn));
            } else {
                rightPanel.setVisibility(View.VISIBLE);
                lineChart.bind(AppConfig.panelSide, FrameLayout.class);
                leftPanel.setLayoutParams(new RelativeLayout.LayoutParams(
                        (int) getResources().getDimension(R.dimen.fundChartWidthLand), AppConfig.fullScreenHeight
                        - AppConfig.arrowBitmap.getHeight() - titleBar.getToolbarHeight()
                        - titleBar.getMarqueeHeight()));

                toggleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.fullScreenOff));
            }

            ViewGroup.LayoutParams ps = mainView.getLayoutParams();
            if (ps != null) {
                ps.width = w;
                ps.height = h;
            } else
                mainView.setLayoutParams(new ViewGroup.LayoutParams(w, h));

            if (listFrame.getVisibility() != View.VISIBLE)
                listFrame.setVisibility(View.VISIBLE);
        }
        // The panel lays itself out after the left and right panels have their final sizes.
        fundPanel.updateLayout();
    }

    private void updateTitle() {
        // Two lines: the name, then the code with its market prefix removed by
        // UrlNavigator.stripMarketPrefix.
        titleView.setText(AppConfig.currentStockName + "\n" + UrlNavigator.stripMarketPrefix(AppConfig.currentStockCode));
    }

    /**
     * 初始化视图
     */
    @Override
    public void initViews() {
        // Converts the chart dimensions to pixels. fundChartHeight goes through a cast of
        // getDimension, which truncates the fraction, while the others use
        // Util.getDimensionPixels. onConfigurationChanged calls this again before updateLayout, so
        // the rectangles are rebuilt before the chart is bound to them.
        final int panelWidth = Util.getDimensionPixels(this, R.dimen.fundChartWidth);
        final int panelHeight = (int) getResources().getDimension(R.dimen.fundChartHeight);
        final int sideWidth = Util.getDimensionPixels(this, R.dimen.fundChartWidthLand);
        final int sideHeight = Util.getDimensionPixels(this, R.dimen.fundChartHeightLand);
        final int leftHeight = Util.getDimensionPixels(this, R.dimen.fundLeftHeight);
        final int viewWidth = Util.getDimensionPixels(this, R.dimen.fundRectWidth);
        final int menuHeight = Util.getDimensionPixels(this, R.dimen.fundPopupHeight);
        final int dialogHeight = Util.getDimensionPixels(this, R.dimen.fundDialogHeight);

        // These rectangles are shared through static fields of AppConfig. panelTop and
        // panelBottom take the full fullScreenWidth width and are used for full-screen mode.
        AppConfig.panelMain = new ClipRect(0, 0, panelWidth, panelHeight);
        AppConfig.panelTop = new ClipRect(0, 0, AppConfig.fullScreenWidth, panelHeight);
        AppConfig.panelSide = new ClipRect(0, 0, sideWidth, sideHeight);
        AppConfig.panelBottom = new ClipRect(0, 0, AppConfig.fullScreenWidth, sideHeight);
        // The last four rectangles all share the fundRectWidth width and differ only in height.
        AppConfig.panelLeft = new ClipRect(0, 0, viewWidth, leftHeight);
        AppConfig.panelRight = new ClipRect(0, 0, viewWidth, Util.getDimensionPixels(this, R.dimen.fundRightHeight));
        AppConfig.panelPopup = new ClipRect(0, 0, viewWidth, menuHeight);
        AppConfig.panelDialog = new ClipRect(0, 0, viewWidth, dialogHeight);
    }

    @Override
    public void initListeners() {
        // Loads checkIcon scaled by AppConfig.density on both axes into a static field. A copy
        // rotated 180 degrees serves as the right arrow, so both arrows always have the same size.
        AppConfig.leftArrowBitmap = Util.loadScaledBitmap(getResources(),
                R.drawable.checkIcon, AppConfig.density, AppConfig.density);
        AppConfig.rightArrowBitmap = DrawUtil.rotate(AppConfig.leftArrowBitmap, 180);
    }

    @Override
    public void onResponse(Response response) {
        // Each reply field is decoded on its own, so one Response may update the table, the chart
        // and the status line in one call. Fields that are absent are skipped.
        try {
            byte[] data = response.getField(2313);
            if (data != null) {

                LittleEndianReader sp = new LittleEndianReader(data);
                // Record count as an unsigned 16-bit value, so 0 to 65535. With 0 the loop does
                // not run, and only the extra rows from addLen are passed on.
                int len = sp.readUnsignedShort();
                int addLen = 0;

                // Up to two extra rows are allocated and left null: one when the page came back
                // full, one when requestId is positive.
                if (len == pageLength) addLen++;
                if (requestId > 0) addLen++;
                fundPanel.getTable().setAllLength(len);
                // Columns follow the table's header count, but this loop writes columns 0 to 5.
                // With fewer than six headers the write throws, and the catch block below handles
                // it.
                String[][] appendData = new String[len + addLen][fundPanel.getTable().getHeaders().length];
                int[][] appendColors = new int[len + addLen][fundPanel.getTable().getHeaders().length];
                // The loop counts i down, while Math.abs(i - len + 1) counts rows up. With len =
                // 3, i = 2, 1, 0 maps to rows 0, 1, 2, so rows keep the order the records were
                // read.
                for (int i = len - 1; i >= 0; i--) {
                    int date = sp.readInt();
                    int sell = sp.readInt();
                    int mid = sp.readInt();
                    int buy = sp.readInt();

                    appendData[0 + Math.abs(i - len + 1)][0] = String.valueOf(date);
                    appendColors[0 + Math.abs(i - len + 1)][0] = -1;
                    appendData[0 + Math.abs(i - len + 1)][1] = String.valueOf(sell);
                    appendColors[0 + Math.abs(i - len + 1)][1] = -1;
                    appendData[0 + Math.abs(i - len + 1)][2] = String.valueOf(mid);
                    appendColors[0 + Math.abs(i - len + 1)][2] = -1;
                    appendData[0 + Math.abs(i - len + 1)][3] = String.valueOf(buy);
                    appendColors[0 + Math.abs(i - len + 1)][3] = -1;
                    // Derived columns, using the locals as named: with sell = 10, mid = 20 and buy
                    // = 5, column 4 is 10 + 20 - 5 = 25 and column 5 is 20 - 5 = 15.
                    appendData[0 + Math.abs(i - len + 1)][4] = String.valueOf(sell + mid - buy);
                    appendColors[0 + Math.abs(i - len + 1)][4] = -1;
                    appendData[0 + Math.abs(i - len + 1)][5] = String.valueOf(mid - buy);
                    appendColors[0 + Math.abs(i - len + 1)][5] = -1;

                }

                fundPanel.getTable().setSendId(requestId);
                int index = 0;
                // Index 1 is used when this reply belongs to a request id different from the last
                // one handled, or when the table is empty. A repeat reply for the same id with
                // rows already present uses index 0.
                if (requestId != lastRequestId || fundPanel.getTable().getDataLength() <= 0) {
                    index = 1;
                }
                fundPanel.getTable().addRowData(index, appendData, appendColors);
                fundPanel.getTable().setExpandable(false);
                lastRequestId = requestId;
            }

            // Same framing as 2313, but each record has five ints and fills seven columns, so the
            // table needs at least seven headers.
            data = response.getField(2314);
            if (data != null) {

                LittleEndianReader sp = new LittleEndianReader(data);
                int len = sp.readUnsignedShort();
                int addLen = 0;

                if (len == pageLength) addLen++;
                if (requestId > 0) addLen++;
                fundPanel.getTable().setAllLength(len);
                String[][] appendData = new String[len + addLen][fundPanel.getTable().getHeaders().length];
                int[][] appendColors = new int[len + addLen][fundPanel.getTable().getHeaders().length];
                for (int i = len - 1; i >= 0; i--) {
                    int date = sp.readInt();
                    int buy = sp.readInt();
                    int sell = sp.readInt();
                    int mid = sp.readInt();
                    int rate = sp.readInt();

                    appendData[0 + Math.abs(i - len + 1)][0] = String.valueOf(date);
                    appendColors[0 + Math.abs(i - len + 1)][0] = -1;
                    appendData[0 + Math.abs(i - len + 1)][1] = String.valueOf(buy);
                    appendColors[0 + Math.abs(i - len + 1)][1] = -1;
                    appendData[0 + Math.abs(i - len + 1)][2] = String.valueOf(sell);
                    appendColors[0 + Math.abs(i - len + 1)][2] = -1;
                    appendData[0 + Math.abs(i - len + 1)][3] = String.valueOf(mid);
                    appendColors[0 + Math.abs(i - len + 1)][3] = -1;
                    // Columns 4 and 6 pass mid and rate, each paired with their sum, to
                    // TextUtil.formatAmplitude. With mid = 300 and rate = 100, both calls get 400
                    // as the second argument.
                    appendData[0 + Math.abs(i - len + 1)][4] = TextUtil.formatAmplitude(mid, mid + rate);
                    appendColors[0 + Math.abs(i - len + 1)][4] = -1;
                    appendData[0 + Math.abs(i - len + 1)][5] = String.valueOf(rate);
                    appendColors[0 + Math.abs(i - len + 1)][5] = -1;
                    appendData[0 + Math.abs(i - len + 1)][6] = TextUtil.formatAmplitude(rate, mid + rate);
                    appendColors[0 + Math.abs(i - len + 1)][6] = -1;
                }

                fundPanel.getTable().setSendId(requestId);
                int index = 0;
                if (requestId != lastRequestId || fundPanel.getTable().getDataLength() <= 0) {
                    index = 1;
                }
                fundPanel.getTable().addRowData(index, appendData, appendColors);
                fundPanel.getTable().setExpandable(false);
                lastRequestId = requestId;
            }

            // Each record holds two strings followed by four ints. The arrays are exactly len
            // rows, with no extra rows for a full page or a request id.
            data = response.getField(2312);
            if (data != null) {
                int len;

                LittleEndianReader sp = new LittleEndianReader(data);
                len = sp.readUnsignedShort();
                String[][] appendMinute = new String[2][len];
                fundPanel.getTable().setAllLength(len);
                String[][] appendData = new String[len][fundPanel.getTable().getHeaders().length];
                int[][] appendColors = new int[len][fundPanel.getTable().getHeaders().length];
                String[] appendName = new String[len];
                int[] appendNameColors = new int[len];
                for (int i = len - 1; i >= 0; i--) {
                    String name = sp.readString();
                    // The first string is the name and is kept apart from the row cells. The
                    // second string becomes cell 0.
                    appendData[0 + Math.abs(i - len + 1)][0] = sp.readString();
                    appendColors[0 + Math.abs(i - len + 1)][0] = getResources().getColor(R.color.fundValueColor);
                    appendName[0 + Math.abs(i - len + 1)] = name;
                    appendNameColors[0 + Math.abs(i - len + 1)] = getResources().getColor(R.color.fundNameColor);

                    // appendMinute pairs each row's name (row 0) with its cell-0 value (row 1). It
                    // is handed to the table under TableView.pairKeys.
                    appendMinute[0][0 + Math.abs(i - len + 1)] = appendName[0 + Math.abs(i - len + 1)];
                    appendMinute[1][0 + Math.abs(i - len + 1)] = appendData[0 + Math.abs(i - len + 1)][0];
                    int date = sp.readInt();
                    int sell = sp.readInt();
                    int buy = sp.readInt();
                    int mid = sp.readInt();
                    appendData[0 + Math.abs(i - len + 1)][1] = String.valueOf(sell);
                    appendColors[0 + Math.abs(i - len + 1)][1] = -1;
                    // Columns 2 and 3 are formatted by TextUtil.formatScaled with argument 2,
                    // followed by a percent sign. Column 5 combines sell and date through
                    // TextUtil.formatChange.
                    appendData[0 + Math.abs(i - len + 1)][2] = TextUtil.formatScaled(buy, 2) + "%";
                    appendColors[0 + Math.abs(i - len + 1)][2] = -1;
                    appendData[0 + Math.abs(i - len + 1)][3] = TextUtil.formatScaled(mid, 2) + "%";
                    appendColors[0 + Math.abs(i - len + 1)][3] = -1;
                    appendData[0 + Math.abs(i - len + 1)][4] = String.valueOf(date);
                    appendColors[0 + Math.abs(i - len + 1)][4] = -1;
                    appendData[0 + Math.abs(i - len + 1)][5] = TextUtil.formatChange(sell, date);
                    appendColors[0 + Math.abs(i - len + 1)][5] = -1;
                }

                fundPanel.getTable().setSendId(requestId);
                int index = 0;
                if (requestId != lastRequestId || fundPanel.getTable().getDataLength() <= 0) {
                    index = 1;
                }
                fundPanel.getTable().addRowData(index, appendData, appendColors);
                fundPanel.getTable().addColumnData(index, TableView.pairKeys, appendMinute);
                // Names are then added as column 0 with their own colour array, separate from the
                // value colour used for cell 0.
                fundPanel.getTable().addColumnDataWithColors(index, new int[]{0}, new String[][]{appendName}, new int[][]{appendNameColors});
                fundPanel.getTable().setExpandable(false);
                lastRequestId = requestId;
            }

            // The 2310 payload starts with two strings and a byte that are skipped; the next byte
            // is the chart kind. The chart changes only when field 2311 arrived in the same
            // Response.
            data = response.getField(2310);
            if (data != null) {
                LittleEndianReader sp = new LittleEndianReader(data);
                sp.readString();
                sp.readString();
                sp.readByte();
                int kind = sp.readByte();
                data = response.getField(2311);
                if (data != null) {
                    lineChart.loadData(data, (byte) kind);
                }
            }

            // The status line drops carriage returns from the string through
            // UrlNavigator.removeCarriageReturns.
            data = response.getField(2315);
            if (data != null) {
                LittleEndianReader sp = new LittleEndianReader(data);
                statusText.setText(UrlNavigator.removeCarriageReturns(sp.readString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            lastRequestId = requestId;
            fundPanel.getTable().setExpandable(false);
        }
    }

    @Override
    public void onRowClick(TableView w, int column, int row) {
        // Only rows 0 and 1 change the selection, and there the column argument indexes the cells
        // of table columns 0 (codes) and 1 (names). Any other row opens MinuteScreen for the
        // current selection unchanged. A column outside the codes vector returns without opening
        // anything.
        if (row == 1 || row == 0) {
            Vector vecCodes = w.getColumnCells(0);
            Vector vecNames = w.getColumnCells(1);
            if (vecCodes != null && column >= 0 && column < vecCodes.size()) {
                previousCode = AppConfig.currentStockCode;
                previousName = AppConfig.currentStockName;
                // Example: column = 2 with five codes sets stockListIndex to 2 and builds a 2 x 5
                // stockList. A missing name becomes "" for the current entry and stays null in the
                // list.
                AppConfig.currentStockCode = (String) vecCodes.elementAt(column);
                AppConfig.currentStockName = (vecNames != null && column < vecNames.size())
                        ? (String) vecNames.elementAt(column) : "";
                AppConfig.stockListIndex = column;
                // Rebuilt on every selecting click. switchItem later walks this array and reads a
                // null name as "".
                AppConfig.stockList = new String[2][vecCodes.size()];
                for (int i = 0; i < vecCodes.size(); i++) {
                    AppConfig.stockList[0][i] = (String) vecCodes.elementAt(i);
                    if (vecNames != null && vecNames.size() > i)
                        AppConfig.stockList[1][i] = (String) vecNames.elementAt(i);
                }
            } else
                return;
        }

        // Opens the minute screen. By this point the selection in AppConfig has been updated, or
        // left unchanged for rows other than 0 and 1.
        startScreen(MinuteScreen.class);
    }

    public boolean showScreenTitle() {
        return fullScreen;
    }

    public void closeScreen() {
        finish();
    }

    /**
     * Direction 1 moves to the next entry and 0 to the previous one, wrapping around at both ends.
     * With length 5, index 4 plus 1 gives 0, and index 0 minus 1 gives (0 + 5 - 1) % 5 = 4. Any
     * other direction keeps the index but still reloads the chart, both requests and the panel.
     */
    public void switchItem(int direction) {
        // Returns early when there is no list or it is empty, which also keeps the modulo below
        // from dividing by zero.
        if (AppConfig.stockList == null || AppConfig.stockList[0].length == 0)
            return;
        if (direction == 1) {
            AppConfig.stockListIndex = (AppConfig.stockListIndex + 1) % AppConfig.stockList[0].length;
        } else if (direction == 0) {
            AppConfig.stockListIndex = (AppConfig.stockListIndex + AppConfig.stockList[0].length - 1) % AppConfig.stockList[0].length;
        }
        AppConfig.currentStockCode = AppConfig.stockList[0][AppConfig.stockListIndex];
        if (AppConfig.stockList[1] != null && AppConfig.stockList[1].length > AppConfig.stockListIndex
                && AppConfig.stockList[1][AppConfig.stockListIndex] != null)
            AppConfig.currentStockName = AppConfig.stockList[1][AppConfig.stockListIndex];
        else
            AppConfig.currentStockName = "";

        updateTitle();
        lineChart.reset();
        sendTrendRequests();
        sendDetailRequest();
        fundPanel.refresh();
    }

    /**
     * Relies on chartFrame, which initLayout looks up before calling this. The panel is only
     * created here; it is not added to a frame.
     */
    public void initViews2() {
        lineChart = new NetValueChart(this);
        fundPanel = new FundLinePanel(this);
        chartFrame.addView(lineChart);
        lineChart.setIndex(-1);
    }

    /**
     * Request 2312 for the current code. The row, name and pair columns of its reply are decoded
     * in onResponse.
     */
    public void sendMinuteRequest() {
        RequestBuilder request=new RequestBuilder(2312);
		request.writeString(AppConfig.currentStockCode);
		Packet packet=new Packet(request, screenId);
		AppContext.getInstance().getNetManager().sendMarket(packet,true);
		request.close();
    }

    @Override
    public void onSortColumnClick(int tab) {
    }

    public void restoreSelection() {
        AppConfig.currentStockCode = previousCode;
        AppConfig.currentStockName = previousName;
    }

    @Override
    public void onPageAction(int start) {
    }

    /**
     * 初始化布局
     */
    @Override
    public void initLayout() {
        // Extras are optional. Without them the header keeps the captions and colours from the
        // layout.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            labels = bundle.getStringArray("valueStrings");
            labelColors = bundle.getIntArray("valueInts");
        }

        // Assigned before the title bar and every Packet are built, because both take screenId.
        screenId = 2611;

        titleBar = new ScreenLayout(this, screenId);
        titleBar.setButtonListener(0, new FundLineCloseClickListener(this));
        titleBar.setButtonListener(1, new FundLineScreenClickListener(this));
        titleBar.setButtonListener(2, new FundLineTabClickListener(this));
        titleBar.setThirdButtonListener(0, new FundLineRefreshListener(this));
        titleBar.setAltButtonListener(0, new FundLineClickListener(this));
        rootFrame = titleBar.getRightView();

        mainView = UiUtil.inflate2(R.layout.fundLineLayout, this);
        // Same usable height formula as updateLayout, with the width left to the parent.
        mainView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.fullScreenHeight
                - AppConfig.arrowBitmap.getHeight() - titleBar.getToolbarHeight() - titleBar.getMarqueeHeight()));
        leftPanel = (RelativeLayout) mainView.findViewById(R.id.fundLeftLayout);
        rightPanel = (RelativeLayout) mainView.findViewById(R.id.fundRightLayout);
        headerFrame = (FrameLayout) mainView.findViewById(R.id.fundHeaderFrame);
        chartFrame = (FrameLayout) mainView.findViewById(R.id.fundChartFrame);
        listFrame = (FrameLayout) mainView.findViewById(R.id.fundListFrame);
        statusText = (TextView) mainView.findViewById(R.id.fundStatusText);

        headerBar = (RelativeLayout) UiUtil.inflate2(R.layout.fundLineHeader, this);
        headerBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources()
                .getDimension(R.dimen.fundHeaderHeight)));

        titleView = (TextView) headerBar.findViewById(R.id.fundTitleText);
        updateTitle();
        column1Label = (TextView) headerBar.findViewById(R.id.fundLabel1);
        column2Label = (TextView) headerBar.findViewById(R.id.fundLabel2);
        column3Label = (TextView) headerBar.findViewById(R.id.fundLabel3);
        column4Label = (TextView) headerBar.findViewById(R.id.fundLabel4);
        column5Label = (TextView) headerBar.findViewById(R.id.fundLabel5);
        // The caption check reads labels[2] and the assignments read indices 2 to 6, so a given
        // array must hold at least seven entries. The same holds for labelColors, which has no
        // length check.
        if (labels != null && labels[2].length() > 1) {
            column1Label.setText(labels[2]);
            column2Label.setText(labels[3]);
            column3Label.setText(labels[4]);
            column4Label.setText(labels[5]);
            column5Label.setText(labels[6]);
        }
        if (labelColors != null) {
            column1Label.setTextColor(labelColors[2]);
            column2Label.setTextColor(labelColors[3]);
            column3Label.setTextColor(labelColors[4]);
            column4Label.setTextColor(labelColors[5]);
            column5Label.setTextColor(labelColors[6]);
        }
        toggleButton = (ImageButton) headerBar.findViewById(R.id.fundToggleButton);

        // Only the first header column is shown in bold.
        final TextPaint tp1 = column1Label.getPaint();
        tp1.setFakeBoldText(true);
        tp1.setTypeface(Typeface.DEFAULT_BOLD);

        headerFrame.addView(headerBar);
        toggleButton.setOnClickListener(new FundLineToggleClick(this));

        // The chart and panel must exist before refreshLayout binds the chart. mainView is
        // attached after layout, and the requests are sent last, once every view that onResponse
        // writes to is in place.
        initViews2();
        refreshLayout();
        rootFrame.addView(mainView);

        sendTrendRequests();
        sendDetailRequest();
    }

    @Override
    public void loadData() {
        // Only asks the chart and table to redraw. The null checks make it do nothing before
        // initViews2 has created them.
        if (lineChart != null) {
            lineChart.postInvalidate();
        }
        if (fundPanel != null) {
            fundPanel.getTable().postInvalidate();
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void releaseResources() {
        // Clears the shared static reference and the chart's selection.
        activeScreen = null;
        lineChart.clearSelection();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebuilds the shared chart rectangles, then reapplies the layout for the new orientation.
        super.onConfigurationChanged(newConfig);
        initViews();
        updateLayout();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Always returns false, including after Back has finished the screen. Back first calls
        // computeScrollLimit on the activity at the top of ActivityStack, if there is one.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (ActivityStack.getCurrent() != null) {
                    ActivityStack.getCurrent().computeScrollLimit();
                }
                closeScreen();
                break;
            // Left and right keys reach the chart only while it has focus, which touch input sets
            // and clears.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (lineChart.isFocusFlag()) {
                    lineChart.onSelect(keyCode);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (lineChart.isFocusFlag()) {
                    lineChart.onSelect(keyCode);
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every released key is passed to the chart, whether or not it has focus, and then to the
        // base class.
        lineChart.onScroll(keyCode);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        int x = (int) event.getX();
        // Makes y relative to the chart by subtracting the toolbar height and the header height; x
        // is used as is. With a touch at y = 300, a 60-pixel toolbar and a 40-pixel header, y
        // becomes 200.
        int y = (int) ((int) event.getY() - (titleBar.getToolbarHeight() + getResources().getDimension(
                R.dimen.fundHeaderHeight)));

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Down inside the chart focuses it and selects at the point. Up inside scrolls,
                // and move inside resizes, while a move outside drops focus. The method returns
                // true, so every touch event counts as handled.
                if (lineChart.getMyRect().intersects(x, y)) {
                    lineChart.setFocus(true);
                    lineChart.onSelectAt(x, y);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (lineChart.getMyRect().intersects(x, y)) {
                    lineChart.onScrollAt(x, y);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (lineChart.getMyRect().intersects(x, y)) {
                    lineChart.onResize(x, y);
                } else {
                    lineChart.setFocus(false);
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean isOverlayAllowed() {
        // Returns true only when the current code was added to the watch list, and the list is
        // saved in that case. If adding fails while the list already holds 100 or more entries,
        // notice 32 is shown. Either way a failed add returns false.
        boolean result = false;
        if (AppConfig.addWatchStock(AppConfig.currentStockCode)) {
            AppConfig.saveWatchStocks();
            result = true;
        } else if (AppConfig.watchStocks.size() >= 100) {
            showNotice(32, null, null);
        }
        return result;
    }
}
