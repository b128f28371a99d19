/*
 * Drives a ranking table: it sends market requests for the selected tab, turns each reply into row
 * arrays, and pushes them into the TableView. Tabs whose requestTypes entry is 1 are sorted and
 * paged by the server, which is sent a sort column, a direction, a start row and a page size.
 * Types 2 and 3 send stock codes taken from the AppConfig.watchStocks or AppConfig.laterStocks
 * lists in batches of 50, and the 4608/4609 functions sort those rows on the client. onResponse
 * reads up to three reply fields: an account summary stored into AppConfig, the table records, and
 * a server clock that can call screen.removeListener on the current page. startIndex,
 * lastStartIndex and screen.exitRequested carry state between a request and its reply, and
 * loadFunction must run first to reset them and send the first request.
 */
package com.melnero.gpad.view;

import com.melnero.gpad.R;
import android.widget.LinearLayout;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.AppContext;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.net.Packet;
import com.melnero.gpad.net.RequestBuilder;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.ResponseListener;
import com.melnero.gpad.net.LittleEndianReader;
import com.melnero.gpad.resid.DrawableIds;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.ui.component.listener.HeaderSelectListener;
import com.melnero.gpad.ui.component.listener.StateListener;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.TextUtil;
import com.melnero.gpad.util.Util;

import java.lang.reflect.Array;
import java.util.Vector;
import android.view.View;

/**
 * Gets network replies, tab and sort header clicks, row clicks and page moves from the screen and
 * table passed to the constructor.
 */
public class RankTableController implements ResponseListener, HeaderSelectListener, StateListener {
    /**
     * Column titles, eight of them. Their count sets the column dimension of every row array built
     * in onResponse.
     */
    private String[] headerTitles = new String[]{"代码", "名称", "7日涨幅%", "7日换手%", "30日涨幅%", "30日换手%", "最新", "涨幅%"};
    /**
     * Passed to table.setCanClick, one flag per column; the code and name columns are not
     * clickable.
     */
    private boolean[] clickableColumns = new boolean[]{false, false, true, true, true, true, true, true};
    /**
     * Indexed by currentTab and written as the first short of a server-ranked request. Entries 7
     * and 8 are never read, because those tabs take the list branches.
     */
    private int[] requestFieldIds = new int[]{0, 11, 12, 21, 22, 1, 105, 0, 0};
    /**
     * Indexed by currentTab: 1 means a server-ranked list, 2 a list built from
     * AppConfig.watchStocks, 3 a list built from AppConfig.laterStocks. Like requestFieldIds it
     * has nine entries, so currentTab must stay in 0..8.
     */
    private int[] requestTypes = new int[]{1, 1, 1, 1, 1, 1, 1, 2, 3};
    /**
     * Set by loadFunction. 4607 changes the record layout read in onResponse (an extra short, no
     * type byte), and 4608/4609 send sort clicks to the client-side sort.
     */
    private int functionId = 4601;
    byte[] pendingData = null;
    int pendingLength = 0;
    /**
     * Tab index chosen in onHeaderSelected; it selects entries of requestTypes and
     * requestFieldIds.
     */
    private int currentTab = 0;
    /**
     * First row of the window being requested. For list tabs it is 0 or 50 (the batch being
     * loaded) and is put back to 0 once the rows reach the table. For ranking tabs it stays at the
     * window start, which is what onPageAction checks.
     */
    private int startIndex = 0;
    /**
     * Start of the last window delivered. onResponse compares it with startIndex to choose between
     * replacing and extending rows, and the catch block rolls startIndex back to it.
     */
    private int lastStartIndex = 0;
    /**
     * Written into every request as a short; viewHeight replaces it only for tab 6.
     */
    private int viewWidth = 1152;
    private int viewHeight = 1024;
    private HangqingListScreen screen = null;
    private TableView table;
    /**
     * For server sorting, the sort key byte sent with the request: 5 after loadFunction on ranking
     * tabs, 0 on list tabs. For client sorting it holds the clicked column minus one.
     */
    private int sortColumn = 1;
    /**
     * 0 or 1. Sent as the direction byte and passed to table.setTurn; clicking the same sort
     * column again flips it.
     */
    private int sortDescending = 0;
    /**
     * Rows asked for in a ranking request: 35 after loadFunction or a sort, 25 once the user
     * pages.
     */
    private int pageSize = 35;
    /**
     * numericValues, displayValues and colorValues are row-major [row][column] arrays of
     * headerTitles.length columns. They are rebuilt on each reply or first batch, and
     * numericValues is what the client sort compares.
     */
    private long[][] numericValues = (long[][]) null;
    private String[][] displayValues = (String[][]) null;
    private int[][] colorValues = (int[][]) null;
    /**
     * Two rows by N: row 0 holds each record's code and row 1 its name. It is passed to
     * table.addColumnData with TableView.pairKeys.
     */
    private String[][] pairValues = (String[][]) null;
    /**
     * Stock code for each row. The client sort permutes it, and it is then used to rebuild
     * filteredItems in the new order.
     */
    private String[] rowKeys = null;
    /**
     * Codes requested on list tabs. loadFunction copies them from the AppConfig list, and
     * onSortColumnClick replaces them with the sorted order, which is read whenever
     * table.isSorted() is true.
     */
    private Vector filteredItems = new Vector();
    /**
     * Third short of the table reply; on ranking tabs it becomes the table's full length, not just
     * the rows in this page.
     */
    private int totalCount;

    /**
     * Only stores its collaborators; nothing is requested until loadFunction runs, directly or
     * through onHeaderSelected.
     */
    public RankTableController(HangqingListScreen screen, TableView tableView) {
        this.screen = screen;
        this.table = tableView;
    }

