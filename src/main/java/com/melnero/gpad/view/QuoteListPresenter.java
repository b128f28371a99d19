/*
 * Loads a sortable, paged quote table for one of two tabs by sending 2955 requests and filling the
 * TableView from the replies. switchTab picks the tab's headers and click flags and calls initTab,
 * which resets sort and paging state and sends the first request: tab 0 pages through sendRequest,
 * while tab 1 loads through requestSortedQuotes. onResponse parses the 2955 record list into text
 * and color grids and compares sendId with lastSendId to tell a refresh of the same page from a
 * page move. It also reads the 2963 field into the AppConfig clock fields. onSortColumnClick and
 * onPageAction change sortId, turn and sendId and request again, and the screen's current-page
 * packet is the shared handle whose listener is removed before each new paged request.
 */
package com.melnero.gpad.view;

import android.os.Bundle;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.AppContext;
import com.melnero.gpad.MarketConstants;
import com.melnero.gpad.net.Packet;
import com.melnero.gpad.net.RequestBuilder;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.ResponseListener;
import com.melnero.gpad.net.LittleEndianReader;
import com.melnero.gpad.resid.DrawableIds;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.ui.component.listener.StateListener;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.TextUtil;
import com.melnero.gpad.util.UrlNavigator;
import com.melnero.gpad.util.Util;

/**
 * Presenter for the quote list with sorting and paging.
 */
public class QuoteListPresenter implements ResponseListener, StateListener {

    // ── Configuration constants ──

    private static final int SORT_TYPE = 1;
    /**
     * Market codes requested per tab: row 0 holds the 19 codes of tab 0 and row 1 the 3 codes of
     * tab 1. columnIndex picks one entry, so it must stay within the row of the current tabIndex.
     */
    private final int[][] requestCodes = new int[][]{
            {MarketConstants.marketCodes[0], MarketConstants.marketCodes[4], MarketConstants.marketCodes[5],
                    MarketConstants.marketCodes[6], MarketConstants.marketCodes[7], MarketConstants.marketCodes[11],
                    MarketConstants.marketCodes[12], MarketConstants.marketCodes[13], MarketConstants.marketCodes[14],
                    MarketConstants.marketCodes[1], MarketConstants.marketCodes[15], MarketConstants.marketCodes[16],
                    MarketConstants.marketCodes[34], MarketConstants.marketCodes[35], MarketConstants.marketCodes[36],
                    MarketConstants.marketCodes[37], MarketConstants.marketCodes[38], MarketConstants.marketCodes[39],
                    MarketConstants.marketCodes[40]},
            {MarketConstants.marketCodes[27], MarketConstants.marketCodes[10], MarketConstants.marketCodes[28]}
    };

    /**
     * Column titles per tab, with 18 entries for tab 0 and 17 for tab 1, where the second row
     * lacks columnNames[23]. The length of the chosen row sets the column count of the grids built
     * in onResponse, so it must match the number of columns filled there.
     */
    private final String[][] headerTable = new String[][]{
            {MarketConstants.columnNames[9], MarketConstants.columnNames[24], MarketConstants.columnNames[4],
                    MarketConstants.columnNames[1], MarketConstants.columnNames[25], MarketConstants.columnNames[26],
                    MarketConstants.columnNames[2], MarketConstants.columnNames[3], MarketConstants.columnNames[29],
                    MarketConstants.columnNames[27], MarketConstants.columnNames[28], MarketConstants.columnNames[19],
                    MarketConstants.columnNames[22], MarketConstants.columnNames[18], MarketConstants.columnNames[17],
                    MarketConstants.columnNames[23], MarketConstants.columnNames[20], MarketConstants.columnNames[21]},
            {MarketConstants.columnNames[9], MarketConstants.columnNames[24], MarketConstants.columnNames[4],
                    MarketConstants.columnNames[1], MarketConstants.columnNames[25], MarketConstants.columnNames[26],
                    MarketConstants.columnNames[2], MarketConstants.columnNames[3], MarketConstants.columnNames[29],
                    MarketConstants.columnNames[27], MarketConstants.columnNames[28], MarketConstants.columnNames[19],
                    MarketConstants.columnNames[22], MarketConstants.columnNames[18], MarketConstants.columnNames[17],
                    MarketConstants.columnNames[20], MarketConstants.columnNames[21]}
    };

