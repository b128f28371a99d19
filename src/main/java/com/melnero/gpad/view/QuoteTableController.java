/*
 * Setup and refresh call reload, which requests quotes for every watched code. onResponse parses
 * each reply into parallel per-row arrays of texts, colors, sort keys and code/name pairs, and
 * hands them to the TableView once the last page is in. A header click reorders the codes by one
 * column locally, then requests quotes again in that order through requestPage.
 * activity.exitRequested serves as a busy flag: it is set when a request goes out and cleared on
 * the final page, on error or on a parse failure, and sort clicks are ignored while it is set. The
 * names and displayValues arrays are read directly by the view's click listeners.
 */
package com.melnero.gpad.view;

import android.os.Bundle;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.AppContext;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.IdConstants;
import com.melnero.gpad.MarketConstants;
import com.melnero.gpad.net.ErrorCallback;
import com.melnero.gpad.net.Packet;
import com.melnero.gpad.net.RequestBuilder;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.ResponseListener;
import com.melnero.gpad.net.LittleEndianReader;
import com.melnero.gpad.resid.DrawableIds;
import com.melnero.gpad.ui.component.ListPopup;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.ui.component.listener.OnTabListener;
import com.melnero.gpad.ui.component.listener.StateListener;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.TextUtil;
import com.melnero.gpad.util.UrlNavigator;
import com.melnero.gpad.util.Util;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Drives the watch-list quote table. It sends request 2955 for the codes in
 * AppConfig.watchStocks, or in sorted order, and fills each row's text, colors and numeric sort
 * keys from the reply. Lists over 50 codes arrive in two pages.
 */
public class QuoteTableController implements ErrorCallback, ResponseListener, OnTabListener, StateListener {

    /**
     * Seventeen column titles in display order; its length fixes the column count of every per-row
     * array allocated in onResponse, and columnClickable holds one flag per title.
     */
    public static final String[] columnHeaders = new String[] { MarketConstants.columnNames[9], MarketConstants.columnNames[24],
            MarketConstants.columnNames[4], MarketConstants.columnNames[1], MarketConstants.columnNames[25], MarketConstants.columnNames[26],
            MarketConstants.columnNames[2], MarketConstants.columnNames[3], MarketConstants.columnNames[27], MarketConstants.columnNames[28],
            MarketConstants.columnNames[19], MarketConstants.columnNames[22], MarketConstants.columnNames[18], MarketConstants.columnNames[17],
            MarketConstants.columnNames[23], MarketConstants.columnNames[20], MarketConstants.columnNames[20] };
    /**
     * Columns 0 and 1, which hold the code and the name, cannot be clicked for sorting.
     */
    public static final boolean[] columnClickable = new boolean[] { false, false, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
            true };

    /**
     * Codes in the order of the last column sort; requests use it instead of the watch list when
     * the table reports it is sorted.
     */
    private Vector sortedNames = new Vector();
    /**
     * Index-aligned with the rows: names holds each row's code and displayValues its name or the
     * "-" placeholder.
     */
    String[] names = new String[0];
    String[] displayValues = new String[0];
    /**
     * Filled by onResponse per row and column: numeric sort keys, cell text and ARGB text colors;
     * null until the first reply arrives.
     */
    private long[][] numericValues = null;
    private String[][] displayTexts = null;
    private int[][] textColors = null;

    /**
     * Two rows spanning all stocks: row 0 holds each code and row 1 its name, passed to the table
     * as paired column data.
     */
    private String[][] summaryRows = null;

    /**
     * Index of the first code in the page being requested; 0 marks a first page, which makes
     * onResponse reallocate its arrays.
     */
    private int pageStart = 0;
    /**
     * Sent with each quote request and compared with the reply, so a reply carrying another sub
     * code is dropped.
     */
    private int requestSubCode = 505;

    ListPopup tableHelper;
    private TableView table;

    byte[] pendingData = null;
    int pendingIndex = 0;

    /**
     * sortOrder 0 sorts descending and 1 ascending, and is -1 until the first header click;
     * sortColumn is the column last sorted.
     */
    private int sortOrder = -1;
    private int sortColumn = -1;
    BaseActivity activity = null;

    public QuoteTableController(BaseActivity activity, TableView tableView) {
        this.activity = activity;
        this.table = tableView;
        this.tableHelper = new ListPopup(this);
    }

    @Override
    public void onError(Exception e) {
        // Clears the busy flag set by requestPage and reload, so sort clicks are accepted again.
        activity.exitRequested = false;
    }

