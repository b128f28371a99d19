/*
 * Shows a sortable, pageable quote table for either the sector list (screen type 4500) or one
 * sector's members (type 4500 plus the sector id), filled from market responses. initLayout reads
 * the "type" extra, builds the title bar and TableView, and sends the first 2955 request.
 * onResponse parses field 2955 into cell, color and column arrays, adds them to the table, and may
 * register a follow-up packet through setCurrentPage. onSortColumnClick and onPageAction change
 * sortColumn, turn and sendId and request again. Field 2910 in a response builds the account label
 * and value text for the info panel, and row clicks pass the chosen stock or sector to the next
 * screen through AppConfig statics.
 */
package com.melnero.gpad.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.AppContext;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.net.Packet;
import com.melnero.gpad.net.RequestBuilder;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.ResponseListener;
import com.melnero.gpad.net.LittleEndianReader;
import com.melnero.gpad.resid.DrawableIds;
import com.melnero.gpad.ui.component.MainToolbar;
import com.melnero.gpad.ui.component.ScreenLayout;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.ui.component.TipPopup;
import com.melnero.gpad.ui.component.WebPopup;
import com.melnero.gpad.ui.component.listener.StateListener;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.TextUtil;
import com.melnero.gpad.util.UrlNavigator;
import com.melnero.gpad.util.Util;

import java.lang.reflect.Array;
import java.util.Vector;

/**
 * One class serves both list levels. Every branch tests screenType == 4500, so the top list and
 * the member list differ only where the code checks that value, and screenId is set to 4500 or
 * 4501 to match.
 */
public class StockRegionListScreen extends BaseActivity implements ResponseListener, StateListener {
    /**
     * When this panel is showing, onResponse pushes new account text into it as soon as a 2910
     * field arrives.
     */
    TipPopup infoPanel;
    WebPopup detailPanel;
    private FrameLayout container;
    private TableView quoteTable;
    private String title;
    /**
     * Replaced on each list response with the name column of the rows just read, in display order.
     */
    private String[] rowNames = null;
    /**
     * Total row count from the reply header, passed to setAllLength so the table knows the length
     * of the whole list, not just the page received.
     */
    private int totalCount;
    /**
     * Created on first use in showLoading2. While its getScreenId is not -1, every response
     * reaching onResponse is forwarded to it first.
     */
    private LoginDialog loadingTask;
    /**
     * Ten headers whose order matches the cell indices 0 to 9 that onResponse fills, so adding or
     * moving a header means changing those indices too.
     */
    String[] headers = new String[]{"代码", "名称", "最新", "涨幅", "涨跌", "昨收", "成交量", "成交额", "最高", "最低"};
    /**
     * Number of rows asked for in the last short of a request. resetPageSize sets it to 35 for
     * fresh loads, and adjustPageSize sets it for paging.
     */
    private int pageSize = 35;
    /**
     * Value written as the sort byte of each request. onSortColumnClick maps the clicked header to
     * 4, 1 or 0 before storing it here.
     */
    private int sortColumn = 1;
    /**
     * Only columns 2 and 3 are marked true, and this array goes to setCanClick.
     */
    boolean[] clickable = new boolean[]{false, false, true, true, false, false, false, false, false, false};
    /**
     * 129 is binary 10000001, which sets bits 0 and 7. onResponse tests the same two bit positions
     * in the reply flags to decide whether the volume and mark fields follow each row.
     */
    private int requestFlags = 129;
    /**
     * Start row id for the next request. It is 0 on load and after sorting, and onPageAction moves
     * it up or down from the table's current range.
     */
    private int sendId = 0;
    /**
     * sendId of the previous reply. onResponse compares it with sendId to choose the add mode and
     * the scroll direction, then stores the current sendId here.
     */
    private int lastSendId = 0;
    /**
     * Sort direction byte, 0 or 1, toggled by clicking the same sort column again and sent with
     * every request.
     */
    private byte turn = (byte) 0;
    /**
     * Comes from the "type" extra. 4500 is the sector list, and any other value v is a member list
     * whose requests use v - 4500 as the menu id.
     */
    private int screenType = 0;

