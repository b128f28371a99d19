package com.melnero.gpad.application;

import android.database.Cursor;

import com.melnero.gpad.AppConfig2;
import com.melnero.gpad.AppConfig3;
import com.melnero.gpad.net.Packet;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.resid.StringRes;
import com.melnero.gpad.trade.TradeSession;
import com.melnero.gpad.trade.common.BinaryReader;
import com.melnero.gpad.trade.common.CryptoUtil;
import com.melnero.gpad.trade.common.Digest;
import com.melnero.gpad.trade.common.Frame;
import com.melnero.gpad.trade.common.TradeHelper;
import com.melnero.gpad.trade.common.TradeResponse;
import com.melnero.gpad.trade.columns.ColumnTable;
import com.melnero.gpad.trade.columns.ResultData;
import com.melnero.gpad.util.Logger;

public class TradeManager {
    public static int lastRequestId;
    private byte[] buffer;
    private String accountNo;
    private String accountId;
    private String activeCode;
    String[] extraFields = null;
    String[] fieldCodes = {
            "1171", "1166", "1170", "1165", "1169", "1164", "1168", "1163", "1167", "1162",
            "1156", "1151", "1157", "1152", "1158", "1153", "1160", "1154", "1161", "1155"
    };
    private ActivityContext context;

    public void sendAccountQuery(String p1, String p2, int p3) {
        TradeResponse tr1 = new TradeResponse("13008").addField("1205", "17")
                .addField("2002", p1).addField("2007", p2).addField("32003", "-1");
        Frame[] frames = { new Frame(tr1.toMessage()) };
        Packet request = new Packet(frames, 21000, p3);
        sendRequestWithCode(request, 1);
    }

    public void sendOrderQuery(String p1, String p2, int p3, int p4) {
        TradeResponse request = TradeHelper.createRequest("12024").addField("1022", p1).addField("1023", p2)
                .addField("1206", p3).addField("1277", p4);
        Frame[] frames = { new Frame(request.toMessage()) };
        Packet packet = new Packet(frames, 21000, 0);
        sendRequestWithCode(packet, 2);
    }

    public void sendStatusQuery(String p1, String p2, int p3, int p4, int p5) {
        TradeResponse request = TradeHelper.createRequest("11164").addField("1022", p1).addField("1023", p2).addField("1206", p3)
                .addField("1277", p4).addField("1028", "0");

        Frame[] frames = { new Frame(request.toMessage()) };
        Packet packet = new Packet(frames, 21000, 0);
        sendRequestWithCode(packet, 2);
    }

    public void sendHistoryQuery(String p1, String p2, int p3, int p4, String p5, boolean p6, String p7) {
        Logger.log("startDate:" + p1 + ";endDate:" + p2);
        
        TradeResponse request = TradeHelper.createRequest("12488").addField("1022", p1).addField("1023", p2).addField("1206", p3)
                .addField("1277", p4).addField("1214", p5);
        if (p6) {
            request.addField("1090", p7);
        }
        Frame[] frames = { new Frame(request.toMessage()) };
        Packet packet = new Packet(frames, 21000, 0);
        sendRequestWithCode(packet, 2);
    }

    public void sendPositionQuery(String p1, String p2, int p3, int p4, boolean p5) {
        TradeResponse request;
        if (TradeHelper.isAlternateProtocol()) {
            request = TradeHelper.createRequest("11150");
        } else {
            request = TradeHelper.createRequest("12148");
        }
        request.addField("1022", p1).addField("1023", p2).addField("1028", 0).addField("1206", p3)
                .addField("1277", p4);
        addOptionalFields(request, p5);
        Frame[] frames = { new Frame(request.toMessage()) };
        Packet packet = new Packet(frames, 21000, 0);

        sendRequestWithCode(packet, 2);
        
    }

    public void sendStatementQuery(String p1, String p2, int p3, int p4, boolean p5, String p6) {
        TradeResponse request = TradeHelper.createRequest("12490").addField("1022", p1).addField("1023", p2)
                .addField("1206", p3).addField("1277", p4);
        
        if (p5) {
            request.addField("1090", p6);
        }
        Frame[] frames = { new Frame(request.toMessage()) };
        Packet packet = new Packet(frames, 21000, 0);
        sendRequestWithCode(packet, 2);
    }

    public void sendTransferRequest(String p1, String p2, String p3) {
        TradeResponse request = TradeHelper.createRequest("12100").addField("1406", p1).addField("1028", p2);
        if (!p3.equals("")) {
            request.addField("1031", p3);
        }
        Frame[] frames = { new Frame(request.toMessage()) };
        Packet packet = new Packet(frames, 21000, 0);
        sendRequestWithCode(packet, 1);
    }