    /**
     * Builds a two-part packet and sends it through the net manager; clearBuffer is passed
     * straight to sendMarket. start and count are used only on list tabs. Ranking tabs use the
     * startIndex and pageSize fields instead, so onPageAction sets startIndex first and passes
     * zeros.
     */
    private void sendRequest(boolean clearBuffer, int start, int count) {
        RequestBuilder[] requests = new RequestBuilder[2];
        if (this.requestTypes[this.currentTab] == 2) {
            // Records which batch is in flight: the reply loop in onResponse starts at startIndex
            // and picks its row count by whether it is 0.
            this.startIndex = start;
            // Set while a list batch is outstanding. onSortColumnClick refuses a client sort while
            // it is true, and onResponse or the catch block clears it.
            this.screen.exitRequested = true;
            requests[0] = new RequestBuilder(2955);
            requests[0].writeShort(107);
            requests[0].writeShort(this.viewWidth);
            // Given filteredItems with the range to send, so a sorted list is requested in its
            // sorted order.
            requests[0].writeStringVectorRange(this.filteredItems, start, count);
        } else if (this.requestTypes[this.currentTab] == 3) {
            this.startIndex = start;
            this.screen.exitRequested = true;
            requests[0] = new RequestBuilder(2955);
            requests[0].writeShort(106);
            requests[0].writeShort(this.viewWidth);
            requests[0].writeStringVectorRange(this.filteredItems, start, count);
        } else {
            // Keeps the table's sort indicator in step with the direction byte written below.
            this.table.setTurn(this.sortDescending);
            requests[0] = new RequestBuilder(2955);
            requests[0].writeShort(this.requestFieldIds[this.currentTab]);
            // Tab 6 is the only one that sends viewHeight in place of viewWidth.
            if (this.currentTab == 6) {
                requests[0].writeShort(this.viewHeight);
            } else {
                requests[0].writeShort(this.viewWidth);
            }
            requests[0].writeByte(this.sortColumn);
            requests[0].writeByte(this.sortDescending);
            // Window start and size come from fields; with loadFunction's defaults this asks for
            // rows 0..34.
            requests[0].writeShort(this.startIndex);
            requests[0].writeShort(this.pageSize);
        }
        // Second part of every packet: a bare 2963 request whose reply carries the server clock
        // handled at the end of onResponse.
        requests[1] = new RequestBuilder(2963);
        Packet packet = new Packet(requests, this.screen.getScreenId());
        // Sent with the screen's id, so the reply is delivered against that screen.
        AppContext.getInstance().getNetManager().sendMarket(packet, clearBuffer);
    }

    /**
     * Paging requests use 25 rows whichever value Util.isModeDefault returns. loadFunction and
     * onSortColumnClick put back 35 through resetPageSize.
     */
    private void useScrollPageSize() {
        if (Util.isModeDefault(this.screen)) {
            this.pageSize = 25;
        } else {
            this.pageSize = 25;
        }
    }

    private void resetPageSize() {
        this.pageSize = 35;
    }

    /**
     * Builds the same two-part packet as sendRequest but does not send it; it hands the packet to
     * screen.setCurrentPage. onResponse calls it after rows are shown, and onPageAction and the
     * clock check pass this stored page to removeListener.
     */
    public void requestPage() {
        RequestBuilder[] requests = new RequestBuilder[2];
        if (this.requestTypes[this.currentTab] == 2) {
            requests[0] = new RequestBuilder(2955);
            requests[0].writeShort(107);
            requests[0].writeShort(this.viewWidth);
            // Always the first 50 codes of filteredItems, not the batch just loaded.
            requests[0].writeStringVectorRange(this.filteredItems, 0, 50);
        } else if (this.requestTypes[this.currentTab] == 3) {
            requests[0] = new RequestBuilder(2955);
            requests[0].writeShort(106);
            requests[0].writeShort(this.viewWidth);
            requests[0].writeStringVectorRange(this.filteredItems, 0, 50);
        } else {
            this.table.setTurn(this.sortDescending);
            requests[0] = new RequestBuilder(2955);
            requests[0].writeShort(this.requestFieldIds[this.currentTab]);
            if (this.currentTab == 6) {
                requests[0].writeShort(this.viewHeight);
            } else {
                requests[0].writeShort(this.viewWidth);
            }
            requests[0].writeByte(this.sortColumn);
            requests[0].writeByte(this.sortDescending);
            // Reflects the rows the table holds now, not the startIndex/pageSize fields, so the
            // stored page matches what is on screen.
            requests[0].writeShort(this.table.getBeginId());
            requests[0].writeShort(this.table.getDataLength());
        }
        requests[1] = new RequestBuilder(2963);
        Packet packet = new Packet(requests, this.screen.getScreenId());
        this.screen.setCurrentPage(packet);
    }

    @Override
    public void onHeaderSelected(int tabId) {
        int function = 4601;
        this.currentTab = tabId;
        if (tabId == 0) {
            function = 4601;
        } else if (tabId == 1) {
            function = 4602;
        } else if (tabId == 2) {
            function = 4603;
        } else if (tabId == 3) {
            function = 4604;
        } else if (tabId == 4) {
            function = 4605;
        } else if (tabId == 5) {
            function = 4606;
        } else if (tabId == 6) {
            function = 4607;
        } else if (tabId == 7) {
            function = 4608;
        } else if (tabId == 8) {
            function = 4609;
        }
        loadFunction(function);
    }

