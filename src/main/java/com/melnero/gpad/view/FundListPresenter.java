/*
 * Loads paged fund tables from the market network and fills a TableView with them.
 * switchRequestType picks one of two layouts (2601 or 2602), sets the headers and sends the first
 * page, and onPageScroll sends the page above or below. handleResponse parses whichever reply
 * field (2300 or 2301) arrives into row and column data, and it also fills the detail popup from
 * field 2315. startId, lastStartId and pageStep are shared state: each request writes startId, and
 * each reply compares it with lastStartId to choose how rows are merged and which way the table
 * grows. requestCode decides which request a scroll sends and what a click does.
 */
package com.melnero.gpad.view;

import android.os.Bundle;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.AppContext;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.net.Packet;
import com.melnero.gpad.net.RequestBuilder;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.LittleEndianReader;
import com.melnero.gpad.R;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.ui.component.TipPopup;
import com.melnero.gpad.util.TextUtil;
import com.melnero.gpad.util.UrlNavigator;

import java.util.Vector;
import android.view.Gravity;

public class FundListPresenter {

    private TableView listTable;

    /**
     * Sort byte written into each list request; only switchRequestType assigns it, always to 0.
     */
    private byte sortType = 0;
    /**
     * First row index asked for by the latest request; it is written as a short into the request
     * and given to the table as its send id when the reply arrives.
     */
    private int startId = 0;
    /**
     * startId of the last reply that was applied or failed to parse; comparing it with startId
     * separates a reload of the same page from a scroll up or down.
     */
    private int lastStartId = 0;
    /**
     * Rows asked for per request: 35 for the first page of a list type, 25 for pages fetched by
     * scrolling.
     */
    private int pageStep;
    /**
     * Active list type, 2601 or 2602 (0 until switchRequestType runs); it picks the request a
     * scroll sends and how clicks behave.
     */
    private int requestCode = 0;
    /**
     * Created lazily on the first detail click under 2601 and then reused; field 2315 replies are
     * dropped while it is still null.
     */
    private TipPopup tipView;
    private BaseActivity activity;

    public FundListPresenter(BaseActivity activity, TableView listTable) {
        this.activity = activity;
        this.listTable = listTable;
    }

