/*
 * Keeps a TableView filled with quotes for the recently viewed codes. initTable and reload send
 * every code in AppConfig.laterStocks in one request. onResponse accepts a reply only when it
 * echoes the market code and requestId, then parses one record per row into parallel arrays and
 * hands them to the table. A header click reorders the codes into rows, and later requests and
 * reply matching follow that order. screen.exitRequested is raised while a request is out, and
 * header clicks are ignored until a reply is applied or fails.
 */
package com.melnero.gpad.view;

import com.melnero.gpad.R;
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
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.ui.component.listener.StateListener;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.TextUtil;
import com.melnero.gpad.util.UrlNavigator;
import com.melnero.gpad.util.Util;

import java.util.Vector;

/**
 * Presents the stock list as a 17-column table. It requests quotes in pages of 50, fills parallel
 * arrays row by row, and sorts on a header click by re-requesting in the new order.
 * The stocks are the recently viewed list (AppConfig.laterStocks, market 106 最新浏览).
 */
public class RecentStocksTablePresenter implements ErrorCallback,
        ResponseListener, StateListener {
    /**
     * Position k here is column index k in cellTexts, cellColors and sortKeys, so reordering
     * titles must be matched in onResponse.
     */
    public static final String[] headers;
    public static final boolean[] canClick;
    
    static {
    	headers = new String[]{
        	    MarketConstants.columnNames[9],
        	    MarketConstants.columnNames[24],
        	    MarketConstants.columnNames[4],
        	    MarketConstants.columnNames[1],
        	    MarketConstants.columnNames[25],
        	    MarketConstants.columnNames[26],
        	    MarketConstants.columnNames[2],
        	    MarketConstants.columnNames[3],
        	    MarketConstants.columnNames[27],
        	    MarketConstants.columnNames[28],
        	    MarketConstants.columnNames[19],
        	    MarketConstants.columnNames[22],
        	    MarketConstants.columnNames[18],
        	    MarketConstants.columnNames[17],
        	    MarketConstants.columnNames[23],
        	    MarketConstants.columnNames[20],
        	    MarketConstants.columnNames[20]};
    	// One flag per header, same length as headers; code and name (columns 0 and 1) are not
    	// sortable, matching their sort keys fixed at 0.
    	canClick = new boolean[]{false, false, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true,
                true};
    }
    
   
    
     BaseActivity screen = null;
    
    TableView table;
    /**
     * Codes in the order chosen by the last header click; used in place of AppConfig.laterStocks
     * whenever table.isSorted() is true.
     */
    private Vector rows = new Vector();

    /**
     * Parallel per-row arrays, all allocated together by a reply with pageStart 0 and sized to
     * AppConfig.laterStocks.size().
     */
    private String[] names = null;
    private String[] displayValues = null;
    /**
     * sortKeys[row][col] holds the raw number behind each cell and is read only by
     * onSortColumnClick.
     */
    private long[][] sortKeys = null;
    private String[][] cellTexts = null;
    private int[][] cellColors = null;
    /**
     * Two rows, codes then names, indexed by table row and passed to addColumnData with
     * TableView.pairKeys.
     */
    private String[][] summaryTexts = null;
    /**
     * First row index the next reply fills: 0 for a full or sorted request, 50 for the follow-up
     * page; reset to 0 once data reaches the table.
     */
    private int pageStart = 0;
    private int requestId = 505;
    byte[] pendingBytes = null;
    int pendingCount = 0;
    /**
     * 0 means descending, 1 ascending, -1 before any click; sortColumn records the column it
     * applies to so a repeat click can toggle.
     */
    private int sortOrder = -1;
    private int sortColumn = -1;

    public RecentStocksTablePresenter(BaseActivity screen,TableView tableView) {
    	this.screen = screen;
    	this.table = tableView;
    }



    /**
     * Sends a slice of the current list (rows when sorted, else laterStocks). In both calls shown,
     * pageSize carries the first row index, which becomes pageStart, and offset the number of
     * codes; with 120 codes the follow-up passes 50 and 70. The packet goes out only when sendFlag
     * is set and becomes the current page only for a slice starting at row 0.
     */
    private void requestPage(boolean async, int pageSize, int offset, boolean sendFlag) {
        table.setTurn(sortOrder);
        pageStart = pageSize;
        final RequestBuilder request = new RequestBuilder(2955);
        request.writeShort(MarketConstants.marketCodes[32]);
        request.writeShort(requestId);
        if(table.isSorted()){
        	 request.writeStringVectorRange(rows, pageSize, offset);
        }else{
        	 request.writeStringVectorRange(AppConfig.laterStocks, pageSize, offset);
        }
        final Packet packet = new Packet(request, screen.getScreenId());
        if (sendFlag) {
        	// Raised before sending so header clicks are ignored until onResponse or onError
        	// lowers it.
        	screen.exitRequested = true;
            AppContext.getInstance().getNetwork().sendMarket(packet, async);
        }
        if (pageStart == 0) {
            screen.setCurrentPage(packet);
        }
        request.close();
    }

    /**
     * Starts over from row 0 with the unsorted list: resets the clicked header to column 0 and
     * sends all codes in one asynchronous request.
     */
    private void resetAndRequest() {
    	screen.exitRequested = true;
        table.setClickHeadColumn(0);
        table.setTurn(sortOrder);
        pageStart = 0;
        final RequestBuilder request = new RequestBuilder(2955);
        request.writeShort(MarketConstants.marketCodes[32]);
        request.writeShort(requestId);
        request.writeStringVector(AppConfig.laterStocks);
        final Packet packet = new Packet(request, screen.getScreenId());
        AppContext.getInstance().getNetwork().sendMarket(packet, true);
        screen.setCurrentPage(packet);
        request.close();
    }

    private void clearSortColumn() {
    	 table.setClickHeadColumn(0);
    }

    /**
     * Sets headers, flags and an empty table before the first request goes out, so the reply lands
     * on a table with the right columns.
     */
    public void initTable() {
    	table.setHeaders(headers);
    	table.setCanClick(canClick);
    	table.setClickHeadColumn(0);
    	table.setScroll(true);
    	table.clearRows();
    	table.postInvalidate();
        resetAndRequest();
    }

    @Override
    public void onResponse(final Response response) {
        try {
            // A reply carrying field 2943 holds code/name/id entries rather than quotes; the
            // filtered list is handed to InquireListScreen and this screen is closed.
            byte[] field = response.getField(2943);
            int length;
            int length2;
            String[] array;
            String[] array2;
            if (field != null) {
                final LittleEndianReader str = new LittleEndianReader(field);
                length = str.readUnsignedShort();
                // Arrays are sized to the full entry count, but only the first length2 slots are
                // filled; the count entry tells how many, and the remaining slots stay null.
                array = new String[length];
                array2 = new String[length];
                length2 = 0;
                for (int i = 0; i < length; ++i) {
                    final String string = str.readString();
                    final String string2 = str.readString();
                    final int byte1 = str.readByte();
                    // entries whose id is in IdConstants.ids are skipped
                    int n = 1;
                    for (int j = 0; j < IdConstants.ids.length; ++j) {
                        if (byte1 == IdConstants.ids[j]) {
                            n = 0;
                            break;
                        }
                    }
                    if (n != 0) {
                        array[length2] = string;
                        array2[length2] = string2;
                        ++length2;
                    }
                }
                final Bundle bundle = new Bundle();
                // The first string of each entry goes under codes, the second under names.
                bundle.putStringArray("names", array2);
                bundle.putStringArray("codes", array);
                bundle.putInt("count", length2);
                bundle.putInt("type", 1);
                
                screen.startScreen(InquireListScreen.class, bundle);
                screen.finish();
            }
            else {
                field = response.getField(2955);
                if (field != null) {
                    final LittleEndianReader responseReader = new LittleEndianReader(field);
                    length2 = responseReader.readUnsignedShort();
                    final int unsignedShort = responseReader.readUnsignedShort();
                    // Any reply that does not echo the sent market code and requestId is ignored,
                    // and exitRequested stays raised.
                    if (length2 == MarketConstants.marketCodes[32] && unsignedShort == requestId) {
                        responseReader.readUnsignedShort();
                        responseReader.readUnsignedShort();
                        // Sized from laterStocks even when rows sets the order; rows is rebuilt
                        // from names, so both have the same length.
                        final int stockCount = AppConfig.laterStocks.size();
                        // Only a reply starting at row 0 reallocates; the follow-up page writes
                        // into the first reply's arrays.
                        if (pageStart == 0) {
                            cellTexts = new String[stockCount][headers.length];
                            sortKeys = new long[stockCount][headers.length];
                            names = new String[stockCount];
                            displayValues = new String[stockCount];
                            cellColors = new int[stockCount][headers.length];
                            summaryTexts = new String[2][stockCount];
                            table.setAllLength(stockCount);
                        }
                        // On a follow-up page, this skips the reply if laterStocks changed size
                        // since allocation, which keeps index within the arrays; an empty list is
                        // skipped as well.
                        if (stockCount > 0 && names != null && stockCount == names.length) {	
                        	 Vector rowList;
                        	 Vector v = new Vector();
                        	if(table.isSorted()){
                        		rowList= rows;
                        	}else{ rowList =  AppConfig.laterStocks; };
                        	int length3;
                            // length3 is the number of rows this reply covers: min(50, size) for
                            // the first page, size minus 50 for the follow-up; 120 codes give rows
                            // 0–49, then 50–119.
                            if (pageStart == 0) {
                                int size;
                                if (rowList.size()>= 50) {
                                    size = 50;
                                }
                                else {
                                    size = rowList.size();
                                }
                                length3 = size;
                            }
                            else {
                                int n2;
                                if (rowList.size() - 50 >= 0) {
                                    n2 = rowList.size() - 50;
                                }
                                else {
                                    n2 = 0;
                                }
                                length3 = n2;
                            }
                            int index = pageStart;
                            String s = null;
                            // Codes may be missing from the reply: a code read into s is held
                            // until it matches the expected row, and each row passed over gets
                            // placeholders. If the reply starts with row 2's code, rows 0 and 1
                            // show dashes, so records must arrive in list order.
                            while (index < pageStart + length3) {
                                if (s == null) {
                                    s = responseReader.readString();
                                }
                                if (s.equals(rowList.get(index))) {
                                	int marketID= 0;
                                	int status = 0;
                                	int  preClose = 0;
                                	int now = 0;
                                	int max = 0;
                                	int min = 0;
                                	int total = 0;
                                	int totalMoney = 0;
                                	int avgPrice = 0;
                                	int sailOut = 0;
                                	int turnoverRate = 0;
                                	int huLiang = 0;
                                	int huQTT = 0;
                                	int biding = 0;
                                    names[index] = s;
                                    cellTexts[index][0] = names[index];
                                    cellColors[index][0] = -25600;
                                    cellTexts[index][1] = responseReader.readString();
                                    cellColors[index][1] = screen.getResources().getColor(R.color.nameColumnColor);
                                    displayValues[index] = cellTexts[index][1];
                                    summaryTexts[0][index] = cellTexts[index][0];
                                    summaryTexts[1][index] = cellTexts[index][1];
                                    sortKeys[index][0] = 0L;
                                    sortKeys[index][1] = 0L;
                                    
                                    // Fixed record layout: market byte, a skipped byte, preClose,
                                    // a skipped int, now, max, min, total, a skipped short, money,
                                    // avgPrice, sailOut, turnoverRate, biding, status, two signed
                                    // ints. Skipped fields must still be read, or the next record
                                    // is misaligned.
                                    marketID = responseReader.readByte();
                                    responseReader.readByte(); 
                                    preClose = responseReader.readInt(); 
                                    responseReader.readInt(); 
                                    now = responseReader.readInt(); 
                                    max = responseReader.readInt();
                                    min = responseReader.readInt(); 
                                    total = responseReader.readInt(); 
                                    responseReader.readUnsignedShort();
                                    totalMoney = responseReader.readInt(); 
                                    avgPrice = responseReader.readUnsignedShort(); 
                                    sailOut = responseReader.readUnsignedShort(); 
                                    turnoverRate = responseReader.readShort();
                                    biding = responseReader.readShort();
                                    status = responseReader.readByte();
                                    huLiang = responseReader.readSignedInt(); 
                                    huQTT = responseReader.readSignedInt(); 
                                    // Price columns format with marketID but keep the raw integer
                                    // as the key, so sorting compares exact values, not text.
                                    cellTexts[index][2] = TextUtil.formatPrice(now, marketID);
                                    cellColors[index][2] = TextUtil.colorOf(now,
                                            preClose);
                                    sortKeys[index][2] = now;

                                    cellTexts[index][3] = TextUtil.formatChange(
                                            now, preClose);
                                    cellColors[index][3] = cellColors[index][2];
                                    sortKeys[index][3] = TextUtil.changeValue(
                                            now, preClose);

                                    cellTexts[index][4] = TextUtil
                                            .formatAmplitude(now, preClose,marketID);
                                    cellColors[index][4] = cellColors[index][2];
                                    // The key is the raw difference, e.g. now 1050 and preClose
                                    // 1000 give 50.
                                    sortKeys[index][4] = now - preClose;

                                    cellTexts[index][5] = TextUtil.formatPrice(
                                            preClose, marketID);
                                    cellColors[index][5] = -1;
                                    sortKeys[index][5] = preClose;

                                    cellTexts[index][6] = UrlNavigator
                                            .formatAmount(TextUtil
                                                    .toUnits(totalMoney));
                                    cellColors[index][6] = -256;
                                    sortKeys[index][6] = TextUtil
                                            .toUnits(totalMoney);

                                    // The long literal keeps the multiplication in 64 bits, so a
                                    // large toUnits(total) cannot overflow int.
                                    cellTexts[index][7] = UrlNavigator
                                            .formatAmount(10000L
                                                    * TextUtil
                                                            .toUnits(total));
                                    cellColors[index][7] = -16711681;
                                    sortKeys[index][7] = 10000L
                                            * TextUtil.toUnits(total);

                                    cellTexts[index][8] = TextUtil.formatPrice(max, marketID);
                                    cellColors[index][8] = TextUtil.colorOf(max,preClose);
                                    sortKeys[index][8] = max;

                                    cellTexts[index][9] = TextUtil.formatPrice(min, marketID);
                                    cellColors[index][9] = TextUtil.colorOf(min,preClose);
                                    sortKeys[index][9] = min;

                                    cellTexts[index][10] = TextUtil.formatAmplitude(max - min, preClose);
                                    cellColors[index][10] = -1;
                                    // The key is parsed back from the formatted text and scaled by
                                    // 100: text 3.25 gives 325, and the cast drops any further
                                    // digits.
                                    sortKeys[index][10] = (long) (Util.parseDoubleSafe(cellTexts[index][10]) * 100.0);
                                    
                                    cellTexts[index][11] = TextUtil
                                            .formatInt(turnoverRate);
                                    // Shifting both arguments by 10000 makes colorOf judge
                                    // turnoverRate against zero, as it judges prices against
                                    // preClose.
                                    cellColors[index][11] = TextUtil.colorOf(turnoverRate + 10000,
                                            10000);
                                    sortKeys[index][11] = turnoverRate;

                                    
                                    cellTexts[index][12] = TextUtil
                                            .formatInt(sailOut);
                                    cellColors[index][12] = -256;
                                    sortKeys[index][12] = sailOut;

                                    cellTexts[index][13] = TextUtil.formatPrice(
                                            avgPrice, 2);
                                    cellColors[index][13] = -1;
                                    sortKeys[index][13] = avgPrice;

                                    // biding 1234 shows as 12.34 while the key keeps 1234.
                                    cellTexts[index][14] = TextUtil
                                            .formatFixed(biding/100.0F, 2);
                                    cellColors[index][14] = TextUtil
                                            .signColor(biding);
                                    sortKeys[index][14] = biding;

                                    cellTexts[index][15] = TextUtil
                                            .formatInt(huLiang);
                                    cellColors[index][15] = -256;
                                    sortKeys[index][15] = huLiang;

                                    cellTexts[index][16] = TextUtil
                                            .formatInt(huQTT);
                                    cellColors[index][16] = -1;
                                    sortKeys[index][16] = huQTT;

                                    if (status == 1) {
                                        cellColors[index][0] = -1;
                                    }

                                    cellTexts[index][0] = names[index];
                                    cellColors[index][0] = -256;
                                    sortKeys[index][0] = 0L;
                                    s = null;
                                }
                                else {
                                    // No record for this row: the code is shown with dashes in
                                    // every other column and color -1 from column 1 on; keys past
                                    // column 1 keep their previous values, 0 on fresh arrays.
                                    names[index] = (String) rowList
                                            .get(index);
                                    cellTexts[index][0] = (String) rowList
                                            .get(index);
                                    cellColors[index][0] = -25600;
                                    cellTexts[index][1] = "-";
                                    cellColors[index][1] = screen.getResources().getColor(R.color.nameColumnColor);
                                    displayValues[index] = cellTexts[index][1];
                                    summaryTexts[0][index] = cellTexts[index][0];
                                    summaryTexts[1][index] = cellTexts[index][1];
                                    sortKeys[index][0] = 0L;
                                    sortKeys[index][1] = 0L;
                                    for (int k = 2; k < cellTexts[index].length; ++k) {
                                        cellTexts[index][k] = "-";
                                    }
                                    for (int l = 1; l < cellColors[index].length; ++l) {
                                        cellColors[index][l] = -1;
                                    }
                                }
                                ++index;
                            }
                            // For more than 50 codes, the first reply only fills rows 0–49 and the
                            // table is not updated; the rest is requested and both pages are
                            // handed over when the second reply arrives, with exitRequested still
                            // raised meanwhile.
                            if (pageStart <= 0 && rowList.size() > 50) {
                                if (length3 < rowList.size()) {
                                    requestPage(true, 50, rowList.size() - 50, true);
                                }
                            }
                            else {
                                Logger.log("tableCtrl set data");
                                table.setSendId(0);
                                int type;
                                // 0 when the table already holds rows, 1 when empty; passed
                                // unchanged to addRowData and addColumnData.
                                if (table.getDataLength() > 0) {
                                    type = 0;
                                }
                                else {
                                    type = 1;
                                }
                                Logger.log("type = " + type);
                                table.addRowData(type, cellTexts, cellColors);
                                table.addColumnData(type, TableView.pairKeys,summaryTexts);
                                table.setExpandable(false);
                                screen.exitRequested = false;
                                pageStart = 0;
                            }
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // A malformed reply still lowers exitRequested, so sorting is not blocked for good;
            // rows filled before the failure stay in the arrays.
            screen.exitRequested = false;
        }
    }

    @Override
    public void onError(Exception error) {
    	// Network failures also lower exitRequested, so the next header click is accepted.
    	screen.exitRequested = false;
    }

    /**
     * Clears the table and re-requests the unsorted list from row 0; sortColumn and sortOrder are
     * kept, so clicking the last sorted column flips its order.
     */
    public void reload() {
    	screen.getTitleBar().setMode(2);
        table.setClickHeadColumn(-1);
        table.clearRows();
        table.setClickHeadColumn(-1);
        resetAndRequest();
        clearSortColumn();
    }

    @Override
    public void onSortColumnClick(int column) {
        Logger.log("seqtable id = " + column);
        // Ignored before the first reply allocates sortKeys and while a request is out.
        if (sortKeys == null || screen.exitRequested){
            return;
        }
        // A new column starts descending (0); clicking the same column again toggles between 0 and
        // 1.
        if (column != sortColumn) {
            sortOrder = 0;
        }
        else {
            sortOrder = sortOrder == 0 ? 1 : 0;
        }
        sortColumn = column;
        // Bubble sort on one column that swaps only that column's keys and names; the other arrays
        // are rebuilt by the reply to the request below. With order 0 and keys 3, 7, 5, names come
        // out in the order of 7, 5, 3.
        for (int i = 0; i < sortKeys.length - 1; ++i) {
            for (int j = 0; j < sortKeys.length - i - 1; ++j) {
                if ((sortOrder == 0 && sortKeys[j][column] < sortKeys[j + 1][column])
                        || (sortOrder == 1 && sortKeys[j][column] > sortKeys[j + 1][column])) {
                    final long n = sortKeys[j][column];
                    sortKeys[j][column] = sortKeys[j + 1][column];
                    sortKeys[j + 1][column] = n;
                    final String s = names[j];
                    names[j] = names[j + 1];
                    names[j + 1] = s;
                }
            }
        }
        // rows takes the new order and becomes the source list for requests and reply matching
        // while the table reports isSorted().
        rows.removeAllElements();
        for (int k = 0; k < names.length; ++k) {
        	rows.add(names[k]);
        }
        pageStart = 0;
        table.clearRows();
        table.postInvalidate();
        table.setTurn(sortOrder);
        // Requests from row 0 in sorted order; past 50 rows, the reply triggers the usual
        // follow-up request.
        requestPage(true, 0, 100, true);
    }

	@Override
	public void onRowClick(TableView tableView, int row, int col) {
	}

	@Override
	public void onPageAction(int pageSize) {
	}

	
}