    /**
     * Titles shown by initTab, kept parallel to requestCodes so that nameTable[tab][column] names
     * the market requested with requestCodes[tab][column].
     */
    private final String[][] nameTable = new String[][]{
            {MarketConstants.marketNames[0], MarketConstants.marketNames[4], MarketConstants.marketNames[5],
                    MarketConstants.marketNames[6], MarketConstants.marketNames[7], MarketConstants.marketNames[11],
                    MarketConstants.marketNames[12], MarketConstants.marketNames[13], MarketConstants.marketNames[14],
                    MarketConstants.marketNames[1], MarketConstants.marketNames[15], MarketConstants.marketNames[16],
                    MarketConstants.marketNames[34], MarketConstants.marketNames[35], MarketConstants.marketNames[36],
                    MarketConstants.marketNames[37], MarketConstants.marketNames[38], MarketConstants.marketNames[39],
                    MarketConstants.marketNames[40]},
            {MarketConstants.marketNames[27], MarketConstants.marketNames[10], MarketConstants.marketNames[28]},
            {"股指期货"}
    };

    /**
     * Per-tab value written as the second short of each 2955 request: 505 for tab 0 and 105 for
     * tab 1. requestSortedQuotes writes 1 in its place when columnIndex is 2.
     */
    private final int[] pageSize = new int[]{505, 105};

    /**
     * Sort ids sent to the server, one per header column and aligned with headerTable, so a
     * clicked header index seqId maps directly to sortIds[tabIndex][seqId].
     */
    private final int[][] sortIds = new int[][]{
            {MarketConstants.columnIds[9], MarketConstants.columnIds[24], MarketConstants.columnIds[4],
                    MarketConstants.columnIds[1], MarketConstants.columnIds[25], MarketConstants.columnIds[26],
                    MarketConstants.columnIds[2], MarketConstants.columnIds[3], MarketConstants.columnIds[29],
                    MarketConstants.columnIds[27], MarketConstants.columnIds[28], MarketConstants.columnIds[19],
                    MarketConstants.columnIds[22], MarketConstants.columnIds[18], MarketConstants.columnIds[17],
                    MarketConstants.columnIds[23], MarketConstants.columnIds[20], MarketConstants.columnIds[21]},
            {MarketConstants.columnIds[9], MarketConstants.columnIds[24], MarketConstants.columnIds[4],
                    MarketConstants.columnIds[1], MarketConstants.columnIds[25], MarketConstants.columnIds[26],
                    MarketConstants.columnIds[2], MarketConstants.columnIds[3], MarketConstants.columnIds[29],
                    MarketConstants.columnIds[27], MarketConstants.columnIds[28], MarketConstants.columnIds[19],
                    MarketConstants.columnIds[22], MarketConstants.columnIds[18], MarketConstants.columnIds[17],
                    MarketConstants.columnIds[20], MarketConstants.columnIds[21]}
    };

    /**
     * Whether each header can be clicked to sort: column 0 is always false, and every other column
     * is true unless its sort id is -1. For tab 1, switchTab passes null to setCanClick instead of
     * its row.
     */
    private final boolean[][] enabledFlags = new boolean[][]{
            {false, sortIds[0][1] != -1, sortIds[0][2] != -1, sortIds[0][3] != -1, sortIds[0][4] != -1,
                    sortIds[0][5] != -1, sortIds[0][6] != -1, sortIds[0][7] != -1, sortIds[0][8] != -1,
                    sortIds[0][9] != -1, sortIds[0][10] != -1, sortIds[0][11] != -1, sortIds[0][12] != -1,
                    sortIds[0][13] != -1, sortIds[0][14] != -1, sortIds[0][15] != -1, sortIds[0][16] != -1,
                    sortIds[0][17] != -1},
            {false, sortIds[1][1] != -1, sortIds[1][2] != -1, sortIds[1][3] != -1, sortIds[1][4] != -1,
                    sortIds[1][5] != -1, sortIds[1][6] != -1, sortIds[1][7] != -1, sortIds[1][8] != -1,
                    sortIds[1][9] != -1, sortIds[1][10] != -1, sortIds[1][11] != -1, sortIds[1][12] != -1,
                    sortIds[1][13] != -1, sortIds[1][14] != -1, sortIds[1][15] != -1, sortIds[1][16] != -1}
    };

    /**
     * Header index each tab starts sorted on; index 3 in both rows resolves to columnIds[1]
     * through sortIds.
     */
    private final int[] defaultSortIndex = new int[]{3, 3};

    // ── State ──

    byte[] buffer = null;
    int bufferSize = 0;

    /**
     * 分类索引（0 或 1）
     */
    private int tabIndex = 0;

    /**
     * 列索引
     */
    private int columnIndex = 0;

    /**
     * Sort id of the current ordering. onSortColumnClick compares a clicked column's id with it to
     * decide whether the direction toggles, and initTab overwrites this start value with the tab's
     * default.
     */
    private int sortId = MarketConstants.columnIds[0];

