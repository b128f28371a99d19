package com.melnero.gpad.application;

import com.melnero.gpad.net.Packet;
import com.melnero.gpad.trade.common.Frame;
import com.melnero.gpad.trade.common.TradeResponse;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.trade.common.TradeType;

/**
 * Builds trade requests and sends each one as a single-frame packet.
 */
public class TradeManager {
	private String activeCode;
	private String accountNo;

	private byte[] buffer;
	/**
	 * Twenty codes, in the fixed order listed.
	 */
	String[] fieldCodes = { "1171", "1166", "1170", "1165", "1169", "1164", "1168", "1163", "1167", "1162", "1156", "1151", "1157", "1152", "1158", "1153", "1160", "1154", "1161", "1155" };
	String[] cachedCodes = null;
	/**
	 * Static, so every TradeManager instance shares one value. In this class only
	 * submitFundTransfer (11904) and submitOptionOrder (12246) assign it; every other send leaves
	 * whatever value an earlier call stored.
	 */
	public static int lastRequestId = 0;

	public void queryEntrustById(String ETNTRUSTID) {
		// 1206 and 1277 are fixed at "0" and "1" here. Paged queries fill these same fields from
		// page and size.
		TradeResponse setcode = TradeSession.newRequest("11906").put("1090", ETNTRUSTID).put("1206", "0").put("1277", "1");
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(setcode.encode()) };
		// The second argument to sendRequestWithCode differs between methods: 0, 1, 2, 3, 4 or 9.
		// Keep it paired with its request code when copying a method. The 1 is used only here.
		sendRequestWithCode(new Packet(frames, 21000, 0),1);
	}

	public void queryTransferRecord(String bankAccount,String requestcode) {
		TradeResponse trade = TradeSession.newRequest("12332").put("1820", bankAccount).put("1021", requestcode);
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),2);
	}

	public void submitOrder(String fundAccount, String fundCode, int index, int count) {
		// index and count go into 1206 and 1277, the fields paged queries use for page and size.
		TradeResponse trade = TradeSession.newRequest("12074").put("1036", fundAccount).put("1026", fundCode).put("1206", index).put("1277", count);
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}

	/**
	 * The parameter accountNo hides the field of the same name, so the field is neither read nor
	 * changed here.
	 */
	public void queryFundTransfer(String accountNo, String fundAccout, String requestnmbr) {
		TradeResponse trade = TradeSession.newRequest("11914").put("1090", accountNo).put("1096", fundAccout).put("1255", requestnmbr);
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),3);
	}

	public void submitEntrustment(String code, String czc, String netValue, String getCurrentValue, String getCurrentCode) {
		TradeResponse tradeRequest = TradeSession.newRequest("12124");
		tradeRequest.put("1026", code);
		tradeRequest.put("1019", czc);
		tradeRequest.put("1021", netValue);
		tradeRequest.put("1036", getCurrentValue);
		tradeRequest.put("1041", getCurrentCode);
		// 1552 is always "1"; callers cannot set it.
		tradeRequest.put("1552", "1");
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(tradeRequest.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}
	
	public void submitRepurchase(String code, String czc, String netValue) {
		
			// Same request code as submitFundTransfer, but with 1396 set to 0 and an extra 1515 of
			// 1. netValue fills both 1093 and 1092. lastRequestId is left unchanged.
			TradeResponse tradeRequest = TradeSession.newRequest("11904").put("1090", code).put("1095", czc).put("1093", netValue).put("1092", netValue).put("1396", 0).put("1515", 1);
			//Send packets of a single transaction request
			Frame[] frames = { new Frame(tradeRequest.encode()) };
			sendRequestWithCode(new Packet(frames, 21000, 0),3);
		
	}
	
	public void submitFundTransfer(String code, String czc, String netValue) {
		
			// Assigned before the request is built, so it already holds 11904 when
			// sendRequestWithCode runs. submitRepurchase sends the same request code but does not
			// touch this field.
			lastRequestId = 11904;
			// Same request code and fields as submitRepurchase, except 1396 is 1 here and 1515 is
			// not sent. netValue fills both 1093 and 1092.
			TradeResponse tradeRequest = TradeSession.newRequest("11904").put("1090", code).put("1095", czc).put("1093", netValue).put("1092", netValue).put("1396", 1);
			//Send packets of a single transaction request
			Frame[] frames = { new Frame(tradeRequest.encode()) };
			sendRequestWithCode(new Packet(frames, 21000, 0),3);
	
	}

	public void submitBondOrder(String fundAccount, String accountType, String option, String bankAccount, String businessPlate, String businessPlate2) {
		TradeResponse trade = TradeSession.newRequest("12312").put("1192", fundAccount).put("1287", accountType).put("1800", option).put("1090", bankAccount).put("1026", businessPlate).put("1186", businessPlate2);
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}

	public void queryAccountBalance() {
		TradeResponse trade = TradeSession.newRequest("12052");
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}

	/**
	 * page goes to 1206 and size to 1277, as in every other paged query here. Both are passed
	 * through unchecked.
	 */
	public void queryDeliveryOrders(int page, int size) {
		// 1036 is sent as an empty string and 1026 as "2". queryMaxBuyable and queryOrderDetail
		// send the same pair.
		TradeResponse trade = TradeSession.newRequest("12140").put("1026", "2").put("1036", "").put("1206", page).put("1277", size);
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}

	public void queryCapitalFlow(String currencyCode) {
		TradeResponse trade = TradeSession.newRequest("11106").put("1032", currencyCode);
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}

	public void queryCashRecords(String startDate, String endDate) {
		TradeResponse trade = TradeSession.newRequest("12324").put("1022", startDate).put("1023", endDate);
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),2);
	}

	public void cancelEntrust(String startDate, String endDate, int page, int size) {
		TradeResponse trade = TradeSession.newRequest("12346").put("1022", startDate).put("1023", endDate).put("1206", page).put("1277", size);
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),3);
	}

	public void submitTransferIn(String funderId, String czc, String fundAccount, String bankAccount, String bank) {
		TradeResponse trade = TradeSession.newRequest("12348").put("1036", funderId).put("1042", czc).put("1019", fundAccount).put("1021", bankAccount).put("1800", bank);
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),2);
	}

	public void submitOptionOrder(String cardNo, String password, String orderCode, String orderPrice, String orderCount, String orderType) {
		
			// Assigned to match the request code sent below, before the send. The code 4 passed to
			// sendRequestWithCode appears only in this method.
			lastRequestId = 12246;
			TradeResponse trade = TradeSession.newRequest("12246").put("1021", cardNo).put("1019", password).put("1036", orderCode).put("1040", orderPrice).put("1041", orderCount).put("1959", orderType);
			//Send packets of a single transaction request
			Frame[] frames = { new Frame(trade.encode()) };
			sendRequestWithCode(new Packet(frames, 21000, 0),4);
	}

	public void queryMarketData() {
		
			// 1028 is fixed at "0", as in queryPositionDetail, queryShareholding and
			// queryCashAvailable.
			TradeResponse trade = TradeSession.newRequest("12122").put("1028", "0");
			//Send packets of a single transaction request
			Frame[] frames = { new Frame(trade.encode()) };
			sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}

	public void queryMaxBuyable(int page, int size) {
		TradeResponse trade = TradeSession.newRequest("12138").put("1206", page).put("1277", size).put("1036", "").put("1026", "2");
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}

	/**
	 * The parameter accountNo hides the field of the same name. Only 1028 = "0" is put into the
	 * request.
	 */
	public void queryPositionDetail(String accountNo) {
		TradeResponse trade = TradeSession.newRequest("12326").put("1028", "0");
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),2);
	}

	public void queryCancelableOrders(String accountNo, String option) {
		TradeResponse trade = TradeSession.newRequest("12442").put("1042", accountNo).put("1800", option);
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}
	
	public void queryHistoryOrders(String startDate, String endDate, int page, int size) {
		TradeResponse trade = TradeSession.newRequest("12454").put("1022", startDate).put("1023", endDate).put("1206", page).put("1277", size);
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}

	public void submitConditionOrder(String code, String czc, String fundAccount, String netValue, String bankAccount) {
		TradeResponse tradeRequest = TradeSession.newRequest("12380").put("1864", code).put("1026", czc).put("1021", fundAccount).put("1019", netValue).put("1800", bankAccount);
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(tradeRequest.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}

	public void queryShareholding() {
		TradeResponse trade = TradeSession.newRequest("12132").put("1028", "0");
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}

	public void queryOrderDetail(int page, int size) {
		// page is sent twice: as an int under 1206 and as a string under 1217. For page 3 that
		// gives 1206 = 3 and 1217 = "3". Change both together.
		TradeResponse trade = TradeSession.newRequest("12142").put("1206", page).put("1277", size).put("1217", page + "").put("1036", "").put("1026", "2");
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}

	public void queryAnnouncement(String orgNo) {
		TradeResponse trade = TradeSession.newRequest("12362").put("1322", orgNo);
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),2);
	}

	public void queryTradeHistory(String startDate, String endDate, int page, int size) {
		TradeResponse trade = TradeSession.newRequest("12456").put("1022", startDate).put("1023", endDate).put("1206", page).put("1277", size);
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}

	public void submitQuickOrder(String funderId, String czc, String fundAccount) {
		TradeResponse tradeRequest = TradeSession.newRequest("12334").put("1026", "0").put("1021", funderId).put("1019", czc).put("1820", fundAccount);
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(tradeRequest.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),2);
	}

	public void submitStockTransfer(String orgNo, String startDate, String endDate, String fundAccount, String remark) {
		TradeResponse trade = TradeSession.newRequest("12304").put("1042", orgNo).put("1026", startDate).put("1800", endDate).put("1090", fundAccount);
		// field 1023 is only sent when a value is given
		if (!remark.equals("")) {
			trade.put("1023", remark);
		}
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}
	
	public void queryTradingDays() {
		TradeResponse trade = TradeSession.newRequest("13082");
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}
	
	public void queryCashAvailable(int page, int size) {
		TradeResponse trade = TradeSession.newRequest("12126").put("1206", page).put("1277", size).put("1028", "0");
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}
	
	public void queryDealRecords(String startDate, String endDate, int page, int size) {
		TradeResponse trade = TradeSession.newRequest("12086").put("1022", startDate).put("1023", endDate).put("1206", page).put("1277", size);
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}
	
	public void queryCommission(String code, String startDate, String endDate) {
		TradeResponse trade = TradeSession.newRequest("12316").put("1090", code).put("1115", startDate).put("1800", endDate);
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}
	
	public void submitBatchOrder(String orgNo, String fundCode, String startDate, String endDate, String fundAccount) {
		TradeResponse trade = TradeSession.newRequest("12308").put("1042", orgNo).put("1598", fundCode).put("1737", startDate).put("1800", endDate).put("1090", fundAccount);
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),2);
	}
	
	public void queryIpoList() {
		TradeResponse trade = TradeSession.newRequest("12364");
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}
	
	public void queryFrozenFunds(int page, int size) {
		// 1019 and 1036 are sent as empty strings, not omitted. queryRights does the same.
		TradeResponse trade = TradeSession.newRequest("12028").put("1019", "").put("1036", "").put("1206", page).put("1277", size);
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}

	public void queryStatement(String startDate, String endDate, int page, int size) {
		TradeResponse trade = TradeSession.newRequest("11118").put("1022", startDate).put("1023", endDate).put("1206", page).put("1277", size);
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}
	
	public void submitSubscription(String code, String klx, String orgNo, String fundAccount, String bankAccount) {
		// 1853 and 3147 are always sent, as empty strings. This differs from submitStockTransfer,
		// which leaves an empty field out.
		TradeResponse trade = TradeSession.newRequest("12366").put("2002", code).put("1024", klx).put("1185", orgNo).put("1182", fundAccount).put("1025", bankAccount).put("1853", "").put("3147", "");
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}
	
	public void queryRights(int page, int size) {
		TradeResponse trade = TradeSession.newRequest("12130").put("1019", "").put("1036", "").put("1206", page).put("1277", size);
	  	//Send packets of a single transaction request
	    Frame[] frames = { new Frame(trade.encode()) };
	    // The code 9 is used only by this method.
	    sendRequestWithCode(new Packet(frames, 21000, 0),9);
	}
		
	public void queryNewStockInfo(String fundAccount, String startDate, int page, int size) {
		TradeResponse trade = TradeSession.newRequest("12510").put("1022", fundAccount).put("1023", startDate).put("1206", page).put("1277", size);
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),2);
	}

	// the request code depends on the current trade type
	public void submitMarginOrder(String direction, String code, String czc, String price, String amount) {
		TradeResponse trade;
		// Only the stand-alone financing-securities trade type uses 12512; every other type falls
		// through to 12508. The fields added below are the same for both codes.
		if (TradeSession.getTradeType().equals(TradeType.TRADE_STAND_ALONE_FIN_SECURITIES)) {
			trade = TradeSession.newRequest("12512");
		} else {
			trade = TradeSession.newRequest("12508");
		}
		trade.put("1021", direction).put("1019", code).put("1036", czc).put("1041", price).put("1040", amount);
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),2);
	}
	
	public void queryFundFlowSummary(int page, int size) {
		// Hands the request to sendPacket instead of wrapping it here in a Packet with 21000, 0
		// and a send code. Any packet settings come from sendPacket.
		sendPacket(TradeSession.newRequest("12154").put("1206", page).put("1277", size));
	}

	public void queryAssetSummary(int page, int size) {
		// Goes through sendPacket like queryFundFlowSummary, so no send code is chosen in this
		// method.
		sendPacket(TradeSession.newRequest("12152").put("1206", page).put("1277", size));
	}
	
	public void queryHoldingProfit(int page, int size) {
		TradeResponse trade = TradeSession.newRequest("12376").put("1026", "0").put("1206", page).put("1277", size);
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}

	public void queryLimitPrice(int page, int size) {
		TradeResponse trade = TradeSession.newRequest("12300").put("1206", page).put("1277", size);
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}
	
	public void queryStockList(int page, int size) {
		TradeResponse trade = TradeSession.newRequest("12318").put("1206", page).put("1277", size);
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}

	public void queryBondList(int page, int size) {
		TradeResponse trade = TradeSession.newRequest("12314").put("1206", page).put("1277", size);
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}

	public void queryFundList(int page, int size) {
		TradeResponse trade = TradeSession.newRequest("12310").put("1206", page).put("1277", size);
		//Send the packet of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}

	public void queryWarrantList(int page, int size) {
		TradeResponse trade = TradeSession.newRequest("12294").put("1206", page).put("1277", size);
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}

	public void queryEtfList(int page, int size) {
		TradeResponse trade = TradeSession.newRequest("12176").put("1206", page).put("1277", size);
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}

	public void queryRepoList(int page, int size) {
		TradeResponse trade = TradeSession.newRequest("12382").put("1206", page).put("1277", size);
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}

	public void queryOptionList(int page, int size) {
		TradeResponse trade = TradeSession.newRequest("12436").put("1206", page).put("1277", size);
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}

	public void queryFuturesList(int page, int size) {
		TradeResponse trade = TradeSession.newRequest("12440").put("1206", page).put("1277", size);
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}

	public void queryHkList(int page, int size) {
		TradeResponse trade = TradeSession.newRequest("12556").put("1206", page).put("1277", size);
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}

	public void queryThirdBoardList(int page, int size) {
		TradeResponse trade = TradeSession.newRequest("12452").put("1206", page).put("1277", size);
		//Send packets of a single transaction request
		Frame[] frames = { new Frame(trade.encode()) };
		sendRequestWithCode(new Packet(frames, 21000, 0),0);
	}

	public void queryTransferList(int page, int size) {
		// Goes through sendPacket, like the fund-flow and asset summaries, not
		// sendRequestWithCode.
		sendPacket(TradeSession.newRequest("12242").put("1206", page).put("1277", size));
	}

}
