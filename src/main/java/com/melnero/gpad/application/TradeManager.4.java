package com.melnero.gpad.application;

import com.melnero.gpad.net.Response;
import com.melnero.gpad.resid.ColorIds;
import com.melnero.gpad.trade.TradeSession;
import com.melnero.gpad.trade.common.TradeResponse;
import com.melnero.gpad.trade.columns.TextTriple;

public class TradeManager {
    /**
     * This is static, so every TradeManager shares one counter.
     */
    public static int lastRequestId = 0;
    private ActivityContext context;
    private byte[] buffer;

    String[] cachedCodes = null;
    String[] columnCodes = null;
    String[][] cachedRows = null;
    String[] fieldCodes = new String[]{"1171", "1166", "1170", "1165", "1169", "1164", "1168",
            "1163", "1167", "1162", "1156", "1151", "1157", "1152", "1158", "1153", "1160",
            "1154", "1161", "1155"};

    // Uses the stored dictionary columns when present, otherwise built-in headers and field codes.
    private void loadColumns(int reqType) {
        // The dictionary is keyed by account id and the request type as text, so 11149 is looked
        // up under "11149".
        final String key = String.valueOf(reqType);
        cachedRows = TradeDbHelper.getInstance(context).getDictFields(TradeSession.getAccountId(), key);
        // Only a null lookup loads the built-in columns. A non-null result, even an empty one,
        // leaves cachedCodes and columnCodes as an earlier call set them, and showTable then falls
        // back to those.
        if (cachedRows == null) {
            switch (reqType) {
                case 11149: {
                    cachedCodes = context.getResources().getStringArray(ColorIds.headers11149);
                    // cachedCodes and columnCodes are parallel: the header at index i labels the
                    // field code at index i, so both arrays must stay the same length and order.
                    // For resource headers, the string array has to match this list.
                    columnCodes = new String[]{"1037", "1057", "1058", "1056", "1036"};
                    break;
                }
                case 11153:
                    cachedCodes = new String[]{"交割日期", "成交时间", "证券代码", "证券名称", "业务名称", "成交价格",
                            "成交金额", "发生金额", "剩余金额", "手续费金额", "交易所过户费", "其他费",
                            "股东代码", "成交编号", "委托编号", "备注"};
                    columnCodes = new String[]{"3126", "1046", "1036", "1037", "1083", "1048",
                            "1049", "1080", "1081", "1137", "1344", "1345", "1019",
                            "1050", "1042", "1273"};
                    break;
                // Both request types share one column layout. Changing it changes both.
                case 11151:
                case 12149:
                    cachedCodes = context.getResources().getStringArray(ColorIds.headers11151);
                    columnCodes = new String[]{"1045", "1047", "1083", "1080", "1081"};
                    break;
                case 12097: {
                    cachedCodes = context.getResources().getStringArray(ColorIds.headers12097);
                    // "1045" appears twice, so the same field fills two columns.
                    columnCodes = new String[]{"1045", "1028", "1221", "1080", "1045", "1046", "1405", "1406", "1409", "1410"};
                    break;
                }
                case 12099: {
                    cachedCodes = context.getResources().getStringArray(ColorIds.headers12099);
                    columnCodes = new String[]{"1045", "1028", "1221", "1080", "1405", "1406", "1409", "1410"};
                    break;
                }
                case 12093: {
                    cachedCodes = context.getResources().getStringArray(ColorIds.headers12093);
                    columnCodes = new String[]{"1186", "1187", "1028", "1017", "1077", "1078", "1079"};
                    break;
                }
                case 11137:
                case 12145: {
                    cachedCodes = context.getResources().getStringArray(ColorIds.headers11137);
                    columnCodes = new String[]{"1036", "1037", "1026", "1027", "1043", "1041",
                            "1040", "1047", "1054", "1019", "1038", "1039"};
                    break;
                }
                case 11133:
                case 12141: {
                    cachedCodes = context.getResources().getStringArray(ColorIds.headers11133);
                    columnCodes = new String[]{"1037", "1040", "1041", "1026", "1039", "1036", "1042"};
                    break;
                }
                case 11135: {
                    cachedCodes = context.getResources().getStringArray(ColorIds.headers11135);
                    columnCodes = new String[]{"1037", "1043", "1040", "1041", "1026", "1039", "1047",
                            "1048", "1036", "1042"};
                    break;
                }
                case 11141: {
                    cachedCodes = context.getResources().getStringArray(ColorIds.headers11141);
                    columnCodes = new String[]{"1037", "1047", "1048", "1026", "1046"};
                    break;
                }
                case 11143:
                case 12147: {
                    cachedCodes = context.getResources().getStringArray(ColorIds.headers11143);
                    columnCodes = new String[]{"1037", "1047", "1048", "1026", "1045", "1046"};
                    break;
                }
                case 11125: {
                    cachedCodes = context.getResources().getStringArray(ColorIds.headers11125);
                    columnCodes = new String[]{"1191", "1187", "1083", "1192", "1195", "1196"};
                    break;
                }
                case 11907: {
                    cachedCodes = new String[]{"基金名称", "实际份额", "可用份额", "基金市值", "基金状态", "基金代码"};
                    columnCodes = new String[]{"1091", "1092", "1098", "1065", "1123", "1090"};
                    break;
                }
                case 11909: {
                    cachedCodes = new String[]{"基金名称", "委托状态", "委托份额", "委托金额", "委托类别", "申报时间", "合同号", "基金代码"};
                    columnCodes = new String[]{"1091", "1043", "1111", "1093", "1283", "1038", "1042", "1090"};
                    break;
                }
                case 11913: {
                    cachedCodes = new String[]{"基金名称", "申请日期", "成交份额", "委托类别", "预约日期", "基金代码"};
                    columnCodes = new String[]{"1091", "1045", "1112", "1027", "1287", "1090"};
                    break;
                }
                case 11917: {
                    cachedCodes = new String[]{"基金代码", "基金名称", "基金状态", "基金风险等级", "基金净值",
                            "基金公司", "基金认购方式", "基金总份额"};
                    columnCodes = new String[]{"1090", "1091", "1123", "1323", "1094", "1089",
                            "1286", "1259"};
                    break;
                }
                case 11925: {
                    cachedCodes = new String[]{"名称", "基金公司代码"};
                    columnCodes = new String[]{"1089", "1115"};
                    break;
                }
                case 11927: {
                    cachedCodes = new String[]{"基金公司", "基金账号", "客户姓名", "开户日期"};
                    columnCodes = new String[]{"1089", "1114", "1020", "1288"};
                    break;
                }
                case 12139: {
                    cachedCodes = new String[]{"证券名称", "证券代码", "买卖说明", "状态说明",
                            "委托数量", "委托价格", " 成交数量", "成交价格", "撤单数量", "委托时间",
                            "成交时间", "委托金额", "成交金额", "委托编号",
                            "资金帐号", "币种", "交易所名称", "股东代码", "可否撤单"};
                    columnCodes = new String[]{"1037", "1036", "1027", "1043", "1040", "1041",
                            "1047", "1048", "1054", "1039", "1046", "1044", "1049", "1042",
                            "1017", "1028", "1004", "1019", "1214"};
                    break;
                }
                case 12153: {
                    cachedCodes = new String[]{"证券代码", "证券名称", "股票折算率", "融资保证金比例", "融券保证金比例", " 备注信息", "交易所名称"};
                    columnCodes = new String[]{"1036", "1037", "1567", "1477", "1487", "1273", "1004"};
                    break;
                }
                case 12143: {
                    cachedCodes = new String[]{"证券名称", "证券代码", "买卖说明", "成交价格",
                            "成交数量", "撤单数量", "成交金额", "委托时间",
                            "成交时间", "委托编号", "成交编号", "撤单数量", "委托数量",
                            "委托价格", "资金帐号", "币种", "交易所名称", "股东代码"};
                    // "1054" appears at index 5 and index 11, matching the two "撤单数量" headers.
                    // Duplicate codes are kept so headers and codes stay aligned.
                    columnCodes = new String[]{"1037", "1036", "1027", "1048", "1047", "1054",
                            "1049", "1039", "1046", "1042", "1050", "1054", "1040", "1041",
                            "1017", "1028", "1004", "1019"};
                    break;
                }
                case 12123: {
                    cachedCodes = new String[]{"币种", "资金帐号", "维持担保比例", "总 资 产", "总负债",
                            "资金余额", "可用资金", "资金可用数冻结数", "融券卖出资金",
                            "融券卖出金额可用冻结", "担保证券市值 ", "应付融资款", "融资息费",
                            "融资负债合计", "应付融券市值", "融券息费", "融券负债合计",
                            "可取资金", "补仓金额", "授信额度", "授信可用额度", "融资授信额度",
                            "融资可用额度 ", "融券授信额度", "融券可用额度", "总盈亏"};
                    columnCodes = new String[]{"1028", "1017", "1496", "1087", "1497", "1077",
                            "1078", "1479", "1492", "1491", "1480", "1498",
                            "1499", "1500", "1501", "1502", "1503", "1079",
                            "1504", "1505", "1506", "1475", "1476", "1485",
                            "1486", "1467"};
                    break;
                }
                case 12155: {
                    cachedCodes = new String[]{"证券代码", "证券名称", "专户余券", "交易所名称"};
                    columnCodes = new String[]{"1036", "1037", "1464", "1004"};
                    break;
                }
                case 12075: {
                    cachedCodes = new String[]{"流水号", "证券代码", "证券名称", "委托数量", "委托价格", "买卖标志",
                            "席位代码", "客户名称", "用户电话", "申报时间", "约定序号", "行情刷新时间"};
                    columnCodes = new String[]{"1346", "1036", "1037", "1040", "1041", "1026",
                            "1059", "1018", "1024", "1248", "1347", "1348"};
                    break;
                }
                case 12051: {
                    cachedCodes = new String[]{"证券代码", "证券名称", "专户余券", "融资允许", "融券允许",
                            "融资保证金比例", "融券保证金比例", "交易所名称", "帐号类别"};
                    columnCodes = new String[]{"1036", "1037", "1464", "1494", "1495", "1477", "1487", "1004", "1021"};
                    break;
                }
                case 12127: {
                    cachedCodes = new String[]{"证券名称", "证券代码", "发生日期", "资金帐号", "币种", "委托编号", "交易所名称",
                            "融资股份余额", "融资股份可用数", "应付融资款余额", "当前应付融资款", "融资预计利息", "融资未成交数量", "融资未成交金额", " 浮动盈亏"};
                    columnCodes = new String[]{"1037", "1036", "1218", "1017", "1028", "1042", "1004",
                            "1509", "1510", "1511",
                            "1512", "1513", "1514",
                            "1478", "1064"};
                    break;
                }
                case 12029: {
                    cachedCodes = new String[]{"证券名称", "证券代码", "发生日期", "当前价", "最新市值", "融券成本",
                            "浮动盈亏", "总盈亏", "应还券总量", "应还券当前量", "应还冻结量", "融券卖出资金当前余额",
                            "融券卖出冻结资金 ", "股东代码", "资金帐号", "币种", "交易所名称", "委托编号"};
                    columnCodes = new String[]{"1037", "1036", "1218", "1181", "1065", "1466",
                            "1064", "1467", "1468", "1469", "1470", "1471", "1472", "1019", "1017",
                            "1028", "1004", "1042"};
                    break;
                }
                case 12025: {
                    cachedCodes = new String[]{"中签日期", "证券代码", "成交数量", "成交价格"};
                    columnCodes = new String[]{"1279", "1036", "1047", "1048"};
                    break;
                }
                case 13083:
                    cachedCodes = new String[]{"证券名称", "申购代码", "发行价格", "发行数量",
                            "申购日期", "发行市盈率", "申购上限", "上市日期"};
                    columnCodes = new String[]{"1037", "9017", "1116", "9013",
                            "9018", "9014", "9015", "9016"};
                    break;
                // Unknown request types still get three placeholder headers with empty field
                // codes, so the table has columns to lay out.
                default:
                    cachedCodes = new String[]{"---", "---", "---"};
                    columnCodes = new String[]{"", "", ""};
                    break;
            }
        }
    }