    /**
     * 排序方向（0 或 1）
     */
    private int turn = 0;

    /**
     * 请求的起始序号（0 表示从头加载）
     */
    private int sendId = 0;
    /**
     * sendId of the last response that parsed without error. onResponse compares it with sendId to
     * tell a refresh of the same page from a page move and to find the move's direction, and the
     * catch block rolls sendId back to it.
     */
    private int lastSendId = 0;
    /**
     * Rows asked for per paged request: 35 on first load or re-sort and 25 when paging. While it
     * is 0, as it is before the first initTab, sendRequest sends nothing.
     */
    private int pageStep = 0;

    /**
     * 数据总条数
     */
    private int totalCount;
    /**
     * Headers of the current tab; their count sizes every row that onResponse builds.
     */
    private String[] headers;
    private boolean[] clickable;
    /**
     * Supplies the title bar, resources and screen id, and holds the current-page packet whose
     * listener is removed before each new request.
     */
    private HangqingListScreen screen = null;
    private TableView table = null;

    /**
     * No request is made here; switchTab must be called to pick a tab and load data.
     */
    public QuoteListPresenter(HangqingListScreen screen, TableView table) {
        this.screen = screen;
        this.table = table;
    }

    /**
     * 重置标题栏与表格状态
     */
    public void refreshTable() {
        // Puts the title bar in mode 3 and empties the table without sending anything, so the
        // table stays empty until switchTab or a sort or page action loads it.
        this.screen.getTitleBar().setMode(3);
        this.table.clearRows();
        this.table.clearRows();
        this.table.clearRows();
    }

    /**
     * Initialize tab with market type and column index, then request data.
     */
    public void switchTab(int tabIndex, int columnIndex) {
        // The sortId set here is replaced with the tab's default when initTab runs for tab 0 or 1.
        this.tabIndex = tabIndex;
        this.columnIndex = columnIndex;
        this.sortId = MarketConstants.columnIds[0];
        this.headers = this.headerTable[this.tabIndex];
        this.clickable = this.enabledFlags[this.tabIndex];
        // Tab 0 enables header clicks from enabledFlags with scrolling off. Tab 1 turns scrolling
        // on and passes null for the click flags.
        if (this.tabIndex == 0) {
            this.screen.toggleSidePanel(false);
            this.table.setHeaders(headers);
            this.table.setCanClick(clickable);
            this.table.setScroll(false);
            initTab();
        } else if (this.tabIndex == 1) {
            this.screen.toggleSidePanel(false);
            this.table.setHeaders(headers);
            this.table.setCanClick(null);
            this.table.setScroll(true);
            initTab();
        }
    }

    private void initTab() {
        // Resets sorting to the tab default and direction 0, and resets paging to row 0. With
        // sendId and lastSendId both 0, the first reply counts as a new page (count 1) once the
        // table reports no data.
        setLargePageStep();
        this.sortId = this.sortIds[this.tabIndex][this.defaultSortIndex[this.tabIndex]];
        this.turn = 0;
        this.sendId = 0;
        this.lastSendId = 0;
        this.table.clearRows();
        this.table.clearRows();

        // The title uses the same two indexes that pick the requested market code.
        this.screen.setTitleText(this.nameTable[this.tabIndex][this.columnIndex]);

        // Tab 0 marks header 3, its default sort column, and loads a 35-row page. Tab 1 marks
        // header 0 and loads through requestSortedQuotes, which writes pageStep only when
        // columnIndex is 2.
        if (this.tabIndex == 0) {
            this.table.setClickHeadColumn(3);
            sendRequest(true);
        } else if (this.tabIndex == 1) {
            this.table.setClickHeadColumn(0);
            requestSortedQuotes();
        }
    }

    /**
     * 首次加载及重新排序时的分页大小
     */
    private void setLargePageStep() {
        this.pageStep = 35;
    }

    private void setPageStep() {
        if (Util.isModeDefault(screen)) {
            this.pageStep = 25;
        } else {
            this.pageStep = 25;
        }
    }

