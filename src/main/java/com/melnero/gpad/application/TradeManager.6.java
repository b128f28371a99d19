package com.melnero.gpad.application;

import android.database.Cursor;
import android.os.Handler;

import com.melnero.gpad.AppContext;
import com.melnero.gpad.net.Packet;
import com.melnero.gpad.net.ProtocolException;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.resid.StringRes;
import com.melnero.gpad.trade.TradeAccount;
import com.melnero.gpad.trade.columns.FormInfo;
import com.melnero.gpad.trade.columns.FundTableItem;
import com.melnero.gpad.trade.columns.TradeRecord;
import com.melnero.gpad.trade.common.DataFrame;
import com.melnero.gpad.trade.common.Frame;
import com.melnero.gpad.trade.common.MessageWriter;
import com.melnero.gpad.trade.common.TradeResponse;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.util.Logger;
import java.util.Vector;

/**
 * Coordinates trade requests and replies. Requests go out as type-21000 packets; replies come back
 * through handleResponse and are passed on as handler messages.
 */
public class TradeManager {
    /**
     * Static, so it is shared by every instance. queryPurchase, submitFundOrder, submitSwitch and
     * submitConversion set it before they send.
     */
    public static int lastRequestId;
    private Handler handler;
    private byte[] buffer;
    private String accountNo;
    private String accountId;
    private String extraInfo;
    String[] cachedCodes = null;
    /**
     * loadFundList and loadFundTable each declare a local array with this name, so this field is
     * hidden inside them.
     */
    String[] fieldCodes = { "1171", "1166", "1170", "1165", "1169", "1164", "1168", "1163", "1167", "1162", "1156", "1151", "1157", "1152",
            "1158", "1153", "1160", "1154", "1161", "1155", };
    private ActivityContext context;

    /**
     * Reads only the first frame of the reply. Each row becomes one TradeRecord. An empty reply
     * shows a retry tip and posts no message.
     */
    private void loadFundList(Response response) {
        TradeResponse resp = TradeResponse.parse(response.getStockItems()[0]
                .getData());
        Logger.log("dh" + resp.toString());
        // This local array hides the fieldCodes field. Its order must match the assignments below:
        // index 0 is code, 1 is name, 2 is market, 3 is type, 4 is date and 5 is remark.
        String[] fieldCodes = { "1091", "1094", "1414", "1043", "1090", "1336" };
        int count = resp.getCount();
        if (count > 0) {
            Vector<TradeRecord> data = new Vector<TradeRecord>();
            for (int i = 0; i < count; ++i) {
                TradeRecord f = new TradeRecord();
                f.code = resp.getField(i, fieldCodes[0]);
                f.name = resp.getField(i, fieldCodes[1]);
                f.market = resp.getField(i, fieldCodes[2]);
                f.type = resp.getField(i, fieldCodes[3]);
                f.date = resp.getField(i, fieldCodes[4]);
                f.remark = resp.getField(i, fieldCodes[5]);
                data.add(f);
            }
            // Posted under 11917. That is the same id used for the reply to request 11916.
            sendMessage(11917, data);
        } else {
            showTip("未能取到基金的相关信息，请重试。");
        }
    }

    /**
     * Every item carries the same count, the "1289" value read once from the reply header. Three
     * rows with "1289" at 3 give three items, each with count 3.
     */
    private void loadFundTable(Response response) {
        TradeResponse resp = TradeResponse.parse(response.getStockItems()[0]
                .getData());
        int temp = resp.getInt("1289");
        Logger.log("table items count: " + String.valueOf(temp));
        Logger.log("dh" + resp.toString());
        int count = resp.getCount();
        String[] fieldCodes = { "1115", "1089" };
        if (count > 0) {
            Vector<FundTableItem> data = new Vector<FundTableItem>();
            for (int i = 0; i < count; ++i) {
                FundTableItem f = new FundTableItem();
                f.key = resp.getField(i, fieldCodes[0]);
                f.value = resp.getField(i, fieldCodes[1]);
                f.count = temp;
                data.add(f);
            }
            sendMessage(11925, data);
        } else {
            showTip("未能取到基金的相关信息，请重试。");
        }
    }