    @Override
    public void onResponse(Response response) {
        try {
            byte[] wfData = response.getField(2910);
            if (wfData != null) {
                LittleEndianReader reader = new LittleEndianReader(wfData);
                // Score comes before level in the field, both as little-endian ints.
                int score = reader.readInt();
                int level = reader.readInt();
                Logger.log("积分 = " + score);
                Logger.log("等级 = " + level);
                // Two parallel texts, one line per entry: line i of leftBuf is a label and line i
                // of rightBuf its value, so every branch below appends to both.
                StringBuffer leftBuf = new StringBuffer();
                StringBuffer rightBuf = new StringBuffer();
                leftBuf.append("您的等级\n");
                rightBuf.append(level + "\n");
                leftBuf.append("您的积分\n");
                rightBuf.append(score + "\n");
                // An empty lastQuery still gets its label line, with a placeholder value, so the
                // two texts keep the same number of lines.
                if (AppConfig.lastQuery.length() > 0) {
                    leftBuf.append("您的号码\n");
                    rightBuf.append(AppConfig.lastQuery + "\n");
                } else {
                    leftBuf.append("您的号码\n");
                    rightBuf.append("未绑定\n");
                }
                if (AppConfig.searchText.length() > 0) {
                    leftBuf.append("您的用户名\n");
                    rightBuf.append(AppConfig.searchText + "\n");
                } else {
                    leftBuf.append("您的用户名\n");
                    rightBuf.append("\n");
                }
                // The permission lines are added only when AppConfig.columnWidths holds entries.
                // Each one tests a single bit of AppConfig.lastSaveMs.
                if (!(AppConfig.columnWidths == null || AppConfig.columnWidths.length == 0)) {
                    // Expiry dates are packed as year (bits 16-22), month (23-26) and day (27-31)
                    if ((int) ((AppConfig.lastSaveMs >>> 7) & 1) == 1) {
                        int expireDate = StockTablePage.getPermissionValue(7);
                        leftBuf.append("LEVEL2(深市)\n");
                        // The year field is added to 2000, and month and day print without
                        // padding; a month field of 3 and a day field of 9 give a value ending in
                        // /3/9.
                        rightBuf.append(((expireDate >>> 16) & 127) + 2000).append("/").append((expireDate >>> 23) & 15).append("/").append((expireDate >>> 27) & 31).append("\n");
                    } else {
                        leftBuf.append("LEVEL2(深市)\n");
                        rightBuf.append("无权限\n");
                    }
                    if ((int) ((AppConfig.lastSaveMs >>> 8) & 1) == 1) {
                        int expireDate = StockTablePage.getPermissionValue(8);
                        leftBuf.append("LEVEL2(沪市)\n");
                        rightBuf.append(((expireDate >>> 16) & 127) + 2000).append("/").append((expireDate >>> 23) & 15).append("/").append((expireDate >>> 27) & 31).append("\n");
                    } else {
                        leftBuf.append("LEVEL2(沪市)\n");
                        rightBuf.append("无权限\n");
                    }
                    if ((int) ((AppConfig.lastSaveMs >>> 9) & 1) == 1) {
                        int expireDate = StockTablePage.getPermissionValue(9);
                        leftBuf.append("BS指标信号\n");
                        rightBuf.append(((expireDate >>> 16) & 127) + 2000).append("/").append((expireDate >>> 23) & 15).append("/").append((expireDate >>> 27) & 31).append("\n");
                    } else {
                        leftBuf.append("BS指标信号:\n");
                        rightBuf.append("无权限\n");
                    }
                    if ((int) ((AppConfig.lastSaveMs >>> 12) & 1) == 1) {
                        int expireDate = StockTablePage.getPermissionValue(12);
                        leftBuf.append("DDE决策\n");
                        rightBuf.append(((expireDate >>> 16) & 127) + 2000).append("/").append((expireDate >>> 23) & 15).append("/").append((expireDate >>> 27) & 31).append("\n");
                    } else {
                        leftBuf.append("DDE决策\n");
                        rightBuf.append("无权限\n");
                    }
                    if ((int) ((AppConfig.lastSaveMs >>> 10) & 1) == 1) {
                        int expireDate = StockTablePage.getPermissionValue(10);
                        leftBuf.append("黄金内参\n");
                        rightBuf.append(((expireDate >>> 16) & 127) + 2000).append("/").append((expireDate >>> 23) & 15).append("/").append((expireDate >>> 27) & 31).append("\n");
                    } else {
                        leftBuf.append("黄金内参\n");
                        rightBuf.append("无权限\n");
                    }
                    if ((int) ((AppConfig.lastSaveMs >>> 11) & 1) == 1) {
                        int expireDate = StockTablePage.getPermissionValue(11);
                        leftBuf.append("股票池\n");
                        rightBuf.append(((expireDate >>> 16) & 127) + 2000).append("/").append((expireDate >>> 23) & 15).append("/").append((expireDate >>> 27) & 31).append("\n");
                    } else {
                        leftBuf.append("股票池\n");
                        rightBuf.append("无权限\n");
                    }
                    if ((int) ((AppConfig.lastSaveMs >>> 13) & 1) == 1) {
                        int expireDate = StockTablePage.getPermissionValue(13);
                        leftBuf.append("分析家\n");
                        rightBuf.append(((expireDate >>> 16) & 127) + 2000).append("/").append((expireDate >>> 23) & 15).append("/").append((expireDate >>> 27) & 31).append("\n");
                    } else {
                        leftBuf.append("分析家\n");
                        rightBuf.append("无权限\n");
                    }
                    // Bits 0..6 carry no expiry; they only choose between the open and
                    // no-permission values.
                    if ((int) ((AppConfig.lastSaveMs >>> 0) & 1) == 1) {
                        leftBuf.append("全球指数\n");
                        rightBuf.append("权限开放\n");
                    } else {
                        leftBuf.append("全球指数\n");
                        rightBuf.append("无权限\n");
                    }
                    if ((int) ((AppConfig.lastSaveMs >>> 1) & 1) == 1) {
                        leftBuf.append("外汇市场\n");
                        rightBuf.append("权限开放\n");
                    } else {
                        leftBuf.append("外汇市场\n");
                        rightBuf.append("无权限\n");
                    }
                    if ((int) ((AppConfig.lastSaveMs >>> 2) & 1) == 1) {
                        leftBuf.append("港股市场\n");
                        rightBuf.append("权限开放\n");
                    } else {
                        leftBuf.append("港股市场\n");
                        rightBuf.append("无权限\n");
                    }
                    if ((int) ((AppConfig.lastSaveMs >>> 3) & 1) == 1) {
                        leftBuf.append("股市直播\n");
                        rightBuf.append("权限开放\n");
                    } else {
                        leftBuf.append("股市直播\n");
                        rightBuf.append("无权限\n");
                    }
                    if ((int) ((AppConfig.lastSaveMs >>> 4) & 1) == 1) {
                        leftBuf.append("阶段统计\n");
                        rightBuf.append("权限开放\n");
                    } else {
                        leftBuf.append("阶段统计\n");
                        rightBuf.append("无权限\n");
                    }
                    if ((int) ((AppConfig.lastSaveMs >>> 6) & 1) == 1) {
                        leftBuf.append("大智慧研究\n");
                        rightBuf.append("权限开放\n");
                    } else {
                        leftBuf.append("大智慧研究\n");
                        rightBuf.append("无权限\n");
                    }
                    if ((int) ((AppConfig.lastSaveMs >>> 5) & 1) == 1) {
                        leftBuf.append("专家荐股\n");
                        rightBuf.append("权限开放\n");
                    } else {
                        leftBuf.append("专家荐股\n");
                        rightBuf.append("无权限\n");
                    }
                }
                // Both texts are stored for other screens to show; this class does not read them
                // back.
                AppConfig.accountInfoLabels = leftBuf.toString();
                AppConfig.accountInfoValues = rightBuf.toString();
            }
            // Header is two skipped shorts, the total row count and the number of records in this
            // reply, followed by the records.
            byte[] testData = response.getField(2955);
            if (testData != null) {
                LittleEndianReader reader2 = new LittleEndianReader(testData);
                reader2.readShort();
                reader2.readShort();
                this.totalCount = reader2.readShort();
                int recordCount = reader2.readShort();
                // List tab backed by AppConfig.watchStocks.
                if (this.requestTypes[this.currentTab] == 2) {
                    int total = AppConfig.watchStocks.size();
                    // Arrays are sized to the whole list on the first batch only. A second batch
                    // (startIndex 50) fills rows of the same arrays, so the first reply must come
                    // before the second.
                    if (this.startIndex == 0) {
                        this.displayValues = (String[][]) Array.newInstance(String.class, new int[]{total, this.headerTitles.length});
                        this.numericValues = (long[][]) Array.newInstance(Long.TYPE, new int[]{total, this.headerTitles.length});
                        this.rowKeys = new String[total];
                        this.colorValues = (int[][]) Array.newInstance(Integer.TYPE, new int[]{total, this.headerTitles.length});
                        this.pairValues = (String[][]) Array.newInstance(String.class, new int[]{2, total});
                        this.table.setAllLength(total);
                    }
                    // If the list length no longer matches the arrays built for the first batch,
                    // the reply is dropped without changing the table.
                    if (total > 0 && this.rowKeys != null && total == this.rowKeys.length) {
                        Vector items = new Vector();
                        // After a client sort the rows must follow filteredItems' order, not the
                        // AppConfig list, or codes would be matched against the wrong rows.
                        if (this.table.isSorted()) {
                            items = this.filteredItems;
                        } else {
                            items = AppConfig.watchStocks;
                        }
                        // First batch covers min(size, 50) rows; the second covers every row past
                        // 50. With 120 codes that is 50 rows, then 70 rows from index 50; with 30
                        // codes it is 30 rows and no second batch.
                        int count = this.startIndex == 0 ? items.size() >= 50 ? 50 : items.size() : items.size() - 50 >= 0 ? items.size() - 50 : 0;
                        String returnCode = null;
                        for (int code = this.startIndex; code < this.startIndex + count; code++) {
                            // The server may leave out codes, so the next code in the reply is
                            // read once and held until the row it matches. With codes A, B, C and
                            // a reply holding A and C: A matches, C is read and held, B gets
                            // placeholders, then C matches.
                            if (returnCode == null) {
                                returnCode = reader2.readString();
                            }
                            // A match consumes the rest of the record; a mismatch consumes
                            // nothing, so the held code is tried against the next row.
                            if (returnCode.equals(items.get(code))) {
                                this.rowKeys[code] = returnCode;
                                this.displayValues[code][0] = this.rowKeys[code];
                                this.colorValues[code][0] = -1;
                                this.displayValues[code][1] = reader2.readString();
                                this.colorValues[code][1] = this.screen.getResources().getColor(R.color.nameColor);
                                this.pairValues[0][code] = this.displayValues[code][0];
                                this.pairValues[1][code] = this.displayValues[code][1];
                                this.numericValues[code][0] = 0;
                                this.numericValues[code][1] = 0;
                                // Record layout after code and name: a security type byte, one
                                // skipped byte, previous close, one skipped int, price, three
                                // skipped ints, then the function-dependent part and four ints.
                                int sType = reader2.readByte();
                                reader2.readByte();
                                int preClose = reader2.readInt();
                                reader2.readInt();
                                int price = reader2.readInt();
                                reader2.readInt();
                                reader2.readInt();
                                reader2.readInt();
                                // Function 4607 records carry an extra short and no type byte, so
                                // reading them the other way would shift every later field.
                                if (this.functionId == 4607) {
                                    reader2.readShort();
                                }
                                int type = 0;
                                if (this.functionId != 4607) {
                                    type = reader2.readByte();
                                }
                                // The four ints fill columns 2..5: 7-day change, 7-day turnover,
                                // 30-day change and 30-day turnover.
                                int inc1 = reader2.readInt();
                                int v7DayAverage = reader2.readInt();
                                int inc30 = reader2.readInt();
                                int v30DayAverage = reader2.readInt();
                                // Each change is passed as a pair relative to 10000: an inc1 of
                                // 250 becomes 10250 against 10000, and a negative value falls
                                // below 10000.
                                this.displayValues[code][2] = TextUtil.formatPercent(inc1 + 10000, 10000);
                                this.colorValues[code][2] = TextUtil.getRiseFallColor(inc1 + 10000, 10000);
                                this.numericValues[code][2] = TextUtil.getRate(inc1 + 10000, 10000);
                                this.displayValues[code][3] = TextUtil.formatPercent(v7DayAverage + 10000, 10000);
                                // Turnover columns get a fixed color and lose the leading plus
                                // sign, since they are shown as plain amounts, not rises or falls.
                                this.colorValues[code][3] = -16711681;
                                if (this.displayValues[code][3].startsWith("+")) {
                                    this.displayValues[code][3] = this.displayValues[code][3].substring(1);
                                }
                                this.numericValues[code][3] = TextUtil.getRate(v7DayAverage + 10000, 10000);
                                this.displayValues[code][4] = TextUtil.formatPercent(inc30 + 10000, 10000);
                                this.colorValues[code][4] = TextUtil.getRiseFallColor(inc30 + 10000, 10000);
                                // Columns 4 and 5 keep the raw ints for sorting, while columns 2,
                                // 3 and 7 keep TextUtil.getRate results.
                                this.numericValues[code][4] = (long) inc30;
                                this.displayValues[code][5] = TextUtil.formatPercent(v30DayAverage + 10000, 10000);
                                this.colorValues[code][5] = -16711681;
                                if (this.displayValues[code][5].startsWith("+")) {
                                    this.displayValues[code][5] = this.displayValues[code][5].substring(1);
                                }
                                this.numericValues[code][5] = (long) v30DayAverage;
                                // Price and its change against the previous close; column 7 reuses
                                // column 6's color so both show the same rise or fall.
                                this.displayValues[code][6] = TextUtil.formatPrice(price, sType);
                                this.colorValues[code][6] = TextUtil.getRiseFallColor(price, preClose);
                                this.numericValues[code][6] = (long) price;
                                this.displayValues[code][7] = TextUtil.formatPercent(price, preClose);
                                this.colorValues[code][7] = this.colorValues[code][6];
                                this.numericValues[code][7] = TextUtil.getRate(price, preClose);
                                // A type byte of 1 replaces the name color; type stays 0 for 4607
                                // records.
                                if (type == 1) {
                                    this.colorValues[code][1] = -1;
                                }
                                // Clearing the held code makes the next row read a fresh one.
                                returnCode = null;
                            } else {
                                // Placeholder row for a code the reply left out: the code is kept
                                // in its own color, the other cells show "-", and the numeric
                                // values keep whatever the array already held.
                                this.rowKeys[code] = (String) items.get(code);
                                this.displayValues[code][0] = (String) items.get(code);
                                this.colorValues[code][0] = -25600;
                                this.displayValues[code][1] = "-";
                                this.colorValues[code][1] = this.screen.getResources().getColor(R.color.nameColor);
                                this.pairValues[0][code] = this.displayValues[code][0];
                                this.pairValues[1][code] = this.displayValues[code][1];
                                this.numericValues[code][0] = 0;
                                this.numericValues[code][1] = 0;
                                for (int j8 = 2; j8 < this.displayValues[code].length; j8++) {
                                    this.displayValues[code][j8] = "-";
                                }
                                for (int j7 = 1; j7 < this.colorValues[code].length; j7++) {
                                    this.colorValues[code][j7] = -1;
                                }
                            }
                        }
                        // Rows go to the table once the last batch is in: after the second batch,
                        // or after the first when the list has at most 50 codes. Otherwise the
                        // second batch is requested for everything past index 50.
                        if (this.startIndex > 0 || items.size() <= 50) {
                            int i2;
                            Logger.log("tableCtrl set data");
                            this.table.setSendId(0);
                            // Mode argument for addRowData and addColumnData: 0 when the table
                            // already holds rows, 1 when it is empty.
                            if (this.table.getDataLength() > 0) {
                                i2 = 0;
                            } else {
                                i2 = 1;
                            }
                            Logger.log("type = " + i2);
                            this.table.addRowData(i2, this.displayValues, this.colorValues);
                            this.table.addColumnData(i2, TableView.pairKeys, this.pairValues);
                            this.table.setExpandable(false);
                            // Ready for the next load: a later first batch must start at 0 and
                            // will rebuild the arrays.
                            this.startIndex = 0;
                            this.screen.exitRequested = false;
                            // Stores the page for these rows with the screen once they are shown.
                            requestPage();
                        } else if (count < items.size()) {
                            sendRequest(true, 50, items.size() - 50);
                        }
                    }
                } else if (this.requestTypes[this.currentTab] == 3) {
                    int total = AppConfig.laterStocks.size();
                    if (this.startIndex == 0) {
                        this.displayValues = (String[][]) Array.newInstance(String.class, new int[]{total, this.headerTitles.length});
                        this.numericValues = (long[][]) Array.newInstance(Long.TYPE, new int[]{total, this.headerTitles.length});
                        this.rowKeys = new String[total];
                        this.colorValues = (int[][]) Array.newInstance(Integer.TYPE, new int[]{total, this.headerTitles.length});
                        this.pairValues = (String[][]) Array.newInstance(String.class, new int[]{2, total});
                        this.table.setAllLength(total);
                    }
                    if (total > 0 && this.rowKeys != null && total == this.rowKeys.length) {
                        Vector items = new Vector();
                        if (this.table.isSorted()) {
                            items = this.filteredItems;
                        } else {
                            items = AppConfig.laterStocks;
                        }
                        int count = this.startIndex == 0 ? items.size() >= 50 ? 50 : items.size() : items.size() - 50 >= 0 ? items.size() - 50 : 0;
                        String returnCode = null;
                        for (int code = this.startIndex; code < this.startIndex + count; code++) {
                            if (returnCode == null) {
                                returnCode = reader2.readString();
                            }
                            if (returnCode.equals(items.get(code))) {
                                this.rowKeys[code] = returnCode;
                                this.displayValues[code][0] = this.rowKeys[code];
                                this.colorValues[code][0] = -1;
                                this.displayValues[code][1] = reader2.readString();
                                this.colorValues[code][1] = this.screen.getResources().getColor(R.color.nameColor);
                                this.pairValues[0][code] = this.displayValues[code][0];
                                this.pairValues[1][code] = this.displayValues[code][1];
                                this.numericValues[code][0] = 0;
                                this.numericValues[code][1] = 0;
                                int sType = reader2.readByte();
                                reader2.readByte();
                                int preClose = reader2.readInt();
                                reader2.readInt();
                                int price = reader2.readInt();
                                reader2.readInt();
                                reader2.readInt();
                                reader2.readInt();
                                if (this.functionId == 4607) {
                                    reader2.readShort();
                                }
                                int type = 0;
                                if (this.functionId != 4607) {
                                    type = reader2.readByte();
                                }
                                int inc1 = reader2.readInt();
                                int v7DayAverage = reader2.readInt();
                                int inc30 = reader2.readInt();
                                int v30DayAverage = reader2.readInt();
                                this.displayValues[code][2] = TextUtil.formatPercent(inc1 + 10000, 10000);
                                this.colorValues[code][2] = TextUtil.getRiseFallColor(inc1 + 10000, 10000);
                                this.numericValues[code][2] = TextUtil.getRate(inc1 + 10000, 10000);
                                this.displayValues[code][3] = TextUtil.formatPercent(v7DayAverage + 10000, 10000);
                                this.colorValues[code][3] = -16711681;
                                if (this.displayValues[code][3].startsWith("+")) {
                                    this.displayValues[code][3] = this.displayValues[code][3].substring(1);
                                }
                                this.numericValues[code][3] = TextUtil.getRate(v7DayAverage + 10000, 10000);
                                this.displayValues[code][4] = TextUtil.formatPercent(inc30 + 10000, 10000);
                                this.colorValues[code][4] = TextUtil.getRiseFallColor(inc30 + 10000, 10000);
                                this.numericValues[code][4] = (long) inc30;
                                this.displayValues[code][5] = TextUtil.formatPercent(v30DayAverage + 10000, 10000);
                                this.colorValues[code][5] = -16711681;
                                if (this.displayValues[code][5].startsWith("+")) {
                                    this.displayValues[code][5] = this.displayValues[code][5].substring(1);
                                }
                                this.numericValues[code][5] = (long) v30DayAverage;
                                this.displayValues[code][6] = TextUtil.formatPrice(price, sType);
                                this.colorValues[code][6] = TextUtil.getRiseFallColor(price, preClose);
                                this.numericValues[code][6] = (long) price;
                                this.displayValues[code][7] = TextUtil.formatPercent(price, preClose);
                                this.colorValues[code][7] = this.colorValues[code][6];
                                this.numericValues[code][7] = TextUtil.getRate(price, preClose);
                                if (type == 1) {
                                    this.colorValues[code][1] = -1;
                                }
                                returnCode = null;
                            } else {
                                this.rowKeys[code] = (String) items.get(code);
                                this.displayValues[code][0] = (String) items.get(code);
                                this.colorValues[code][0] = -25600;
                                this.displayValues[code][1] = "-";
                                this.colorValues[code][1] = this.screen.getResources().getColor(R.color.nameColor);
                                this.pairValues[0][code] = this.displayValues[code][0];
                                this.pairValues[1][code] = this.displayValues[code][1];
                                this.numericValues[code][0] = 0;
                                this.numericValues[code][1] = 0;
                                for (int j8 = 2; j8 < this.displayValues[code].length; j8++) {
                                    this.displayValues[code][j8] = "-";
                                }
                                for (int j7 = 1; j7 < this.colorValues[code].length; j7++) {
                                    this.colorValues[code][j7] = -1;
                                }
                            }
                        }
                        if (this.startIndex > 0 || items.size() <= 50) {
                            int i4;
                            Logger.log("tableCtrl set data");
                            this.table.setSendId(0);
                            if (this.table.getDataLength() > 0) {
                                i4 = 0;
                            } else {
                                i4 = 1;
                            }
                            Logger.log("type = " + i4);
                            this.table.addRowData(i4, this.displayValues, this.colorValues);
                            this.table.addColumnData(i4, TableView.pairKeys, this.pairValues);
                            this.table.setExpandable(false);
                            this.startIndex = 0;
                            this.screen.exitRequested = false;
                            requestPage();
                        } else if (count < items.size()) {
                            sendRequest(true, 50, items.size() - 50);
                        }
                    }
                } else {
                    int start;
                    if (this.requestTypes[this.currentTab] == 2) {
                        int size = AppConfig.watchStocks.size();
                        if (this.startIndex == 0) {
                            this.displayValues = (String[][]) Array.newInstance(String.class, new int[]{size, this.headerTitles.length});
                            this.numericValues = (long[][]) Array.newInstance(Long.TYPE, new int[]{size, this.headerTitles.length});
                            this.rowKeys = new String[size];
                            this.colorValues = (int[][]) Array.newInstance(Integer.TYPE, new int[]{size, this.headerTitles.length});
                            this.pairValues = (String[][]) Array.newInstance(String.class, new int[]{2, size});
                            this.table.setAllLength(size);
                        }
                        start = this.startIndex;
                    } else if (this.requestTypes[this.currentTab] == 3) {
                        int size = AppConfig.laterStocks.size();
                        if (this.startIndex == 0) {
                            this.displayValues = (String[][]) Array.newInstance(String.class, new int[]{size, this.headerTitles.length});
                            this.numericValues = (long[][]) Array.newInstance(Long.TYPE, new int[]{size, this.headerTitles.length});
                            this.rowKeys = new String[size];
                            this.colorValues = (int[][]) Array.newInstance(Integer.TYPE, new int[]{size, this.headerTitles.length});
                            this.pairValues = (String[][]) Array.newInstance(String.class, new int[]{2, size});
                            this.table.setAllLength(size);
                        }
                        start = this.startIndex;
                    } else {
                        // Ranking tab: arrays hold only this reply's records, indexed from 0,
                        // while setAllLength below gets the server's total.
                        this.displayValues = (String[][]) Array.newInstance(String.class, new int[]{recordCount, this.headerTitles.length});
                        this.rowKeys = new String[recordCount];
                        this.colorValues = (int[][]) Array.newInstance(Integer.TYPE, new int[]{recordCount, this.headerTitles.length});
                        this.numericValues = (long[][]) Array.newInstance(Long.TYPE, new int[]{recordCount, this.headerTitles.length});
                        this.pairValues = (String[][]) Array.newInstance(String.class, new int[]{2, recordCount});
                        this.table.setAllLength(this.totalCount);
                        start = 0;
                    }
                    // Reads recordCount records in the layout described for the list branches,
                    // with no code matching, because the server sends exactly the rows it lists.
                    for (int i5 = start + 0; i5 < recordCount + start; i5++) {
                        this.rowKeys[i5] = reader2.readString();
                        this.displayValues[i5][0] = this.rowKeys[i5];
                        this.colorValues[i5][0] = -1;
                        this.displayValues[i5][1] = reader2.readString();
                        this.colorValues[i5][1] = this.screen.getResources().getColor(R.color.nameColor);
                        this.pairValues[0][i5] = this.displayValues[i5][0];
                        this.pairValues[1][i5] = this.displayValues[i5][1];
                        this.numericValues[i5][0] = 0;
                        this.numericValues[i5][1] = 0;
                        int sType = reader2.readByte();
                        reader2.readByte();
                        int preClose = reader2.readInt();
                        reader2.readInt();
                        int price = reader2.readInt();
                        reader2.readInt();
                        reader2.readInt();
                        reader2.readInt();
                        if (this.functionId == 4607) {
                            reader2.readShort();
                        }
                        int type = 0;
                        if (this.functionId != 4607) {
                            type = reader2.readByte();
                        }
                        int inc1 = reader2.readInt();
                        int v7DayAverage = reader2.readInt();
                        int inc30 = reader2.readInt();
                        int v30DayAverage = reader2.readInt();
                        this.displayValues[i5][2] = TextUtil.formatPercent(inc1 + 10000, 10000);
                        this.colorValues[i5][2] = TextUtil.getRiseFallColor(inc1 + 10000, 10000);
                        this.numericValues[i5][2] = TextUtil.getRate(inc1 + 10000, 10000);
                        this.displayValues[i5][3] = TextUtil.formatPercent(v7DayAverage + 10000, 10000);
                        this.colorValues[i5][3] = -16711681;
                        if (this.displayValues[i5][3].startsWith("+")) {
                            this.displayValues[i5][3] = this.displayValues[i5][3].substring(1);
                        }
                        this.numericValues[i5][3] = TextUtil.getRate(v7DayAverage + 10000, 10000);
                        this.displayValues[i5][4] = TextUtil.formatPercent(inc30 + 10000, 10000);
                        this.colorValues[i5][4] = TextUtil.getRiseFallColor(inc30 + 10000, 10000);
                        this.numericValues[i5][4] = (long) inc30;
                        this.displayValues[i5][5] = TextUtil.formatPercent(v30DayAverage + 10000, 10000);
                        this.colorValues[i5][5] = -16711681;
                        if (this.displayValues[i5][5].startsWith("+")) {
                            this.displayValues[i5][5] = this.displayValues[i5][5].substring(1);
                        }
                        this.numericValues[i5][5] = (long) v30DayAverage;
                        this.displayValues[i5][6] = TextUtil.formatPrice(price, sType);
                        this.colorValues[i5][6] = TextUtil.getRiseFallColor(price, preClose);
                        this.numericValues[i5][6] = (long) price;
                        this.displayValues[i5][7] = TextUtil.formatPercent(price, preClose);
                        this.colorValues[i5][7] = this.colorValues[i5][6];
                        this.numericValues[i5][7] = TextUtil.getRate(price, preClose);
                        if (type == 1) {
                            this.colorValues[i5][1] = -1;
                        }
                    }
                    int dataType;
                    if (this.requestTypes[this.currentTab] == 2) {
                        if (this.startIndex <= 0 && recordCount < AppConfig.watchStocks.size()) {
                            if (recordCount < AppConfig.watchStocks.size()) {
                                sendRequest(true, 50, 50);
                            }
                        } else {
                            Logger.log("tableCtrl set data");
                            this.table.setSendId(0);
                            if (this.table.getDataLength() > 0) {
                                dataType = 0;
                            } else {
                                dataType = 1;
                            }
                            Logger.log("type = " + dataType);
                            this.table.addRowData(dataType, this.displayValues, this.colorValues);
                            this.table.addColumnData(dataType, TableView.pairKeys, this.pairValues);
                            this.table.setExpandable(false);
                            this.lastStartIndex = this.startIndex;
                            this.startIndex = 0;
                            this.screen.exitRequested = false;
                            requestPage();
                        }
                    } else if (this.requestTypes[this.currentTab] == 3) {
                        if (this.startIndex <= 0 && recordCount < AppConfig.laterStocks.size()) {
                            if (recordCount < AppConfig.laterStocks.size()) {
                                sendRequest(true, 50, 50);
                            }
                        } else {
                            Logger.log("tableCtrl set data");
                            this.table.setSendId(0);
                            if (this.table.getDataLength() > 0) {
                                dataType = 0;
                            } else {
                                dataType = 1;
                            }
                            Logger.log("type = " + dataType);
                            this.table.addRowData(dataType, this.displayValues, this.colorValues);
                            this.table.addColumnData(dataType, TableView.pairKeys, this.pairValues);
                            this.table.setExpandable(false);
                            this.lastStartIndex = this.startIndex;
                            this.startIndex = 0;
                            this.screen.exitRequested = false;
                            requestPage();
                        }
                    } else {
                        // The table is told which row index this page starts at.
                        this.table.setSendId(this.startIndex);
                        // Same window with rows already shown is a refresh (mode 0). A new window,
                        // or an empty table, takes mode 1.
                        if (this.startIndex == this.lastStartIndex && this.table.getDataLength() > 0) {
                            dataType = 0;
                        } else {
                            dataType = 1;
                        }
                        this.table.addRowData(dataType, this.displayValues, this.colorValues);
                        this.table.addColumnData(dataType, TableView.pairKeys, this.pairValues);
                        this.table.setExpandable(false);
                        // Moving to an earlier start extends upward. A later start extends
                        // downward only when the table now holds at least 50 rows.
                        if (this.startIndex != this.lastStartIndex) {
                            if (this.startIndex <= this.lastStartIndex) {
                                this.table.extendUp();
                            } else if (this.table.getDataLength() >= 50) {
                                this.table.extendDown();
                            }
                        }
                        this.lastStartIndex = this.startIndex;
                        // The stored page is replaced only on a new window, so a refresh of the
                        // same window keeps it.
                        if (dataType == 1) {
                            requestPage();
                        }
                    }
                }
            }
            // Server clock: one skipped short and two skipped bytes, then hour, minute and second,
            // each a byte, stored into AppConfig.
            byte[] tradeInfo = response.getField(2963);
            if (tradeInfo != null) {
                LittleEndianReader reader3 = new LittleEndianReader(tradeInfo);
                reader3.readShort();
                reader3.readByte();
                reader3.readByte();
                AppConfig.serverHour = reader3.readByte();
                AppConfig.serverMinute = reader3.readByte();
                AppConfig.serverSecond = reader3.readByte();
                // resolveMenuMode is skipped only when serverHour is 9..14, or when it is 15 with
                // serverMinute below 30. Examples: 12 skips; 15 with serverMinute 40 calls it; 16 calls
                // it; 3 calls it.
                if (AppConfig.serverHour < 9 || AppConfig.serverHour > 15 || AppConfig.serverHour == 15 && AppConfig.serverMinute >= 30) {
                    // Outside that trading window the page stored by requestPage is handed to
                    // screen.removeListener.
                    this.screen.removeListener(this.screen.getCurrentPage());
                }
            }
        } catch (Exception e) {
            // Any parse or table error rolls startIndex back to the last delivered window and
            // clears the in-flight flag, so paging and client sorting work again. Arrays already
            // written are left as they are.
            e.printStackTrace();
            this.startIndex = this.lastStartIndex + 0;
            this.table.setExpandable(false);
            this.screen.exitRequested = false;
        }
    }