    /**
     * 发送排序请求
     */
    private void sendRequest(boolean isSort) {
        // With a zero pageStep nothing is done, not even the listener removal or the setTurn call.
        if (this.pageStep != 0) {
            this.table.setTurn(this.turn);
            // Drops the listener of the previously registered page packet before a new one is
            // sent.
            this.screen.removeListener(this.screen.getCurrentPage());
            RequestBuilder[] requestBuilders = new RequestBuilder[2];
            // The 2955 body is written in this fixed order: market code, pageSize entry, sortId
            // byte, turn byte, start row sendId and row count pageStep.
            requestBuilders[0] = new RequestBuilder(2955);
            requestBuilders[0].writeShort(this.requestCodes[this.tabIndex][this.columnIndex]);
            System.out.println(this.requestCodes[this.tabIndex][this.columnIndex]);
            requestBuilders[0].writeShort(this.pageSize[this.tabIndex]);
            System.out.println(this.pageSize[this.tabIndex]);
            requestBuilders[0].writeByte(this.sortId);
            System.out.println(this.sortId);
            requestBuilders[0].writeByte(this.turn);
            requestBuilders[0].writeShort(this.sendId);
            requestBuilders[0].writeShort(this.pageStep);
            // The 2963 part carries an empty body; onResponse reads its reply into
            // AppConfig.serverHour, serverMinute and serverSecond.
            requestBuilders[1] = new RequestBuilder(2963);
            Packet st = new Packet(requestBuilders, this.screen.getScreenId());
            // isSort is true for the first load and for a re-sort, and false for page moves from
            // onPageAction.
            AppContext.getInstance().getConnection().send(st, isSort);

            // The builders are closed only after send has been handed the packet that holds them.
            for (RequestBuilder requestBuilder : requestBuilders) {
                requestBuilder.close();
            }
        }
    }