    /**
     * In these paged queries, cmd goes into "1206" and page into "1277". The packet task id is
     * always 0.
     */
    public void queryHolding(int cmd, int page) {
        TradeResponse request = TradeSession.createRequest("12558")
                .put("1206", cmd).put("1277", page);
        Frame[] frames = new Frame[] { new Frame(request.toBytes()) };
        sendRequestWithCode(new Packet(frames, 21000, 0), 0);
    }

    public void queryAccount(int cmd, int page) {
        TradeResponse request = TradeSession.createRequest("12514")
                .put("1206", cmd).put("1277", page);
        Frame[] frames = new Frame[] { new Frame(request.toBytes()) };
        sendRequestWithCode(new Packet(frames, 21000, 0), 0);
    }

    public void queryDeliveryStatus(int cmd, int page) {
        TradeResponse request = TradeSession.createRequest("12516")
                .put("1206", cmd).put("1277", page);
        Frame[] frames = new Frame[] { new Frame(request.toBytes()) };
        sendRequestWithCode(new Packet(frames, 21000, 0), 0);
    }

    /**
     * Sends nothing itself. It only builds the task object bound to this manager.
     */
    public MaxBuyableNumTask newFundRequest(String cmd, String subCmd,
                                            String code, String name, String price) {
        return new MaxBuyableNumTask(this, cmd, subCmd, code, name, price);
    }

    /**
     * taskId goes into the packet, so the reply can be matched to the caller.
     */
    public void queryServiceState(int taskId) {
        TradeResponse request = new TradeResponse("12010")
                .put("1205", "17").put("1208", "0");
        Frame[] frames = new Frame[] { new Frame(request.toBytes()) };
        sendRequestWithCode(new Packet(frames, 21000, taskId), 4);
    }

    public void queryOrderList(int cmd, int page) {
        TradeResponse request = TradeSession.createRequest("11140")
                .put("1206", cmd).put("1277", page).put("1217", "1")
                .put("1036", "").put("1026", "");
        Frame[] frames = new Frame[] { new Frame(request.toBytes()) };
        sendRequestWithCode(new Packet(frames, 21000, 0), 2);
    }

    /**
     * Reads phone_num from the current trader's row and keeps it in accountId, where
     * queryFundFlowDetail reuses it. If the column is missing or there are no rows, nothing is
     * sent, but the cursor is still closed.
     */
    public void sendSmsCode(int temp1, int temp2, int taskId) {
        TradeDbHelper db = TradeDbHelper.getInstance(this.context);
        Cursor cur = db.queryTrader(TradeAccount.getCurrent());

        int index = cur.getColumnIndex("phone_num");
        int len = cur.getCount();
        if (index != -1 && len > 0) {
            String accstr = cur.getString(index);
            this.accountId = accstr;
            TradeResponse request = new TradeResponse("12058")
                    .put("1203", accstr).put("1206", "").put("1277", "")
                    .put("1205", "17");
            Frame[] frames = new Frame[] { new Frame(request.toBytes()) };
            sendRequestWithCode(new Packet(frames, 21000, taskId), 1);
        }
        cur.close();
    }

    /**
     * arg3 goes into "1026". "1036" is always sent empty.
     */
    public void cancelOrder(int cmd, int page, String arg3) {
        TradeResponse request = TradeSession.createRequest("11134")
                .put("1206", cmd).put("1277", page).put("1036", "")
                .put("1026", arg3);
        Frame[] frames = new Frame[] { new Frame(request.toBytes()) };
        sendRequestWithCode(new Packet(frames, 21000, 0), 2);
    }

