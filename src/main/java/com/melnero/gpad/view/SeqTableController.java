/*
 * Drives a paged, sortable quote table. setMarket picks the column set and default sort, clears
 * the TableView and sends request 2938, which carries the sequence id, sort direction, sort
 * column, begin index and page length. onDataReceived decodes a matching reply into text and color
 * grids, hands them to the table, extends the table when the begin index has moved, and may build
 * a follow-up page request. onSeqTableSelected changes the sort after a header click and sends the
 * request again. setMarket should be called first, because it sets seqId and extendedColumns,
 * which every request and reply depend on.
 */
package com.melnero.gpad.view;

import com.melnero.gpad.AppContext;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.net.Packet;
import com.melnero.gpad.net.RequestBuilder;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.LittleEndianReader;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.TextUtil;
import com.melnero.gpad.util.UrlNavigator;

/**
 * 序列表控制器
 * 负责序列表的排序、翻页请求及数据显示
 */
public class SeqTableController {
    /**
     * Supplies the screen id for each packet and receives the current page packet. resetAndReload
     * casts it to HangqingListScreen, so setMarket needs that type.
     */
    private BaseActivity gateway;           // 基础Activity引用
    private TableView listView;             // 序列表视图
    private int reserved = 0;               // 保留字段
    /**
     * Written as the first int of each request and used as the packet tag; onDataReceived drops
     * replies whose session code differs from it.
     */
    private int seqId;                      // 序列ID
    /**
     * Values 7, 8 and 0x7f turn on extendedColumns; 0x7f also selects sort column 1, direction 0
     * and clicked header 3 in resetAndReload.
     */
    private int marketType;                 // 市场类型
    private boolean extendedColumns;        // 是否显示扩展列
    /**
     * Its 15 entries set the column count of each decoded row, and the fill code writes indexes 0
     * to 14, so the array and the fill code must change together.
     */
    String[] extendedHeaderNames = { "代码", "名称", "最新", "涨幅%", "涨跌", "日增", "总手", "持仓", "昨持仓", "结算", "昨结算", "昨收", "今开", "最高", "最低" };
    /**
     * Also has 15 entries, so both fill branches write the same indexes.
     */
    String[] basicHeaderNames = { "代码", "名称", "最新", "涨幅%", "涨跌", "日增", "总手", "持仓", "昨持仓", "结算", "昨结算", "昨收", "今开", "最高", "最低" };
    /**
     * Per-column flags for setCanClick; they are true at columns 2, 3, 5, 6 and 7.
     */
    boolean[] extendedClickable = { false, false, true, true, false, true, true, true, false, false, false, false, false, false, false };
    boolean[] basicClickable = { false, false, true, true, false, true, true, true, false, false, false, false, false, false, false };
    /**
     * Rebuilt on each accepted reply with one code per row, in reply order.
     */
    private String[] pageCodes = null;      // 当前页的股票代码列表
    /**
     * Sent as a byte; resetAndReload sets it to 0 or 1, and onSeqTableSelected sets it to 0, 1, 3,
     * 4 or 5.
     */
    private int sortColumn = 0;             // 排序列索引
    /**
     * Either 0 or 1; a repeated click on the same sort column flips it.
     */
    private byte sortDirection = 0;         // 排序方向
    private int pageLength = 0;             // 每页显示行数
    /**
     * Compared with lastBeginId in onDataReceived to choose the replace flag and whether the table
     * extends up or down. Both fields return to 0 on every reload or re-sort.
     */
    private int beginId = 0;                // 起始索引
    private int lastBeginId = 0;            // 上一次的起始索引

    /**
     * 构造函数
     * @param gateway 基础Activity
     * @param listView 表格视图
     */
    public SeqTableController(BaseActivity gateway, TableView listView) {
        // Only stores the references; nothing is sent until setMarket runs.
        this.gateway = gateway;
        this.listView = listView;
    }