    public void sendCommissionRequest(String se, String sm, String dt, String acc) {
        TradeResponse request = TradeHelper.createRequest("12386").addField("1090", se).addField("1115", sm).addField("1026", dt)
                .addField("1800", acc);
        Frame[] frames = { new Frame(request.toMessage()) };
        Packet packet = new Packet(frames, 21000, 0);
        sendRequestWithCode(packet, 0);
    }

    public void sendDictQuery(String ct, String account, String feeType, String type, int code, boolean flag, String option, String name) { 
        String deviceKey;
        String phoneNumber = getPhoneNumber();
        Cursor cursor = TradeDbHelper.getInstance(this.context).queryDicts(TradeSession.getCurrentAccount());
        int index = cursor.getColumnIndex("dict_key");
        if (index == -1 || cursor.getCount() <= 0) {
            deviceKey = null;
        } else {
            deviceKey = cursor.getString(index);
        }
        if (cursor != null) {
            cursor.close();
        }
        if (deviceKey == null) {
            deviceKey = "";
        }
        accountNo = account;
        TradeResponse request = TradeHelper.createCodedRequest("12234").addField("1205", "17").addField("1207", "0")
                .addField("1203", phoneNumber).addField("1016", ct).addField("1019", ct).addField("1005", type == null ? "" : type).addField("1030", account).addField("1325", TradeHelper.getDeviceId())
                .addField("1329", deviceKey).addField("1330", "1").addField("1021", feeType).addField("9006", AppConfig3.clientInfo).addField("1750", "2");
        
        if (flag) {
            ResultData resultData = TradeSession.getLoginInfo();
            if (resultData.properties.containsKey("5")) {
                if (((String) resultData.properties.get("5")).equals("2")) {
                    request.addField("1324", option);
                } else if (((String) resultData.properties.get("5")).equals("3")) {
                    request.addField("1332", name);
                    request.addField("1324", option);
                } else if (((String) resultData.properties.get("5")).equals("4")) {
                    request.addField("1332", name);
                    if (name.equals("2")) {
                        request.addField("1324", option);
                    }
                } else if (((String) resultData.properties.get("5")).equals("5")) {
                    request.addField("1332", name);
                    if (name.equals("0") || name.equals("5")) {
                        request.addField("1324", option);
                    } else if (name.equals("6")) {
                        request.addField("1324", "");
                    }
                }
            }
        }
        Frame[] frames = { new Frame(request.toMessage()) };
        Packet packet = new Packet(frames, 21000, 0);
        sendRequestWithCode(packet, code);
    }

    public void sendBatchOrder(String p1, String p2, String p3, String p4, String p5, String p6) {
        TradeResponse request = buildRequest("12134", p1, p2, p3, p4, p5, p6);
        Frame[] frames = { new Frame(request.toMessage()) };
        Packet packet = new Packet(frames, 21000, 0);
        sendRequestWithCode(packet, 0);
    }

    public void sendPlaceOrder(String p1, String p2, String p3, String p4, String p5, String p6, String p7) {  
        TradeResponse request = TradeHelper.createRequest("11114").addField("1212", "1");
        String[] keys = { "1036", "1037", "1026", "1042", "1019", "1003" };
        String[] values = new String[]{ p1, p2, p3, p4, p5, p6 };
        for (int index = 0; index < keys.length; index++) {
            request.addField(keys[index], values[index]);
        }
        request.addField("1800", p7);
        Frame[] frames = { new Frame(request.toMessage()) };
        Packet packet = new Packet(frames, 21000, 0);
        sendRequestWithCode(packet, 3);
    }

    public void sendCancelOrder(String orderId, boolean flag) {
        TradeResponse request = TradeHelper.createRequest("11102").addField("1003", "0").addField("1036", orderId);
        addOptionalFields(request, flag);
        Frame[] frames = { new Frame(request.toMessage()) };
        Packet packet = new Packet(frames, 21000, 0);
        sendRequest(packet); 
    }

    public void sendSwitchMode(boolean flag) {
        int p1 = flag ? 0 : 1;
        TradeResponse request = TradeHelper.createRequest("12180").addField("1214", p1);
        sendPacket(request);
    }
    