    private void showEntrustSuccess(Response response) {
        // Only the first stock item and its first row are read, so the response must carry at
        // least one item.
        TradeResponse tradeResponse = TradeResponse.parse(response.getStockItems()[0].getData());
        // If the value is null, string concatenation puts the text "null" into the message.
        String rec = tradeResponse.getValue(0, "1042");
        //委托请求提交成功。合同号为：
        sendMessage(12151, "委托请求提交成功。合同号为：" + rec);
    }

    private void loadColumnsAndUpdate(Response response, int reqType) {
        // loadColumns must run first, because buildTable depends on the columns it just set for
        // this request type.
        loadColumns(reqType);
        buildTable(response);
    }

    private void showTable(int value) {
        String[] codes;
        String[] names;
        int count;
        // Dictionary rows take priority over the built-in headers only when at least one row
        // exists. An empty array falls through to cachedCodes and columnCodes.
        if (cachedRows != null && cachedRows.length > 0) {
            count = cachedRows.length;
            codes = new String[count];
            names = new String[count];
            for (int i = 0; i < count; ++i) {
                // Each dictionary row holds the field code at index 0 and the header at index 1,
                // so every row needs at least two entries.
                String[] s = cachedRows[i];
                codes[i] = s[0];
                names[i] = s[1];
            }
        } else {
            // These are the same arrays loadColumns set, not copies, so both may be null if no
            // built-in layout was ever loaded.
            names = cachedCodes;
            codes = columnCodes;
        }
        // Names come before codes here, the reverse of how the dictionary rows store them.
        postTableResult(value, names, codes);
    }

    private void sendQuery(Response response) {
        TradeResponse tradeResponse = TradeResponse.parse(response.getStockItems()[0].getData());
        TextTriple textTriple = new TextTriple();
        // Field 1819 fills the label, 1208 the hint and 1021 the value, all from row 0 of the
        // first stock item.
        textTriple.label = tradeResponse.getValue(0, "1819");
        // A missing label becomes "0", so receivers of message 12333 never get a null label. The
        // hint and value are not defaulted and may be null.
        if (textTriple.label == null) textTriple.label = "0";
        textTriple.hint = tradeResponse.getValue(0, "1208");
        textTriple.value = tradeResponse.getValue(0, "1021");
        sendMessage(12333, textTriple);
    }
}