    /**
     * Handles fields 2300, 2301 and 2315 in that order, each only if present. Each reader consumes
     * bytes sequentially, so the read order below is the wire layout. Any exception stops parsing,
     * records startId as handled and turns off expansion.
     */
    public void handleResponse(Response response) {
        try {
            byte[] data = response.getField(2300);
            if(data != null) {
                LittleEndianReader reader = new LittleEndianReader(data);
                // Row count prefix; the rows follow it, then one trailing unsigned short.
                int count = reader.readUnsignedShort();
                // stringNames holds one cell array per fund, while text holds column-wise copies
                // of the first two cells for addColumnData.
                String[][] stringNames = new String[count][listTable.getHeaders().length];
                int[][] colors = new int[count][listTable.getHeaders().length];
                String[][] text = new String[2][count];

                // i runs from count-1 down to 0, but Math.abs(i - count + 1) maps it back to
                // 0..count-1, so rows keep reply order: with count 3, i = 2, 1, 0 fills rows 0, 1,
                // 2.
                for(int i = count - 1; i >= 0; --i) {
                    stringNames[Math.abs(i - count + 1) + 0][0] = reader.readString();
                    colors[Math.abs(i - count + 1) + 0][0] = 0xFFFFFFFF;
                    stringNames[Math.abs(i - count + 1) + 0][1] = reader.readString();
                    colors[Math.abs(i - count + 1) + 0][1] = -25600;
                    text[0][Math.abs(i - count + 1) + 0] = stringNames[Math.abs(i - count + 1) + 0][0];
                    text[1][Math.abs(i - count + 1) + 0] = stringNames[Math.abs(i - count + 1) + 0][1];
                    // The precision byte scales every price in this row; the two ints read next
                    // are used for columns 2, 3 and 6, before column 4's int, matching the wire
                    // order.
                    int pricePrecision = reader.readByte();
                    int netValue = reader.readInt();
                    int yesterdayNetValue = reader.readInt();
                    stringNames[Math.abs(i - count + 1) + 0][2] = TextUtil.formatPrice(netValue, pricePrecision);
                    // Columns 2 and 3 share the color TextUtil.priceColor derives from netValue
                    // against yesterdayNetValue.
                    colors[Math.abs(i - count + 1) + 0][2] = TextUtil.priceColor(netValue, yesterdayNetValue);
                    stringNames[Math.abs(i - count + 1) + 0][3] = TextUtil.formatChange(netValue, yesterdayNetValue);
                    colors[Math.abs(i - count + 1) + 0][3] = colors[Math.abs(i - count + 1) + 0][2];
                    stringNames[Math.abs(i - count + 1) + 0][4] = TextUtil.formatPrice(reader.readInt(), pricePrecision);
                    colors[Math.abs(i - count + 1) + 0][4] = 0xFFFFFFFF;
                    // Column 5 is the raw int in decimal, with no precision applied.
                    stringNames[Math.abs(i - count + 1) + 0][5] = String.valueOf(reader.readInt());
                    colors[Math.abs(i - count + 1) + 0][5] = 0xFFFFFFFF;
                    // Column 6 reuses yesterdayNetValue read earlier in the row rather than
                    // reading another field.
                    stringNames[Math.abs(i - count + 1) + 0][6] = TextUtil.formatPrice(yesterdayNetValue, pricePrecision);
                    colors[Math.abs(i - count + 1) + 0][6] = 0xFFFFFFFF;
                }

                // The unsigned short after the rows is passed to setAllLength.
                int dataLength = reader.readUnsignedShort();
                listTable.setAllLength(dataLength);
                listTable.setSendId(this.startId);
                int coverType;
                // coverType is 0 only when this reply is for the same start row as the last one
                // and the table already holds rows; a first load or any scroll gives 1.
                if(this.startId == this.lastStartId && listTable.getDataLength() > 0) {
                    coverType = 0;
                } else {
                    coverType = 1;
                }

                listTable.addRowData(coverType, stringNames, colors);
                listTable.addColumnData(coverType, TableView.pairKeys, text);
                listTable.setExpandable(false);
                // The table grows in the scroll direction: downward only once it holds at least 50
                // rows, upward whenever the start moved back. A reply for an unchanged start grows
                // neither way.
                if(this.startId != this.lastStartId) {
                    if(this.startId > this.lastStartId) {
                        if(listTable.getDataLength() >= 50) {
                            listTable.extendDown();
                        }
                    } else {
                        listTable.extendUp();
                    }
                }

                // Updated only after merging, so the checks above compare against the previous
                // page's start.
                this.lastStartId = this.startId;
            }

            // Same paging logic as field 2300, but the array names are swapped here: text is the
            // per-row cell array and stringNames the column-wise copy of the first two cells.
            data = response.getField(2301);
            if(data != null) {
                LittleEndianReader reader = new LittleEndianReader(data);
                int count = reader.readUnsignedShort();
                String[][] stringNames = new String[2][count];
                int[][] colors = new int[count][listTable.getHeaders().length];
                String[][] text = new String[count][listTable.getHeaders().length];

                for(int i = count - 1; i >= 0; --i) {
                    text[Math.abs(i - count + 1) + 0][0] = reader.readString();
                    colors[Math.abs(i - count + 1) + 0][0] = 0xFFFFFFFF;
                    text[Math.abs(i - count + 1) + 0][1] = reader.readString();
                    colors[Math.abs(i - count + 1) + 0][1] = -25600;
                    stringNames[0][Math.abs(i - count + 1) + 0] = text[Math.abs(i - count + 1) + 0][0];
                    stringNames[1][Math.abs(i - count + 1) + 0] = text[Math.abs(i - count + 1) + 0][1];
                    // Four ints follow the precision byte in the order wanfensunyi,
                    // nianhuashunyilv, preWanfensunyi, preNianhuashunyilv, each formatted with
                    // that precision; the row's last int is printed raw. Every cell after the name
                    // uses the same fixed color.
                    int pricePrecision = reader.readByte();
                    int wanfensunyi = reader.readInt();
                    int nianhuashunyilv = reader.readInt();
                    int preWanfensunyi = reader.readInt();
                    int preNianhuashunyilv = reader.readInt();
                    text[Math.abs(i - count + 1) + 0][2] = TextUtil.formatPrice(wanfensunyi, pricePrecision);
                    colors[Math.abs(i - count + 1) + 0][2] = 0xFFFFFFFF;
                    text[Math.abs(i - count + 1) + 0][3] = TextUtil.formatPrice(nianhuashunyilv, pricePrecision);
                    colors[Math.abs(i - count + 1) + 0][3] = 0xFFFFFFFF;
                    text[Math.abs(i - count + 1) + 0][4] = TextUtil.formatPrice(preWanfensunyi, pricePrecision);
                    colors[Math.abs(i - count + 1) + 0][4] = 0xFFFFFFFF;
                    text[Math.abs(i - count + 1) + 0][5] = TextUtil.formatPrice(preNianhuashunyilv, pricePrecision);
                    colors[Math.abs(i - count + 1) + 0][5] = 0xFFFFFFFF;
                    text[Math.abs(i - count + 1) + 0][6] = String.valueOf(reader.readInt());
                    colors[Math.abs(i - count + 1) + 0][6] = 0xFFFFFFFF;
                }

                int dataLength = reader.readUnsignedShort();
                listTable.setAllLength(dataLength);
                listTable.setSendId(this.startId);
                int coverType;
                if (this.startId == this.lastStartId && listTable.getDataLength() > 0) {
                    coverType = 0;
                } else {
                    coverType = 1;
                }

                listTable.addRowData(coverType, text, colors);
                listTable.addColumnData(coverType, TableView.pairKeys, stringNames);
                listTable.setExpandable(false);
                if (this.startId != this.lastStartId) {
                    if (this.startId > this.lastStartId) {
                        if (listTable.getDataLength() >= 50) {
                            listTable.extendDown();
                        }
                    } else {
                        listTable.extendUp();
                    }
                }

                this.lastStartId = this.startId;
            }

            // Body text for the popup opened by a detail click; carriage returns are removed
            // before it is shown.
            data = response.getField(2315);
            if(data != null) {
                LittleEndianReader reader = new LittleEndianReader(data);
                if(tipView != null) {
                    tipView.setMessage(UrlNavigator.removeCarriageReturns(reader.readString()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Marks the page as handled even on failure, so the next reply's direction check
            // starts from this startId.
            this.lastStartId = this.startId;
            listTable.setExpandable(false);
        }
    }

    // 跳转页相关接口：上下滚动
    public void onPageScroll(int type) {
        // Type 2 loads the page above, only when not already at row 0; the new start steps back
        // pageStep rows but not below 0, e.g. beginId 40 gives 15 and beginId 10 gives 0.
        // updatePageSize runs first because the start is computed from pageStep.
        if (type == 2) {
            if(this.startId != 0) {
                activity.removeListener(activity.getCurrentPage());
                updatePageSize();
                this.startId = listTable.getBeginId() - pageStep > 0 ? listTable.getBeginId() - pageStep : 0;
                if(requestCode == 2601) {
                    sendFundListRequest(false);
                } else if (requestCode == 2602){
                    sendFundRankRequest(false);
                }
            }
        } else if(type == 3) {
            // Type 3 loads the page below, only when the table has data and reports more rows
            // below; it starts right after the last row shown, e.g. endId 34 gives startId 35.
            // Other types do nothing, and a requestCode other than 2601 or 2602 sends nothing.
            if(listTable.getData() != null && listTable.hasMoreBelow()) {
                activity.removeListener(activity.getCurrentPage());
                this.startId = listTable.getEndId() + 1;
                updatePageSize();
                if (requestCode == 2601) {
                    sendFundListRequest(false);
                } else if (requestCode == 2602) {
                    sendFundRankRequest(false);
                }
            }
        }
    }

    /**
     * clickMode 0 opens FundLineScreen for the clicked row under either list type; clickMode 1
     * opens the detail popup under 2601 and does nothing under 2602. Indexes outside column 0's
     * cells are ignored.
     */
    public void onItemClick(int index, int clickMode) {
        if (clickMode == 1 || clickMode == 0) {
            Vector stockList = listTable.getColumnCells(0);
            Vector stockNameList = listTable.getColumnCells(1);
            if (stockList != null) {
                int listSize = stockList.size();
                if(index >= 0 && index < listSize) {
                    AppConfig.currentStockCode = (String) stockList.elementAt(index);
                    // The name falls back to an empty string when the name column is shorter than
                    // the code column.
                    AppConfig.currentStockName = (stockNameList != null && stockNameList.size() > index) ? (String) stockNameList.elementAt(index) : "";
                    if(requestCode == 2601) {
                        if(clickMode == 0) {
                            // Copies the whole code and name columns into AppConfig.stockList
                            // along with the clicked position; a name slot stays null where the
                            // name column is shorter.
                            AppConfig.stockListIndex = index;
                            AppConfig.stockList = new String[2][listSize];
                            for (int outputIndex = 0; outputIndex < stockList.size(); ++outputIndex) {
                                AppConfig.stockList[0][outputIndex] = (String) stockList.elementAt(outputIndex);
                                if (stockNameList != null && stockNameList.size() > outputIndex) {
                                    AppConfig.stockList[1][outputIndex] = (String) stockNameList.elementAt(outputIndex);
                                }
                            }

                            Bundle bundle = new Bundle();
                            // The bundle carries the clicked row's cell strings and colors exactly
                            // as the table stores them.
                            bundle.putStringArray("valueStrings", (String[])listTable.getData().get(index));
                            bundle.putIntArray("valueInts", (int[])listTable.getColor().get(index));
                            activity.startScreen(FundLineScreen.class, bundle);
                            FundLineScreen.setActiveScreen(activity);
                        } else {
                            // Built once with left-aligned text; its title is set before showing,
                            // and its body arrives later through field 2315 in handleResponse.
                            if(tipView == null) {
                                tipView = new TipPopup(activity, 0, 0);
                                tipView.setMessageGravity(Gravity.LEFT);
                            }

                            tipView.setTitle(AppConfig.currentStockName + "-" + activity.getString(R.string.fundDetailTitle));
                            tipView.show(activity.getTitleBar().getRoot());
                            sendStockQuery();
                        }
                    } else if(requestCode == 2602) {
                        if(clickMode == 0) {
                            AppConfig.stockListIndex = index;
                            AppConfig.stockList = new String[2][listSize];
                            for (int outputIndex = 0; outputIndex < stockList.size(); ++outputIndex) {
                                AppConfig.stockList[0][outputIndex] = (String) stockList.elementAt(outputIndex);
                                if (stockNameList != null && stockNameList.size() > outputIndex) {
                                    AppConfig.stockList[1][outputIndex] = (String) stockNameList.elementAt(outputIndex);
                                }
                            }

                            Bundle bundle = new Bundle();
                            bundle.putStringArray("valueStrings", (String[]) listTable.getData().get(index));
                            bundle.putIntArray("valueInts", (int[]) listTable.getColor().get(index));
                            activity.startScreen(FundLineScreen.class, bundle);
                            FundLineScreen.setActiveScreen(activity);
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets sortType, records the type, rebuilds headers and rows, then sends the first page with
     * pageStep 35; an unknown type changes only requestCode and sortType. handleResponse sizes its
     * arrays from getHeaders().length and writes seven cells per row, so each header array holds
     * seven names.
     */
    public void switchRequestType(int type) {
        sortType = 0;
        requestCode = type;
        switch (type) {
            case 2601:
                String[] topMenu = new String[]{"代码", "名称", "净值", "涨幅", "累计净值", "截止日期", "上期净值"};
                listTable.setHeaders(topMenu);
                listTable.setCanClick(null);
                listTable.setClickHeadColumn(0);
                listTable.setScroll(false);
                listTable.clearRows();
                listTable.postInvalidate();
                sendFundListRequest(true);
                break;
            case 2602:
                topMenu = new String[]{"代码", "名称", "万份收益", "7日年化收益率", "上期万份收益", "上期7日年化收益率", "截止日期"};
                listTable.setHeaders(topMenu);
                listTable.setCanClick(null);
                listTable.setClickHeadColumn(0);
                listTable.setScroll(false);
                listTable.clearRows();
                listTable.postInvalidate();
                sendFundRankRequest(true);
                break;
            default:
                break;
        }
    }

    private void sendStockQuery() {
        // Sends only the current stock code; handleResponse shows field 2315 of a reply in the
        // popup.
        RequestBuilder request = new RequestBuilder(2315);
        request.writeString(AppConfig.currentStockCode);
        Packet stockQuery = new Packet(request, activity.getScreenId());
        AppContext.getInstance().getNetwork().sendMarket(stockQuery, true);
        request.close();
    }

    private void sendFundListRequest(boolean needResetPageStep) {
        if (needResetPageStep) {
            resetPageSize();
        }

        // Layout is byte 0, sortType byte, startId short, pageStep short; the rank request below
        // differs only in code 2301 and a leading byte 1.
        RequestBuilder query = new RequestBuilder(2300);
        query.writeByte(0);
        query.writeByte(sortType);
        query.writeShort(startId);
        query.writeShort(pageStep);
        Packet packet = new Packet(query, activity.getScreenId());
        AppContext.getInstance().getNetwork().sendMarket(packet, true);
        query.close();
    }

    private void sendFundRankRequest(boolean needResetPageStep) {
        if (needResetPageStep) {
            resetPageSize();
        }

        RequestBuilder query = new RequestBuilder(2301);
        query.writeByte(1);
        query.writeByte(sortType);
        query.writeShort(startId);
        query.writeShort(pageStep);
        Packet packet = new Packet(query, activity.getScreenId());
        AppContext.getInstance().getNetwork().sendMarket(packet, true);
        query.close();
    }

    /**
     * The first page of each list type asks for 35 rows.
     */
    private void resetPageSize() {
        pageStep = 35;
    }


    /**
     * Scrolled pages ask for 25 rows; both orientation branches give the same value.
     */
    private void updatePageSize() {
        if(activity.getScreenOrientation() == 0) {
            pageStep = 25;
        } else {
            pageStep = 25;
        }
    }

}