    /**
     * 发送请求
     * @param isPageChange 随请求一起提交的标志
     */
    private void sendRequest(boolean isPageChange) {
        // Passes the current direction to the table before the request goes out.
        listView.setTurn(sortDirection);
        // The request layout is int seqId, byte direction, byte column, int beginId, int
        // pageLength, and sendPageRequest repeats the same order.
        RequestBuilder request = new RequestBuilder(2938);  // 创建请求
        // 构建请求包
        request.writeInt(seqId);               // 序列ID
        request.writeByte(sortDirection);       // 排序方向
        request.writeByte(sortColumn);          // 排序列
        request.writeInt(beginId);             // 起始索引
        request.writeInt(pageLength);          // 每页长度
        // Tagged with seqId, the same value onDataReceived compares with the reply's session code.
        Packet packet = new Packet(request, gateway.getScreenId());
        packet.setTag(seqId);

        // 将请求添加到发送队列
        AppContext.getInstance().getNetManager().sendMarket(packet, isPageChange);
        // The packet is both queued with the isPageChange flag and recorded as the gateway's
        // current page, and the builder is closed only after both steps.
        gateway.setCurrentPage(packet);
        request.close();
    }

    /**
     * 重置页面长度
     */
    private void resetPageLength() {
        // Fixed at 35 rows per request; resetAndReload is its only caller.
        pageLength = 35;
    }

    /**
     * 重置并重新加载数据
     */
    private void resetAndReload() {
        // The default sort is column 0, direction 1, starting at row 0; market 0x7f overrides this
        // with column 1, direction 0.
        sortColumn = 0;                 // 重置排序列
        sortDirection = 1;              // 重置排序方向
        beginId = 0;                    // 重置起始索引
        lastBeginId = 0;                // 重置上一次的起始索引

        // 市场类型为0x7f时使用另一种默认排序
        if (marketType == 0x7f) {
            sortColumn = 1;
            sortDirection = 0;
        }

        // 根据是否包含扩展列设置表头和可点击状态
        if (extendedColumns) {
            listView.setHeaders(extendedHeaderNames);
            listView.setCanClick(extendedClickable);    // 设置可点击状态
        } else {
            listView.setHeaders(basicHeaderNames);
            listView.setCanClick(basicClickable);
        }

        // 设置点击列
        if (marketType == 0x7f) {
            // The clicked header starts at column 3 for market 0x7f and at column 0 otherwise.
            listView.setClickHeadColumn(3);
        } else {
            listView.setClickHeadColumn(0);
        }

        ((HangqingListScreen) gateway).toggleSidePanel(false);
        // 设置表格视图
        listView.setTurn(sortDirection);
        listView.setScroll(false);

        // 清空表格数据
        listView.clearRows();
        // Rows and both scroll offsets are reset before the request, so the table starts empty at
        // the top left under the new headers.
        listView.resetScrollX(); listView.resetScrollY();

        resetPageLength();

        // 发送请求
        sendRequest(true);
    }

    /**
     * 发送翻页请求
     */
    public void sendPageRequest() {
        // Uses the table's own begin index and data length instead of beginId and pageLength,
        // keeps the current sort, and records the packet as the gateway's current page.
        RequestBuilder request = new RequestBuilder(2938);  // 创建请求
        // 构建请求包
        request.writeInt(seqId);               // 序列ID
        request.writeByte(sortDirection);       // 排序方向
        request.writeByte(sortColumn);          // 排序列
        request.writeInt(listView.getBeginId());       // 从表格视图获取起始索引
        request.writeInt(listView.getDataLength());    // 从表格视图获取每页长度
        Packet packet = new Packet(request, gateway.getScreenId());
        packet.setTag(seqId);

        // 将请求添加到发送队列
        gateway.setCurrentPage(packet);
        request.close();
    }