    public void queryOrderDetail(int cmd, int page, String arg4, String arg5) {
        TradeResponse request = TradeSession.createRequest("12322")
                .put("1022", arg4).put("1023", arg5).put("1206", cmd)
                .put("1277", page);
        Frame[] frames = new Frame[] { new Frame(request.toBytes()) };
        sendRequestWithCode(new Packet(frames, 21000, 0), 2);
    }

    /**
     * "1090" is added only when byBalance is true. Otherwise the request carries no "1090" field.
     */
    public void submitTransfer(int cmd, int page, String arg4, String arg5,
                               boolean byBalance, String arg7) {
        TradeResponse request = TradeSession.createRequest("12484")
                .put("1206", cmd).put("1277", page).put("1395", arg4)
                .put("1412", arg5).put("1321", "0");
        if (byBalance) {
            request.put("1090", arg7);
        }
        Frame[] frames = new Frame[] { new Frame(request.toBytes()) };
        sendRequestWithCode(new Packet(frames, 21000, 0), 9);

    }

    /**
     * "1090" is first put with an empty value. When arg6 is true it is put again with arg7.
     * byBalance controls "1412" on its own.
     */
    public void submitSubscription(int cmd, int page, String arg4,
                                   boolean byBalance, boolean arg6, String arg7) {
        TradeResponse request = TradeSession.createRequest("11916")
                .put("1090", "").put("1206", cmd).put("1277", page)
                .put("1395", arg4).put("1321", "0");
        if (byBalance) {
            request.put("1412", "1");
        }
        if (arg6) {
            request.put("1090", arg7);
        }
        Frame[] frames = new Frame[] { new Frame(request.toBytes()) };
        sendRequestWithCode(new Packet(frames, 21000, 0), 9);
    }

    /**
     * "1090" is present only when flag is true.
     */
    public void submitRedemption(int cmd, int page, boolean flag, String arg7) {
        TradeResponse request = TradeSession.createRequest("11906")
                .put("1206", cmd).put("1277", page);
        if (flag) {
            request.put("1090", arg7);
        }
        Frame[] frames = new Frame[] { new Frame(request.toBytes()) };
        sendRequestWithCode(new Packet(frames, 21000, 0), 9);
    }

    public void queryPurchase(int arg1, String arg2, String arg3) {
        lastRequestId = 11900;
        TradeResponse request = TradeSession.createRequest("11900")
                .put("1088", arg1).put("1090", arg2).put("1093", arg3)
                .put("1092", "").put("1097", "").put("1396", 1);
        Frame[] frames = new Frame[] { new Frame(request.toBytes()) };
        sendRequestWithCode(new Packet(frames, 21000, 0), 4);
    }

    /**
     * A null FormInfo sends nothing. Each table row must have at least two entries: index 0 is the
     * field code and index 1 is its value. A shorter row throws ArrayIndexOutOfBoundsException.
     * The rows are written before the fixed fields below.
     */
    public void submitBatchOrder(int cmd, String arg4, String arg5,
                                 FormInfo arg6) {
        if (arg6 != null) {
            TradeResponse request = TradeSession.createRequest("11918");
            String[][] inSubArr = arg6.table;
            if (inSubArr != null) {
                int rows = inSubArr.length;
                for (int k = 0; k < rows; ++k) {
                    request.put(inSubArr[k][0], inSubArr[k][1]);
                }
            }
            // "1114" carries arg5 only when cmd is 1. Any other cmd sends it empty.
            request.put("1115", arg4).put("1031", "").put("1182", arg6.code)
                    .put("1185", arg6.name).put("1290", arg6.status)
                    .put("2002", arg6.type).put("1025", arg6.message)
                    .put("1293", String.valueOf(cmd))
                    .put("1114", (cmd == 1) ? arg5 : "");
            Frame[] frames = new Frame[] { new Frame(request.toBytes()) };
            sendRequestWithCode(new Packet(frames, 21000, 0), 1);
        }
    }

