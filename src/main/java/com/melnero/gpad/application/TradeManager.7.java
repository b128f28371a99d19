package com.melnero.gpad.application;

import android.database.Cursor;
import android.os.Handler;
import android.util.Log;

import com.melnero.gpad.net.Packet;
import com.melnero.gpad.net.RequestBuilder;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.AppConfig2;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.trade.columns.TradeRecord;
import com.melnero.gpad.trade.common.BinaryReader;
import com.melnero.gpad.trade.common.Frame;
import com.melnero.gpad.trade.common.TradeHelper;
import com.melnero.gpad.trade.common.TradeResponse;
import com.melnero.gpad.trade.common.TradeType;
import com.melnero.gpad.trade.TradeSession;
import com.melnero.gpad.view.InitScreen;
import com.melnero.gpad.AppConfig3;

/**
 * TradeManager — builds trade protocol requests and sends them.
 */
public class TradeManager {

    private ActivityContext context;
    private Handler handler;
    /**
     * This is static, so it is shared by every instance. The last order method that assigns it
     * decides its value, and methods that don't assign it leave it unchanged.
     */
    public static int lastRequestId;

    private String accountId;
    private byte[] buffer;
    private String accountNo;
    private String activeCode;

    public void queryUserInfo(String firmId, String param2) {
        // This is built with new TradeResponse rather than createRequest and sent as frame type 15
        // in a 20000 packet. The other 13xxx notice and message requests here are sent the same
        // way.
        TradeResponse request = new TradeResponse("13084")
                .put("2002", firmId)
                .put("2007", param2);
        Frame frame = new Frame(15, request.toBytes());
        sendMessage(new Packet(new Frame[]{frame}, 20000, 0), 8);
    }

    public void loginAccount(String firmId, String param2, int nCmd) {
        TradeHelper.reset();
        this.accountId = firmId;
        this.activeCode = param2;
        // Each login draws 16 new random bytes. They go into the frame and stay in buffer, so
        // getSessionKey returns these same bytes afterwards.
        this.buffer = Frame.randomBytes(16);
        BinaryReader data = new BinaryReader();
        // The frame body is written untagged at fixed widths, in this order: the user id padded or
        // cut to 20 bytes, int 0, the firm id at 20 bytes, the 16 random bytes, then the derived
        // int. Changing any order or width moves every later field.
        data.writeBytes(Frame.toFixedBytes(TradeSession.getUserId(), 20));
        data.writeInt(0);
        data.writeBytes(Frame.toFixedBytes(firmId, 20));

        data.writeBytes(this.buffer);
        int seed = Frame.randomSeed();
        // This fallback is sent as the final int only if encodeInt or decodeInt throws. On success
        // it is replaced by the value decoded from the patched key bytes.
        int errorCode = 2139062143;
        try {
            byte[] key = TradeHelper.encodeInt(seed);
            // zero bytes are replaced before the value is derived
            for (int i = 0; i < key.length; ++i) {
                if (key[i] == 0) {
                    key[i] = 1;
                }
            }
            errorCode = TradeHelper.decodeInt(key);
        } catch (Exception ex) {
        }
        data.writeInt(errorCode);
        Frame frame = new Frame(13, data.toByteArray());
        // nCmd is passed through as the packet's third argument, where most other requests here
        // pass 0.
        sendMessage(new Packet(new Frame[]{frame}, 20000, nCmd), 9999);
    }

    public void queryEntrustList(String market, String trdcode, int offset, int recordCount) {
        TradeResponse payload;
        // The trade type picks the request code. The fields are the same either way.
        if (TradeHelper.isStockTrade()) {
            payload = TradeHelper.createRequest("11136");
        } else {
            payload = TradeHelper.createRequest("12144");
        }
        payload
                .put("1022", market)
                .put("1023", trdcode)
                .put("1206", offset)
                .put("1277", recordCount);
        Frame frame = new Frame(payload.toBytes());
        sendMessage(new Packet(new Frame[]{frame}, 21000, 0), 3);
    }