    public void sendConfirmation(String[] items, String message) {
        TradeResponse request = TradeHelper.createRequest("12384").addField("1090", items[2]).addField("1115", items[4])
                .addField("1868", message).addField("1800", items[10]);
        Frame[] frames = { new Frame(request.toMessage()) };
        Packet packet = new Packet(frames, 21000, 0); 
        sendRequestWithCode(packet, 0);
    }

    public MaxOperationQuantityTask newQueryTask(String p1, String p2, String p3, String p4, String p5) {
        return new MaxOperationQuantityTask(this, p1, p2, p3, p4, p5);
    }

    public void sendRefreshRequest() {
        TradeResponse request = TradeHelper.createRequest("12092");
        Frame[] frames = { new Frame(request.toMessage()) };
        Packet packet = new Packet(frames, 21000, 0);
        sendRequestWithCode(packet, 0); 
    }

    public void sendAccountListQuery(int p1) {
        TradeResponse request = TradeHelper.createRequest("12064")
                .addField("1325",
                        "17,11105,11133,11135,11141,11143,11137,11147,11151,11125,11149,11917,11909,11913,11907,11165,11927,12075");
        Frame[] frames = { new Frame(request.toMessage()) };
        Packet packet = new Packet(frames, 21000, p1);
        sendRequestWithCode(packet, 3);
    }

    public void sendPageQuery(int p1, int p2) {
        TradeResponse request = TradeHelper.createRequest("12098").addField("1028", "").addField("1206", p1)
                .addField("1277", p2);
        Frame[] frames = { new Frame(request.toMessage()) };
        Packet packet = new Packet(frames, 21000, 0);
        sendRequestWithCode(packet, 2);
    }
    
    public void sendDeleteRequest(int p1, int p2, int p3) {
   
        TradeResponse request = TradeHelper.createRequest("12382").addField("1206", p1).addField("1277", p2)
                .addField("1026", p3);
        Frame[] frames = { new Frame(request.toMessage()) };
        Packet packet = new Packet(frames, 21000, 0); 
        sendRequestWithCode(packet, 0); 
    }

    /** 校验返回的摘要并发送结果消息 */
    public void handleLoginResponse(Response response) {
        Frame[] frames = response.getStockItems();
        BinaryReader reader = new BinaryReader(frames[0].getContent());
        boolean flag = reader.readFlag();
        byte[] digest = reader.readBytes(16);
        byte[] digestText = reader.readBytes(16);
        int salt = reader.readInt(); 
        TradeHelper.release();
        if (flag) {
            byte[] cookie = getActiveCode().getBytes();
            byte[] paddedSalt = new byte[digest.length + cookie.length + buffer.length];
            System.arraycopy(digest, 0, paddedSalt, 0, digest.length);
            System.arraycopy(cookie, 0, paddedSalt, digest.length, cookie.length);
            System.arraycopy(buffer, 0, paddedSalt, digest.length + cookie.length, buffer.length);
            byte[] saltedDigest = Digest.digest(paddedSalt);
            digestText = CryptoUtil.combine(digestText, saltedDigest);
            if (!Frame.verify(digest, digestText)) {
                accountId = null;
                activeCode = null;
                sendMessage(20000, -1, 0, context.getString(StringRes.verifyFailedText));
             
            } else {
                Frame.applyCounter(saltedDigest, salt); 
                sendMessage(20000, 1, 0, context.getString(StringRes.verifySucceededText));
            }
        } else {
            accountId = null;
            activeCode = null;
            sendMessage(20000, -1, 0, context.getString(StringRes.loginRejectedText));
        }
    }

    public void sendBankQuery(String randomKey) {
        TradeResponse request = TradeHelper.createRequest("13068").addField("1324", randomKey);
        Frame[] frames = { new Frame(request.toMessage()) };
        Packet packet = new Packet(frames, 21000, 0);
        sendRequestWithCode(packet, 2); 
    }

    public void sendModifyRequest(String pwd, String verifyType) {
        TradeResponse request = TradeHelper.createRequest("11108").addField("1349", 0).addField("1031", pwd)
                .addField("1033", verifyType);
        Frame[] frames = { new Frame(request.toMessage()) };
        Packet packet = new Packet(frames, 21000, 0);
        sendRequestWithCode(packet, 0); 
    }

    public void sendDetailQuery(String p1, String p2, int p3, int p4) {
        TradeResponse request = TradeHelper.createRequest("11148").addField("1022", p1).addField("1023", p2).addField("1206", p3)
                .addField("1277", p4);
        Frame[] frames = { new Frame(request.toMessage()) };
        Packet packet = new Packet(frames, 21000, 0);
        sendRequestWithCode(packet, 2);
    }