    /**
     * The two reply fields are optional and handled independently, so the 2963 clock bytes are
     * read even when no 2955 field came back. Any exception during parsing goes to the catch block
     * at the end.
     */
    @Override
    public void onResponse(Response response) {
        try {
            byte[] data = response.getField(2955);
            String[][] cdata = null;
            int[][] ndata = null;
            String[][] stkName = null;
            int count = 0;
            if (data != null) {
                // A tab 0 reply starts with a skipped short, the flag word typeInt, the total row
                // count and the number of records that follow.
                if (this.tabIndex == 0) {
                    LittleEndianReader reader = new LittleEndianReader(data);
                    reader.readUnsignedShort();
                    int typeInt = reader.readUnsignedShort();
                    this.totalCount = reader.readUnsignedShort();
                    int num = reader.readUnsignedShort();
                    // The grids are num by headers.length, so every tab 0 record must fill all 18
                    // columns.
                    cdata = new String[num][this.headers.length];
                    ndata = new int[num][this.headers.length];
                    // stkName[0] and stkName[1] collect columns 0 and 1 of each row for
                    // addColumnData.
                    stkName = new String[2][num];
                    int smalln = num - 1;
                    // totalCount is the length of the whole list, while num counts only the rows
                    // in this reply.
                    this.table.setAllLength(this.totalCount);
                    // The row index Math.abs(i3 - smalln) equals smalln - i3, so rows are still
                    // filled in wire order: with num 3, i3 runs 2, 1, 0 and writes rows 0, 1, 2.
                    for (int i3 = smalln; i3 >= 0; i3--) {
                        cdata[Math.abs(i3 - smalln) + 0][0] = reader.readString();
                        ndata[Math.abs(i3 - smalln) + 0][0] = -25600;
                        cdata[Math.abs(i3 - smalln) + 0][1] = reader.readString();
                        ndata[Math.abs(i3 - smalln) + 0][1] = this.screen.getResources().getColor(DrawableIds.idUpBw);
                        stkName[0][Math.abs(i3 - smalln) + 0] = cdata[Math.abs(i3 - smalln) + 0][0];
                        stkName[1][Math.abs(i3 - smalln) + 0] = cdata[Math.abs(i3 - smalln) + 0][1];
                        // dec gives the decimals used to format the prices of this record; the
                        // next byte is read only to skip it.
                        int dec = reader.readByte();
                        reader.readByte();
                        int preClose = reader.readInt();
                        int open = reader.readInt();
                        int last = reader.readInt();
                        int high = reader.readInt();
                        int low = reader.readInt();
                        int amount = reader.readInt();
                        int volume = 0;
                        // Optional fields follow in a fixed order, each present only when its bit
                        // in typeInt is set, and they must be read in this order to keep the
                        // stream aligned; bits 1 and 2 add nothing. For example, typeInt 0x109
                        // sets bits 0, 3 and 8, so the reader takes a short and an int, then one
                        // unsigned short, then two ints, while permin, openVal, closeVal and
                        // nameFlag stay 0.
                        if ((typeInt >>> 0 & 1) != 0) {
                            reader.readUnsignedShort();
                            volume = reader.readInt();
                        }
                        int permax = 0;
                        if ((typeInt >>> 3 & 1) != 0) {
                            permax = reader.readUnsignedShort();
                        }
                        int permin = 0;
                        if ((typeInt >>> 4 & 1) != 0) {
                            permin = reader.readUnsignedShort();
                        }
                        int openVal = 0;
                        if ((typeInt >>> 5 & 1) != 0) {
                            openVal = reader.readShort();
                        }
                        int closeVal = 0;
                        if ((typeInt >>> 6 & 1) != 0) {
                            closeVal = reader.readShort();
                        }
                        int nameFlag = 0;
                        if ((typeInt >>> 7 & 1) != 0) {
                            nameFlag = reader.readByte();
                        }
                        int extraValue = 0;
                        int extraCount = 0;
                        if ((typeInt >>> 8 & 1) != 0) {
                            extraValue = reader.readSignedInt();
                            extraCount = reader.readSignedInt();
                        }
                        // Columns 3 and 4 reuse the color of column 2, which compareColor derives
                        // from last against preClose.
                        cdata[Math.abs(i3 - smalln) + 0][2] = TextUtil.formatDecimal(last, dec);
                        ndata[Math.abs(i3 - smalln) + 0][2] = TextUtil.compareColor(last, preClose);
                        cdata[Math.abs(i3 - smalln) + 0][3] = TextUtil.formatChangePercent(last, preClose);
                        ndata[Math.abs(i3 - smalln) + 0][3] = ndata[Math.abs(i3 - smalln) + 0][2];
                        cdata[Math.abs(i3 - smalln)][4] = TextUtil.formatChange(last, preClose, dec);
                        ndata[Math.abs(i3 - smalln) + 0][4] = ndata[Math.abs(i3 - smalln) + 0][2];
                        cdata[Math.abs(i3 - smalln) + 0][5] = TextUtil.formatDecimal(preClose, dec);
                        ndata[Math.abs(i3 - smalln) + 0][5] = -1;
                        // The expanded amount is multiplied by 10000L, so the product is computed
                        // in long arithmetic.
                        cdata[Math.abs(i3 - smalln) + 0][6] = UrlNavigator.formatAmount(TextUtil.expandValue(volume));
                        ndata[Math.abs(i3 - smalln) + 0][6] = -256;
                        cdata[Math.abs(i3 - smalln) + 0][7] = UrlNavigator.formatAmount(TextUtil.expandValue(amount) * 10000L);
                        ndata[Math.abs(i3 - smalln) + 0][7] = -16711681;
                        cdata[Math.abs(i3 - smalln) + 0][8] = TextUtil.formatDecimal(open, dec);
                        ndata[Math.abs(i3 - smalln) + 0][8] = TextUtil.compareColor(open, preClose);
                        cdata[Math.abs(i3 - smalln) + 0][9] = TextUtil.formatDecimal(high, dec);
                        ndata[Math.abs(i3 - smalln) + 0][9] = TextUtil.compareColor(high, preClose);
                        cdata[Math.abs(i3 - smalln) + 0][10] = TextUtil.formatDecimal(low, dec);
                        ndata[Math.abs(i3 - smalln) + 0][10] = TextUtil.compareColor(low, preClose);
                        // Column 11 is derived from the day's range, high - low, relative to
                        // preClose.
                        cdata[Math.abs(i3 - smalln) + 0][11] = TextUtil.formatAmplitude(high - low, preClose);
                        ndata[Math.abs(i3 - smalln) + 0][11] = -1;
                        cdata[Math.abs(i3 - smalln) + 0][12] = TextUtil.formatInt(openVal);
                        // openVal is colored against zero by shifting both sides by 10000: openVal
                        // -5 compares 9995 with 10000, and openVal 0 compares two equal values.
                        ndata[Math.abs(i3 - smalln) + 0][12] = TextUtil.compareColor(10000 + openVal, 10000);
                        cdata[Math.abs(i3 - smalln) + 0][13] = TextUtil.formatInt(permin);
                        ndata[Math.abs(i3 - smalln) + 0][13] = -256;
                        // permax is always shown with 2 decimals, whatever dec is.
                        cdata[Math.abs(i3 - smalln) + 0][14] = TextUtil.formatDecimal(permax, 2);
                        ndata[Math.abs(i3 - smalln) + 0][14] = -1;
                        // closeVal is divided by 100.0f before formatting to 2 places, so 1234
                        // becomes 12.34, and its sign picks the color.
                        cdata[Math.abs(i3 - smalln) + 0][15] = TextUtil.formatFloat(closeVal / 100.0f,
                                2);
                        ndata[Math.abs(i3 - smalln) + 0][15] = TextUtil.signColor(closeVal);
                        cdata[Math.abs(i3 - smalln) + 0][16] = TextUtil.formatCompact(extraValue);
                        ndata[Math.abs(i3 - smalln) + 0][16] = -256;
                        cdata[Math.abs(i3 - smalln) + 0][17] = TextUtil.formatNumber(extraCount);
                        ndata[Math.abs(i3 - smalln) + 0][17] = -1;
                        // A nameFlag of 1 overrides the color of column 1 that was set at the top
                        // of the loop.
                        if (nameFlag == 1) {
                            ndata[Math.abs(i3 - smalln) + 0][1] = -1;
                        }
                    }
                    this.table.setSendId(this.sendId);
                    // count is 0 when the reply is for the page already shown and the table
                    // already has rows, and 1 for a first load or a moved page. The same count
                    // goes to both add calls and decides below whether visible rows are requested.
                    if (this.sendId == this.lastSendId && this.table.getDataLength() > 0) {
                        count = 0;
                    } else {
                        count = 1;
                    }
                    this.table.addRowData(count, cdata, ndata);
                    this.table.addColumnData(count, TableView.pairKeys, stkName);
                    this.table.setExpandable(false);
                    // After a move down, the table is extended only once it holds at least 65
                    // rows; after a move up it is always extended upward.
                    if (this.sendId != this.lastSendId) {
                        if (this.sendId > this.lastSendId) {
                            if (this.table.getDataLength() >= 65) {
                                this.table.extendDown();
                            }
                        } else {
                            this.table.extendUp();
                        }
                    }
                    // sendId is recorded only after a full parse, so the catch block can roll back
                    // to the last good page.
                    this.lastSendId = this.sendId;
                    if (count == 1) {
                        // Stores a packet for the rows now held as the screen's current page.
                        requestVisibleRows();
                    }
                } else if (this.tabIndex == 1) {
                    // A tab 1 reply has the same header layout and field flags as tab 0, but its
                    // rows are filled in direct order and its header values are logged.
                    LittleEndianReader reader = new LittleEndianReader(data);
                    int requestid = reader.readUnsignedShort();
                    int reqtype = reader.readUnsignedShort();
                    int total = reader.readUnsignedShort();
                    int size = reader.readUnsignedShort();
                    Logger.log("REQID", requestid);
                    Logger.log("reqType", reqtype);
                    Logger.log("count", size);
                    cdata = new String[size][this.headers.length];
                    ndata = new int[size][this.headers.length];
                    stkName = new String[2][size];
                    this.table.setAllLength(total);
                    for (int i = 0; i < size; i++) {
                        cdata[Math.abs(i)][0] = reader.readString();
                        ndata[Math.abs(i)][0] = -25600;
                        cdata[Math.abs(i)][1] = reader.readString();
                        // Here column 1 takes the same fixed color as column 0, with no nameFlag
                        // override.
                        ndata[Math.abs(i)][1] = -25600;
                        stkName[0][Math.abs(i)] = cdata[Math.abs(i)][0];
                        stkName[1][Math.abs(i)] = cdata[Math.abs(i)][1];
                        int dec = reader.readByte();
                        reader.readByte();
                        int preClose = reader.readInt();
                        int open = reader.readInt();
                        int last = reader.readInt();
                        int high = reader.readInt();
                        int low = reader.readInt();
                        int amount = reader.readInt();
                        int volume = 0;
                        if ((reqtype >>> 0 & 1) != 0) {
                            reader.readUnsignedShort();
                            volume = reader.readInt();
                        }
                        int permax = 0;
                        if ((reqtype >>> 3 & 1) != 0) {
                            permax = reader.readUnsignedShort();
                        }
                        int permin = 0;
                        if ((reqtype >>> 4 & 1) != 0) {
                            permin = reader.readUnsignedShort();
                        }
                        int openVal = 0;
                        if ((reqtype >>> 5 & 1) != 0) {
                            openVal = reader.readShort();
                        }
                        // Bits 6 and 7 are still read and discarded so that the later fields stay
                        // aligned, since tab 1 has no columns for them.
                        if ((reqtype >>> 6 & 1) != 0) {
                            reader.readShort();
                        }
                        if ((reqtype >>> 7 & 1) != 0) {
                            reader.readByte();
                        }
                        int extraValue = 0;
                        int extraCount = 0;
                        if ((reqtype >>> 8 & 1) != 0) {
                            extraValue = reader.readSignedInt();
                            extraCount = reader.readSignedInt();
                        }
                        cdata[Math.abs(i)][2] = TextUtil.formatDecimal(last, dec);
                        ndata[Math.abs(i)][2] = TextUtil.compareColor(last, preClose);
                        // Tab 1 formats the change with formatChangeRatio and the range with
                        // formatSpread instead of the tab 0 helpers.
                        cdata[Math.abs(i)][3] = TextUtil.formatChangeRatio(last, preClose);
                        ndata[Math.abs(i)][3] = ndata[Math.abs(i)][2];
                        cdata[Math.abs(i)][4] = TextUtil.formatChange(last, preClose, dec);
                        ndata[Math.abs(i)][4] = ndata[Math.abs(i)][2];
                        cdata[Math.abs(i)][5] = TextUtil.formatDecimal(preClose, dec);
                        ndata[Math.abs(i)][5] = -1;
                        cdata[Math.abs(i)][6] = UrlNavigator.formatAmount(TextUtil.expandValue(volume));
                        ndata[Math.abs(i)][6] = -256;
                        cdata[Math.abs(i)][7] = UrlNavigator.formatAmount(TextUtil.expandValue(amount) * 10000L);
                        ndata[Math.abs(i)][7] = -16711681;
                        cdata[Math.abs(i)][8] = TextUtil.formatDecimal(open, dec);
                        ndata[Math.abs(i)][8] = TextUtil.compareColor(open, preClose);
                        cdata[Math.abs(i)][9] = TextUtil.formatDecimal(high, dec);
                        ndata[Math.abs(i)][9] = TextUtil.compareColor(high, preClose);
                        cdata[Math.abs(i)][10] = TextUtil.formatDecimal(low, dec);
                        ndata[Math.abs(i)][10] = TextUtil.compareColor(low, preClose);
                        cdata[Math.abs(i)][11] = TextUtil.formatSpread(high - low, preClose);
                        ndata[Math.abs(i)][11] = -1;
                        cdata[Math.abs(i)][12] = TextUtil.formatInt(openVal);
                        ndata[Math.abs(i)][12] = TextUtil.compareColor(openVal + 10000, 10000);
                        cdata[Math.abs(i)][13] = TextUtil.formatInt(permin);
                        ndata[Math.abs(i)][13] = -256;
                        cdata[Math.abs(i)][14] = TextUtil.formatDecimal(permax, 2);
                        ndata[Math.abs(i)][14] = -1;
                        // Without a closeVal column, the extra value and count move to columns 15
                        // and 16.
                        cdata[Math.abs(i)][15] = TextUtil.formatCompact(extraValue);
                        ndata[Math.abs(i)][15] = -256;
                        cdata[Math.abs(i)][16] = TextUtil.formatNumber(extraCount);
                        ndata[Math.abs(i)][16] = -1;
                    }
                    // Tab 1 uses the same count rule as tab 0 but never extends the table or asks
                    // for visible rows.
                    this.table.setSendId(this.sendId);
                    if (this.sendId == this.lastSendId && this.table.getDataLength() > 0) {
                        count = 0;
                    } else {
                        count = 1;
                    }
                    this.table.addRowData(count, cdata, ndata);
                    this.table.addColumnData(count, TableView.pairKeys, stkName);
                    this.table.setExpandable(false);
                    this.lastSendId = this.sendId;
                }
            }
            // The 2963 field is handled for both tabs, whether or not a 2955 field came back.
            byte[] data1 = response.getField(2963);
            if (data1 != null) {
                // After skipping a short and two bytes, three bytes are stored in static
                // AppConfig fields.
                LittleEndianReader reader = new LittleEndianReader(data1);
                reader.readUnsignedShort();
                reader.readByte();
                reader.readByte();
                AppConfig.serverHour = reader.readByte();
                AppConfig.serverMinute = reader.readByte();
                AppConfig.serverSecond = reader.readByte();
                // resolveMenuMode is called when serverHour is below 9 or above 15, or exactly 15
                // with serverMinute at 30 or more.
                if (AppConfig.serverHour < 9 || AppConfig.serverHour > 15 || (AppConfig.serverHour == 15 && AppConfig.serverMinute >= 30)) {
                    // Outside the window from 9:00 to 15:29, the current page's listener is
                    // removed: 15:29 keeps it, while 15:30 and 8:59 drop it.
                    this.screen.removeListener(this.screen.getCurrentPage());
                }
            }
        } catch (Exception e) {
            // Rolling sendId back to lastSendId makes the next page action start from the last
            // page that parsed fully; expansion is turned off, as on the success path.
            this.sendId = this.lastSendId;
            this.table.setExpandable(false);
            e.printStackTrace();
        }
    }