    /**
     * Requests quotes for requestLength codes starting at designateStart, taken from sortedNames
     * when the table is sorted and from the watch list otherwise. Only a request starting at 0 is
     * recorded as the activity's current page, and with send false the packet is built but not
     * sent.
     */
    private void requestPage(boolean urgent, int designateStart, int requestLength, boolean send) {
        activity.exitRequested = true;
        table.setTurn(sortOrder);
        pageStart = designateStart;

        RequestBuilder request = new RequestBuilder(2955);
        request.writeShort(MarketConstants.marketCodes[33]);
        request.writeShort(requestSubCode);
        if (table.isSorted()) {
            request.writeStringVectorRange(sortedNames, pageStart, requestLength);
        } else {
            request.writeStringVectorRange(AppConfig.watchStocks, pageStart, requestLength);
        }
        Packet packet = new Packet(request, activity.getScreenId());
        if (send)
            AppContext.getInstance().getConnection().send(packet, urgent);
        if (pageStart == 0)
            this.activity.setCurrentPage(packet);
        request.close();
    }

    /**
     * Requests the whole watch list in stored order, whatever the current sort; onResponse reads
     * at most 50 rows from the reply and asks for the rest through requestPage.
     */
    final void reload() {
        activity.exitRequested = true;
        table.setClickHeadColumn(0);
        table.setTurn(sortOrder);
        pageStart = 0;
        RequestBuilder request = new RequestBuilder(2955);
        request.writeShort(MarketConstants.marketCodes[33]);
        request.writeShort(requestSubCode);
        request.writeStringVector(AppConfig.watchStocks);
        Packet packet = new Packet(request, activity.getScreenId());
        AppContext.getInstance().getConnection().send(packet, true);
        this.activity.setCurrentPage(packet);
        request.close();
    }

    private void clearSortIndicator() {
        table.setClickHeadColumn(0);
    }

    @Override
    public void onRowClick(TableView tv, int obj1, int obj2) {
    }

    @Override
    public void onSortColumnClick(int column) {
        Logger.log("seqtable id = " + column);
        if (numericValues != null && !activity.exitRequested) {
            // A new column starts descending; clicking the same column again toggles between
            // descending and ascending.
            if (column != sortColumn)
                sortOrder = 0;
            else
                sortOrder = sortOrder == 0 ? 1 : 0;

            sortColumn = column;

            // Bubble sort on the chosen column, moving each row's code along with its key. With
            // order 0 a pair is swapped when the upper value is smaller, so keys 3, 7, 5 become 7,
            // 5, 3; order 1 gives 3, 5, 7. Only this column and names are reordered.
            for (int i = 0; i < numericValues.length - 1; i++) {
                for (int j = 0; j < numericValues.length - i - 1; j++) {
                    if (sortOrder == 0 && numericValues[j][column] < numericValues[j + 1][column] || sortOrder == 1
                            && numericValues[j][column] > numericValues[j + 1][column]) {
                        long temp = numericValues[j][column];
                        numericValues[j][column] = numericValues[j + 1][column];
                        numericValues[j + 1][column] = temp;

                        String temp2 = names[j];
                        names[j] = names[j + 1];
                        names[j + 1] = temp2;
                    }
                }
            }

            // The sorted codes become the request order, and clearing rows first lets the reply
            // rebuild the table from page 0.
            sortedNames.removeAllElements();
            for (int i = 0; i < names.length; i++)
                sortedNames.add(names[i]);

            pageStart = 0;
            this.table.clearRows();
            this.table.setClickHeadColumn(-1);
            this.table.setTurn(sortOrder);
            requestPage(true, 0, 100, true);
        }
    }

    @Override
    public void onPageAction(int column) {
    }

    @Override
    public void onTab() {
        // A reload is needed when the row count differs from the watch list, or when any row lacks
        // a code, no longer matches it (by membership when sorted, by position otherwise), or has
        // no name or only the "-" placeholder.
        boolean reload = false;
        if (names != null) {
            if (AppConfig.watchStocks.size() == names.length) {
                for (int i = 0; i < AppConfig.watchStocks.size(); ++i)
                    if (names[i] == null || !(table.isSorted() ? AppConfig.watchStocks.contains(names[i]) : names[i].equals(AppConfig.watchStocks.get(i))) || displayValues[i] == null || displayValues[i] == "-") {
                        reload = true;
                        break;
                    }
            } else
                reload = true;

            if (reload) {
                pageStart = 0;
                this.table.clearRows();
                this.table.setClickHeadColumn(-1);
                this.table.setTurn(sortOrder);
                reload();
            } else if (AppConfig.watchStocks.size() == 0) {
                table.clearRows();
                this.table.setClickHeadColumn(-1);
            }
        }
    }