    public void queryDealList(String market, String trdcode, int offset, int recordCount, int breed) {
        TradeResponse payload = TradeHelper.createRequest("11152");
        payload
                .put("1022", market)
                .put("1023", trdcode)
                .put("1206", offset)
                .put("1277", recordCount)
                .put("1028", breed);
        Frame frame = new Frame(payload.toBytes());
        sendMessage(new Packet(new Frame[]{frame}, 21000, 0), 2);
    }

    public void queryTradeHistory(String startDate, String endDate, int offset, int recordCount, String stockCode, boolean isPris, String levelEnd) {
        Logger.log("startDate:" + startDate + ";endDate:" + endDate);
        TradeResponse payload = TradeHelper.createRequest("11908");
        payload
                .put("1022", startDate)
                .put("1023", endDate)
                .put("1206", offset)
                .put("1277", recordCount)
                .put("1214", stockCode);
        // 1090 is sent only when isPris is true. Otherwise levelEnd is ignored.
        if (isPris) {
            payload.put("1090", levelEnd);
        }
        Frame frame = new Frame(payload.toBytes());
        sendMessage(new Packet(new Frame[]{frame}, 21000, 0), 2);
    }

    public void queryDeliveryList(String market, String trdcode, int offset, int recordCount, boolean isAllCount) {
        TradeResponse payload;
        // The trade type picks the request code. The fixed fields below are sent either way.
        if (TradeHelper.isStockTrade()) {
            payload = TradeHelper.createRequest("11142");
        } else {
            payload = TradeHelper.createRequest("12146");
        }
        payload
                .put("1022", market)
                .put("1023", trdcode)
                .put("1206", offset)
                .put("1277", recordCount)
                .put("1217", "1")
                .put("1036", "")
                .put("1026", "");
        handleEmpty(payload, isAllCount);
        Frame frame = new Frame(payload.toBytes());
        sendMessage(new Packet(new Frame[]{frame}, 21000, 0), 2);
    }

    public void queryFundFlow(String startDate, String endDate, int offset, int recordCount, boolean isPris, String levelEnd) {
        TradeResponse payload = TradeHelper.createRequest("11912");
        payload
                .put("1022", startDate)
                .put("1023", endDate)
                .put("1206", offset)
                .put("1277", recordCount);
        // 1090 is sent only when isPris is true. Otherwise levelEnd is ignored.
        if (isPris) {
            payload.put("1090", levelEnd);
        }
        Frame frame = new Frame(payload.toBytes());
        sendMessage(new Packet(new Frame[]{frame}, 21000, 0), 2);
    }

    public void queryPosition(String market, String trdcode, String market2) {
        TradeResponse payload = TradeHelper.createRequest("11146");
        // The fixed offset "0" and count "1" ask for only the first matching record.
        payload
                .put("1019", market)
                .put("1036", trdcode)
                .put("1206", "0")
                .put("1026", market2)
                .put("1277", "1");
        Frame frame = new Frame(payload.toBytes());
        sendMessage(new Packet(new Frame[]{frame}, 21000, 0), 3);
    }

    public void queryOrderStatus(String userinfo, String realuseinfo, String userinfo01, int status) {
        String phoneNumber = getPhoneNumber();
        TradeResponse payload = new TradeResponse("12120");
        payload
                .put("1205", "17")
                .put("1203", phoneNumber)
                .put("1016", userinfo)
                .put("1030", realuseinfo)
                .put("1005", userinfo01)
                .put("1207", "0");
        // 1552 is added only when status is 1.
        if (status == 1) {
            payload.put("1552", "1");
        }
        Frame frame = new Frame(payload.toBytes());
        sendMessage(new Packet(new Frame[]{frame}, 21000, 0), 9);
    }