    /**
     * Sends one 2955 request for tab 1 with start row 0 and no 2963 part, then stores the packet
     * as the screen's current page. When columnIndex is 2 the size field is 1 and the count is
     * pageStep; otherwise the size field comes from pageSize and the count is 0.
     */
    private void requestSortedQuotes() {
        RequestBuilder request = new RequestBuilder(2955);
        request.writeShort(this.requestCodes[this.tabIndex][this.columnIndex]);
        if (this.columnIndex == 2) {
            request.writeShort(1);
        } else {
            request.writeShort(this.pageSize[this.tabIndex]);
        }
        request.writeByte(this.sortId);
        request.writeByte(this.turn);
        request.writeShort(0);
        if (this.columnIndex == 2) {
            request.writeShort(this.pageStep);
        } else {
            request.writeShort(0);
        }
        Packet st = new Packet(request, this.screen.getScreenId());
        AppContext.getInstance().getConnection().send(st, true);
        this.screen.setCurrentPage(st);
        request.close();
    }

    /**
     * Builds a 2955 plus 2963 packet for the rows the table currently holds, starting at
     * getBeginId() and spanning getDataLength() rows, and records it as the screen's current page.
     */
    private void requestVisibleRows() {
        RequestBuilder[] requestBuilders = new RequestBuilder[2];
        requestBuilders[0] = new RequestBuilder(2955);
        requestBuilders[0].writeShort(this.requestCodes[this.tabIndex][this.columnIndex]);
        requestBuilders[0].writeShort(this.pageSize[this.tabIndex]);
        requestBuilders[0].writeByte(this.sortId);
        requestBuilders[0].writeByte(this.turn);
        requestBuilders[0].writeShort(this.table.getBeginId());
        requestBuilders[0].writeShort(this.table.getDataLength());
        requestBuilders[1] = new RequestBuilder(2963);
        Packet st = new Packet(requestBuilders, this.screen.getScreenId());
        this.screen.setCurrentPage(st);
    }