    @Override
    public void onResponse(Response response) {
        try {
            // Field 2943 carries a code search result instead of quotes: the method switches to
            // InquireListScreen and ends this screen.
            byte[] data = response.getField(2943);
            if (data != null) {
                LittleEndianReader stream = new LittleEndianReader(data);
                int numItem = stream.readUnsignedShort();
                String[] names = new String[numItem];
                String[] codes = new String[numItem];
                int count = 0;
                // Each entry is a code, a name and a type byte. Entries whose type appears in
                // IdConstants.ids are dropped and kept ones are packed at the front. Example: of 3
                // entries with only the middle type listed, entries 1 and 3 fill slots 0 and 1,
                // count is 2 and slot 2 stays null.
                for (int i = 0; i < numItem; ++i) {
                    String code = stream.readString();
                    String name = stream.readString();
                    int type = stream.readByte();
                    boolean showFlag = true;
                    for (int j = 0; j < IdConstants.ids.length; ++j) {
                        if (type == IdConstants.ids[j]) {
                            showFlag = false;
                            break;
                        }
                    }
                    if (showFlag) {
                        codes[count] = code;
                        names[count++] = name;
                    }
                }

                Bundle bundle = new Bundle();
                bundle.putStringArray("names", names);
                bundle.putStringArray("codes", codes);
                bundle.putInt("count", count);
                bundle.putInt("type", 1);

                activity.startScreen(InquireListScreen.class, bundle);
                activity.finish();
                return;
            }

            data = response.getField(2955);

            if (data != null) {
                LittleEndianReader stream = new LittleEndianReader(data);
                int marketCode = stream.readUnsignedShort();
                int mode = stream.readUnsignedShort();
                // A reply for another market code or sub code is ignored.
                if (marketCode != MarketConstants.marketCodes[33] || mode != requestSubCode)
                    return;
                // Read only to move the stream past the header.
                int minute = stream.readUnsignedShort();
                int pkgId = stream.readUnsignedShort();
                // Rows are sized to the current watch list even when the sorted order is used.
                int count = AppConfig.watchStocks.size();

                // Lazy init for first page
                if (pageStart == 0) {
                    // A first page replaces every row array, so rows from an earlier list do not
                    // carry over; a later page writes into these same arrays.
                    int ncols = columnHeaders.length;
                    displayTexts = new String[count][ncols];
                    numericValues = new long[count][ncols];
                    names = new String[count];
                    displayValues = new String[count];
                    textColors = new int[count][ncols];
                    summaryRows = new String[2][count];
                    table.setAllLength(count);
                }

                // The reply is skipped if the watch list changed size since the arrays were
                // allocated.
                if (count > 0 && names != null && count == names.length) {
                    int end;
                    Vector stocks = new Vector();
                    if (table.isSorted())
                        stocks = sortedNames;
                    else
                        stocks = AppConfig.watchStocks;
                    // The first page covers up to 50 codes and the second covers the rest.
                    // Example: 73 codes give rows 0 to 49 here, a request for 23 codes from 50,
                    // and rows 50 to 72 from that reply.
                    int pageSize = 0;
                    if (pageStart == 0)
                        pageSize = stocks.size() >= 50 ? 50 : stocks.size();
                    else
                        pageSize = stocks.size() - 50 >= 0 ? stocks.size() - 50 : 0;
                    // A code read from the reply is held until a row matches it. The reply may
                    // leave codes out, so a row whose code differs gets placeholders, and the held
                    // code is compared with the next row.
                    String code = null;
                    for (int i = pageStart, len = pageStart + pageSize; i < len; ++i) {
                        if (code == null)
                            code = stream.readString();
                        if (code.equals(stocks.get(i))) {
                            names[i] = code;
                            displayTexts[i][0] = names[i]; // Code
                            textColors[i][0] = 0xffff9c00;

                            displayTexts[i][1] = stream.readString(); // Name
                            textColors[i][1] = activity.getResources().getColor(DrawableIds.idUpBw);
                            displayValues[i] = displayTexts[i][1];

                            summaryRows[0][i] = displayTexts[i][0];
                            summaryRows[1][i] = displayTexts[i][1];
                            numericValues[i][0] = 0;
                            numericValues[i][1] = 0;

                            // Fields are read in fixed reply order; the reads whose results are
                            // discarded skip values this table does not show.
                            int type = stream.readByte();
                            stream.readByte();
                            int yesterday = stream.readInt();
                            stream.readInt();
                            int today = stream.readInt();
                            int maxPrice = stream.readInt();
                            int minPrice = stream.readInt();
                            int volumeYuan = stream.readInt(); // Turnover (Unit: Wan)
                            stream.readUnsignedShort();
                            int volume = stream.readInt(); // Volume
                            int huanshou = stream.readUnsignedShort();
                            int liutongguben = stream.readUnsignedShort();
                            int zongshizhi = stream.readShort();
                            int liutongshizhi = stream.readShort();
                            int isTing = stream.readByte();
                            int nMaiPanNum = stream.readSignedInt();
                            int nMaiCangNum = stream.readSignedInt();

                            // Columns 2 to 4 share the color from comparing today with yesterday.
                            // Column 4's sort key is the raw difference, while column 3 uses
                            // TextUtil.changeValue.
                            displayTexts[i][2] = TextUtil.formatValue(today, type);
                            textColors[i][2] = TextUtil.colorFor(today, yesterday);
                            numericValues[i][2] = today;

                            displayTexts[i][3] = TextUtil.formatChange(today, yesterday);
                            textColors[i][3] = textColors[i][2];
                            numericValues[i][3] = TextUtil.changeValue(today, yesterday);

                            displayTexts[i][4] = TextUtil.formatRate(today, yesterday, type);
                            textColors[i][4] = textColors[i][2];
                            numericValues[i][4] = today - yesterday;

                            displayTexts[i][5] = TextUtil.formatValue(yesterday, type);
                            textColors[i][5] = 0xffffffff;
                            numericValues[i][5] = yesterday;

                            displayTexts[i][6] = UrlNavigator.formatAmount(TextUtil.toLongValue(volume)); // Volume
                            textColors[i][6] = 0xffffff00;
                            numericValues[i][6] = TextUtil.toLongValue(volume);

                            displayTexts[i][7] = UrlNavigator.formatAmount(TextUtil.toLongValue(volumeYuan) * 10000L); // Amount
                                                                                                                      // (convert
                                                                                                                      // wan)
                            textColors[i][7] = 0xff00ffff;
                            // Example: a reply value of 25 gives the key 250000.
                            numericValues[i][7] = TextUtil.toLongValue(volumeYuan) * 10000L;

                            displayTexts[i][8] = TextUtil.formatValue(maxPrice, type);
                            textColors[i][8] = TextUtil.colorFor(maxPrice, yesterday);
                            numericValues[i][8] = maxPrice;

                            displayTexts[i][9] = TextUtil.formatValue(minPrice, type);
                            textColors[i][9] = TextUtil.colorFor(minPrice, yesterday);
                            numericValues[i][9] = minPrice;

                            displayTexts[i][10] = TextUtil.formatDiff(maxPrice - minPrice, yesterday);
                            textColors[i][10] = 0xffffffff;
                            // The sort key is parsed back from the formatted text and scaled by
                            // 100, so the text "3.25" gives 325.
                            numericValues[i][10] = (long) (Util.parseDoubleSafe(displayTexts[i][10]) * 100.0);

                            displayTexts[i][11] = TextUtil.formatValue(zongshizhi);
                            // Both arguments carry the same 10000 offset, so they differ exactly
                            // as zongshizhi differs from 0.
                            textColors[i][11] = TextUtil.colorFor(zongshizhi + 10000, 10000);
                            numericValues[i][11] = zongshizhi;

                            displayTexts[i][12] = TextUtil.formatValue(liutongguben);
                            textColors[i][12] = 0xffffff00;
                            numericValues[i][12] = liutongguben;

                            displayTexts[i][13] = TextUtil.formatValue(huanshou, 2);
                            textColors[i][13] = 0xffffffff;
                            numericValues[i][13] = huanshou;

                            // Stored in hundredths: 1234 is shown as 12.34 while the key keeps
                            // 1234.
                            displayTexts[i][14] = TextUtil.formatFloat(liutongshizhi / 100.0f, 2);
                            textColors[i][14] = TextUtil.colorOf(liutongshizhi);
                            numericValues[i][14] = liutongshizhi;

                            displayTexts[i][15] = TextUtil.formatValue(nMaiPanNum);
                            textColors[i][15] = 0xffffff00;
                            numericValues[i][15] = nMaiPanNum;

                            displayTexts[i][16] = TextUtil.formatValue(nMaiCangNum);
                            textColors[i][16] = 0xffffffff;
                            numericValues[i][16] = nMaiCangNum;

                            // Column 0 is set again last, replacing the earlier orange with
                            // yellow, or with white when isTing is 1. Clearing code makes the next
                            // row read a fresh one from the reply.
                            displayTexts[i][0] = names[i];
                            textColors[i][0] = 0xffffff00;
                            numericValues[i][0] = 0;

                            if (isTing == 1)
                                textColors[i][0] = 0xffffffff;

                            code = null;
                        } else {
                            // The reply has no quote for this code, so the row shows the code from
                            // the request list and "-" in every other cell, all white except the
                            // orange code. Sort keys from column 2 up keep their earlier values,
                            // which are 0 on a freshly allocated first page.
                            names[i] = (String) stocks.get(i);
                            displayTexts[i][0] = (String) stocks.get(i);
                            textColors[i][0] = 0xffff9c00;

                            displayTexts[i][1] = "-";
                            textColors[i][1] = activity.getResources().getColor(DrawableIds.idUpBw);
                            displayValues[i] = displayTexts[i][1];

                            summaryRows[0][i] = displayTexts[i][0];
                            summaryRows[1][i] = displayTexts[i][1];
                            numericValues[i][0] = 0;
                            numericValues[i][1] = 0;

                            for (int j = 2; j < displayTexts[i].length; ++j) {
                                displayTexts[i][j] = "-";
                            }
                            for (int j = 1; j < textColors[i].length; ++j)
                                textColors[i][j] = 0xffffffff;
                        }
                    }
                    // After the first page of a list with more than 50 codes, the remainder is
                    // requested and nothing is shown yet; otherwise all rows go to the table at
                    // once.
                    if (pageStart <= 0 && stocks.size() > 50) {
                        end = pageSize;
                        if (end < stocks.size())
                            requestPage(true, 50, stocks.size() - 50, true);
                    } else {
                        Logger.log("tableCtrl set data");
                        table.setSendId(0);
                        // Type is 1 when the table holds no data yet, and 0 otherwise.
                        int type = 0;
                        if (table.getDataLength() > 0)
                            type = 0;
                        else
                            type = 1;
                        Logger.log("type = " + type);
                        table.addRowData(type, displayTexts, textColors);
                        table.addColumnData(type, TableView.pairKeys, summaryRows);
                        table.setExpandable(false);
                        // The last page resets the paging start and clears the busy flag, so
                        // sorting works again.
                        pageStart = 0;
                        activity.exitRequested = false;
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure resets paging and the busy flag, so later requests and sorts are not
            // blocked.
            e.printStackTrace();
            pageStart = 0;
            activity.exitRequested = false;
        }
    }

    /**
     * Replaces the watch list with a new Vector holding stockList's items. Only when the list
     * differs from the current rows, in length or at any position, is it saved and reloaded, so a
     * reordering counts as a change.
     */
    public void setStockList(ArrayList stockList) {
        AppConfig.watchStocks = new Vector();
        boolean same = true;
        if (stockList.size() != names.length)
            same = false;
        for (int i = 0; i < stockList.size(); ++i) {
            AppConfig.watchStocks.add(stockList.get(i));
            if (i >= names.length || !names[i].equals(stockList.get(i)))
                same = false;
        }
        if (!same) {
            AppConfig.saveWatchStocks();
            pageStart = 0;
            this.table.clearRows();
            this.table.setClickHeadColumn(-1);
            this.table.setTurn(sortOrder);
            reload();
        }
    }

    public BaseActivity getActivity() {
        return activity;
    }

    /**
     * Sets the headers and clickable columns, clears the rows and loads quotes for the whole watch
     * list.
     */
    public void setupTable() {
        table.setHeaders(columnHeaders);
        table.setCanClick(columnClickable);
        table.setClickHeadColumn(0);
        table.setScroll(true);
        table.clearRows();
        table.setClickHeadColumn(-1);
        reload();
    }

    /**
     * Switches the title bar mode, empties the table and scrolls it back, then reloads the whole
     * watch list in either branch. Afterwards the sort indicator returns to column 0.
     */
    public void refresh() {
        activity.getTitleBar().setMode(1);
        table.clearRows();
        table.resetScrollY();
        table.setClickHeadColumn(-1);
        if (names != null) {
            if (AppConfig.watchStocks.size() != names.length) {
                table.clearRows();
                table.setClickHeadColumn(-1);
                reload();
            } else
                reload();
        }
        clearSortIndicator();
    }
}