    public void submitFundOrder(int arg1, String arg2, String arg3,
                                String arg4, String arg5, int arg6, boolean arg7) {
        lastRequestId = 11122;
        TradeResponse request = TradeSession.createRequest("11122")
                .put("1193", arg1).put("1186", arg2).put("1189", arg3)
                .put("1031", arg4).put("1192", arg5).put("1028", arg6);
        applyFlag(request, arg7);
        Frame[] frames = new Frame[] { new Frame(request.toBytes()) };
        sendRequestWithCode(new Packet(frames, 21000, 0), 3);
    }

    /**
     * A null serialNo is sent as "0".
     */
    public void submitSwitch(int cmd, String srcGroupCode, String srcCode,
                             String serialNo, String entrustAmount, String entrustRatio) {
        lastRequestId = 12018;
        TradeResponse request = TradeSession
                .createRequest("12018")
                .put("1026", cmd)
                .put("1021", srcGroupCode)
                .put("1019", srcCode)
                .put("1003",
                        serialNo == null ? "0"
                                : serialNo).put("1036", entrustAmount)
                .put("1041", "").put("1040", entrustRatio);
        Frame[] frames = new Frame[] { new Frame(request.toBytes()) };
        sendRequestWithCode(new Packet(frames, 21000, 0), 0);
    }

    /**
     * Share counts are kept only for cmd 4 and 5 and blanked for every other cmd. The command is
     * sent offset by 64, so cmd 4 goes out as "68".
     */
    public void submitConversion(int cmd, String arg2, String arg3,
                                 String arg4, String arg5, String arg6, String srcShares,
                                 String dstShares) {
        lastRequestId = 12072;
        if (cmd != 4 && cmd != 5) {
            srcShares = "";
            dstShares = "";
        }
        TradeResponse request = TradeSession.createRequest("12072")
                .put("1026", String.valueOf(cmd + 64)).put("1021", arg2)
                .put("1019", arg3).put("1036", arg4).put("1041", arg5)
                .put("1040", arg6).put("1059", srcShares).put("1347", dstShares);
        Frame[] frames = new Frame[] { new Frame(request.toBytes()) };
        sendRequestWithCode(new Packet(frames, 21000, 0), 0);
    }

    /**
     * Throws on null, so a later send or error report never needs a null handler check here.
     * Re-attaching the handler that is already set changes nothing and logs nothing.
     */
    public final void attachHandler(Handler hdl) {
        if (hdl == null) {
            throw new NullPointerException(
                    " Unbinded Activity, Handler cannot be NULL");
        } else {
            if (this.handler != hdl) {
                Logger.log("TradeManager", "Activity handler attached");
                this.handler = hdl;
            }
            return;
        }
    }

    /**
     * Unlike sendRequestWithCode, this shows no loading indicator. It always sends id 0 with the
     * flag false.
     */
    public void sendRequest(Packet packet) {
        AppContext.getInstance().getProtocol().send(packet, 0, false);
    }

    /**
     * The loading indicator is shown only once a handler is attached. Ids 11 and 9999 are sent
     * with the flag false; every other id is sent with true.
     */
    public void sendRequestWithCode(Packet packet, int requestId) {
        if (handler != null) {
            showLoading();
        }
        if (requestId == 11 || requestId == 9999) {
            AppContext.getInstance().getProtocol().send(packet, requestId, false);
        } else {
            AppContext.getInstance().getProtocol().send(packet, requestId, true);
        }

    }