    public void queryHoldings(String accountCode, String market, String trdcode, int offset, int recordCount, int breed, boolean isAllCount) {
        TradeResponse payload = TradeHelper.createRequest("11124");
        payload
                .put("1186", accountCode)
                .put("1022", market)
                .put("1023", trdcode)
                .put("1206", offset)
                .put("1277", recordCount)
                .put("1028", breed);
        handleEmpty(payload, isAllCount);
        Frame frame = new Frame(payload.toBytes());
        sendMessage(new Packet(new Frame[]{frame}, 21000, 0), 2);
    }

    public void queryStockInfo(String accountCode, String secretKey, String appid, int nRequestCount, boolean isAllCount) {
        TradeResponse payload = TradeHelper.createRequest("11126");
        payload
                .put("1186", accountCode)
                .put("1189", secretKey)
                .put("1031", appid)
                .put("1028", nRequestCount);
        handleEmpty(payload, isAllCount);
        Frame frame = new Frame(payload.toBytes());
        sendMessage(new Packet(new Frame[]{frame}, 21000, 0), 4);
    }

    public void submitCancel(String orderNumber, String userinfo, String userinfo01, String accountCode) {
        TradeResponse payload = TradeHelper.createRequest("11902");
        payload.put("1090", orderNumber);
        payload.put("1042", userinfo);
        payload.put("1038", userinfo01);
        payload.put("1092", "");
        payload.put("1800", accountCode);
        Frame frame = new Frame(payload.toBytes());
        sendMessage(new Packet(new Frame[]{frame}, 21000, 0), 1);
    }

    public void submitOrderByType(String userinfo, String accountCode, String userinfo01, String payload, int nRequestCount, boolean isHasType, String userinfo03, String exdata) {
        String phoneNumber = getPhoneNumber();
        String customerId = null;

        Cursor dicts = TradeDbHelper.getInstance(context).queryDicts(TradeSession.getUserId());
        int columnIndex = dicts.getColumnIndex("dict_key");
        // If the column is missing or the query has no rows, customerId stays null and becomes ""
        // below. So field 1329 is always sent.
        if (columnIndex != -1 && dicts.getCount() > 0) {
            customerId = dicts.getString(columnIndex);
        }
        if (dicts != null) {
            dicts.close();
        }
        if (customerId == null) {
            customerId = "";
        }

        // This keeps the account of the latest order sent through this method. No other method
        // here changes it.
        accountNo = accountCode;
        TradeResponse request = new TradeResponse("11100");
        // userinfo fills both 1016 and 1019. A null payload is sent as "".
        request
                .put("1205", "17")
                .put("1203", phoneNumber)
                .put("1016", userinfo)
                .put("1019", userinfo)
                .put("1005", payload == null ? "" : payload)
                .put("1030", accountCode)
                .put("1325", TradeHelper.getClientInfo())
                .put("1329", customerId)
                .put("1330", "1")
                .put("1021", userinfo01)
                .put("1750", "2")
                .put("9006", AppConfig3.selectedServer);
        // When isHasType is true, the session's trade record must be non-null.
        if (isHasType) {
            TradeRecord resultData = TradeSession.getTradeRecord();
            // Property "5" selects the extra fields. "2" sends 1324 only. "3" sends 1332 and 1324.
            // "4" sends 1332, plus 1324 when exdata is "2". "5" sends 1332 with the rule below. A
            // missing key or any other value adds neither field.
            if (resultData.properties.containsKey("5")) {
                if (((String) resultData.properties.get("5")).equals("2")) {
                    request.put("1324", userinfo03);
                } else if (((String) resultData.properties.get("5")).equals("3")) {
                    request.put("1332", exdata);
                    request.put("1324", userinfo03);
                } else if (((String) resultData.properties.get("5")).equals("4")) {
                    request.put("1332", exdata);
                    if (exdata.equals("2")) {
                        request.put("1324", userinfo03);
                    }
                } else if (((String) resultData.properties.get("5")).equals("5")) {
                    request.put("1332", exdata);
                    // For "4" and "5", exdata must be non-null. Under "5", exdata "0" or "5" sends
                    // userinfo03, "6" sends an empty 1324, and any other value omits 1324.
                    if (!exdata.equals("0") && !exdata.equals("5")) {
                        if (exdata.equals("6")) {
                            request.put("1324", "");
                        }
                    } else {
                        request.put("1324", userinfo03);
                    }
                }
            }
        }
        // Only the stand-alone fin-securities trade type adds 1552. queryOrderStatus sets the same
        // field when its status is 1.
        if (TradeHelper.getTradeType().equals(TradeType.TRADE_STAND_ALONE_FIN_SECURITIES)) {
            request.put("1552", "1");
        }
        Frame frame = new Frame(request.toBytes());
        sendMessage(new Packet(new Frame[]{frame}, 21000, 0), nRequestCount);
    }