    public void sendFundRequest(String p1, String p2, String p3) {
        TradeResponse request = TradeHelper.createRequest("11900").addField("1088", 2).addField("1090", p1).addField("1097", "")
                .addField("1093", "").addField("1092", p2).addField("1583", p3);
        Frame[] frames = { new Frame(request.toMessage()) };
        Packet packet = new Packet(frames, 21000, 0);
        sendRequestWithCode(packet, 4);
    }

    public void sendTradeRequest(String p1, String p2, String p3, String p4) {
        TradeResponse request = TradeHelper.createRequest("12084").addField("1115", p1).addField("1090", p2)
                .addField("1038", p3)
                .addField("1042", p4);
        Frame[] frames = { new Frame(request.toMessage()) };
        Packet packet = new Packet(frames, 21000, 0);
        sendRequestWithCode(packet, 0); 
    }

    public void sendDirectRequest(String p1, String p2, String p3, String p4, String p5, String p6) {
        TradeResponse request = TradeHelper.createRequest("12182").addField("1021", p1).addField("1019", p2)
                .addField("1042", p3)
                .addField("1036", p4).addField("1037", p5)
                .addField("1800", p6);
        sendPacket(request);
    }

    public void sendOrderBatch(String p1, String p2, String p3, String p4, String p5, String p6, String p7) {
        TradeResponse request = TradeHelper.createRequest("12136").addField("1212", "1").addField("1208", "");
        String[] keys = { "1036", "1037", "1026", "1042", "1019", "1003" };
        String[] values = new String[]{ p1, p2, p3, p4, p5, p6 };
        for (int index = 0; index < keys.length; index++) {
            request.addField(keys[index], values[index]);
        }
        request.addField("1800", p7);
        Frame[] frames = { new Frame(request.toMessage()) };
        Packet packet = new Packet(frames, 21000, 0);
        sendRequestWithCode(packet, 3);
    }

    public void sendCheckRequest(String[] items, String message) {
        TradeResponse request = TradeHelper.createRequest("12296").addField("1115", items[6]).addField("1090", items[4]).addField("1026", "1")
                .addField("1737", message);
        Frame[] frames = { new Frame(request.toMessage()) };
        Packet packet = new Packet(frames, 21000, 0); 
        sendRequestWithCode(packet, 0); 
    }

    public void sendAssetQuery() {
        TradeResponse request = TradeHelper.createRequest("11924").addField("1011", "")
                .addField("1206", 0).addField("1277", 100);
        Frame[] frames = { new Frame(request.toMessage()) };
        Packet packet = new Packet(frames, 21000, 0);
        sendRequestWithCode(packet, 1);
    }

    public void sendFlagQuery(int p1) {
        TradeResponse request = TradeHelper.createRequest("11104").addField("1028", "").addField("1234", "1");
        Frame[] frames = { new Frame(request.toMessage()) };
        Packet packet = new Packet(frames, 21000, p1);
        sendRequestWithCode(packet, 2);
    }

    public void sendListPageQuery(int p1, int p2) {
        TradeResponse request = TradeHelper.createRequest("11926").addField("1206", p1).addField("1277", p2);
        Frame[] frames = { new Frame(request.toMessage()) };
        Packet packet = new Packet(frames, 21000, 0);
        sendRequestWithCode(packet, 2);
    }

    /** 解析返回文本中的 32003、32002 字段并发送结果消息 */
    public void handleStatusResponse(Response response) {
        String text = BinaryReader.readText(response.getStockItems()[0].getContent());
        if (!TradeResponse.fromText(text).isSuccess()) {
            sendMessage(13009, context.getString(StringRes.responseInvalidText));
        } else {
            AppConfig2.resultCode = null;
            AppConfig2.resultText = null;
            int start = text.indexOf("\u000132003=");
            if (start != -1) {
                start += 7;
                int end = text.indexOf("\u0001", start);
                if (end != -1 && end > start) {
                    AppConfig2.resultCode = text.substring(start, end).trim();
                }
            }
            int textStart = text.indexOf("\u000132002=");
            if (textStart != -1) {
                textStart += 7;
                int textEnd = text.indexOf("\u0001", textStart);
                if (textEnd != -1 && textEnd > textStart) {
                    AppConfig2.resultText = text.substring(textStart, textEnd).trim();
                }
            }
            if (AppConfig2.resultCode != null && AppConfig2.resultCode.equals("1")) {
                sendMessage(13009, 1, 0, context.getString(StringRes.confirmedText));
            } else {
                sendMessage(13009, context.getString(StringRes.unconfirmedText));
            }
        }
    }