    /**
     * Turns off table expansion and opens the minute screen for the clicked cell, with bundle type
     * 1 for tab 0 and 0 for tab 1; any other tab sends an empty bundle.
     */
    @Override
    public void onRowClick(TableView view, int col, int row) {
        if (this.table != null) {
            this.table.setExpandable(false);
        }
        Bundle bundle = new Bundle();
        if (this.tabIndex == 1) {
            bundle.putInt("type", 0);
        } else if (this.tabIndex == 0) {
            bundle.putInt("type", 1);
        }
        Util.openMinuteScreen(table, col, row, screen, bundle);
    }

    /**
     * seqId must be a header index within sortIds[tabIndex]. A new sort id restarts in direction
     * 0, and the same id flips the direction: clicking header 3 on a fresh tab gives turn 1, and
     * clicking header 5 after that gives turn 0. Paging then returns to row 0 with a 35-row page
     * before the tab reloads.
     */
    @Override
    public void onSortColumnClick(int seqId) {
        Logger.log("seqtable id = " + seqId);
        int sortIdResponse = this.sortIds[this.tabIndex][seqId];
        Logger.log("SortId", sortIdResponse);
        if (sortIdResponse != this.sortId) {
            this.turn = 0;
        } else {
            // same column clicked again: toggle the sort direction
            this.turn = this.turn == 0 ? 1 : 0;
        }
        this.sortId = sortIdResponse;
        this.sendId = 0;
        this.lastSendId = 0;
        this.table.clearRows();
        this.table.clearRows();
        this.table.setTurn(this.turn);
        setLargePageStep();
        if (this.tabIndex == 0) {
            sendRequest(true);
        } else if (this.tabIndex == 1) {
            requestSortedQuotes();
        }
    }

    /**
     * Paging applies only to tab 0: id 2 moves up and id 3 moves down, each with the 25-row step.
     */
    @Override
    public void onPageAction(int id) {
        if (this.tabIndex == 0) {
            if (id == 2) {
                // Moving up is skipped on the first page. The new start is beginId minus pageStep,
                // floored at 0, so beginId 30 gives 5 and beginId 20 gives 0; setPageStep must run
                // first because this start uses pageStep.
                if (this.sendId != 0) {
                    this.screen.removeListener(this.screen.getCurrentPage());
                    setPageStep();
                    this.sendId = this.table.getBeginId() - this.pageStep > 0 ? this.table.getBeginId() - this.pageStep : 0;
                    sendRequest(false);
                }
            } else if (id == 3 && this.table.getData() != null && this.table.hasMoreBelow()) {
                this.screen.removeListener(this.screen.getCurrentPage());
                this.sendId = this.table.getEndId() + 1;
                setPageStep();
                sendRequest(false);
            }
        }
    }
}