    public void submitBuyOrder(String orderNumber, String accountCode, String userinfo, String payload, String pResponse2, int stkbiz2) {
        TradeResponse request = TradeHelper.createRequest("11110");
        request
                .put("1021", orderNumber)
                .put("1019", accountCode)
                .put("1003", payload == null ? "0" : payload)
                .put("1036", userinfo)
                .put("1041", pResponse2)
                .put("1078", "0")
                .put("1247", "0")
                .put("1026", stkbiz2);
        Frame frame = new Frame(request.toBytes());
        sendMessage(new Packet(new Frame[]{frame}, 21000, 0), 3);
    }

    public void submitSellOrder(String orderNumber, String accountCode, String payload, String payload2, String accountCodeSZ, String accountCodeSH) {
        // This records 12020 in the shared lastRequestId before sending.
        lastRequestId = 12020;
        TradeResponse request = TradeHelper.createRequest("12020");
        request
                .put("1021", orderNumber)
                .put("1019", accountCode)
                .put("1003", payload == null ? "0" : payload)
                .put("1036", payload2)
                .put("1041", accountCodeSZ)
                .put("1040", accountCodeSH);
        Frame frame = new Frame(request.toBytes());
        sendMessage(new Packet(new Frame[]{frame}, 21000, 0), 4);
    }

    public void submitOrderWithDetail(String stickNumber, String trdcode, String orderNumber, String payload, String payload2, String saleTime, String lotSize) {
        // This records 11116 in the shared lastRequestId before sending.
        lastRequestId = 11116;
        TradeResponse request = TradeHelper.createRequest("11116");
        request
                .put("1026", stickNumber)
                .put("1021", trdcode)
                .put("1019", orderNumber)
                .put("1003", payload == null ? "0" : payload)
                .put("1036", payload2)
                .put("1041", saleTime)
                .put("1029", "1")
                .put("1040", lotSize);
        Frame frame = new Frame(request.toBytes());
        sendMessage(new Packet(new Frame[]{frame}, 21000, 0), 4);
    }

    public void queryOrderDetail(String orderNumber, String accountCode, String userinfo, String payload, String payload2, String stkbizResId, String bizid, int regProtocolType) {
        TradeResponse request = buildRequest("12026", orderNumber, accountCode, userinfo, payload, payload2, stkbizResId);
        // orderNumber must be non-null. "5" adds bizid under 1028, "6" adds 1558 = 0, and other
        // values add neither.
        if (orderNumber.equals("5")) {
            request.put("1028", bizid);
        } else if (orderNumber.equals("6")) {
            request.put("1558", 0);
        }
        Frame frame = new Frame(request.toBytes());
        sendMessage(new Packet(new Frame[]{frame}, 21000, 0), 0);
    }