    /**
     * 处理序列表选择事件
     * @param id 选择的列ID
     */
    public void onSeqTableSelected(int id) {
        // sortId starts at 2, and only id 1 keeps that value. With extended columns, id 2 maps to
        // 1, 5 to 5, 6 to 3, 7 to 4, and every other id to 0. With basic columns, id 2 maps to 1,
        // 5 to 3, and every other id to 0.
        int sortId = 2;
        Logger.log("seqtable id = " + id);

        // 根据扩展列状态映射ID到排序列
        if (extendedColumns) {
            switch (id) {
                case 1:
                    break;
                case 2:
                    sortId = 1;
                    break;
                case 3:
                    sortId = 0;
                    break;
                case 4:
                    sortId = 0;
                    break;
                case 5:
                    sortId = 5;
                    break;
                case 6:
                    sortId = 3;
                    break;
                case 7:
                    sortId = 4;
                    break;
                case 8:
                    sortId = 0;
                    break;
                default:
                    sortId = 0;
                    break;
            }
        } else {
            // 基本列的ID映射
            switch (id) {
                case 1:
                    break;
                case 2:
                    sortId = 1;
                    break;
                case 3:
                    sortId = 0;
                    break;
                case 4:
                    sortId = 0;
                    break;
                case 5:
                    sortId = 3;
                    break;
                case 6:
                    sortId = 0;
                    break;
                default:
                    sortId = 0;
                    break;
            }
        }

        // 更新排序方向
        if (sortId != sortColumn) {
            // For example, with extended columns and sortColumn 0, a click on id 6 gives sortId 3
            // and direction 0, and a second click on id 6 flips the direction to 1.
            sortDirection = 0;  // 排序列改变时重置排序方向
        } else {
            sortDirection = (byte) ((sortDirection == 0) ? 1 : 0);  // 切换排序方向
        }

        sortColumn = sortId;    // 更新排序列
        // A new sort always restarts from row 0 with an emptied, unscrolled table; pageLength
        // keeps its last value.
        beginId = 0;            // 重置起始索引
        lastBeginId = 0;        // 重置上一次的起始索引
        listView.clearRows();
        listView.resetScrollX(); listView.resetScrollY();
        sendRequest(true);      // 发送请求
    }

    /**
     * 设置市场类型
     * @param sequenceId 序列ID
     * @param marketType 市场类型
     */
    public void setMarket(int sequenceId, int marketType) {
        // For example, marketType 8 turns extendedColumns on and marketType 3 turns it off; in
        // both cases the table is reset and reloaded.
        this.seqId = sequenceId;
        this.marketType = marketType;

        // 根据市场类型确定是否显示扩展列
        if (this.marketType == 7 || this.marketType == 8 || this.marketType == 0x7f) {
            extendedColumns = true;
        } else {
            extendedColumns = false;
        }

        resetAndReload();  // 重置并重新加载数据
    }