    /**
     * Routing order: dispatchPacket comes first and may consume the reply. Type-20000 replies are
     * routed by session code. All others are routed by the function id in the first frame.
     */
    public void handleResponse(Response packet) {
        if (this.dispatchPacket(packet)) {
            return;
        }
        Frame[] frames = packet.getStockItems();
        if (frames == null) {
            return;
        } else if(packet.getRequestType() == 20000){
            if (packet.getSessionCode() == 1)
                handlePositionList(packet);
            else if (packet.getSessionCode() == 2)
                handleHoldingsResult(packet);
            else if(packet.getSessionCode() == 0){
                handleWithdrawResult(packet);
            }else if(packet.getSessionCode() == 5){
                loadFundList(packet);
            }else if(packet.getSessionCode() == 6){
                loadFundTable(packet);
            }else if(packet.getSessionCode() == 8){
                handleBindCheckResult(packet);
            }else if(packet.getSessionCode() == 11){
                handleTradeNumberQuery(packet);
            }else
                handleQueryResult(packet);
        }else{
            TradeResponse resp = TradeResponse.parse((frames[0]).getData());
            // Integer.parseInt throws NumberFormatException if the function id is not numeric.
            int functionId = Integer.parseInt(resp.getFunctionId());
            System.out.println(resp);
            if (!resp.isSuccess()) {
                String message;
                // For 12101 the error text comes from field "1208", not from the usual message.
                if (functionId == 12101) {
                    message = resp.getField("1208");
                } else
                    message = resp.getMessage();
                // Before the failure is reported for 11100, the account number in field "1459" is
                // stored in the session.
                if (functionId == 11100) {
                    TradeSession.setLatestAccountNo(resp.getField("1459"));
                    sendMessage(11100, -1, 0, message);
                } else if (functionId == 11122) {
                    sendMessage(11122, message);
                } else if (functionId == 12064) {
                    // A 12064 failure is posted as 12065 with arg 11154 and no message text.
                    sendMessage(12065, 11154, 0, null);
                } else if (functionId == 11102) {
                    sendMessage(11102, message);
                } else if (functionId == 11110) {
                    sendMessage(11110, message);
                } else if (functionId == 12124) {
                    sendMessage(functionId, message);
                } else {
                    // Table ids are keyed one above the request id. A failed 11916 request
                    // therefore refreshes the 11917 table, showing the columns even when there are
                    // no rows.
                    if (shouldNotify(functionId + 1)) {
                        loadColumns(functionId + 1);
                        showTable(functionId + 1);
                    }
                    // The function id is parsed again here and gives the same value as functionId.
                    postStatusText(message, Integer.parseInt(resp.getFunctionId()));
                }
            } else if (shouldNotify(functionId)) {
                loadColumns(functionId);
                buildTable(packet);
            } else {
                switch (functionId) {
                    case 11101:
                        handle11101(packet);
                        return;
                    case 11103:
                        handle11103(packet);
                        return;
                    case 11105:
                    case 12133:
                        handle11105(packet, functionId);
                        return;
                    case 11107:
                    case 11109:
                        postSimpleMessage(packet, functionId);
                        return;
                    case 11111:
                        handleAccountInfo(packet);
                        return;
                    case 11115:
                    case 11903:
                    case 12137:
                    case 12349:
                        handle11115(packet, functionId);
                        return;
                    case 11117:
                    case 12015:
                    case 12509:
                    case 12513:
                        handle11117(packet);
                        return;
                    case 11123:
                        handle11123(packet);
                        return;
                    case 11127:
                        handle11127(packet);
                        return;
                    case 11131:
                        handle11131(packet);
                        return;
                    // Only session codes 2 and 3 are handled. Other codes are dropped.
                    case 11147:
                        if (packet.getSessionCode() == 2) {
                            buildTableResult(packet, functionId);
                        } else if (packet.getSessionCode() == 3) {
                            this.handleAccountInfo(packet);
                        }
                        return;
                    case 11155:
                        handle11155(packet);
                        return;
                    case 11901:
                        handle11901(packet);
                        return;
                    case 11905:
                        handle11905(packet);
                        return;
                    // 11907 and 11917 are handled only for session codes 9 and 1. Other codes are
                    // ignored.
                    case 11907:
                        if (packet.getSessionCode() == 9) {
                            handle11907Page(packet, functionId);
                        } else if (packet.getSessionCode() == 1) {
                            handle11907(packet);
                        }
                        return;
                    case 11915:
                        handle11915(packet);
                        return;
                    case 11917:
                        if (packet.getSessionCode() == 9) {
                            handle11917Page(packet, functionId);
                        } else if (packet.getSessionCode() == 1) {
                            handleFundInfo(packet);
                        }
                        return;
                    case 11919:
                        handleBatchOrderResult(packet);
                        return;
                    case 12011:
                        handleServiceState(packet);
                        return;
                    case 12019:
                        this.handleInitResult(packet);
                        return;
                    case 12021:
                        this.handleOrderResult(packet, false);
                        return;
                    case 12027:
                    case 12135:
                        this.handleOrderResult(packet, true);
                        return;
                    case 12053:
                        this.buildClientInfo(packet);
                        return;
                    case 12057:
                        this.handleStockTransferResult(packet);
                        return;
                    case 12059:
                        this.handleCancelOrderResult(packet);
                        return;
                    case 12065:
                        handle12065(packet);
                        return;
                    case 12069:
                        this.saveSessionCodes(packet);
                        return;
                    case 12073:
                        handleConversionResult(packet);
                        return;
                    case 12077:
                        this.buildRiskQuestionListAlt(packet);
                        return;
                    case 12079:
                        this.buildRiskScoreList(packet);
                        return;
                    case 12083:
                        handle12083(packet, functionId);
                        return;
                    case 12085:
                    case 12309:
                    case 12313:
                    case 12317:
                    case 12363:
                    case 12367:
                    case 12443:
                        postOrderMessage(packet, functionId);
                        return;
                    case 12095:
                        this.postContractResult(packet, 12095);
                        return;
                    case 12101:
                        this.postContractResult(packet, 12101);
                        return;
                    case 12121:
                        this.postOrderDetail(packet);
                        return;
                    case 12125:
                        handle12125(packet);
                        return;
                    // 12131 uses session code 1 for account info and 9 for the table. This is the
                    // reverse of 11147's pairing.
                    case 12131:
                        if (packet.getSessionCode() == 1) {
                            handleAccountInfo(packet);
                        } else if (packet.getSessionCode() == 9) {
                            buildTableResult(packet, functionId);
                        }
                        return;
                    case 12151:
                        handle12151(packet);
                        return;
                    case 12185:
                        handle12185(packet);
                        return;
                    case 12187:
                        handleFundNav(packet);
                        return;
                    case 12235:
                        handle12235(packet);
                        return;
                    case 12283:
                        handle12283(packet, functionId);
                        return;
                    case 12297:
                        this.postContractResult(packet, 12297);
                        return;
                    case 12305:
                        this.postContractResult(packet, 12305);
                        return;
                    case 12307:
                        this.postContractResult(packet, 12307);
                        return;
                    case 12327:
                        handle12327(packet);
                        return;
                    case 12333:
                        handle12333(packet);
                        return;
                    case 12335:
                        handle12335(packet);
                        return;
                    // break rather than return, so control falls to the call after the switch.
                    case 12343:
                        this.postContractResult(packet, 12343);
                        break;
                    case 12365:
                        handle12365(packet, functionId);
                        return;
                    case 12379:
                        break;
                    case 12381:
                        this.postContractResult(packet, 12381);
                        return;
                    case 12385:
                        this.postContractResult(packet, 12385);
                        return;
                    case 12387:
                        this.postContractResult(packet, 12387);
                        return;
                    case 13007:
                        handle13007(packet);
                        return;
                    case 13009:
                        handle13009(packet);
                        return;
                    case 13065:
                        handle13065(packet);
                        return;
                    case 13069:
                        handle13069(packet);
                        return;
                    case 13071:
                        handle13071(packet);
                        return;
                    default:
                        return;
                }
                // reached by 12343 and 12379
                this.postContractResult(packet, 12379);
            }
        }
    }