    public void submitOrderFull(String orderNumber, String branchId, String accountNumber, String custCode, String custType, String orderQty, String orderPrice, String clientName, String remark, int sessionNo) {
        lastRequestId = 11116;
        TradeResponse request;
        // A non-zero sessionNo sends 12014, which carries sessionNo in 1213 and leaves out
        // orderQty. Zero sends 11116 with orderQty in 1041. Both send custCode null as "0".
        if (sessionNo != 0) {
            request = TradeHelper.createRequest("12014");
            request
                    .put("1026", orderNumber)
                    .put("1021", branchId)
                    .put("1019", accountNumber)
                    .put("1003", custCode == null ? "0" : custCode)
                    .put("1036", custType)
                    .put("1029", "1")
                    .put("1213", String.valueOf(sessionNo))
                    .put("1040", orderPrice)
                    .put("1396", clientName)
                    .put("1515", remark);
        } else {
            request = TradeHelper.createRequest("11116");
            request
                    .put("1026", orderNumber)
                    .put("1021", branchId)
                    .put("1019", accountNumber)
                    .put("1003", custCode == null ? "0" : custCode)
                    .put("1036", custType)
                    .put("1041", orderQty)
                    .put("1029", "1")
                    .put("1040", orderPrice)
                    .put("1396", clientName)
                    .put("1515", remark);
        }
        Frame frame = new Frame(request.toBytes());
        sendMessage(new Packet(new Frame[]{frame}, 21000, 0), 4);
    }

    public void submitBatchOrder(String type, String accountCode, String userinfo, String branchId, String accountNumber, String userinfo01, String payload, String stkbiz2, String userinfo03, String userinfo04, String userinfo05, String custCode, String remark) {
        TradeResponse request = TradeHelper.createRequest("12082");
        request
                .put("1115", type)
                .put("1090", accountCode)
                .put("1093", userinfo)
                .put("1022", branchId)
                .put("1023", accountNumber)
                .put("1397", userinfo01)
                .put("1398", payload)
                .put("1255", stkbiz2)
                .put("1411", userinfo03)
                .put("1396", custCode)
                .put("1515", remark);
        // "1".equals tolerates a null userinfo03. 1042 and 1208 are sent only when it is "1".
        if ("1".equals(userinfo03)) {
            request.put("1042", userinfo04);
            request.put("1208", userinfo05);
        }
        Frame frame = new Frame(request.toBytes());
        sendMessage(new Packet(new Frame[]{frame}, 21000, 0), 0);
    }

    public void submitWithdraw(String orderNumber, String branchId, String accountNumber, String userinfo, String count, boolean isAllCount, String payload) {
        // This uses the same code and fields as submitBuyOrder, with handleEmpty applied before
        // sending.
        TradeResponse payload2 = TradeHelper.createRequest("11110");
        payload2
                .put("1021", orderNumber)
                .put("1019", branchId)
                .put("1003", userinfo == null ? "0" : userinfo)
                .put("1036", accountNumber)
                .put("1041", count)
                .put("1078", "0")
                .put("1247", "0")
                .put("1026", payload);
        handleEmpty(payload2, isAllCount);
        Frame frame = new Frame(payload2.toBytes());
        sendMessage(new Packet(new Frame[]{frame}, 21000, 0), 3);
    }

    public void startSession(String key, short server) {
        // The old connection is dropped and the new server set before the handshake below is
        // queued.
        TradeHelper.disconnect();
        TradeHelper.setServer(key, server);
        RequestBuilder request = new RequestBuilder(1000);
        // The handshake body is written in order: version string, session id, client tag, int 0.
        request.writeString("1.30");
        // The session id is generated only when it is missing or empty. It then stays in
        // AppConfig2 and is reused by later sessions.
        if (AppConfig2.headerText == null || AppConfig2.headerText.length() == 0) {
            AppConfig2.headerText = InitScreen.generateSessionId();
        }
        request.writeString(AppConfig2.headerText);
        request.writeString("gpad");
        request.writeInt(0);
        sendMessage(new Packet(request, 0, 1), false);
    }

    public void queryAccountBalance(String accountCode, boolean isHasType) {
        TradeResponse payload = TradeHelper.createRequest("11102");
        payload
                .put("1003", "0")
                .put("1036", accountCode);
        handleEmpty(payload, isHasType);
        Frame frame = new Frame(payload.toBytes());
        sendMessage(new Packet(new Frame[]{frame}, 21000, 0), 2);
    }