    @Override
    public void onRowClick(TableView tableView, int col, int row) {
        Util.openMinuteScreen(this.table, col, row, this.screen, null);
    }

    public void clearTable() {
        // postInvalidate below asks for a redraw and, unlike invalidate, may be called from a
        // thread other than the UI thread.
        this.screen.getTitleBar().setBottomValue(3);
        this.table.resetScrollX(); this.table.resetScrollY();
        this.table.clearRows();
        this.table.postInvalidate();
    }

    /**
     * Resets the table and paging state for a function, lays out and configures the table, sets
     * the default sort, and sends the first request. onHeaderSelected sets currentTab before
     * calling it, so this must not run for a tab whose currentTab is not yet set.
     */
    public void loadFunction(int funcId) {
        this.functionId = funcId;
        this.table.clearRows();
        this.table.resetScrollX(); this.table.resetScrollY();
        this.table.clearRows();
        // The bottom panel must be shown before its height is used in the
        // layout below.
        if (this.screen.getMenuView().getView().getVisibility() != View.VISIBLE) {
            this.screen.getMenuView().getView().setVisibility(View.VISIBLE);
        }
        // Height is fullScreenHeight minus the arrow bitmap, title, tab bar and bottom panel heights; width
        // is fullScreenWidth.
        this.table.setLayout(new ClipRect(0, 0, AppConfig.fullScreenWidth, (((AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight()) - this.screen.getTitleBar().getToolbarHeight()) - this.screen.getTitleBar().getMarqueeHeight()) - this.screen.getMenuView().getItemWidth()), LinearLayout.class);
        this.table.setHeaders(this.headerTitles);
        this.table.setCanClick(this.clickableColumns);
        // Header column 3 is the one marked as clicked when a load starts.
        this.table.setClickHeadColumn(3);
        this.table.setScroll(false);
        this.startIndex = 0;
        this.lastStartIndex = 0;
        resetPageSize();
        // Only tabs 7 and 8, the two list tabs, let the table scroll.
        if (this.currentTab == 7 || this.currentTab == 8) {
            this.table.setScroll(true);
        } else {
            this.table.setScroll(false);
        }
        // filteredItems is a fresh copy of the AppConfig list, so a later client sort replaces
        // this copy and leaves the shared list alone.
        if (this.requestTypes[this.currentTab] == 2) {
            this.filteredItems.removeAllElements();
            for (int i = 0; i < AppConfig.watchStocks.size(); i++) {
                this.filteredItems.add(AppConfig.watchStocks.get(i));
            }
            this.sortColumn = 0;
        } else if (this.requestTypes[this.currentTab] == 3) {
            this.filteredItems.removeAllElements();
            for (int i2 = 0; i2 < AppConfig.laterStocks.size(); i2++) {
                this.filteredItems.add(AppConfig.laterStocks.get(i2));
            }
            this.sortColumn = 0;
        } else {
            // Ranking tabs start sorted by key 5; list tabs send 0.
            this.sortColumn = 5;
        }
        // On ranking tabs start and count are ignored, and rows startIndex 0 with pageSize 35 are
        // asked for.
        sendRequest(true, 0, 50);
    }