    /**
     * 处理接收到的数据
     * @param response 响应数据
     */
    public void onDataReceived(Response response) {
        // 0x0b7a is 2938, the same code as the request. A missing field is ignored, and so is a
        // reply for another seqId, such as one still in flight after setMarket switched sequences.
        byte[] data = response.getField(0x0b7a);  // 获取响应数据（2938）
        if (data != null && seqId == response.getSessionCode()) {
            LittleEndianReader reader = new LittleEndianReader(data);

            // The first short is passed to setAllLength as the table's total length, and the
            // second is the number of rows in this reply.
            int flag = reader.readShort();              // 读取记录总数
            int resultCount = reader.readShort();           // 读取结果数量

            // 根据扩展列状态确定列数
            int columnCount = extendedHeaderNames.length;
            if (!extendedColumns) {
                columnCount = basicHeaderNames.length;
            }

            // 初始化数据数组
            String[][] cellTexts = new String[resultCount][columnCount];
            // All grids are sized by resultCount; with 0 rows the loop is skipped and the table
            // receives empty arrays.
            pageCodes = new String[resultCount];
            int[][] cellColors = new int[resultCount][columnCount];
            String[][] titleInfo = new String[2][resultCount];

            int rowIndex;
            // rowIndex counts down, but Math.abs(rowIndex - totalCount) counts up. With
            // resultCount 3, totalCount is 2, and rowIndex values 2, 1, 0 fill rows 0, 1, 2, which
            // keeps the reply order.
            int totalCount = resultCount - 1;
            listView.setAllLength(flag);

            // 循环读取每只股票数据
            for (rowIndex = totalCount; rowIndex >= 0; rowIndex--) {
                // Reads must follow the reply layout exactly: string, string, byte, short, then
                // eleven ints.
                pageCodes[Math.abs(rowIndex - totalCount) + 0] = reader.readString();  // 读取代码
                // Column 0 and the row's page code hold the same string.
                cellTexts[Math.abs(rowIndex - totalCount) + 0][0] = pageCodes[Math.abs(rowIndex - totalCount) +
                        0];
                cellColors[Math.abs(rowIndex - totalCount) + 0][0] = -256;  // 黄色字体
                cellTexts[Math.abs(rowIndex - totalCount) + 0][1] = reader.readString();                  // 读取名称
                cellColors[Math.abs(rowIndex - totalCount) + 0][1] = -25600;  // 橙色字体
                // titleInfo holds codes in its row 0 and names in its row 1, for the table's fixed
                // columns.
                titleInfo[0][Math.abs(rowIndex - totalCount) + 0] = cellTexts[Math.abs(rowIndex - totalCount) +
                        0][0];  // 代码
                titleInfo[1][Math.abs(rowIndex - totalCount) + 0] = cellTexts[Math.abs(rowIndex - totalCount) +
                        0][1];  // 名称

                // 读取股票数据
                int marketType = reader.readByte();           // 价格小数位
                // The local marketType read just above shadows the field and is the decimal count
                // passed to formatPrice and formatChange; this short is read only to step past it.
                reader.readShort();
                int lastPrice = reader.readInt();                     // 最新价
                int lastClosePrice = reader.readInt();                  // 昨收
                int totalVolume = reader.readInt();                   // 总量
                int highPrice = reader.readInt();                     // 最高价
                int lowPrice = reader.readInt();                      // 最低价
                int openPrice = reader.readInt();                     // 开盘价
                // The seventh int is read only to advance the reader.
                reader.readInt();
                // The names do not match the cells they fill. The eighth int fills column 9, the
                // ninth fills column 10 and is the base price, the tenth fills column 7, and the
                // eleventh fills column 8.
                int prevPosition = reader.readInt();                  // 结算
                int settlementPrice = reader.readInt();               // 昨结算
                int bidVolume = reader.readInt();                             // 持仓
                int askVolume = reader.readInt();   							// 昨持仓

                // 确定用于计算涨跌的基准价格
                int basePrice;
                // basePrice is settlementPrice unless that is 0, in which case the previous close
                // is used. For example, settlement 0 and previous close 1000 give a base of 1000.
                if (settlementPrice == 0) {
                    basePrice = lastClosePrice;
                } else {
                    basePrice = settlementPrice;
                }

                // 根据扩展列状态填充单元格文本
                if (extendedColumns) {
                    // 扩展列填充方式
                    cellTexts[Math.abs(rowIndex - totalCount) + 0][2] = TextUtil.formatPrice(lastPrice, marketType);  // 最新
                    // Rise colors come from comparing with basePrice, and columns 3 and 4 copy
                    // column 2's color.
                    cellColors[Math.abs(rowIndex - totalCount) + 0][2] = TextUtil.compareColor(lastPrice,
                            basePrice);        // 涨跌颜色
                    cellTexts[Math.abs(rowIndex - totalCount) + 0][3] = TextUtil.formatRate(lastPrice, basePrice);  // 涨幅%
                    cellColors[Math.abs(rowIndex - totalCount) + 0][3] =
                            cellColors[Math.abs(rowIndex - totalCount) + 0][2];  // 涨幅颜色与最新一致
                    cellTexts[Math.abs(rowIndex - totalCount) + 0][4] = TextUtil.formatChange(lastPrice,
                            basePrice, marketType);  // 涨跌
                    cellColors[Math.abs(rowIndex - totalCount) + 0][4] = cellColors[Math.abs(rowIndex - totalCount) +
                            0][2];  // 涨跌颜色与最新一致
                    // Column 5 is the change from the eleventh int to the tenth, formatted with 0
                    // decimals.
                    cellTexts[Math.abs(rowIndex - totalCount) + 0][5] = TextUtil.formatChange(bidVolume,
                            askVolume, 0);  // 日增（持仓-昨持仓）
                    cellColors[Math.abs(rowIndex - totalCount) + 0][5] = -1;  // 白色字体
                    // The multiplication by 10000L happens in long arithmetic, so large totals are
                    // not limited to the int range before formatting.
                    cellTexts[Math.abs(rowIndex - totalCount) + 0][6] = UrlNavigator.formatAmount(TextUtil.decodeVolume(totalVolume)
                            * 10000L);  // 总手（格式化）
                    cellColors[Math.abs(rowIndex - totalCount) + 0][6] = -16711681;  // 青色字体
                    cellTexts[Math.abs(rowIndex - totalCount) + 0][7] = UrlNavigator.formatAmount((long) bidVolume);            //
                    // 持仓（格式化）
                    cellColors[Math.abs(rowIndex - totalCount) + 0][7] = -1;  // 白色字体
                    cellTexts[Math.abs(rowIndex - totalCount) + 0][8] = UrlNavigator.formatAmount((long) askVolume);  // 昨持仓（格式化）
                    cellColors[Math.abs(rowIndex - totalCount) + 0][8] = -1;  // 白色字体
                    cellTexts[Math.abs(rowIndex - totalCount) + 0][9] = UrlNavigator.formatAmount((long) prevPosition);        //
                    // 结算（格式化）
                    cellColors[Math.abs(rowIndex - totalCount) + 0][9] = -1;  // 白色字体
                    cellTexts[Math.abs(rowIndex - totalCount) + 0][10] = UrlNavigator.formatAmount((long) settlementPrice);    //
                    // 昨结算（格式化）
                    cellColors[Math.abs(rowIndex - totalCount) + 0][10] = -1;  // 白色字体
                    cellTexts[Math.abs(rowIndex - totalCount) + 0][11] = TextUtil.formatPrice(lastClosePrice, marketType);  //
                    // 昨收
                    cellColors[Math.abs(rowIndex - totalCount) + 0][11] = -1;  // 白色字体
                    // Open is colored against the previous close rather than basePrice, high
                    // against basePrice, and low against open.
                    cellTexts[Math.abs(rowIndex - totalCount) + 0][12] = TextUtil.formatPrice(openPrice, marketType);  //
                    // 今开
                    cellColors[Math.abs(rowIndex - totalCount) + 0][12] = TextUtil.compareColor(openPrice,
                            lastClosePrice);            // 开盘涨跌颜色
                    cellTexts[Math.abs(rowIndex - totalCount) + 0][13] = TextUtil.formatPrice(highPrice, marketType);  //
                    // 最高
                    cellColors[Math.abs(rowIndex - totalCount) + 0][13] = TextUtil.compareColor(highPrice,
                            basePrice);        // 最高颜色
                    cellTexts[Math.abs(rowIndex - totalCount) + 0][14] = TextUtil.formatPrice(lowPrice, marketType);  //
                    // 最低
                    cellColors[Math.abs(rowIndex - totalCount) + 0][14] = TextUtil.compareColor(lowPrice, openPrice);  //
                    // 最低颜色
                } else {
                    // 基本列填充方式
                    cellTexts[Math.abs(rowIndex - totalCount) + 0][2] = TextUtil.formatPrice(lastPrice, marketType);  // 最新
                    // This branch matches the extended branch cell for cell, so a change to one
                    // branch must be made in the other as well.
                    cellColors[Math.abs(rowIndex - totalCount) + 0][2] = TextUtil.compareColor(lastPrice,
                            basePrice);        // 涨跌颜色
                    cellTexts[Math.abs(rowIndex - totalCount) + 0][3] = TextUtil.formatRate(lastPrice, basePrice);  // 涨幅%
                    cellColors[Math.abs(rowIndex - totalCount) + 0][3] =
                            cellColors[Math.abs(rowIndex - totalCount) + 0][2];  // 涨幅颜色与最新一致
                    cellTexts[Math.abs(rowIndex - totalCount) + 0][4] = TextUtil.formatChange(lastPrice,
                            basePrice, marketType);  // 涨跌
                    cellColors[Math.abs(rowIndex - totalCount) + 0][4] = cellColors[Math.abs(rowIndex - totalCount) +
                            0][2];  // 涨跌颜色与最新一致
                    cellTexts[Math.abs(rowIndex - totalCount) + 0][5] = TextUtil.formatChange(bidVolume,
                            askVolume, 0);  // 日增（持仓-昨持仓）
                    cellColors[Math.abs(rowIndex - totalCount) + 0][5] = -1;  // 白色字体
                    cellTexts[Math.abs(rowIndex - totalCount) + 0][6] = UrlNavigator.formatAmount(TextUtil.decodeVolume(totalVolume)
                            * 10000L);  // 总手（格式化）
                    cellColors[Math.abs(rowIndex - totalCount) + 0][6] = -16711681;  // 青色字体
                    cellTexts[Math.abs(rowIndex - totalCount) + 0][7] = UrlNavigator.formatAmount((long) bidVolume);            //
                    // 持仓（格式化）
                    cellColors[Math.abs(rowIndex - totalCount) + 0][7] = -1;  // 白色字体
                    cellTexts[Math.abs(rowIndex - totalCount) + 0][8] = UrlNavigator.formatAmount((long) askVolume);  // 昨持仓（格式化）
                    cellColors[Math.abs(rowIndex - totalCount) + 0][8] = -1;  // 白色字体
                    cellTexts[Math.abs(rowIndex - totalCount) + 0][9] = UrlNavigator.formatAmount((long) prevPosition);        //
                    // 结算（格式化）
                    cellColors[Math.abs(rowIndex - totalCount) + 0][9] = -1;  // 白色字体
                    cellTexts[Math.abs(rowIndex - totalCount) + 0][10] = UrlNavigator.formatAmount((long) settlementPrice);    //
                    // 昨结算（格式化）
                    cellColors[Math.abs(rowIndex - totalCount) + 0][10] = -1;  // 白色字体
                    cellTexts[Math.abs(rowIndex - totalCount) + 0][11] = TextUtil.formatPrice(lastClosePrice, marketType);  //
                    // 昨收
                    cellColors[Math.abs(rowIndex - totalCount) + 0][11] = -1;  // 白色字体
                    cellTexts[Math.abs(rowIndex - totalCount) + 0][12] = TextUtil.formatPrice(openPrice, marketType);  //
                    // 今开
                    cellColors[Math.abs(rowIndex - totalCount) + 0][12] = TextUtil.compareColor(openPrice,
                            lastClosePrice);            // 开盘涨跌颜色
                    cellTexts[Math.abs(rowIndex - totalCount) + 0][13] = TextUtil.formatPrice(highPrice, marketType);  //
                    // 最高
                    cellColors[Math.abs(rowIndex - totalCount) + 0][13] = TextUtil.compareColor(highPrice,
                            basePrice);        // 最高颜色
                    cellTexts[Math.abs(rowIndex - totalCount) + 0][14] = TextUtil.formatPrice(lowPrice, marketType);  //
                    // 最低
                    cellColors[Math.abs(rowIndex - totalCount) + 0][14] = TextUtil.compareColor(lowPrice, openPrice);  //
                    // 最低颜色
                }
            }

            listView.setSendId(beginId);  // 设置发送ID

            // 起始索引未变且已有数据时为0，否则为1
            int isFirstRow;
            // isFirstRow is 0 only when beginId is unchanged and the table already holds rows, for
            // example a second reply at row 0 after rows were loaded. In every other case it is 1,
            // and both addRowData and addColumnData receive it.
            if (beginId == lastBeginId && listView.getDataLength() > 0) {
                isFirstRow = 0;
            } else {
                isFirstRow = 1;
            }

            // 更新表格数据和表头
            listView.addRowData(isFirstRow, cellTexts, cellColors);  // 更新表格数据
            listView.addColumnData(isFirstRow, TableView.pairKeys, titleInfo);      // 更新固定列（代码和名称）
            listView.setExpandable(false);

            // 处理翻页逻辑（向上翻页或向下翻页）
            if (beginId != lastBeginId) {
                // When beginId grew, the table extends down only once it holds at least 50 rows;
                // when beginId shrank, the table always extends up.
                if (beginId > lastBeginId) {
                    // 向下翻页
                    if (listView.getDataLength() >= 50) {
                        listView.extendDown();      // 执行向下翻页
                    }
                } else {
                    // 向上翻页
                    listView.extendUp();          // 执行向上翻页
                }
            }

            // Updated only after the comparisons above, because they need the previous value.
            lastBeginId = beginId;  // 更新上一次的起始索引

            // 需要时再次发送翻页请求
            if (isFirstRow == 1) {
                // A reply that set isFirstRow to 1 leads to sendPageRequest, built from the
                // table's current begin index and length.
                sendPageRequest();
            }
        }
    }
}