    /**
     * Always sent with request id 0 and packet task 0.
     */
    protected void sendPacket(TradeResponse request) {
        Frame[] frames = new Frame[] { new Frame(request.toBytes()) };
        sendRequestWithCode(new Packet(frames, 21000, 0), 0);
    }

    /**
     * With no handler attached, the error is not reported at all. For a ProtocolException the
     * error code is passed to postFlag; any other exception shows the generic failure text.
     */
    public void handleException(Exception error) {
        if (handler != null) {
            hideLoading();
            if (error instanceof ProtocolException) {
                int i = ((ProtocolException) error).getCode();
                postFlag(i);
                Logger.log("handleException--requstid:" + i);
            } else {
                showTip(context.getString(StringRes.requestFailed));
            }
        }
    }

    /**
     * Uses packet and frame type 1904, not 21000. It is sent with request id 1.
     */
    public void sendRawMessage(String buffer) {

        MessageWriter mgr = new MessageWriter();
        mgr.writeString(buffer);
        DataFrame[] frames = new DataFrame[] { new DataFrame(1904, mgr.toBytes()) };
        Packet pack = new Packet(frames, 1904, 0);
        sendRequestWithCode(pack, 1);
    }

    /**
     * Reuses function 11916 with cmd "0" and page "1", so only the first page is requested.
     */
    public void queryFundInfo(String arg2, int taskId) {
        TradeResponse req = TradeSession.createRequest("11916")
                .put("1090", arg2).put("1206", "0").put("1277", "1");
        Frame[] frames = new Frame[] { new Frame(req.toBytes()) };
        sendRequestWithCode(new Packet(frames, 21000, taskId), 1);
    }