    public void sendRangeQuery(int p1, int p2) {
        TradeResponse request = TradeHelper.createRequest("12184").addField("1352", p1).addField("1353", p2);
        Frame[] frames = { new Frame(request.toMessage()) };
        Packet packet = new Packet(frames, 21000, 0);
        sendRequestWithCode(packet, 1); 
    }

    public void sendDefaultAssetQuery() {
        TradeResponse request = TradeHelper.createRequest("11924").addField("1011", "").addField("1115", "XJB").addField("1206", 0)
                .addField("1277", 100);
        Frame[] frames = { new Frame(request.toMessage()) };
        Packet packet = new Packet(frames, 21000, 0);
        sendRequestWithCode(packet, 1); 
    }

    /** 处理客户银行信息查询返回 */
    public void handleQueryResponse(Response response) {
        TradeResponse result = TradeResponse.parse(response.getStockItems()[0].getContent());
        String[] fieldOptions = ColumnTable.funcIds;
        int rowCount = result.getRowCount();
        if (rowCount > 0) {
            String[][] value = new String[rowCount][fieldOptions.length];
            String[] values = new String[rowCount];
            int[] optionValues = new int[rowCount];
            for (int row = 0; row < value.length; row++) {
                for (int col = 0; col < fieldOptions.length; col++) { 
                    value[row][col] = result.getValue(row, fieldOptions[col]);
                    if (value[row][col] == null) {
                        value[row][col] = "";
                    }
                    if (fieldOptions[col].equals("1028")) {
                        String pct = result.getValue(row, "1028");
                        if (pct == null) {
                            pct = "0";
                        }
                        String feeDescription = TradeHelper.describeOrderType(pct);
                        optionValues[row] = Integer.parseInt(pct);
                        values[row] = result.getValue(row, "1187") + " (" + feeDescription + ")";
                    }
                }
            }
            sendMessage(11131, new ColumnTable(value, values, optionValues));
        } else {
            showTip("Client Bank INFO is unavailable");
        }
    }

    public void sendRaw(String code) {
        queryFundInfo(code, 0);
    }
    
    public void sendRevokeRequest(String p1, String p2) {
        TradeResponse request = TradeHelper.createRequest("12130").addField("1019", p1).addField("1036", p2).addField("1206", "0")
                .addField("1277", "1").addField("1552", "1");
        Frame[] frames = { new Frame(request.toMessage()) };
        Packet packet = new Packet(frames, 21000, 0); 
        sendRequestWithCode(packet, 1);
    }

    public void sendDateQuery(String p1, String p2, int p3, int p4) {
        TradeResponse request = TradeHelper.createRequest("12096").addField("1028", 9).addField("1022", p1).addField("1023", p2)
                .addField("1206", p3).addField("1277", p4);
        Frame[] frames = { new Frame(request.toMessage()) };
        Packet packet = new Packet(frames, 21000, 0);
        sendRequestWithCode(packet, 2); 
    }

    public void sendTransferOut(String p1, String p2, String p3) {
        TradeResponse request = TradeHelper.createRequest("11900").addField("1088", 2).addField("1090", p1).addField("1097", "")
                     .addField("1093", "").addField("1092", p2).addField("1583", p3)
                     .addField("1515", 1).addField("1396", 0); 
        Frame[] frames = { new Frame(request.toMessage()) };
        Packet packet = new Packet(frames, 21000, 0);
        sendRequestWithCode(packet, 4);
    }

    public void sendSubmitRequest(String sc, String bt, String bc, String ac, String phoneNum) {
        TradeResponse request = TradeHelper.createRequest("12094").addField("1405", sc).addField("1406", bt).addField("1028", bc)
                .addField("1192", ac);
        if (!phoneNum.equals("")) {
            request.addField("1031", phoneNum);
        }
        Frame[] frames = { new Frame(request.toMessage()) };
        Packet packet = new Packet(frames, 21000, 0);
        sendRequestWithCode(packet, 1);
    }

    public void sendRegisterRequest(String p1, String p2, String p3, String p4, String p5, String p6) {
        lastRequestId = 12342;
        TradeResponse request = TradeHelper.createRequest("12342").addField("1026", p1).addField("1021", p2).addField("1019", p3)
                .addField("1036", p4).addField("1040", p5)
                .addField("1945", p6);
        Frame[] frames = { new Frame(request.toMessage()) };
        Packet packet = new Packet(frames, 21000, 0); 
        sendRequestWithCode(packet, 4);
    }

}