    /**
     * Back-key handler. The top list simply closes, while a member list first opens a new top list
     * and then finishes, so back from members lands on the sector list.
     */
    final void showScreenTitle() {
        if (this.screenType == 4500) {
            finish();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("type", 4500);
        startScreen(StockRegionListScreen.class, bundle);
        finish();
    }

    /**
     * Top-list request, always called with 105 by the code shown. The 2955 body is short menu id,
     * short flags, byte sort column, byte turn, short start id and short row count, followed by an
     * empty 2963 part, and it is sent at once with the given refresh flag.
     */
    private void requestData(int i, boolean refresh) {
        // Every request path hands the packet set by the last setCurrentPage to removeListener
        // before asking for a new range.
        this.removeListener(this.currentPage);
        // The table's sort arrow is updated before the reply arrives, so the header matches the
        // direction being requested.
        this.quoteTable.setTurn(this.turn);
        RequestBuilder[] builders = new RequestBuilder[2];
        builders[0] = new RequestBuilder(2955);
        builders[0].writeShort(i);
        builders[0].writeShort(this.requestFlags);
        builders[0].writeByte(this.sortColumn);
        builders[0].writeByte(this.turn);
        builders[0].writeShort(this.sendId);
        builders[0].writeShort(this.pageSize);
        builders[1] = new RequestBuilder(2963);
        Packet packet = new Packet(builders, screenId);
        AppContext.getInstance().getProtocol().sendMarket(packet, refresh);
    }

    /**
     * After a configuration change, recomputes the table rectangle the same way initLayout does.
     * The height is the full screen height minus the arrow bitmap, toolbar and marquee heights;
     * with 800, 20, 60 and 30 that gives 690.
     */
    private void relayout() {
        if (this.quoteTable != null) {
            if (this.screenType == 4500) {
                this.quoteTable.setupLayoutWithIconFor(new ClipRect(0, 0, AppConfig.fullScreenWidth, AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - this.titleBar.getToolbarHeight() - this.titleBar.getMarqueeHeight()), FrameLayout.class);
            } else {
                this.quoteTable.setLayout(new ClipRect(0, 0, AppConfig.fullScreenWidth, AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - this.titleBar.getToolbarHeight() - this.titleBar.getMarqueeHeight()), FrameLayout.class);
            }
            // Horizontal scroll is reset to the first column because the column widths may no
            // longer fit the new width.
            this.quoteTable.setBeginX(0);
            this.quoteTable.updateBounds();
            // Rows are cleared here and nothing is requested, so the table stays empty after
            // rotation until another reply or page action fills it.
            this.quoteTable.clearRows();
            // Bounds are recomputed again after clearing so that updateScrollLimits works from the
            // empty table.
            this.quoteTable.updateBounds();
            this.quoteTable.updateScrollLimits();
            this.quoteTable.postInvalidate();
        }
    }

    /**
     * Same body as requestData, but the range is the table's own getBeginId and getDataLength
     * instead of sendId and pageSize. The packet is not sent; it is stored through setCurrentPage.
     * onResponse calls this for the top list after a full replace.
     */
    private void sendPageRequest(int menuId) {
        this.removeListener(this.currentPage);
        this.quoteTable.setTurn(this.turn);
        RequestBuilder[] builders = new RequestBuilder[2];
        builders[0] = new RequestBuilder(2955);
        builders[0].writeShort(menuId);
        builders[0].writeShort(this.requestFlags);
        builders[0].writeByte(this.sortColumn);
        builders[0].writeByte(this.turn);
        builders[0].writeShort(this.quoteTable.getBeginId());
        builders[0].writeShort(this.quoteTable.getDataLength());
        builders[1] = new RequestBuilder(2963);
        this.setCurrentPage(new Packet(builders, screenId));
    }

    /**
     * Member-list counterpart of requestData. It has one 2955 part and no 2963 part, and the menu
     * id is screenType - 4500; type 4512, for example, sends 12.
     */
    private void sendRequest(int i, boolean refresh) {
        this.removeListener(this.currentPage);
        this.quoteTable.setTurn(this.turn);
        RequestBuilder requestBuilder = new RequestBuilder(2955);
        requestBuilder.writeShort(i);
        requestBuilder.writeShort(this.requestFlags);
        requestBuilder.writeByte(this.sortColumn);
        requestBuilder.writeByte(this.turn);
        requestBuilder.writeShort(this.sendId);
        requestBuilder.writeShort(this.pageSize);
        AppContext.getInstance().getProtocol().sendMarket(new Packet(requestBuilder, screenId), refresh);
        // The builder is closed only after sendMarket has been given the packet built from it.
        requestBuilder.close();
    }

    /**
     * Paging requests from onPageAction use 25 rows in either orientation, while resetPageSize
     * restores 35 for first loads and sorts.
     */
    private void adjustPageSize() {
        if (this.getScreenOrientation() == 0) {
            this.pageSize = 25;
        } else {
            this.pageSize = 25;
        }
    }

    /**
     * Member-list counterpart of sendPageRequest. It builds a single 2955 part over the table's
     * current range, does not call setTurn, and stores the packet through setCurrentPage instead
     * of sending it.
     */
    private void sendScrollRequest(int menuId) {
        this.removeListener(this.currentPage);
        RequestBuilder requestBuilder = new RequestBuilder(2955);
        requestBuilder.writeShort(menuId);
        requestBuilder.writeShort(this.requestFlags);
        requestBuilder.writeByte(this.sortColumn);
        requestBuilder.writeByte(this.turn);
        requestBuilder.writeShort(this.quoteTable.getBeginId());
        requestBuilder.writeShort(this.quoteTable.getDataLength());
        this.setCurrentPage(new Packet(requestBuilder, screenId));
    }

    /**
     * Called before the first request in initLayout and after each sort change, so those loads ask
     * for 35 rows.
     */
    private void resetPageSize() {
        this.pageSize = 35;
    }

    /**
     * The dialog is created once with 502 and reused. initView runs before every show, so each
     * showing starts from a fresh view, and the dialog is anchored to the title bar root.
     */
    final void showLoading2() {
        if (this.loadingTask == null) {
            this.loadingTask = new LoginDialog(this, 502);
        }
        this.loadingTask.initView();
        this.loadingTask.show(this.getTitleBar().getRoot(), 502);
    }

    /**
     * Sends an empty 2910 request with refresh set. The reply is read in the 2910 branch of
     * onResponse, which rebuilds the account text.
     */
    final void requestScore() {
        RequestBuilder requestBuilder = new RequestBuilder(2910);
        AppContext.getInstance().getProtocol().sendMarket(new Packet(requestBuilder, screenId), true);
        requestBuilder.close();
    }

    /**
     * Only sets the title bar's bottom value; no data is requested here.
     */
    @Override
    public void onRefreshData() {
        this.getTitleBar().setBottomValue(4);
    }

    /**
     * One response can carry field 2910, field 2955, both or neither, and each field is handled on
     * its own. The whole body is inside try, so a parse error prints its trace and skips
     * everything after the failing read.
     */
    @Override
    public void onResponse(Response response) {
        try {
            if (this.loadingTask != null && this.loadingTask.getScreenId() != -1) {
                this.loadingTask.handleResponse(response);
            }
            // The first int is shown in the points row and the second in the level row, although
            // the level row is appended first.
            byte[] bytes = response.getField(2910);
            if (bytes != null) {
                LittleEndianReader reader = new LittleEndianReader(bytes);
                int start = reader.readInt();
                int userType = reader.readInt();
                Logger.log("积分 = " + start);
                Logger.log("等级 = " + userType);
                // labels and values are built line by line in step: each label line gets exactly
                // one value line, even an empty one, so the panel can pair them by line.
                StringBuffer labels = new StringBuffer();
                StringBuffer values = new StringBuffer();
                labels.append("您的等级\n");
                values.append(String.valueOf(userType) + "\n");
                labels.append("您的积分\n");
                values.append(String.valueOf(start) + "\n");
                // An empty lastQuery is shown as the unbound text instead of a blank value.
                if (AppConfig.lastQuery.length() > 0) {
                    labels.append("您的号码\n");
                    values.append(AppConfig.lastQuery + "\n");
                } else {
                    labels.append("您的号码\n");
                    values.append("未绑定\n");
                }
                // An empty searchText still appends a bare newline, so the value lines stay
                // aligned with their labels.
                if (AppConfig.searchText.length() > 0) {
                    labels.append("您的用户名\n");
                    values.append(AppConfig.searchText + "\n");
                } else {
                    labels.append("您的用户名\n");
                    values.append("\n");
                }
                // Permission rows appear only when AppConfig.columnWidths is non-empty.
                // lastSaveMs is read as a bit mask: bits 7 to 13 are dated permissions whose
                // expiry comes from getExpireDate with the same bit number, while bits 0 to 6 are
                // only open or closed.
                if (AppConfig.columnWidths != null && AppConfig.columnWidths.length != 0) {
                    // Expiry dates are packed as: year offset from 2000, month, day
                    byte level2SzFlag = (byte) (((int) (AppConfig.lastSaveMs >>> 7)) & 1);
                    if (level2SzFlag == 1) {
                        // The 32-bit value holds the expiry in its high half. Bits 16 to 22 are
                        // the year offset (mask 127), bits 23 to 26 the month (mask 15) and bits
                        // 27 to 31 the day (mask 31), and the low 16 bits are not read.
                        int eachdate = StockTablePage.getPermissionValue(7);
                        labels.append("LEVEL2(深市)\n");
                        // The unsigned shift >>> 27 keeps a day stored in the top bits from
                        // turning negative, and the year offset is added to 2000 before the string
                        // is built.
                        values.append(((eachdate >>> 16) & 127) + 2000 + "/" + ((eachdate >>> 23) & 15) + "/" + ((eachdate >>> 27) & 31) + "\n");
                    } else {
                        labels.append("LEVEL2(深市)\n");
                        values.append("无权限\n");
                    }
                    // Each permission repeats the same pattern with a different bit: test the bit
                    // in lastSaveMs, then either format the date from getPermissionValue of that
                    // bit or append the no-permission text.
                    byte level2ShFlag = (byte) (((int) (AppConfig.lastSaveMs >>> 8)) & 1);
                    if (level2ShFlag == 1) {
                        int eachdate2 = StockTablePage.getPermissionValue(8);
                        labels.append("LEVEL2(沪市)\n");
                        values.append(((eachdate2 >>> 16) & 127) + 2000 + "/" + ((eachdate2 >>> 23) & 15) + "/" + ((eachdate2 >>> 27) & 31) + "\n");
                    } else {
                        labels.append("LEVEL2(沪市)\n");
                        values.append("无权限\n");
                    }
                    byte bsSignalFlag = (byte) (((int) (AppConfig.lastSaveMs >>> 9)) & 1);
                    if (bsSignalFlag == 1) {
                        int eachdate3 = StockTablePage.getPermissionValue(9);
                        labels.append("BS指标信号\n");
                        values.append(((eachdate3 >>> 16) & 127) + 2000 + "/" + ((eachdate3 >>> 23) & 15) + "/" + ((eachdate3 >>> 27) & 31) + "\n");
                    } else {
                        labels.append("BS指标信号:\n");
                        values.append("无权限\n");
                    }
                    // Bit 12 is listed before bits 10 and 11 because rows appear in display order,
                    // not bit order; moving a block changes the row's position in the panel.
                    byte ddeFlag = (byte) (((int) (AppConfig.lastSaveMs >>> 12)) & 1);
                    if (ddeFlag == 1) {
                        int eachdate4 = StockTablePage.getPermissionValue(12);
                        labels.append("DDE决策\n");
                        values.append(((eachdate4 >>> 16) & 127) + 2000 + "/" + ((eachdate4 >>> 23) & 15) + "/" + ((eachdate4 >>> 27) & 31) + "\n");
                    } else {
                        labels.append("DDE决策\n");
                        values.append("无权限\n");
                    }
                    byte goldFlag = (byte) (((int) (AppConfig.lastSaveMs >>> 10)) & 1);
                    if (goldFlag == 1) {
                        int eachdate5 = StockTablePage.getPermissionValue(10);
                        labels.append("黄金内参\n");
                        values.append(((eachdate5 >>> 16) & 127) + 2000 + "/" + ((eachdate5 >>> 23) & 15) + "/" + ((eachdate5 >>> 27) & 31) + "\n");
                    } else {
                        labels.append("黄金内参\n");
                        values.append("无权限\n");
                    }
                    byte stockPoolFlag = (byte) (((int) (AppConfig.lastSaveMs >>> 11)) & 1);
                    if (stockPoolFlag == 1) {
                        int eachdate6 = StockTablePage.getPermissionValue(11);
                        labels.append("股票池\n");
                        values.append(((eachdate6 >>> 16) & 127) + 2000 + "/" + ((eachdate6 >>> 23) & 15) + "/" + ((eachdate6 >>> 27) & 31) + "\n");
                    } else {
                        labels.append("股票池\n");
                        values.append("无权限\n");
                    }
                    byte analystFlag = (byte) (((int) (AppConfig.lastSaveMs >>> 13)) & 1);
                    if (analystFlag == 1) {
                        int eachdate7 = StockTablePage.getPermissionValue(13);
                        labels.append("分析家\n");
                        values.append(((eachdate7 >>> 16) & 127) + 2000 + "/" + ((eachdate7 >>> 23) & 15) + "/" + ((eachdate7 >>> 27) & 31) + "\n");
                    } else {
                        labels.append("分析家\n");
                        values.append("无权限\n");
                    }
                    // Bits 0 to 6 carry no date, so a set bit shows the open text instead of an
                    // expiry.
                    byte globalIndexFlag = (byte) (((int) (AppConfig.lastSaveMs >>> 0)) & 1);
                    if (globalIndexFlag == 1) {
                        labels.append("全球指数\n");
                        values.append("权限开放\n");
                    } else {
                        labels.append("全球指数\n");
                        values.append("无权限\n");
                    }
                    byte forexFlag = (byte) (((int) (AppConfig.lastSaveMs >>> 1)) & 1);
                    if (forexFlag == 1) {
                        labels.append("外汇市场\n");
                        values.append("权限开放\n");
                    } else {
                        labels.append("外汇市场\n");
                        values.append("无权限\n");
                    }
                    byte hkStockFlag = (byte) (((int) (AppConfig.lastSaveMs >>> 2)) & 1);
                    if (hkStockFlag == 1) {
                        labels.append("港股市场\n");
                        values.append("权限开放\n");
                    } else {
                        labels.append("港股市场\n");
                        values.append("无权限\n");
                    }
                    byte liveFlag = (byte) (((int) (AppConfig.lastSaveMs >>> 3)) & 1);
                    if (liveFlag == 1) {
                        labels.append("股市直播\n");
                        values.append("权限开放\n");
                    } else {
                        labels.append("股市直播\n");
                        values.append("无权限\n");
                    }
                    byte statsFlag = (byte) (((int) (AppConfig.lastSaveMs >>> 4)) & 1);
                    if (statsFlag == 1) {
                        labels.append("阶段统计\n");
                        values.append("权限开放\n");
                    } else {
                        labels.append("阶段统计\n");
                        values.append("无权限\n");
                    }
                    // Bit 6 comes before bit 5 for the same display-order reason.
                    byte researchFlag = (byte) (((int) (AppConfig.lastSaveMs >>> 6)) & 1);
                    if (researchFlag == 1) {
                        labels.append("星海研究\n");
                        values.append("权限开放\n");
                    } else {
                        labels.append("星海研究\n");
                        values.append("无权限\n");
                    }
                    byte expertFlag = (byte) (((int) (AppConfig.lastSaveMs >>> 5)) & 1);
                    if (expertFlag == 1) {
                        labels.append("专家荐股\n");
                        values.append("权限开放\n");
                    } else {
                        labels.append("专家荐股\n");
                        values.append("无权限\n");
                    }
                }
                // Kept in AppConfig so an info panel opened later can show them. A panel that is
                // already open is updated at once.
                AppConfig.accountInfoLabels = labels.toString();
                AppConfig.accountInfoValues = values.toString();
                // A panel that is not showing is not touched; it will read the two AppConfig
                // strings when it is opened.
                if (this.infoPanel != null && this.infoPanel.isShowing()) {
                    this.infoPanel.setMessage(AppConfig.accountInfoLabels);
                    this.infoPanel.setExtra(AppConfig.accountInfoValues, 5);
                }
            }
            // The list reply starts with four unsigned shorts: one that is skipped, the flags, the
            // total row count and the number of rows in this reply.
            byte[] bytes2 = response.getField(2955);
            int[] regionIds = null;
            if (bytes2 != null) {
                LittleEndianReader listReader = new LittleEndianReader(bytes2);
                listReader.readUnsignedShort();
                int flags = listReader.readUnsignedShort();
                this.totalCount = listReader.readUnsignedShort();
                int count = listReader.readUnsignedShort();
                String[][] cells;
                int[][] colors;
                String[][] columns;
                // Both branches allocate the same arrays, count by ten cells plus a three-row
                // column array of codes, names and ids. Only the top list allocates regionIds, so
                // on member lists columns[2] stays filled with nulls.
                if (this.screenType == 4500) {
                    cells = (String[][]) Array.newInstance(String.class, new int[]{count, headers.length});
                    colors = (int[][]) Array.newInstance(Integer.TYPE, new int[]{count, headers.length});
                    columns = (String[][]) Array.newInstance(String.class, new int[]{3, count});
                    regionIds = new int[count];
                    this.rowNames = new String[count];
                } else {
                    cells = (String[][]) Array.newInstance(String.class, new int[]{count, headers.length});
                    colors = (int[][]) Array.newInstance(Integer.TYPE, new int[]{count, headers.length});
                    columns = (String[][]) Array.newInstance(String.class, new int[]{3, count});
                    this.rowNames = new String[count];
                }
                this.quoteTable.setAllLength(this.totalCount);
                // Rows are filled in reading order while i counts down
                for (int i = count - 1; i >= 0; i--) {
                    String code = listReader.readString();
                    // The index Math.abs(i - (count - 1)) equals count - 1 - i; with count 3, i
                    // runs 2, 1, 0 and the index runs 0, 1, 2.
                    cells[Math.abs(i - (count - 1)) + 0][0] = code;
                    colors[Math.abs(i - (count - 1)) + 0][0] = -1;
                    cells[Math.abs(i - (count - 1)) + 0][1] = listReader.readString();
                    this.rowNames[Math.abs(i - (count - 1)) + 0] = cells[Math.abs(i - (count - 1)) + 0][1];
                    colors[Math.abs(i - (count - 1)) + 0][1] = this.getResources().getColor(DrawableIds.idUpBw);
                    columns[0][Math.abs(i - (count - 1)) + 0] = cells[Math.abs(i - (count - 1)) + 0][0];
                    columns[1][Math.abs(i - (count - 1)) + 0] = cells[Math.abs(i - (count - 1)) + 0][1];
                    // Each row is read strictly in this order: code, name, decimals byte, one
                    // skipped byte, prevClose, one skipped int, latest, high, low and amount, then
                    // the region id on the top list and the optional flag fields. A single read
                    // out of order shifts every later row.
                    int decimals = listReader.readByte();
                    listReader.readByte();
                    int prevClose = listReader.readInt();
                    listReader.readInt();
                    int latest = listReader.readInt();
                    int high = listReader.readInt();
                    int low = listReader.readInt();
                    int amount = listReader.readInt();
                    if (this.screenType == 4500) {
                        // Only top-list replies carry this unsigned short. It becomes column 2 as
                        // text, which onRowClick parses back into the sector id.
                        regionIds[Math.abs(i - (count - 1)) + 0] = listReader.readUnsignedShort();
                        columns[2][Math.abs(i - (count - 1)) + 0] = "" + regionIds[Math.abs(i - (count - 1)) + 0];
                    }
                    int volume;
                    // With flag bit 0 clear, no volume bytes follow and the volume cell is
                    // formatted from 0.
                    if (((flags >>> 0) & 1) != 0) {
                        listReader.readUnsignedShort();
                        volume = listReader.readInt();
                    } else {
                        volume = 0;
                    }
                    int markFlag = 0;
                    // The mark byte is present only when flag bit 7 is set; otherwise markFlag
                    // stays 0 and the name color is left unchanged.
                    if (((flags >>> 7) & 1) != 0) {
                        markFlag = listReader.readByte();
                    }
                    // Price cells use the row's decimals. The latest price, rise rate and change
                    // share one color from comparing latest with prevClose, and high and low are
                    // each compared with prevClose separately.
                    cells[Math.abs(i - (count - 1)) + 0][2] = TextUtil.formatPrice(latest, decimals);
                    colors[Math.abs(i - (count - 1)) + 0][2] = TextUtil.getRiseColor(latest, prevClose);
                    cells[Math.abs(i - (count - 1)) + 0][3] = TextUtil.formatRiseRate(latest, prevClose);
                    colors[Math.abs(i - (count - 1)) + 0][3] = colors[Math.abs(i - (count - 1)) + 0][2];
                    cells[Math.abs(i - (count - 1)) + 0][4] = TextUtil.formatRise(latest, prevClose, decimals);
                    colors[Math.abs(i - (count - 1)) + 0][4] = colors[Math.abs(i - (count - 1)) + 0][2];
                    cells[Math.abs(i - (count - 1)) + 0][5] = TextUtil.formatPrice(prevClose, decimals);
                    colors[Math.abs(i - (count - 1)) + 0][5] = -1;
                    cells[Math.abs(i - (count - 1)) + 0][6] = UrlNavigator.formatAmount(TextUtil.decodeNumber(volume));
                    colors[Math.abs(i - (count - 1)) + 0][6] = -256;
                    // The amount is scaled by 10000 after decoding, and the L suffix makes the
                    // multiplication long.
                    cells[Math.abs(i - (count - 1)) + 0][7] = UrlNavigator.formatAmount(TextUtil.decodeNumber(amount) * 10000L);
                    colors[Math.abs(i - (count - 1)) + 0][7] = -16711681;
                    cells[Math.abs(i - (count - 1)) + 0][8] = TextUtil.formatPrice(high, decimals);
                    colors[Math.abs(i - (count - 1)) + 0][8] = TextUtil.getRiseColor(high, prevClose);
                    cells[Math.abs(i - (count - 1)) + 0][9] = TextUtil.formatPrice(low, decimals);
                    colors[Math.abs(i - (count - 1)) + 0][9] = TextUtil.getRiseColor(low, prevClose);
                    // This runs after the earlier assignment to column 1, so a marked row keeps
                    // this name color instead of the resource color.
                    if (markFlag == 1) {
                        colors[Math.abs(i - (count - 1)) + 0][1] = -1;
                    }
                }
                // This block and the next are each other's exact complement, so one reply runs
                // just one of them; they differ only in the follow-up request.
                if (this.screenType == 4500) {
                    this.quoteTable.setSendId(this.sendId);
                    // Mode 0 is used when the reply has the same start id as the previous one and
                    // the table already holds rows; anything else uses mode 1. The first load (0,
                    // 0, empty table) gives mode 1.
                    int mode = this.sendId == this.lastSendId && this.quoteTable.getDataLength() > 0 ? 0 : 1;
                    this.quoteTable.addRowData(mode, cells, colors);
                    this.quoteTable.addColumnData(mode, TableView.columnKeys, columns);
                    this.quoteTable.setExpandable(false);
                    // A higher start id than last time scrolls down, but only once the table holds
                    // at least 50 rows; a lower start id always scrolls up.
                    if (this.sendId != this.lastSendId) {
                        if (this.sendId > this.lastSendId) {
                            if (this.quoteTable.getDataLength() >= 50) {
                                this.quoteTable.extendDown();
                            }
                        } else {
                            this.quoteTable.extendUp();
                        }
                    }
                    // Updated before the follow-up, so the next reply is compared against this
                    // one.
                    this.lastSendId = this.sendId;
                    // After a mode 1 add, a packet covering the table's current begin id and
                    // length is stored through setCurrentPage.
                    if (mode == 1) {
                        this.sendPageRequest(105);
                    }
                }
                if (this.screenType != 4500) {
                    this.quoteTable.setSendId(this.sendId);
                    int mode = this.sendId == this.lastSendId && this.quoteTable.getDataLength() > 0 ? 0 : 1;
                    this.quoteTable.addRowData(mode, cells, colors);
                    this.quoteTable.addColumnData(mode, TableView.columnKeys, columns);
                    this.quoteTable.setExpandable(false);
                    if (this.sendId != this.lastSendId) {
                        if (this.sendId > this.lastSendId) {
                            if (this.quoteTable.getDataLength() >= 50) {
                                this.quoteTable.extendDown();
                            }
                        } else {
                            this.quoteTable.extendUp();
                        }
                    }
                    this.lastSendId = this.sendId;
                    if (mode == 1) {
                        this.sendScrollRequest(this.screenType - 4500);
                    }
                }
                // The title is set again after every list reply, using the text chosen in
                // initLayout.
                super.setTitleText(this.title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRowClick(TableView tableView, int iLine, int iRow) {
        Vector Stocklist = this.quoteTable.getColumnCells(0);
        Vector stockName = this.quoteTable.getColumnCells(1);
        Vector idColumn = this.quoteTable.getColumnCells(2);
        if (Stocklist != null) {
            int size = Stocklist.size();
            if (iLine >= 0 && iLine < size) {
                switch (this.screenType) {
                    case 4500:
                        // On the top-level list, any column but the name opens that sector's
                        // member list. The id is stored in AppConfig.sectorId and added to 4500
                        // to form the new type, and this screen then closes.
                        if (iRow != 1) {
                            // The id text from column 2 becomes the sector id; "12", for example,
                            // opens type 4512, whose requests then use menu id 12.
                            AppConfig.sectorId = Util.parseIntSafe((String) idColumn.elementAt(iLine));
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", AppConfig.sectorId + 4500);
                            bundle.putString("titleName", (String) stockName.elementAt(iLine));
                            this.startScreen(StockRegionListScreen.class, bundle);
                            this.finish();
                            // Both branches of the top-list case end in break, so neither falls
                            // into the default case.
                            break;
                        } else {
                            // The name column opens MinuteScreen with the whole list copied into
                            // stockList (codes in row 0, names in row 1) and stockListIndex set to the
                            // chosen index. sectorId goes back to 0.
                            AppConfig.currentStockCode = (String) Stocklist.elementAt(iLine);
                            AppConfig.currentStockName = (String) stockName.elementAt(iLine);
                            AppConfig.stockListIndex = iLine;
                            // The list size comes from the code column. A name column shorter than
                            // the code column leaves null names instead of throwing.
                            AppConfig.stockList = (String[][]) Array.newInstance(String.class, new int[]{2, size});
                            for (int i2 = 0; i2 < Stocklist.size(); i2++) {
                                AppConfig.stockList[0][i2] = (String) Stocklist.elementAt(i2);
                                if (stockName.size() > i2) {
                                    AppConfig.stockList[1][i2] = (String) stockName.elementAt(i2);
                                }
                            }
                            AppConfig.sectorId = 0;
                            this.startScreen(MinuteScreen.class);
                            break;
                        }
                    // On member lists only the code and name columns open MinuteScreen; other
                    // columns do nothing. This screen is not finished, so back returns to it.
                    default:
                        if (iRow == 1 || iRow == 0) {
                            AppConfig.currentStockCode = (String) Stocklist.elementAt(iLine);
                            AppConfig.currentStockName = (String) stockName.elementAt(iLine);
                            AppConfig.stockListIndex = iLine;
                            AppConfig.stockList = (String[][]) Array.newInstance(String.class, new int[]{2, size});
                            for (int i3 = 0; i3 < Stocklist.size(); i3++) {
                                AppConfig.stockList[0][i3] = (String) Stocklist.elementAt(i3);
                                if (stockName.size() > i3) {
                                    AppConfig.stockList[1][i3] = (String) stockName.elementAt(i3);
                                }
                            }
                            AppConfig.sectorId = 0;
                            this.startScreen(MinuteScreen.class);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onSortColumnClick(int col) {
        Logger.log("seqtable id = " + col);
        switch (col - 1) {
            case 1:
                col = 4;
                break;
            case 2:
                col = 1;
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            default:
                col = 0;
                break;
        }
        // A different sort column always starts at direction 0, and the same column flips between
        // 0 and 1.
        if (col != this.sortColumn) {
            this.turn = (byte) 0;
        } else {
            this.turn = this.turn == 0 ? (byte) 1 : (byte) 0;
        }
        this.sortColumn = col;
        // Sorting restarts the list from row 0, with both ids cleared so the reply is treated as a
        // fresh mode 1 load.
        this.sendId = 0;
        this.lastSendId = 0;
        this.quoteTable.clearRows();
        this.quoteTable.clearRows();
        this.quoteTable.setTurn(this.turn);
        this.resetPageSize();
        if (this.screenType == 4500) {
            // Sort reloads are sent with refresh true, like the first load; page moves send false.
            this.requestData(105, true);
        } else {
            this.sendRequest(this.screenType - 4500, true);
        }
    }

    @Override
    public void onPageAction(int direct) {
        if (direct == 2) {
            // At sendId 0 the list is already at its top, so no request is made.
            if (this.sendId != 0) {
                this.removeListener(this.currentPage);
                // The page size is set before it is used in the start id below; with begin id 60
                // and 25 rows the new start is 35, and with begin id 10 it clamps to 0.
                this.adjustPageSize();
                this.sendId = this.quoteTable.getBeginId() - this.pageSize > 0 ? this.quoteTable.getBeginId() - this.pageSize : 0;
                if (this.screenType == 4500) {
                    this.requestData(105, false);
                } else {
                    this.sendRequest(this.screenType - 4500, false);
                }
            }
        } else if (direct != 3) {
        } else {
            // Down-paging needs rows in the table and more rows below. The new start is one past
            // the last loaded id, so it does not depend on pageSize and can be computed before
            // adjustPageSize.
            if (this.quoteTable.getData() != null && this.quoteTable.hasMoreBelow()) {
                this.removeListener(this.currentPage);
                this.sendId = this.quoteTable.getEndId() + 1;
                this.adjustPageSize();
                if (this.screenType == 4500) {
                    this.requestData(105, false);
                } else {
                    this.sendRequest(this.screenType - 4500, false);
                }
            }
        }
    }

    @Override
    public void initLayout() {
        String titleName = null;
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            this.screenType = extras.getInt("type");
            titleName = extras.getString("titleName");
        }
        if (this.screenType == 4500) {
            this.screenId = 4500;
        } else {
            this.screenId = 4501;
        }
        this.titleBar = new ScreenLayout(this, this.screenId);
        // The top list wires slot 0 and 1 buttons and the toolbar's confirm and cancel buttons,
        // while member lists only wire slot 0. Both get the two third-row buttons below.
        if (this.screenType == 4500) {
            this.titleBar.setButtonListener(0, new StockRegionLoginClickListener(this));
            this.titleBar.setButtonListener(1, new StockRegionRegisterClickListener(this));
            ((MainToolbar) this.titleBar.getToolbar()).getConfirmButton().setOnClickListener(new StockRegionAccountClick(this));
            ((MainToolbar) this.titleBar.getToolbar()).getCancelButton().setOnClickListener(new StockRegionLogoutClick(this));
        } else {
            this.titleBar.setButtonListener(0, new StockRegionRefreshListener(this));
        }
        this.titleBar.setThirdButtonListener(0, new StockRegionSearchClickListener(this));
        this.titleBar.setThirdButtonListener(1, new StockRegionRefreshClick(this));
        this.container = this.titleBar.getLeftView();
        this.quoteTable = new TableView(this);
        this.quoteTable.setCanClick(this.clickable);
        this.quoteTable.setHeaders(this.headers);
        // Header column 3 is set as the clicked sort column, while sortColumn starts at the
        // request value 1.
        this.quoteTable.setClickHeadColumn(3);
        this.quoteTable.setScroll(false);
        if (this.screenType == 4500) {
            this.quoteTable.setupLayoutWithIconFor(new ClipRect(0, 0, AppConfig.fullScreenWidth, AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - this.titleBar.getToolbarHeight() - this.titleBar.getMarqueeHeight()), FrameLayout.class);
        } else {
            this.quoteTable.setLayout(new ClipRect(0, 0, AppConfig.fullScreenWidth, AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - this.titleBar.getToolbarHeight() - this.titleBar.getMarqueeHeight()), FrameLayout.class);
        }
        // The table starts below the toolbar, offset from the global beginY.
        this.quoteTable.setBeginY(AppConfig.beginY + this.titleBar.getToolbarHeight());
        this.container.addView(this.quoteTable);
        // Paging state is reset before the first request so that its reply is added in mode 1.
        this.sendId = 0;
        this.lastSendId = 0;
        this.resetPageSize();
        Logger.log("TYPE", this.screenType);
        switch (this.screenType) {
            case 4500:
                this.title = "板块监测";
                this.requestData(105, true);
                return;
            default:
                // A member list shows the sector name from the extras after the fixed title, or
                // the fixed title alone if no name was passed.
                if (titleName != null) {
                    this.title = "板块监测-" + titleName;
                } else {
                    this.title = "板块监测";
                }
                this.sendRequest(this.screenType - 4500, true);
                return;
        }
    }

    @Override
    public void loadData() {
        if (this.quoteTable != null) {
            this.quoteTable.postInvalidate();
        }
    }

    @Override
    public void releaseResources() {
        // Clears the sector id that onCellClick stores in sectorId.
        if (this.screenType == 4500) {
            // Only the top list resets it; a member list leaves whatever value is stored there.
            AppConfig.sectorId = 0;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // relayout runs after super so that it reads the title bar's sizes for the new
        // configuration.
        this.relayout();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys return false without reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always reported as handled, and the screen change happens in
            // showScreenTitle.
            this.showScreenTitle();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up events, unlike key-down events, reach the superclass.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event goes to the table and is reported as consumed, so none reaches the
        // activity's default handling.
        this.quoteTable.handleTouch(event);
        return true;
    }
}