    @Override
    public void onSortColumnClick(int col) {
        Logger.log("seqtable id = " + col);
        int columnIdx = 0;
        // Keyed on col - 1: columns 2..7 map to keys 5, 6, 7, 8, 4 and 1, and any other column
        // maps to 0.
        switch (col - 1) {
            case 1:
                columnIdx = 5;
                break;
            case 2:
                columnIdx = 6;
                break;
            case 3:
                columnIdx = 7;
                break;
            case 4:
                columnIdx = 8;
                break;
            case 5:
                columnIdx = 4;
                break;
            case 6:
                columnIdx = 1;
                break;
        }
        if (this.functionId != 4608 && this.functionId != 4609) {
            // Clicking the column already sorted flips the direction; a new column starts at 0.
            // Clicking column 3 twice gives key 6 with 0, then key 6 with 1.
            if (columnIdx != this.sortColumn) {
                this.sortDescending = 0;
            } else {
                this.sortDescending = this.sortDescending == 0 ? 1 : 0;
            }
            this.sortColumn = columnIdx;
        } else if (this.numericValues != null && !this.screen.exitRequested) {
            if (col - 1 != this.sortColumn) {
                this.sortDescending = 0;
            } else {
                this.sortDescending = this.sortDescending == 0 ? 1 : 0;
            }
            this.sortColumn = col - 1;
            // Local lists are sorted on the client
            for (int i = 0; i < this.numericValues.length - 1; i++) {
                for (int y = 0; y < (this.numericValues.length - i) - 1; y++) {
                    // Bubble sort over column col, ascending for 0 and descending for 1. Only that
                    // column and rowKeys are swapped, which is enough here because the rows are
                    // requested again in rowKeys' order.
                    if ((this.sortDescending == 1 && this.numericValues[y][col] < this.numericValues[y + 1][col]) || (this.sortDescending == 0 && this.numericValues[y][col] > this.numericValues[y + 1][col])) {
                        long tmp = this.numericValues[y][col];
                        this.numericValues[y][col] = this.numericValues[y + 1][col];
                        this.numericValues[y + 1][col] = tmp;
                        String codeTmp = this.rowKeys[y];
                        this.rowKeys[y] = this.rowKeys[y + 1];
                        this.rowKeys[y + 1] = codeTmp;
                    }
                }
            }
            if (this.requestTypes[this.currentTab] == 2) {
                this.filteredItems = new Vector();
                for (int ii = 0; ii < this.rowKeys.length; ii++) {
                    // Each code is inserted at the front, so filteredItems ends in reverse rowKeys
                    // order: rowKeys A, B, C gives C, B, A.
                    this.filteredItems.add(0, this.rowKeys[ii]);
                }
            } else if (this.requestTypes[this.currentTab] == 3) {
                this.filteredItems = new Vector();
                for (int ii2 = 0; ii2 < this.rowKeys.length; ii2++) {
                    this.filteredItems.add(0, this.rowKeys[ii2]);
                }
            }
        } else {
            return;
        }
        // Restart from row 0 with the default page size. On list tabs this sends the first 50
        // codes of the new filteredItems.
        this.startIndex = 0;
        this.lastStartIndex = 0;
        this.table.clearRows();
        this.table.clearRows();
        this.table.setTurn(this.sortDescending);
        resetPageSize();
        sendRequest(true, 0, 50);
    }

    @Override
    public void onPageAction(int pageDirection) {
        if (pageDirection == 2) {
            // Skipped when already at the top of the list.
            if (this.startIndex != 0) {
                this.screen.removeListener(this.screen.getCurrentPage());
                useScrollPageSize();
                // Steps back one page, clamped at 0: begin id 60 gives 35, and begin id 10 gives
                // 0.
                this.startIndex = this.table.getBeginId() - this.pageSize > 0 ? this.table.getBeginId() - this.pageSize : 0;
                sendRequest(false, 0, 0);
            }
        } else if (pageDirection == 3 && this.table.getData() != null && this.table.hasMoreBelow()) {
            this.screen.removeListener(this.screen.getCurrentPage());
            // Next window starts right after the last row shown; onResponse then sees startIndex
            // above lastStartIndex and extends downward.
            this.startIndex = this.table.getEndId() + 1;
            useScrollPageSize();
            sendRequest(false, 0, 0);
        }
    }
}