    /**
     * The trader table is read only while accountId is still unset, so an id cached by sendSmsCode
     * is reused. If the phone_num column is missing, accountId stays unset. arg1 and arg4 are not
     * used.
     */
    public void queryFundFlowDetail(String arg2, int arg1, int arg4, int taskId) {
        TradeDbHelper db = null;
        Cursor cur = null;
        if (this.accountId == null) {
            db = TradeDbHelper.getInstance(context);
            cur = db.queryTrader(TradeAccount.getCurrent());

            int len = cur.getColumnIndex("phone_num");
            if (len != -1) {
                this.accountId = cur.getString(len);
            }
            cur.close();
        }

        TradeResponse request = new TradeResponse("12056")
                .put("1203", this.accountId).put("1295", arg2).put("1206", "")
                .put("1277", "").put("1205", "17");
        Frame[] frames = new Frame[] { new Frame(request.toBytes()) };
        sendRequestWithCode(new Packet(frames, 21000, taskId), 1);
    }

    /**
     * The date range comes from the session, not from the arguments.
     */
    public void queryFundFlow(String arg1, int arg2, int arg3, int arg4,
                              boolean arg5) {
        TradeResponse request = TradeSession.createRequest("11124")
                .put("1186", arg1)
                .put("1022", TradeSession.getBeginDate())
                .put("1023", TradeSession.getEndDate())
                .put("1206", arg2).put("1277", arg3).put("1028", arg4);
        applyFlag(request, arg5);
        Frame[] frames = new Frame[] { new Frame(request.toBytes()) };
        sendRequestWithCode(new Packet(frames, 21000, 0), 2);
    }

    /**
     * arg2 is not used.
     */
    public void queryFundNav(String arg1, int arg2, String arg3, String arg4) {
        TradeResponse request = TradeSession.createRequest("12186")
                .put("1333", arg1).put("1350", arg3).put("1671", arg4);
        Frame[] frames = new Frame[] { new Frame(request.toBytes()) };
        sendRequestWithCode(new Packet(frames, 21000, 0), 1);
    }
}