    public void queryFundAccount(boolean isAllCount) {
        TradeResponse payload = TradeHelper.createRequest("11130");
        handleEmpty(payload, isAllCount);
        Frame frame = new Frame(payload.toBytes());
        sendMessage(new Packet(new Frame[]{frame}, 21000, 0), 2);
    }

    public void queryMarketQuote(boolean isHasType, int offset, int recordCount) {
        TradeResponse payload = TradeHelper.createRequest("12344");
        payload
                .put("1206", offset)
                .put("1277", recordCount)
                .put("1036", "");
        // 1214 = "1" is sent only when isHasType is true.
        if (isHasType) {
            payload.put("1214", "1");
        }
        Frame frame = new Frame(payload.toBytes());
        sendMessage(new Packet(new Frame[]{frame}, 21000, 0), 2);
    }

    public void submitTransfer(boolean isSHFlag, String accountType, String bankAccount, String branchId, String bankCode, String count) {
        // 1026 is 1 when isSHFlag is true, otherwise 2.
        int stkBiz = isSHFlag ? 1 : 2;
        TradeResponse request = TradeHelper.createRequest("12150")
                .put("1026", stkBiz)
                .put("1021", accountType)
                .put("1019", bankAccount)
                .put("1036", branchId)
                .put("1040", bankCode)
                .put("1661", count)
                .put("1715", "");
        sendMessage(request);
    }

    String[] cachedCodes = null;

    String[] fieldCodes = new String[]{
            "1171", "1166", "1170", "1165", "1169", "1164", "1168", "1163", "1167", "1162",
            "1156", "1151", "1157", "1152", "1158", "1153", "1160", "1154", "1161", "1155"
    };

    public void querySplitOrders(String[] dataArray) {
        // dataArray needs at least 11 elements, because indexes 4, 10 and 9 are read.
        TradeResponse request = TradeHelper.createRequest("12306")
                .put("1090", dataArray[4])
                .put("1042", dataArray[10])
                .put("1800", dataArray[9]);
        Frame frame = new Frame(request.toBytes());
        sendMessage(new Packet(new Frame[]{frame}, 21000, 0), 0);
    }

    public void queryBankTransfer(String[] dataArray, String count) {
        // dataArray needs at least 10 elements, because indexes 5 and 9 are read.
        TradeResponse request = TradeHelper.createRequest("12378")
                .put("1864", dataArray[5])
                .put("1868", count)
                .put("1800", dataArray[9]);
        Frame frame = new Frame(request.toBytes());
        sendMessage(new Packet(new Frame[]{frame}, 21000, 0), 0);
    }

    public byte[] getSessionKey() {
        // Before loginAccount has run, buffer is null. Each call then returns a new random array,
        // so two calls give different keys. After login the stored array itself is returned.
        if (this.buffer == null || this.buffer.length == 0) {
            return Frame.randomBytes(16);
        }
        return this.buffer;
    }

    public MaxBuyableAmountTask createMaxBuyableAmountTask(String param1, String param2, String param3, String param4, String param5) {
        return new MaxBuyableAmountTask(this, param1, param2, param3, param4, param5);
    }

    public void queryNoticeList() {
        TradeResponse request = new TradeResponse("13056");
        Frame frame = new Frame(15, request.toBytes());
        sendMessage(new Packet(new Frame[]{frame}, 20000, 0), 1);
    }

    public void queryBankCards(int sessionNo) {
        TradeResponse payload = TradeHelper.createRequest("11154");
        // This always asks for the first page of 40 records. sessionNo goes to the packet, not the
        // payload.
        payload
                .put("1206", "0")
                .put("1277", "40");
        Frame frame = new Frame(payload.toBytes());
        sendMessage(new Packet(new Frame[]{frame}, 21000, sessionNo), 1);
    }

    public void queryCashFlow(int offset, int recordCount) {
        TradeResponse payload = TradeHelper.createRequest("11132");
        payload
                .put("1206", offset)
                .put("1277", recordCount)
                .put("1036", "")
                .put("1026", "");
        Frame frame = new Frame(payload.toBytes());
        sendMessage(new Packet(new Frame[]{frame}, 21000, 0), 2);
    }

    public void queryTransferLog(int offset, int recordCount, int sessionNo) {
        // This uses the same request code as queryPosition, with 1019 and 1036 empty and paging
        // supplied by the caller.
        TradeResponse payload = TradeHelper.createRequest("11146");
        payload
                .put("1019", "")
                .put("1036", "")
                .put("1206", offset)
                .put("1277", recordCount);
        Frame frame = new Frame(payload.toBytes());
        sendMessage(new Packet(new Frame[]{frame}, 21000, sessionNo), 2);
    }

    public void queryFundsChange(int offset, int recordCount, boolean isHasType, String type) {
        TradeResponse request = TradeHelper.createRequest("12486").put("1206", offset).put("1277", recordCount);
        // 1090 is sent only when isHasType is true. Otherwise type is ignored.
        if (isHasType) {
            request.put("1090", type);
        }
        Frame frame = new Frame(request.toBytes());
        sendMessage(new Packet(new Frame[]{frame}, 21000, 0), 9);
    }

    public void queryBalanceDetail(int type, String userinfo, String userinfo01) {
        TradeResponse payload = TradeHelper.createRequest("11900");
        payload
                .put("1088", type)
                .put("1090", userinfo)
                .put("1093", userinfo01)
                .put("1092", "")
                .put("1097", "")
                .put("1515", 1)
                .put("1396", 0);
        Frame frame = new Frame(payload.toBytes());
        sendMessage(new Packet(new Frame[]{frame}, 21000, 0), 4);
    }

    public final void unsubscribe(Handler adapterHandler) {
        // A null handler is rejected with an exception rather than ignored.
        if (adapterHandler == null) {
            throw new NullPointerException("Unbinded Activity, Handler cannot be NULL.");
        }

        // A mismatched handler only logs a warning. The current handler stays attached, and only
        // the matching one clears it.
        if (adapterHandler != this.handler) {
            Log.w("TradeManager", "Activity is trying to unsubscribe with a different handler");
        } else {
            Logger.log("TradeManager", "Activity handler detached");
            this.handler = null;
        }
    }

    public void handleResponse2(Response response) {
        Frame[] array = response.getStockItems();
        // Null frames are ignored. An empty array would still throw, because array[0] is read
        // unconditionally.
        if (array == null) {
            return;
        }
        TradeResponse tradeResponse = TradeResponse.parse(array[0].getData());
        // This forwards fields 2002 and 2007, the same keys queryUserInfo sends, under 13065.
        this.sendResponse(13065, new String[]{tradeResponse.get("2002"), tradeResponse.get("2007")});
    }

    public void queryMessageList(String firmId) {
        TradeResponse request = new TradeResponse("13054")
                .put("2002", firmId);
        Frame frame = new Frame(15, request.toBytes());
        sendMessage(new Packet(new Frame[]{frame}, 20000, 0), 2);
    }

    public void queryNoticeDetail(String noticeId, int noticeType) {
        TradeResponse request = new TradeResponse("13096")
                .put("2002", noticeId)
                .put("1205", "17");
        Frame frame = new Frame(15, request.toBytes());
        // noticeType is passed as the packet's third argument.
        sendMessage(new Packet(new Frame[]{frame}, 20000, noticeType), 11);
    }

    public void queryQuota(String accountCode, int type, int offset, int recordCount) {
        TradeResponse request = TradeHelper.createRequest("12050")
                .put("1036", accountCode)
                .put("1026", type)
                .put("1206", offset)
                .put("1277", recordCount);
        sendMessage(request);
    }

    public void submitVerifyCode(String code, String extra) {
        TradeResponse request = TradeHelper.createRequest("13070")
                .put("1324", code)
                .put("1208", extra);
        Frame frame = new Frame(request.toBytes());
        sendMessage(new Packet(new Frame[]{frame}, 21000, 0), 0);
    }
}
