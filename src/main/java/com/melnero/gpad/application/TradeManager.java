package com.melnero.gpad.application;

import android.os.Handler;
import android.util.Log;
import com.melnero.gpad.AppConfig;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.LittleEndianReader;
import com.melnero.gpad.trade.PadTradeLoginCenterNew;
import com.melnero.gpad.trade.TradeState;
import com.melnero.gpad.trade.columns.StatusAttribute;
import com.melnero.gpad.trade.columns.ResultData;
import com.melnero.gpad.trade.common.Frame;
import com.melnero.gpad.trade.common.TradeResponse;
import com.melnero.gpad.trade.common.TradeItem;
import com.melnero.gpad.trade.common.BinaryReader;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.UrlNavigator;
import com.melnero.gpad.R;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import com.melnero.gpad.trade.columns.CsvRecord;
import com.melnero.gpad.trade.columns.CsvRow;
import com.melnero.gpad.trade.columns.PipeUtil;
import com.melnero.gpad.trade.columns.TableData;
import java.util.List;
import android.database.SQLException;
import android.os.Message;
import com.melnero.gpad.AppContext;
import com.melnero.gpad.net.Packet;
import com.melnero.gpad.trade.common.TradeStore;
import com.melnero.gpad.trade.columns.Column;
import com.melnero.gpad.trade.columns.DetailRecord;
import com.melnero.gpad.trade.columns.InfoRecord;
import com.melnero.gpad.trade.columns.PagedList;
import com.melnero.gpad.trade.columns.StockQuote;
import com.melnero.gpad.util.Util;
import java.lang.reflect.Array;
import com.melnero.gpad.trade.columns.TextTriple;
import android.database.Cursor;
import com.melnero.gpad.trade.columns.FieldDescriber;
import com.melnero.gpad.trade.columns.FormInfo;
import com.melnero.gpad.trade.columns.FundInfo;
import com.melnero.gpad.trade.columns.QuestionItem;
import com.melnero.gpad.trade.columns.RiskLevel;
import com.melnero.gpad.trade.common.TradeUtil;
import com.melnero.gpad.net.ProtocolException;
import com.melnero.gpad.trade.TradeAccount;
import com.melnero.gpad.trade.columns.FundTableItem;
import com.melnero.gpad.trade.columns.TradeRecord;
import com.melnero.gpad.trade.common.DataFrame;
import com.melnero.gpad.net.RequestBuilder;
import com.melnero.gpad.trade.common.TradeHelper;
import com.melnero.gpad.trade.common.TradeType;
import com.melnero.gpad.view.InitScreen;
import com.melnero.gpad.trade.common.CryptoUtil;
import com.melnero.gpad.trade.common.Digest;
import com.melnero.gpad.trade.columns.ColumnTable;

/**
 * 处理交易服务器返回的数据包，并把结果以消息形式发出。
 */
/**
 * Coordinates trade requests and replies. Requests go out as type-21000 packets; replies come back
 * through handleResponse and are passed on as handler messages.
 */
/**
 * TradeManager — builds trade protocol requests and sends them.
 */
/**
 * Builds trade requests and sends each one as a single-frame packet.
 */
public class TradeManager {
	/**
	 * This field is static, so it is shared by every TradeManager instance.
	 */
    /**
     * This is static, so every TradeManager shares one counter.
     */
    /**
     * Static, so it is shared by every instance. queryPurchase, submitFundOrder, submitSwitch and
     * submitConversion set it before they send.
     */
    /**
     * This is static, so it is shared by every instance. The last order method that assigns it
     * decides its value, and methods that don't assign it leave it unchanged.
     */
	/**
	 * Static, so every TradeManager instance shares one value. In this class only
	 * submitFundTransfer (11904) and submitOptionOrder (12246) assign it; every other send leaves
	 * whatever value an earlier call stored.
	 */
	public static int lastRequestId = 0;
	/**
	 * Used as the column headers when cachedRows is null or empty.
	 */
	String[] cachedCodes = null;
	/** The column codes. */
	String[] columnCodes = null;
	/** The cached rows, each holding a column code and its header. */
	String[][] cachedRows = null;
	Vector traderList = null;
	private int decimalPlaces;
	private DecimalFormat decimalFormat;
	private String activeCode;
	private String accountId;
	private String accountNo;
	private TradeApplication context;
	private byte[] buffer;
	private Handler handler;
    /**
     * loadFundList and loadFundTable each declare a local array with this name, so this field is
     * hidden inside them.
     */
	/**
	 * Twenty codes, in the fixed order listed.
	 */
	String[] fieldCodes = new String[] { "1171", "1166", "1170", "1165",
			"1169", "1164", "1168", "1163", "1167", "1162", "1156", "1151",
			"1157", "1152", "1158", "1153", "1160", "1154", "1161", "1155" };
	private boolean dictChanged = false;
	private String dictKey;
    private String extraInfo;
    String[] extraFields = null;

	/**
	 * 构造函数
	 */
	public TradeManager(TradeApplication context) {
		this.context = context;
	}






	/**
	 * 处理委托提交
	 */
	private void handleEntrustSubmit(Response response) {

		// Only the first stock frame is read, so the response must carry at least one.
		TradeResponse rsp = TradeResponse.parse(response.getStockItems()[0]
				.getText());
		int funcId = Integer.parseInt(rsp.getFuncId());
		String contractNo = rsp.getValue(0, "1042");

		if (contractNo != null) {
			String message = "委托请求提交成功。" + "合同号为：" + contractNo;
			sendMessage(funcId, 1, 0, message);
		} else {
			sendMessage(funcId, -1, 0, rsp.getValue(0, "1208"));
		}
	}

	/**
	 * 处理撤单结果
	 */
	private void handleCancelOrderResult(Response response) {
		TradeResponse rsp = TradeResponse.parse(response.getStockItems()[0]
				.getText());
		String errorMsg = rsp.getValue(0, "1208");
		sendMessage(12121, errorMsg);
	}

	/**
	 * 处理提取结果
	 */
	private void handleWithdrawResult(Response response) {
		TradeResponse rsp = TradeResponse.parse(response.getStockItems()[0]
				.getText());

		sendMessage(13029, rsp.getValue("1208"));
	}

	private void handleBindCheckResult(Response response) {
		TradeResponse rsp = TradeResponse.parse(response.getStockItems()[0]
				.getText());
		// Result is 0 when 21009 is present and 1 when it is absent.
		int result = rsp.getValue("21009") != null ? 0 : 1;

		sendMessage(13085, result, 0, "");
	}

	private void handleTradeNumberQuery(Response response) {
		TradeResponse rsp = TradeResponse.parse(response.getStockItems()[0]
				.getText());
		String tradeNumber = rsp.getValue("2007").trim();

		sendMessage(13097, tradeNumber);
	}

	private void handleFundTransferResult(Response response) {
		TradeResponse rsp = TradeResponse.parse(response.getStockItems()[0]
				.getText());
		sendMessage(13069, rsp.getValue("1208"));
	}

	private void handleStockTransferResult(Response response) {
		TradeResponse rsp = TradeResponse.parse(response.getStockItems()[0]
				.getText());
		sendMessage(13071, rsp.getValue("1208"));
	}

	/**
	 * 处理持仓列表查询的结果
	 */
	private void handlePositionList(Response response) {
		Frame[] stockItems = response.getStockItems();

		if (stockItems != null) {
			TradeResponse rsp = TradeResponse.parse(stockItems[0].getText());
			if (!rsp.isSuccess()) {
				showTip(rsp.getMessage());
				return;
			}

			ArrayList codes = UrlNavigator.splitTrimmed(rsp.getValue("2007"),
					",");
			StringBuilder sb = new StringBuilder();

			// Codes are taken in pairs, and an odd trailing code is dropped. Example: "a,b,c"
			// gives "a b ".
			int len = codes.size() / 2;
			for (int i = 0; i < len; i++) {
				sb.append((String) codes.get(i * 2)).append(" ")
						.append((String) codes.get(i * 2 + 1)).append(" ");
			}
			String positions = sb.toString();
			String balance = rsp.getValue("1208").trim();
			// The message is sent only when at least one pair was found.
			if (positions.length() > 0) {
				sendMessage(13056, new String[] {
						positions, balance });
			}
		}
	}

	/**
	 * 处理持仓查询结果
	 */
	private void handleHoldingsResult(Response response) {
		Frame[] stockItems = response.getStockItems();

		if (stockItems != null) {
			TradeResponse rsp = TradeResponse.parse(stockItems[0].getText());

			if (!rsp.isSuccess()) {
				showTip(rsp.getMessage());
				return;
			}
			sendMessage(13054,
					rsp.getValue("2007"));
		}
	}

	/**
	 * 处理帐户信息的结果
	 */
	private void handleAccountInfo(Response response) {
		String funds = null;
		String assets = null;
		String stockValue = "0";

		TradeResponse rsp = TradeResponse.parse(response.getStockItems()[0]
				.getText());

		// With no rows, stock value stays "0" and assets and funds stay null.
		if (rsp.getRowCount() != 0) {
			stockValue = rsp.getValue(0, "1061");
			assets = rsp.getValue(0, "1019");
			funds = rsp.getValue(0, "1037");
		}

		sendMessage(1111100, new String[] {
				stockValue, assets, funds });
	}

	/**
	 * 处理查询交易状态结果
	 */
	private void handleStatusResult(Response response) {
		TradeResponse rsp = TradeResponse.parse(response.getStockItems()[0]
				.getText());
		String tradeStatus = rsp.getValue(0, "1194");
		// A missing or empty status is reported as "0".
		if (tradeStatus == null || tradeStatus.equals(""))
			tradeStatus = "0";

		sendMessage(11127, tradeStatus);
	}

	/**
	 * 分发收到的数据包，未处理时返回 false
	 */
	private boolean dispatchPacket(Response response) {
		boolean handled = true;

		// The first matching check wins. A 1001 packet is reported as handled without any
		// processing.
		if (response.getField(1001) != null) {

			return handled;
		} else if (response.getField(1003) != null) {
			// 交易员信息更新包
			handleTraderInfoUpdate(response);
		} else if (response.getRequestType() == 1904) {
			// 错误信息处理

			handleErrorPacket(response);
		} else if (response.getField(1000) != null) {
			// 公告包
			handleAnnouncementPacket(response);
		} else {
			// The fields are tried in the order 2939, 2957, 2942 only to test that one is present.
			// The whole response is forwarded, not the field.
			byte[] data = response.getField(2939);

			if (data == null) {
				data = response.getField(2957);
				if (data == null)
					data = response.getField(2942);
			}
			if (data != null) {

				handleCachedPacket(response);
			} else {
				// Returning false tells the caller that no handler took the packet.
				handled = false;
			}
		}

		return handled;
	}

	/**
	 * 处理公告包
	 */
	private void handleAnnouncementPacket(Response response) {
		byte[] data = response.getField(1000);

		if (data != null) {
			LittleEndianReader reader = new LittleEndianReader(data);

			String[] hosts = reader.readStringArray();
			// Reads must follow the packet layout. The first array holds the quote servers, the
			// second the trade servers; the two bytes below are read only to advance the reader.
			hosts = reader.readStringArray();

			String message = UrlNavigator
					.removeCarriageReturns(reader.readString());
			Logger.log("公告信息 = " + message);

			String newversion = reader.readString();
			AppConfig.latestVersion = newversion.trim();
			Logger.log("新版本号 = " + newversion);

			String newaddress = reader.readString();
			AppConfig.updateUrl = newaddress.trim();
			Logger.log("下载地址 = " + newaddress);

			reader.readByte();
			reader.readByte();

			// 随机选取一个 "主机:端口" 作为交易服务器
			int index = Math.abs((int) System.currentTimeMillis()) % hosts.length;
			String host = hosts[index];
			int pos = host.indexOf(":");
			TradeSession.setServer(host.substring(0, pos), (short) ((Integer
					.valueOf(host.substring(pos + 1, host.length()))).intValue()));

			sendMessage(0x3e8, context.getString(R.string.announcementLoaded));

		}
	}

	/**
	 * 处理错误包
	 */
	private void handleErrorPacket(Response response) {
		// The session is reset before any message is read, even when the packet carries no fund
		// items.
		TradeSession.reset();

		TradeItem[] fundItems = response.getFundItems();
		if (fundItems != null && fundItems.length > 0) {
			BinaryReader reader = new BinaryReader(fundItems[0].getData());
			boolean success = reader.isSuccess();
			String message = reader.getMessage();

			if (success) {
				sendMessage(1904, message);
			} else {
				showTip(context.getString(R.string.errorTitle) + message);
			}
		}
	}

	/**
	 * 处理缓存推送包
	 */
	private void handleCachedPacket(Response response) {
		sendMessage(100001, response);

	}

	/**
	 * 处理交易员更新信息
	 */
	private void handleTraderInfoUpdate(Response response) {
		byte[] data = response.getField(1003);

		if (data == null) {
			Logger.log("trade info ", "empty packet recved...");
			return;
		}

		LittleEndianReader reader = new LittleEndianReader(data);
		short flag = (short) reader.readUnsignedShort();

		// Flag 0 means the local trader cache is current. Any other value is saved with the list
		// as its version.
		if (flag == 0) {
			Logger.log("TradeManager",
					"All Traders Info is up-to-date, no need to write into xml file");
			context.getTraderCache().refresh();
			sendMessage(0x65, context.getString(R.string.tradersUpToDate));

			hideLoading();
		} else {

			int traderCount = reader.readUnsignedShort();
			traderList = new Vector();

			for (int i = 0; i < traderCount; i++) {
				ResultData traderData = new ResultData();
				traderData.name = reader.readString();
				traderData.symbol = (char) reader.readByte();
				Logger.log("trade info ", traderData.name + " "
						+ traderData.symbol);
				HashMap properties = new HashMap();
				int propertyCount = reader.readUnsignedShort();
				for (int j = 0; j < propertyCount; j++) {
					// Property keys and values are stored as the decimal text of single bytes.
					properties.put(String.valueOf(reader.readByte()),
							String.valueOf(reader.readByte()));
				}
				traderData.properties = properties;

				int statusCount = reader.readUnsignedShort();
				Vector rows = new Vector(statusCount);
				for (int j = 0; j < statusCount; j++) {
					StatusAttribute attr = new StatusAttribute();
					attr.name = reader.readString();
					attr.code = (short) reader.readUnsignedShort();
					attr.level = (byte) reader.readByte();
					attr.status = (byte) reader.readByte();

					rows.add(attr);
				}
				traderData.rows = rows;
				traderList.add(traderData);
			}

			// An empty list saves nothing and leaves the loading indicator shown.
			if (traderList.size() > 0) {

				TradeState.setTraderList(traderList);
				TradeState.setTraderFlag(flag);
				context.getTraderCache().saveConfig(traderList, flag);
				sendMessage(0x65, context.getString(R.string.tradersUpdated));

				hideLoading();
			}

		}

	}

	/**
	 * 处理交易股票档次
	 */
	private void handleGradeTableResult(Response response) {
		String[] names = new String[] { "1296", "1295", };
		TradeResponse rsp = TradeResponse.parse(response.getStockItems()[0]
				.getText());

		int rowCount = rsp.getRowCount();
		String[][] table = new String[rowCount][names.length];

		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < names.length; j++) {
				String name = names[j];
				String value = rsp.getValue(i, name);

				// Missing cells show as "--". Zero rows still send an empty table.
				table[i][j] = (value != null ? value : "--");
			}
		}


		sendMessage(12059, table);
	}

	/**
	 * 股票交易排行榜
	 */
	private void handleRankTableResult(Response response) {
		String[] names = new String[] { "1006", "1005", };
		TradeResponse rsp = TradeResponse.parse(response.getStockItems()[0]
				.getText());

		int rowCount = rsp.getRowCount();
		String[][] table = new String[rowCount][names.length];

		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < names.length; j++) {
				String name = names[j];
				String value = rsp.getValue(i, name);

				table[i][j] = (value != null ? value : "--");
			}
		}


		sendMessage(12057, table);
	}

	/**
	 * 处理个股信息结果
	 */
	private void handleStockNamesResult(Response response) {
		TradeResponse rsp = TradeResponse.parse(response.getStockItems()[0]
				.getText());

		int len = rsp.getRowCount();
		String[] codes = new String[len];
		for (int i = 0; i < len; i++) {
			codes[i] = rsp.getValue(i, "1021");
			System.out.println(codes[i] + "1021");
		}

		String[][] table = TradeSession.toTable(codes);

		// The first result only fills accountRows. Later results are sent as 12011.
		if (PadTradeLoginCenterNew.accountRows != null) {
			sendMessage(12011, table);
		} else {
			PadTradeLoginCenterNew.accountRows = table;
		}
	}

	/**
	 * 处理字典更新
	 */
	private void handleDictUpdate(Response response) {
		String oldDicKey = getDictKey();
		Frame[] stockItems = response.getStockItems();
		String body = BinaryReader.decodeText(stockItems[0].getText());

		TradeResponse rsp = TradeResponse.parse(stockItems[0].getText());


		// 保存帐户信息
		TradeSession.setAccountInfo(new TradeResponse(null)
				.put("21010", rsp.getValue(0, "21010")).put("1205", "17")
				.put("1207", rsp.getValue(0, "1207"))
				.put("1203", getPhoneNumber()).put("1005", rsp.getValue(0, "1005"))
				.put("1016", rsp.getValue(0, "1016")).put("1030", accountNo)
				.put("1750", "2"));



		// 保存交易序列号
		TradeSession.setTradeKeys(rsp.getValue(0, "1215"),
				rsp.getValue(0, "1216"));


		// 保存字典版本号
		boolean isReady = response.getSessionCode() == 1111;
		String newDicKey = rsp.getValue(0, "1329");

		Logger.log("dict", "old: " + oldDicKey + " | new : " + newDicKey);


		// The new key is taken only when the server sends one and it differs from the stored key.
		// Otherwise the old key is kept and passed on to WorkerThread.
		if ((newDicKey != null) && (!oldDicKey.equals(newDicKey))) {
			dictKey = newDicKey;
			dictChanged = true;
		} else {
			newDicKey = oldDicKey;
		}

		TradeSession.setOrderKey(rsp.getValue(0, "1460"));
		TradeSession.setHqServer(rsp.getValue(0, "1403"));
		TradeSession.setSlot(rsp.getValue(0, "1562"));

		String accountType = rsp.getValue(0, "1401");
		TradeSession.setAccountType(accountType);
		if ("1".equals(accountType)) {
			TradeSession.setMinAmount(rsp.getValue(0, "1397"));
			TradeSession.setMaxAmount(rsp.getValue(0, "1398"));
		}


		// 保存登录帐号和密码
		String tmpAccountNo = rsp.getValue(0, "1336");
		String tmpPassword = rsp.getValue(0, "1322");
		// Missing account number or password are stored as empty strings.
		tmpPassword = tmpPassword == null ? "" : tmpPassword;
		AppConfig.riskDate = tmpAccountNo == null ? "" : tmpAccountNo;
		AppConfig.riskLevel = tmpPassword;


		// 保存登录模式
		String loginMode = rsp.getValue(0, "1393");
		TradeSession.setLoginMode(loginMode == null ? "" : loginMode);


		// 检测是否强制修改密码
		String forceChangePassword = rsp.getValue(0, "1249");
		if ((forceChangePassword != null)
				&& (forceChangePassword.equals("1"))) {
		}
		String Str1755 = rsp.getValue(0, "1755");
		String str1756 = rsp.getValue(0, "1756");
		if (Str1755 != null) {
			TradeSession.setExtraA(Str1755);
			TradeSession.setExtraB(str1756);

		}
		Logger.log("Str1755:" + Str1755);
		Logger.log("str1756:" + str1756);

		String flag=rsp.getValue(0, "1570");// 取得1570的值 Flag标志位

		// A missing 1570 enables flag A. Otherwise only a value starting with "1" enables it.
		if(flag!=null){
			if(flag.startsWith("1"))
			{
				TradeSession.setFlagA(true);
			}else
			{
				TradeSession.setFlagA(false);
			}
		}else
		{
			TradeSession.setFlagA(true);
		}

		String Flaf63=rsp.getValue(0, "1563");
		// Flag B is only ever set here, never cleared.
		if(Flaf63!=null&&Flaf63.equals("1"))
		{

			TradeSession.setFlagB(true);
		}
		String Flag1831=rsp.getValue(0, "1831");
		// A missing 1831 enables flag D, and a missing 1832 disables flag E.
		if(Flag1831==null)
			TradeSession.setFlagD(true);
		else
		{
			if(Flag1831.equals("1"))
				TradeSession.setFlagD(true);
			else
				TradeSession.setFlagD(false);
		}

		String flag1832=rsp.getValue(0, "1832");
		if(flag1832==null)
		{
			TradeSession.setFlagE(false);
		}else
		{
			if(flag1832.equals("0"))
			{
				TradeSession.setFlagE(false);
			}else
			{
				TradeSession.setFlagE(true);
			}
		}
		//这里我们取得默认的资金账户，有的时候需要去结点名称为1017的值，有的券商取的是1016的值
		//如果没有1017的结点，就取1016位置的值
		if(rsp.getValue(0, "1017")!=null)
		{
			TradeSession.setDefaultAccount(rsp.getValue(0, "1017"));
		}else
		{
			TradeSession.setDefaultAccount(rsp.getValue(0, "1016"));
		}

		String dictMode = rsp.getValue(0, "1331");

		// With no dictionary mode, 11101/12064 is sent and the method returns, so the option
		// table, entrust key and dictionary loading are all skipped.
		if ((dictMode == null) || (dictMode.length() == 0)) {
			sendMessage(11101, 12064, 0, null);
			return;
		}

		if(AppConfig.brandCode == 8657){
			TradeSession.optionTable = null;
			TradeSession.optionTable = rsp.getTable();
		}
		// 保存交易参数
		TradeSession.entrustKey = "" + rsp.getValue(0, "1580");
		TradeSession.tradeKey = rsp.getValue(0, "1215");

		// 保存字典信息
		if (dictMode.substring(1, 2).equals("1")) {

			new WorkerThread(this, isReady, rsp, body, newDicKey).start();
		} else {
			loadDictionary(body, rsp);

			// Command 1111 reports 13006. Any other command marks the dictionary loaded and sends
			// 13007.
			if (isReady) {

				sendMessage(11101, 13006, 0, null);
			} else {
				onDictReady(null);
			}
		}
	}

	final void onDictReady(Response response) {
		TradeSession.dictLoaded = true;
		sendEmptyMessage(13007);
	}

	/**
	 * 处理交易信息初始化的结果
	 */
	private void handleInitResult(Response response) {
		getDictKey();
		String[][] value = null;

		Frame[] stockItems = response.getStockItems();
		BinaryReader.decodeText(stockItems[0].getText());
		TradeResponse rsp = TradeResponse.parse(stockItems[0].getText());
		Log.i("", "");
		int len = rsp.getRowCount();
		// Concatenation makes a missing 1016 the text "null".
		String str1016=""+rsp.getValue(0,"1016");

		Logger.log("str1016:"+str1016);
		value = new String[len][2];

		for (int i = 0; i < len; i++) {
			value[i][0] = rsp.getValue(i, "1021");
			value[i][1] = rsp.getValue(i, "1019");


		}
		com.melnero.gpad.trade.common.TradeSession.setAccountId(str1016);
		com.melnero.gpad.trade.common.TradeSession.setAccountTable(value);

		sendMessage(12235, null);
	}

	/**
	 * 处理字典交易返回
	 */
	private void handleDictTradeUpdate(Response response) {
		// Stored dictionaries for the session are deleted and rewritten only after
		// handleDictUpdate has seen a new dictionary key. Otherwise 12065 is sent with nothing
		// saved.
		if (dictChanged) {
			String sessionId = TradeState.getSessionId();
			TradeDbHelper.getInstance(context).deleteDicts(sessionId);

			Frame[] stockItems = response.getStockItems();
			TradeResponse rsp = TradeResponse.parse(stockItems[0].getText());

			String[] row = { sessionId, dictKey, "", "", "" };
			int len = rsp.getRowCount();

			for (int i = 0; i < len; i++) {

				int count = 0;

				// 格式："字典号,条目数,键=值:...,键=值:...,"
				String record = rsp.getValue(i, "1326");
				if (record == null) {
					continue;
				}

				int pos1 = record.indexOf(",");
				if (pos1 < 0) {
					continue;
				}
				String dictId = record.substring(0, pos1);
				record = record.substring(pos1 + 1);

				int pos2 = record.indexOf(",");
				if (pos2 < 0) {
					continue;
				}
				String innerId = record.substring(0, pos2);
				try {
					count = Integer.parseInt(innerId);
				} catch (NumberFormatException e) {
					continue;
				}
				String buffer = record.substring(pos2 + 1);

				// 每个条目至少占用一个字符，条目数不能超过剩余内容长度
				if (count < 0 || count > buffer.length()) {
					continue;
				}

				String[] keys = new String[count];
				String[] values = new String[count];
				int parsed = 0;

				// In the example, the first pass finds "=" at 1, ":" at 3 and "," at 4, stores key
				// "A" with value "x", and keeps "B=y:," for the next pass.
				for (int j = 0; j < count; j++) {
					pos1 = buffer.indexOf("=");
					pos2 = buffer.indexOf(":");
					int pos3 = buffer.indexOf(",");

					// Parsing stops at the first entry with no "=" or no ":" after it. Only the
					// entries read before that point are saved.
					if (pos1 < 0 || pos2 < pos1) {
						break;
					}

					keys[j] = "";
					values[j] = "";
					String key = buffer.substring(0, pos1);

					String value = buffer.substring(pos1 + 1, pos2);
					value = removeWhitespace(value);

					keys[j] = key;
					values[j] = value;
					parsed++;

					String temp = buffer.substring(pos3 + 1);
					buffer = temp;
				}

				row[2] = dictId;

				// The same row array is overwritten for every entry, with the dict id in slot 2,
				// the value in slot 3 and the key in slot 4.
				for (int j = 0; j < parsed; j++) {
					row[3] = values[j];
					row[4] = keys[j];

					TradeDbHelper.getInstance(context).saveRow("trade_dict",
							row);
				}
			}
		}

		sendMessage(12065, 13006, 0, null);


	}
	

	/**
	 * 构建表格。
	 *
	 * @param resp 交易响应
	 */
	private void buildTable(Response resp) {
		int rowCount = 0;
		String[] codes, names;

		// When cached rows exist they take priority. Each one must hold at least {code, header}.
		// Otherwise columnCodes and cachedCodes must already be set and line up index by index.
		String[][] rows = cachedRows;
		if (rows != null && rows.length > 0) {
			int len = rows.length;
			codes = new String[len];
			names = new String[len];
			for (int i = 0; i < len; i++) {
				codes[i] = rows[i][0];
				names[i] = rows[i][1];
			}
		} else {
			codes = columnCodes;
			names = cachedCodes;
		}

		TradeResponse trdResp = TradeResponse.parse(resp.getStockItems()[0].getData());
		rowCount = trdResp.getRowCount();
		// Throws NumberFormatException if the function id is not a plain decimal integer. Every
		// branch below is chosen from this number.
		int funcNo = Integer.parseInt(trdResp.getFuncId());
		if (rowCount > 0) {
			// The total item count from field "1289" is later stored as the table's page index.
			int totalCount = trdResp.getInt("1289");
			Logger.log("table items count: " + String.valueOf(totalCount));
			// get field values
			String rowValues[][] = new String[rowCount][names.length];
			int rowType[][] = new int[rowCount][names.length];
			boolean isOptionType = false;
			if (funcNo == 11925) {
				isOptionType = true;
			}
			for (int i = 0; i < rowCount; i++) {
				for (int j = 0; j < names.length; j++){ 
					rowValues[i][j] = trdResp.getString(i, codes[j]);
					if (rowValues[i][j] == null){
						rowValues[i][j] = "--";
					}
		 			// A missing value has already become "--", which is 2 characters long, so this
		 			// formatter never sees it. Only real values of 3 or more characters are
		 			// reformatted.
		 			if (codes[j].equals("1183") && rowValues[i][j].length() > 2){
						rowValues[i][j] =TradeSession.formatField1183( rowValues[i][j]);
					}
					// These codes are exclusive, so a cell gets at most one of these three
					// formatters. Code 1338 is checked on its own below.
					if (codes[j].equals("1028")){
						rowValues[i][j] = TradeSession.formatField1028(rowValues[i][j]);
					}else if(codes[j].equals("1214")){
						rowValues[i][j] = TradeSession.formatField1214(rowValues[i][j]);
			 			
					}else if(codes[j].equals("1021")){
						rowValues[i][j] = TradeSession.formatField1021(rowValues[i][j]);
					}
					if (codes[j].equals("1338")){
						rowValues[i][j] = TradeSession.formatField1338(rowValues[i][j]);
					}
					// The cell style depends only on the row and column position, never on the
					// value.
					rowType[i][j] = TradeSession.getCellStyle(i, j);
					
				}
			}
			
			String stockCodeCn[][] = null;
			String stockCode[] = {"1089", "1115", "1043", "1944"};

			// Option rows, func 11925 only, are filtered here. A missing field becomes "" so the
			// equals check below cannot throw. For example, 5 rows with two "1944" values of "1"
			// give realRowCount 3 and a 3x4 stockCodeCn.
			String tmpStockCode[][] = new String[rowCount][stockCode.length];

			List templist = new ArrayList();
			if (isOptionType) {
				for (int i = 0; i < rowCount; i++) {
					for (int k = 0; k < stockCode.length; k++) {
						tmpStockCode[i][k] = trdResp.getString(i, stockCode[k]);
						// Only for this filter are missing values replaced with "" instead of
						// "--".
						if (tmpStockCode[i][k] == null) {
							tmpStockCode[i][k] = "";
						}
					}
					// rows whose "1944" value is "1" are left out
					if (!tmpStockCode[i][3].equals("1")) {
						templist.add(tmpStockCode[i]);
					}
				}

				int realRowCount = templist.size();
				stockCodeCn = new String[realRowCount][stockCode.length];
				for (int i = 0; i < realRowCount; i++) {
					for (int k = 0; k < stockCode.length; k++) {
						stockCodeCn[i][k] = ((String[]) templist.get(i))[k];
					}
				}
			}
					
			
			String[] codearray = {"1036", "1037", "1026", "1042", "1019", "1003"};
			String stockTDXCode[][] = new String[rowCount][codearray.length];

			for (int i = 0; i < rowCount; i++) {
				for (int k = 0; k < codearray.length; k++) {
					stockTDXCode[i][k] = trdResp.getString(i, codearray[k]);
					if (stockTDXCode[i][k] == null) {
						stockTDXCode[i][k] = "--"; 
					}
				}
			}

			String sCode[][] = null;
			String codeListArray[] = {"1090", "1042", "1038"};
			if (funcNo == 11909) {
				sCode = new String[rowCount][codeListArray.length];
				for (int i = 0; i < rowCount; i++) {
					for (int k = 0; k < codeListArray.length; k++) {
						sCode[i][k] = trdResp.getString(i, codeListArray[k]);
					}
				}
			}
			

			String optionExercise[][] = null;
			if (funcNo == 11917) {
				// This table is laid out by field: row 0 holds the "1338" values and row 1 the
				// "1090" values. Missing values become "--".
				optionExercise = new String[2][rowCount];
				for (int i = 0; i < rowCount; i++) {
					optionExercise[0][i] = trdResp.getString(i, "1338");
					optionExercise[1][i] = trdResp.getString(i, "1090");
						
					if (optionExercise[0][i] == null) {
						optionExercise[0][i] = "--";
					}
					if (optionExercise[1][i] == null) {
						optionExercise[1][i] = "--";
					}
				}
			}
					
			
			String stockTypeCodes[][] = null;
			if (funcNo == 12075) {
				// If a row has neither "1382" nor "1026", its entries in both rows stay null. Type
				// "01" or "66" maps to 300, "10" or "67" to 299, and anything else to 0.
				stockTypeCodes = new String[2][rowCount];
				for (int i = 0; i < rowCount; i++) {
					String strStockType = trdResp.getString(i, "1382");
					if (strStockType == null)
						strStockType = trdResp.getString(i, "1026");
					if (strStockType != null) {
						String sCodes = trdResp.getString(i, "1036");
						if (sCodes == null)
							sCodes = "--";
						String sName = trdResp.getString(i, "1019");
						if (sName == null)
							sName = "--";
						String sPrice = trdResp.getString(i, "1041");
						if (sPrice == null)
							sPrice = "--";
						String sMaxHold = trdResp.getString(i, "1059");
						if (sMaxHold == null)
							sMaxHold = "--";
						String sMarginMultiple = trdResp.getString(i, "1347");
						if (sMarginMultiple == null)
							sMarginMultiple = "--";

						int nType = 0;

						if (strStockType.equals("01")
								|| strStockType.equals("66"))
							nType = 300;
						else if (strStockType.equals("10")
								|| strStockType.equals("67"))
							nType = 299;
						else
							nType = 0;

						stockTypeCodes[0][i] = CsvRow.toCsv(nType, sCodes, sName,
								sPrice, sMaxHold, sMarginMultiple);
						stockTypeCodes[1][i] = "";
					}
				}
			}

			String orderCodes[][] = null;
			String[] outOrderArray = {"1083", "1036", "1037", "1021", "1019", "1042", "1800"};
			if (funcNo == 12181) {
				orderCodes = new String[2][rowCount];
				for (int i = 0; i < rowCount; i++) {
					String orderId = trdResp.getString(i, outOrderArray[0]);
					String orderType = trdResp.getString(i, outOrderArray[1]);
					String orderCode = trdResp.getString(i, outOrderArray[2]);
					String orderName = trdResp.getString(i, outOrderArray[3]);
					String orderPrice = trdResp.getString(i, outOrderArray[4]);
					String orderValue = trdResp.getString(i, outOrderArray[5]);
					String ordBs = trdResp.getString(i, outOrderArray[6]);
					// Only the "1800" value is defaulted here. The other order fields are passed
					// to toCsv as they come, null included.
					if (ordBs == null) {
						ordBs = "";
					}
					orderCodes[0][i] = CsvRecord.toCsv(orderId, orderType,
							orderCode, orderName, orderPrice, orderValue, ordBs);
					orderCodes[1][i] = "";
				}
			}
			
			// Every per-function table below has this shape, 2 x rowCount. Row 0 holds one joined
			// record per data row, and row 1 is left blank or null. For example, 4 rows gives a
			// String[2][4].
			int[] dimensions = { 2, rowCount };

			TableData table = new TableData(names, rowValues, rowType);
			
			table.setRowLabels(codes);
			table.setPageIndex(totalCount);
			
			// Each setTable call here comes before the send in the branches below. A branch that
			// calls setTable again replaces this table.
			if (funcNo == 11917){
				table.setTable(optionExercise);
				}
			if (funcNo == 12029
					|| funcNo == 12155
					|| funcNo == 12051) {				
				String[][] stockHolerCode = new String[dimensions[0]][dimensions[1]];
				for (int i = 0; i < dimensions[1]; i++) {
					stockHolerCode[0][i] = trdResp.getString(i, "1036");
					stockHolerCode[1][i] = trdResp.getString(i, "1037");
				}
				table.setTable(stockHolerCode);				
			}
			
			if (funcNo == 12075){
				table.setTable(stockTypeCodes);
				}
			
			if (funcNo == 12181){
				table.setTable(orderCodes);
				}
			
			// Functions 11133 and 12141 skip this whole chain and go to the entrust branch. That
			// branch reports under 11133 for both of them.
			if (funcNo != 11133 && funcNo != 12141) {
				// Some branches send with an explicit function id and 0. The branches in the
				// nested else use the two-argument sendMessage.
				if (funcNo == 12345) {
					String deriveCodes[][] = new String[dimensions[0]][dimensions[1]];
					String[] deriveCodeListArray = {"1036", "1037", "1042", "1019", "1021", "1800"};
					// The field count is set on PipeUtil before any join, so this call must stay
					// ahead of the loop. Values are joined in the same order as the code array.
					PipeUtil.setFieldCount(6);

					for (int i = 0; i < rowCount; ++i) {
						String stockCodes = trdResp.getString(i, deriveCodeListArray[0]);
						String nNum = trdResp.getString(i, deriveCodeListArray[1]);
						String sHoldNum = trdResp.getString(i, deriveCodeListArray[2]);
						String sStockName = trdResp.getString(i, deriveCodeListArray[3]);
						String sCoverMarkPrice = trdResp
								.getString(i, deriveCodeListArray[4]);
						String recordRate = trdResp.getString(i, deriveCodeListArray[5]);
						deriveCodes[0][i] = PipeUtil.join(stockCodes, nNum, sHoldNum,
								sStockName, sCoverMarkPrice, recordRate);
					}
					table.setTable(deriveCodes);
					sendMessage(11137, 11133, 0, table);
				} else if (funcNo == 11909) {
					String creditCodes[][] = new String[dimensions[0]][dimensions[1]];
					PipeUtil.setFieldCount(3);

					for (int i = 0; i < rowCount; ++i) {
						String field1090 = trdResp.getString(i, "1090");
						String field1042 = trdResp.getString(i, "1042");
						String field1038 = trdResp.getString(i, "1038");
						// A missing "1800" becomes "" while the other three values are passed as
						// they come.
						String field1800 = trdResp.getString(i, "1800") == null ? "" : trdResp.getString(i, "1800");
						creditCodes[0][i] = PipeUtil.join(field1090, field1042, field1038, field1800);
					}
					table.setTable(creditCodes);
					sendMessage(11137, 11909, 0, table);
				} else if (funcNo == 12377) {
					String detailCodes[][] = new String[dimensions[0]][dimensions[1]];
					String[] detailArray = {"1043", "1573", "1819", "1862", "1863", "1864", "1865", "1866", "1868", "1800",
							"1867"};
					PipeUtil.setFieldCount(6);

					for (int i = 0; i < rowCount; ++i) {
						String field1043 = trdResp.getString(i, detailArray[0]) == null ? "" : trdResp.getString(i, detailArray[0]);
						String field1573 = trdResp.getString(i, detailArray[1]) == null ? "" : trdResp.getString(i, detailArray[1]);
						String field1819 = trdResp.getString(i, detailArray[2]) == null ? "" : trdResp.getString(i, detailArray[2]);
						String field1862 = trdResp.getString(i, detailArray[3]) == null ? "" : trdResp.getString(i, detailArray[3]);
						String field1863 = trdResp.getString(i, detailArray[4]) == null ? "" : trdResp.getString(i, detailArray[4]);
						String field1864 = trdResp.getString(i, detailArray[5]) == null ? "" : trdResp.getString(i, detailArray[5]);
						String field1865 = trdResp.getString(i, detailArray[6]) == null ? "" : trdResp.getString(i, detailArray[6]);
						String field1866 = trdResp.getString(i, detailArray[7]) == null ? "" : trdResp.getString(i, detailArray[7]);
						String field1868 = trdResp.getString(i, detailArray[8]) == null ? "" : trdResp.getString(i, detailArray[8]);
						String field1800 = trdResp.getString(i, detailArray[9]) == null ? "" : trdResp.getString(i, detailArray[9]);
						String field1867 = trdResp.getString(i, detailArray[10]) == null ? "" : trdResp.getString(i, detailArray[10]);
						detailCodes[0][i] = PipeUtil.join(field1043, field1573, field1819, field1862, field1863,
								field1864, field1865, field1866, field1868, field1800, field1867);
					}
					table.setTable(detailCodes);
					sendMessage(11137, 12377, 0, table);
				} else if (funcNo == 12383) {
					String detailCodes[][] = new String[dimensions[0]][dimensions[1]];
					String[] detailArray = {"1043", "1089", "1090", "1091", "1115", "1863", "1865", "1866", "1867", "1871",
							"1800"};
					PipeUtil.setFieldCount(6);

					for (int i = 0; i < rowCount; ++i) {
						String field1043 = trdResp.getString(i, detailArray[0]) == null ? "" : trdResp.getString(i, detailArray[0]);
						String field1089 = trdResp.getString(i, detailArray[1]) == null ? "" : trdResp.getString(i, detailArray[1]);
						String field1090 = trdResp.getString(i, detailArray[2]) == null ? "" : trdResp.getString(i, detailArray[2]);
						String field1091 = trdResp.getString(i, detailArray[3]) == null ? "" : trdResp.getString(i, detailArray[3]);
						String field1115 = trdResp.getString(i, detailArray[4]) == null ? "" : trdResp.getString(i, detailArray[4]);
						String field1863 = trdResp.getString(i, detailArray[5]) == null ? "" : trdResp.getString(i, detailArray[5]);
						String field1865 = trdResp.getString(i, detailArray[6]) == null ? "" : trdResp.getString(i, detailArray[6]);
						String field1866 = trdResp.getString(i, detailArray[7]) == null ? "" : trdResp.getString(i, detailArray[7]);
						String field1867 = trdResp.getString(i, detailArray[8]) == null ? "" : trdResp.getString(i, detailArray[8]);
						String field1871 = trdResp.getString(i, detailArray[9]) == null ? "" : trdResp.getString(i, detailArray[9]);
						String field1800 = trdResp.getString(i, detailArray[10]) == null ? "" : trdResp.getString(i, detailArray[10]);
						detailCodes[0][i] = PipeUtil.join(field1043, field1089, field1090, field1091, field1115,
								field1863, field1865, field1866, field1867, field1871, field1800);
					}
					table.setTable(detailCodes);
					sendMessage(11137, 12383, 0, table);
				} else if (funcNo == 12301) {
					String drawCodes[][] = new String[dimensions[0]][dimensions[1]];
					String[] codeListArray1 = {"1017", "1023", "1043", "1089", "1090", "1091", "1115", "1598", "1737", "1800",
							"1042", "1011", "1098", "1488", "1026"};
					PipeUtil.setFieldCount(15);

					for (int i = 0; i < rowCount; ++i)	{
						String serialNumber = trdResp.getString(i, codeListArray1[0]) == null ? "":trdResp.getString(i, codeListArray1[0]); 
						String appointmentMoney = trdResp.getString(i, codeListArray1[1]) == null ? "":trdResp.getString(i, codeListArray1[1]); 
						String assetAccount = trdResp.getString(i, codeListArray1[2]) == null ? "":trdResp.getString(i, codeListArray1[2]); 
						String releaseFounds = trdResp.getString(i, codeListArray1[3]) == null ? "":trdResp.getString(i, codeListArray1[3]); 
						String funds = trdResp.getString(i, codeListArray1[4]) == null ? "":trdResp.getString(i, codeListArray1[4]); 
						String relevanceFunds = trdResp.getString(i, codeListArray1[5]) == null ? "":trdResp.getString(i, codeListArray1[5]); 
						String reservedExpenses = trdResp.getString(i, codeListArray1[6]) == null ? "":trdResp.getString(i, codeListArray1[6]); 
						String freeNumber = trdResp.getString(i, codeListArray1[7]) == null ? "":trdResp.getString(i, codeListArray1[7]); 
						String drawableFunds = trdResp.getString(i, codeListArray1[8]) == null ? "":trdResp.getString(i, codeListArray1[8]); 
						String availableFunds = trdResp.getString(i, codeListArray1[9]) == null ? "":trdResp.getString(i, codeListArray1[9]); 
						String fundAccount = trdResp.getString(i, codeListArray1[10]) == null ? "":trdResp.getString(i, codeListArray1[10]); 
						String transactionTime = trdResp.getString(i, codeListArray1[11]) == null ? "":trdResp.getString(i, codeListArray1[11]); 
						String freeDate = trdResp.getString(i, codeListArray1[12]) == null ? "":trdResp.getString(i, codeListArray1[12]); 
						String cancelReason = trdResp.getString(i, codeListArray1[13]) == null ? "":trdResp.getString(i, codeListArray1[13]); 
						String prompt = trdResp.getString(i, codeListArray1[14]) == null ? "":trdResp.getString(i, codeListArray1[14]); 
						
						drawCodes[0][i] = PipeUtil.join(
								serialNumber, 
								appointmentMoney, 
								assetAccount, 
								releaseFounds, 
								funds, 
								relevanceFunds, 
								reservedExpenses, 
								freeNumber, 
								drawableFunds, 
								availableFunds, 
								fundAccount, 
								transactionTime, 
								freeDate, 
								cancelReason, 
								prompt
								);
					}
					
					table.setTable(drawCodes);
					sendMessage(11137, 12301, 0, table);
				} else if (funcNo == 11925) {
					// The option table uses the filtered rows and labels them with the four
					// stockCode ids rather than the column codes. Its rowType still has the
					// unfiltered rowCount rows.
					TableData optionTable = new TableData(names, stockCodeCn, rowType);
					optionTable.setRowLabels(stockCode);
					optionTable.setPageIndex(totalCount);
					sendMessage(11137, funcNo, 0, optionTable);
				} else if (funcNo == 13083) {
					sendMessage(11137, 13083, 0, table);
				} else if (funcNo != 12087 && funcNo != 11119) {
					if (funcNo == 12319) {
						String mortgageCodes[][] = new String[dimensions[0]][dimensions[1]];
						String[] mortgageArray = {"1115", "1090", "1091", "1092", "1287", "1800", "1186"};
						// All seven mortgage fields are defaulted to "" before the join, so no
						// null reaches PipeUtil.
						PipeUtil.setFieldCount(7);

						for (int i = 0; i < rowCount; ++i) {
							String field1115 = trdResp.getString(i, mortgageArray[0]);
							String field1090 = trdResp.getString(i, mortgageArray[1]);
							String field1091 = trdResp.getString(i, mortgageArray[2]);
							String field1092 = trdResp.getString(i, mortgageArray[3]);
							String field1287 = trdResp.getString(i, mortgageArray[4]);
							String field1800 = trdResp.getString(i, mortgageArray[5]);
							String field1186 = trdResp.getString(i, mortgageArray[6]);
							if (field1115 == null)
								field1115 = "";
							if (field1090 == null)
								field1090 = "";
							if (field1091 == null)
								field1091 = "";
							if (field1092 == null)
								field1092 = "";
							if (field1287 == null)
								field1287 = "";
							if (field1800 == null)
								field1800 = "";
							if (field1186 == null)
								field1186 = "";
							mortgageCodes[0][i] = PipeUtil.join(field1115, field1090, field1091, field1092,
									field1287, field1800, field1186);
						}
						table.setTable(mortgageCodes);
						sendMessage(11137, table);
					} else if (funcNo == 12315) {
						String queryCodes[][] = new String[dimensions[0]][dimensions[1]];
						String[] queryCodeListArray = {"1090", "1115", "1800"};
						PipeUtil.setFieldCount(7);

						for (int i = 0; i < rowCount; ++i) {
							String securitiesMortgage = trdResp.getString(i, queryCodeListArray[0]);
							String securitiesQuantity = trdResp.getString(i, queryCodeListArray[1]);
							String taxWay = trdResp.getString(i, queryCodeListArray[2]);
							
							if (securitiesMortgage == null)
								securitiesMortgage = "";
							if (securitiesQuantity == null)
								securitiesQuantity = "";
							if (taxWay == null)
								taxWay = "";
							
							queryCodes[0][i] = PipeUtil.join(securitiesMortgage, securitiesQuantity,
									taxWay);
						}

						table.setTable(queryCodes);
						sendMessage(11137, table);
					} else if (funcNo == 12441) {
						String reservedCodes[][] = new String[dimensions[0]][dimensions[1]];
						String[] reservedArray = {"1042", "1800"};
						PipeUtil.setFieldCount(2);

						for (int i = 0; i < rowCount; ++i) {
							String reservedExpensesNumber = trdResp.getString(i, reservedArray[0]);
							String reservedExpenses = trdResp.getString(i, reservedArray[1]);
							if(reservedExpensesNumber == null)
								reservedExpensesNumber = "";
							if(reservedExpenses == null)
								reservedExpenses = "";
							reservedCodes[0][i] = PipeUtil.join(reservedExpensesNumber, reservedExpenses); 
						}
						
						table.setTable(reservedCodes);
						sendMessage(11137, table);
					} else if (funcNo != 12515 && funcNo != 12517) {
						sendMessage(11137, table);
					} else {
						String priceCodes[][] = new String[dimensions[0]][dimensions[1]];
						String[] priceArray = {"1036", "1041", "2284"};
						PipeUtil.setFieldCount(2);

						for (int i = 0; i < rowCount; ++i) {
							String field1036 = trdResp.getString(i, priceArray[0]);
							String field1041 = trdResp.getString(i, priceArray[1]);
							String field2284 = trdResp.getString(i, priceArray[2]);
							if (field1036 == null)
								field1036 = "";
							if (field1041 == null)
								field1041 = "";
							if (field2284 == null)
								field2284 = "";
							priceCodes[0][i] = PipeUtil.join(field1036, field1041, field2284);
						}
						table.setTable(priceCodes);
						sendMessage(11137, table);
					}
				} else {
					String holdCodes[][] = new String[dimensions[0]][dimensions[1]];
					String[] holdArray = {"1115", "1090", "1038", "1042"};
					PipeUtil.setFieldCount(4);

					for (int i = 0; i < rowCount; ++i) {
						String field1115 = trdResp.getString(i, holdArray[0]);
						String field1090 = trdResp.getString(i, holdArray[1]);
						String field1038 = trdResp.getString(i, holdArray[2]);
						String field1042 = trdResp.getString(i, holdArray[3]);
						if (field1115 == null)
							field1115 = "";
						if (field1090 == null)
							field1090 = "";
						if (field1038 == null)
							field1038 = "";
						if (field1042 == null)
							field1042 = "";
						holdCodes[0][i] = PipeUtil.join(field1115, field1090, field1038, field1042);
					}
					table.setTable(holdCodes);
					sendMessage(11137, table);
				}
			} else {
				String entrustCodes[][] = new String[dimensions[0]][dimensions[1]];
				String[] entrustArray = {"1036", "1037", "1026", "1042", "1019", "1021", "1003", "1800", "1027"};
				PipeUtil.setFieldCount(8);

				for (int i = 0; i < rowCount; ++i) {
					String field1036 = trdResp.getString(i, entrustArray[0]);
					String field1037 = trdResp.getString(i, entrustArray[1]);
					String field1026 = trdResp.getString(i, entrustArray[2]);
					String field1042 = trdResp.getString(i, entrustArray[3]);
					String field1019 = trdResp.getString(i, entrustArray[4]);
					String field1021 = trdResp.getString(i, entrustArray[5]);
					// "1003", at entrustArray[6], is read only when "1021" is missing. If both are
					// missing, the value stays null.
					String field1800 = trdResp.getString(i, entrustArray[7]) == null ? "" : trdResp.getString(i, entrustArray[7]);
					String field1027 = trdResp.getString(i, entrustArray[8]);
					// falls back to "1003" when "1021" is missing
					if (field1021 == null)
						field1021 = trdResp.getString(i, entrustArray[6]);
					entrustCodes[0][i] = PipeUtil.join(field1036, field1037, field1026, field1042,
							field1019, field1021, field1800, field1027);
				}
				table.setTable(entrustCodes);
				// The result is reported under 11133 whether the request was 11133 or 12141.
				sendMessage(11137, 11133, 0, table);
			}
		} else {
			// no rows returned
			postTableResult(funcNo, names, codes);
		}
	}

	private void postCommonSetResult(Response response) {
		sendMessage(11123, TradeResponse.parse(response.getStockItems()[0].getData()).getValue(0, "1208"));
	}

	private void postPriceTable(Response response) {
		Frame frame = response.getStockItems()[0];
		TradeResponse localTradeResponse = TradeResponse.parse(frame.getData());
		if (localTradeResponse.getRowCount() != 0) {
			String[] record = new String[fieldCodes.length];
			String code = localTradeResponse.getValue(0, "1021");
			String name = localTradeResponse.getValue(0, "1037");
			String content = BinaryReader.readString(frame.getData());
			int begin = content.indexOf("\u00013801=");
			String backCount = "";
			if (begin != -1) {
				begin += 6;
				int end = content.indexOf("\001", begin);
				if (end != -1 && end > begin) {
					backCount = content.substring(begin, end).trim();
				}
			}
			int decPlaces = 2;
			if (backCount != null && backCount != "") {
				try {
					decPlaces = Integer.parseInt(backCount);
				} catch (NumberFormatException e) {
					Logger.log("服务器设置小数点精度数值异常");
				}
			}
			setDecimalPlaces(decPlaces);
			for (int i = 0; i < fieldCodes.length; i++) {
				record[i] = localTradeResponse.getValue(0, fieldCodes[i]);
				if (record[i] == null) {
					record[i] = "--";
				}
				if (i % 2 == 0 && !backCount.equals(""))
					record[i] = this.formatNumber(record[i]);
			}
			String s1 = "--";
			if (localTradeResponse.getValue(0, "1181") != null)
				s1 = backCount.equals("") ? localTradeResponse.getValue(0, "1181")
						.trim() : this.formatNumber(localTradeResponse.getValue(0,
						"1181").trim());
			String s2 = "--";
			if (localTradeResponse.getValue(0, "1178") != null)
				s2 = backCount.equals("") ? localTradeResponse.getValue(0, "1178")
						.trim() : this.formatNumber(localTradeResponse.getValue(0,
						"1178").trim());
			String s3 = "--";
			if (localTradeResponse.getValue(0, "1172") != null)
				s3 = backCount.equals("") ? localTradeResponse.getValue(0, "1172")
						.trim() : this.formatNumber(localTradeResponse.getValue(0,
						"1172").trim());
			String s4 = "--";
			if (localTradeResponse.getValue(0, "1173") != null)
				s4 = backCount.equals("") ? localTradeResponse.getValue(0, "1173")
						.trim() : this.formatNumber(localTradeResponse.getValue(0,
						"1173").trim());
			StockQuote localStockQuote = new StockQuote(record, s3, s4, s2, s1);
			Column localColumn = new Column(localStockQuote, code, code, name,
					decPlaces);
			this.sendMessage(11103, localColumn);
		}
	}

	private int colorForChange(double paramDouble) {
		int i;
		if (paramDouble > 0)
			i = -65536;
		else if (paramDouble < 0)
			i = -16711936;
		else
			i = -1; // 白
		return i;
	}

	int loadDictionary(String remain, TradeResponse localTradeResponse) {
		int realStartIdx = remain.indexOf("\00121000=");
		int count = 0;
		if (realStartIdx != -1) {
			realStartIdx += 7;
			int countStartIdx = remain.indexOf("\00121000=", realStartIdx);
			countStartIdx += 7;
			int countEndIdx = remain.indexOf("\001", countStartIdx);
			if (countEndIdx != -1 && countEndIdx > countStartIdx) {
				count = Util.parseIntSafe(remain.substring(countStartIdx,
						countEndIdx).trim());
			}
		}
		String[][] arrayOfString = (String[][]) Array.newInstance(String.class,
				new int[] { count, 2 });
		String[] arrayOfString2 = new String[count];
		for (int i = 0; i < count; i++) {
			arrayOfString[i][0] = localTradeResponse.getValue(i + 1, "1021");
			arrayOfString[i][1] = localTradeResponse.getValue(i + 1, "1019");
			arrayOfString2[i] = (localTradeResponse.getValue(i + 1, "1394") == null ? "0"
					: localTradeResponse.getValue(i + 1, "1394"));
		}
		if (count > 0) {
			TradeStore.setStockCodes(arrayOfString);
			TradeStore.setStockAttributes(arrayOfString2);
		}
		return count;
	}

	private int maxOf(int[] paramArrayOfInt) {
		int i = 0;
		for (int j = 0; j < paramArrayOfInt.length; j++)
			if (i <= paramArrayOfInt[j])
				i = paramArrayOfInt[j];
		return i;
	}

	private int maxLevel(String[][] paramArrayOfString) {
		int k = paramArrayOfString.length;
		int m = 0;
		for (int i = 0; i < k; i++)
			if (isAllDigits(paramArrayOfString[i][0])) {
				int j = Integer.parseInt(paramArrayOfString[i][0]);
				if (j >= 10)
					continue;
				if (j > m)
					m = j;
			}
		return m;
	}

	private int indexOfKey(String[][] source, String key) {
		for (int i = 0;; i++) {
			if (i >= source.length)
				break;
			if (source[i][0].equalsIgnoreCase(key))
				return i;
		}
		return 0;
	}

	private String adjustNumber(String origin, Boolean plus) {
		int c = Integer.parseInt(origin);
		if (plus) {
			c += 10;
		} else {
			c += 1;
		}
		return String.valueOf(c);
	}

	private void sendMessage(int what, Object obj) {
		if (this.handler != null) {
			hideLoading();
			Message localMessage = this.handler.obtainMessage();
			localMessage.what = what;
			localMessage.obj = obj;
			handler.sendMessage(localMessage);
		}
	}

	private void sendMessage(int what, int arg1, Object obj) {
		if (this.handler != null) {
			hideLoading();
			Message localMessage = this.handler.obtainMessage();
			localMessage.arg1 = arg1;
			localMessage.what = what;
			localMessage.obj = obj;
			handler.sendMessage(localMessage);
		}
	}

	void sendMessage(int what, int arg1, int arg2, Object obj) {
		if (handler != null) {
			hideLoading();
			Message localMessage = handler.obtainMessage();
			localMessage.arg1 = arg1;
			localMessage.arg2 = arg2;
			localMessage.what = what;
			localMessage.obj = obj;
			handler.sendMessage(localMessage);
		}
	}

	private void postTableResult(int what, String[] paramArrayOfString,
			String[] paramArrayOfString2) {
		TableData localTableData = new TableData(paramArrayOfString,
				(String[][]) null, (int[][]) null);
		localTableData.setRowLabels(paramArrayOfString2);
		localTableData.setPageIndex(0);
		if ((what == 11133) || (what == 12141)) {
			sendMessage(11137, 11133, 0, localTableData);
		} else {
			if (what == 11909) {
				sendMessage(11137, 11909, 0, localTableData);
				return;
			}
			sendMessage(11137, localTableData);
		}
	}

	private void dispatchDialog(Packet paramPacket, boolean paramBoolean) {
		if ((paramBoolean) && (this.handler != null)) {
			Logger.log("TradeManager", "notify the activity to show a dialog...");
			showLoading();
		}
		AppContext.getInstance().getConnection().send(paramPacket, false);
	}

	private void postTradeFields(Response paramResponse, int paramInt) {
		Frame localFrame = paramResponse.getStockItems()[0];
		TradeResponse localTradeResponse = TradeResponse.parse(localFrame.getData());
		String str1 = localTradeResponse.getValue(0, "1018");
		String str2 = localTradeResponse.getValue(0, "2210");
		String str3 = localTradeResponse.getValue(0, "1183");
		String str4 = localTradeResponse.getValue(0, "2002");
		String str5 = localTradeResponse.getValue(0, "1024");
		String str6 = localTradeResponse.getValue(0, "1185");
		String str7 = localTradeResponse.getValue(0, "1182");
		String str8 = localTradeResponse.getValue(0, "1025");
		if (str1 == null)
			str1 = "";
		if (str2 == null)
			str2 = "";
		if (str3 == null)
			str3 = "";
		if (str4 == null)
			str4 = "";
		if (str5 == null)
			str5 = "";
		if (str6 == null)
			str6 = "";
		if (str7 == null)
			str7 = "";
		if (str8 == null)
			str8 = "";
		List<String> arrayOfString = new ArrayList<String>();
		arrayOfString.add(str1);
		arrayOfString.add(str2);
		arrayOfString.add(str3);
		arrayOfString.add(str4);
		arrayOfString.add(str5);
		arrayOfString.add(str6);
		arrayOfString.add(str7);
		arrayOfString.add(str8);
		sendMessage(paramInt, arrayOfString);
	}

	private void handleOrderResult(Response response, boolean flag) {
		Frame localFrame = response.getStockItems()[0];
		TradeResponse localTradeResponse = TradeResponse.parse(localFrame.getData());
		if (localTradeResponse.getRowCount() <= 0) {
			showTip("服务器无数据返回");
			return;
		}
		int i = 0;
		String s = localTradeResponse.getValue(0, "1042");
		String msg = "";
		if ((s == null) || (s.equals(""))) {
			msg = localTradeResponse.getValue(0, "1208");
		} else {
			i = 1;
			msg = "委托请求提交成功。合同号为：" + s;
		}
		if (flag) {
			sendMessage(Integer.parseInt(localTradeResponse.getFunctionId()), i, msg);
			return;
		}
		showTip(msg);
	}

	void saveDictEntries(TradeResponse tradeResponse, int currRow,
			String dictName) {
		String backAccNo = TradeSession.getAccountId();
		TradeDbHelper.getInstance(context).deleteDicts(backAccNo);

		TradeDbHelper.getInstance(context).beginTransaction();
		try {
			int dictCount = tradeResponse.getRowCount() - currRow - 1;
			String[] modelDictValues = { backAccNo, dictName, "", "", "" };
			for (int j = 0; j < dictCount; j++) {
				String remain = tradeResponse.getValue(j + currRow + 1, "1326");
				int from = remain.indexOf(",");
				String key = remain.substring(0, from);
				remain = remain.substring(from + 1);

				from = remain.indexOf(",");
				int amount = Integer.parseInt(remain.substring(0, from));

				remain = remain.substring(from + 1);
				int sep;
				int eq;
				int comma;
				String[] fields = new String[amount];
				String[] values = new String[amount];
				for (int k = 0; k < amount; ++k) {
					eq = remain.indexOf("=");
					sep = remain.indexOf(":");
					comma = remain.indexOf(",");
					fields[k] = "";
					values[k] = "";
					String field = remain.substring(0, eq);
					String value = removeWhitespace(remain
							.substring(eq + 1, sep));
					fields[k] = field;
					values[k] = value;
					remain = remain.substring(comma + 1);
				}
				modelDictValues[2] = key;
				for (int n = 0; n < fields.length; ++n) {
					modelDictValues[3] = fields[n];
					modelDictValues[4] = values[n];
					TradeDbHelper.getInstance(context).saveRow("trade_dict",
							modelDictValues);
				}
			}

			TradeDbHelper.getInstance(context).setTransactionSuccessful();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			TradeDbHelper.getInstance(context).endTransaction();
		}
	}

	private void handleEmpty(TradeResponse localTradeResponse, boolean paramBoolean) {
	}

	private void postOrderSubmitResult(Response localResponse) {
		handleOrderResult(localResponse, true);
	}

	private void postOrderResult(Response response, int what) {
		Frame btemp = response.getStockItems()[0];
		TradeResponse ctemp = TradeResponse.parse(btemp.getData());
		String msg = ctemp.getValue(0, "1208");
		boolean hasMessage;
		if (msg != null) {
			hasMessage = true;
		} else {
			hasMessage = false;
			msg = "委托请求提交成功。合同号为：" + ctemp.getValue(0, "1042");
		}
		sendMessage(what, hasMessage ? 1 : 0, msg);
	}

	private void postOrderMessage(Response response, int what) {
		Frame btemp = response.getStockItems()[0];
		TradeResponse ctemp = TradeResponse.parse(btemp.getData());
		sendMessage(what, ctemp.getValue(0, "1208"));
	}

	private void postStatusText(String s, int arg1) {
		if (handler != null) {
			hideLoading();
			Message localMessage = handler.obtainMessage();
			localMessage.what = 112;
			localMessage.arg1 = arg1;
			localMessage.obj = s;
			handler.sendMessage(localMessage);
		}
	}

	private TradeResponse buildRequest(String funcId, String str2, String str3,
			String str4, String str5, String str6, String str7) {
		return TradeStore.newRequest(funcId).put("1026", str2).put("1019", str3)
				.put("1021", str4).put("1003", "").put("1036", str5)
				.put("1041", str6).put("1040", str7);
	}

	private void postContractResult(Response paramResponse, int paramInt) {
		Frame localFrame = paramResponse.getStockItems()[0];
		TradeResponse localTradeResponse = TradeResponse.parse(localFrame.getData());
		Object localObject;
		if (paramInt == 12343) {
			localObject = "委托请求提交成功。合同号为："
					+ localTradeResponse.getValue(0, "1042");
		} else {
			localObject = localTradeResponse.getValue(0, "1208");
		}
		sendMessage(paramInt, localObject);
	}

	private void sendEmptyMessage(int what) {
		if (handler != null) {
			hideLoading();
			Message localMessage = handler.obtainMessage();
			localMessage.what = what;
			handler.sendMessage(localMessage);
		}
	}

	private void postStockInfo(Response paramResponse, int paramInt) {
		Frame localFrame = paramResponse.getStockItems()[0];
		TradeResponse localTradeResponse = TradeResponse.parse(localFrame.getData());
		InfoRecord localInfoRecord = new InfoRecord();
		localInfoRecord.id = localTradeResponse.getValue(0, "1018");
		localInfoRecord.title = localTradeResponse.getValue(0, "1322");
		localInfoRecord.body = localTradeResponse.getValue(0, "1336");
		localInfoRecord.status = localTradeResponse.getValue(0, "1337");
		localInfoRecord.owner = localTradeResponse.getValue(0, "1351");
		localInfoRecord.note = localTradeResponse.getValue(0, "1393");
		sendMessage(paramInt, localInfoRecord);
	}

	private void postFlag(int paramInt) {
		if (handler != null) {
			hideLoading();
			Message localMessage = handler.obtainMessage();
			localMessage.what = 113;
			localMessage.arg1 = paramInt;
			handler.sendMessage(localMessage);
		}
	}

	/**
	 * Groups the stored dictionary fields by level, fills them with the
	 * response values and sends them as a paged list.
	 */
	private void postGroupedTable(Response paramResponse) {
		Frame localFrame = paramResponse.getStockItems()[0];
		TradeResponse localTradeResponse = TradeResponse.parse(localFrame.getData());
		String[][] arrayOfString = TradeDbHelper.getInstance(context)
				.getDictFields(TradeSession.getAccountId(),
						String.valueOf(12327));
		PagedList localPagedList = new PagedList();
		localPagedList.items = new ArrayList();
		if ((arrayOfString != null) && (arrayOfString.length > 0)) {
			int j = maxLevel(arrayOfString);
			localPagedList.pageSize = j;
			Log.i("TB", "group amount:" + j);
			int[] arrayOfInt = new int[j];
			for (int i = 0; i < j; i++) {
				arrayOfInt[i] = indexOfKey(arrayOfString,
						Integer.toString(i + 2));
				if ((i > 0) && (i < j - 1)) {
					arrayOfInt[i] = (indexOfKey(arrayOfString,
							Integer.toString(i + 2)) - arrayOfInt[(i - 1)]);
				} else if (i == j - 1) {
					arrayOfInt[i] = (arrayOfString.length - indexOfKey(
							arrayOfString, Integer.toString(i + 1)));
				}
			}
			String[][] arrayOfString1 = (String[][]) Array.newInstance(
					String.class, new int[] { arrayOfString.length, 2 });
			for (int k = 0; k < arrayOfString.length; k++) {
				arrayOfString1[k][0] = localTradeResponse.getValue(0,
						arrayOfString[k][0]);
				arrayOfString1[k][1] = arrayOfString[k][1];
			}
			localPagedList.pageIndex = maxOf(arrayOfInt);
			Log.i("TB", "max rowline:" + localPagedList.pageIndex);
			String[][][] arrayOfString2 = (String[][][]) Array.newInstance(
					String.class, new int[] { j, localPagedList.pageIndex, 2 });
			for (int m = 0; m < j; m++)
				for (int n = 0; n < localPagedList.pageIndex; n++)
					for (int i1 = 0; i1 < 2; i1++)
						arrayOfString2[m][n][i1] = " ";
			for (int i1 = 0; i1 < j; i1++) {
				for (int i2 = 0; i2 < arrayOfInt[i1]; i2++) {
					if (i1 > 0) {
						for (int i4 = 0; i4 < 2; i4++)
							arrayOfString2[i1][i2][i4] = arrayOfString1[(indexOfKey(
									arrayOfString, Integer.toString(i1 + 1)) + i2)][i4];
					} else {
						for (int i5 = 0; i5 < 2; i5++)
							arrayOfString2[i1][i2][i5] = arrayOfString1[i2][i5];
					}
				}
				localPagedList.items.add(arrayOfString2[i1]);
			}
		}
		sendMessage(12327, localPagedList);
	}

	private void postSimpleMessage(Response response, int what) {
		Frame btemp = response.getStockItems()[0];
		TradeResponse ctemp = TradeResponse.parse(btemp.getData());
		sendMessage(what, ctemp.getValue(0, "1208"));
	}

	private void postOrderDetail(Response response) {
		Frame localFrame = response.getStockItems()[0];
		TradeResponse localTradeResponse = TradeResponse.parse(localFrame.getData());
		DetailRecord localDetailRecord = new DetailRecord();
		localDetailRecord.key = localTradeResponse.getValue(0, "1462");
		localDetailRecord.title = localTradeResponse.getValue(0, "1463");
		localDetailRecord.subtitle = localTradeResponse.getValue(0, "1460");
		localDetailRecord.detail = localTradeResponse.getValue(0, "1568");
		sendMessage(12125, localDetailRecord);
	}

	private void resetAndRefresh(Response paramResponse, int paramInt) {
		loadColumns(paramInt);
		buildTable(paramResponse);
	}

	/**
	 * 统一处理notify请求
	 */
	private boolean shouldNotify(int routeType) {
		boolean shouldNotify;
		switch (routeType) {
		case 11119:
		case 11125:
		case 11133:
		case 11135:
		case 11137:
		case 11141:
		case 11143:
		case 11149:
		case 11151:
		case 11153:
		case 11165:
		case 11909:
		case 11913:
		case 11925:
		case 11927:
		case 12025:
		case 12029:
		case 12051:
		case 12075:
		case 12087:
		case 12093:
		case 12097:
		case 12099:
		case 12123:
		case 12127:
		case 12139:
		case 12141:
		case 12143:
		case 12145:
		case 12147:
		case 12149:
		case 12153:
		case 12155:
		case 12177:
		case 12181:
		case 12243:
		case 12295:
		case 12301:
		case 12311:
		case 12315:
		case 12319:
		case 12323:
		case 12325:
		case 12345:
		case 12347:
		case 12377:
		case 12383:
		case 12437:
		case 12441:
		case 12453:
		case 12455:
		case 12457:
		case 12485:
		case 12487:
		case 12489:
		case 12491:
		case 12511:
		case 12515:
		case 12517:
		case 12557:
		case 12559:
		case 13083:
			shouldNotify = true;
			break;
		default:
			shouldNotify = false;
			break;
		}
		return shouldNotify;
	}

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
                    cachedCodes = context.getResources().getStringArray(R.array.headers11149);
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
                    cachedCodes = context.getResources().getStringArray(R.array.headers11151);
                    columnCodes = new String[]{"1045", "1047", "1083", "1080", "1081"};
                    break;
                case 12097: {
                    cachedCodes = context.getResources().getStringArray(R.array.headers12097);
                    // "1045" appears twice, so the same field fills two columns.
                    columnCodes = new String[]{"1045", "1028", "1221", "1080", "1045", "1046", "1405", "1406", "1409", "1410"};
                    break;
                }
                case 12099: {
                    cachedCodes = context.getResources().getStringArray(R.array.headers12099);
                    columnCodes = new String[]{"1045", "1028", "1221", "1080", "1405", "1406", "1409", "1410"};
                    break;
                }
                case 12093: {
                    cachedCodes = context.getResources().getStringArray(R.array.headers12093);
                    columnCodes = new String[]{"1186", "1187", "1028", "1017", "1077", "1078", "1079"};
                    break;
                }
                case 11137:
                case 12145: {
                    cachedCodes = context.getResources().getStringArray(R.array.headers11137);
                    columnCodes = new String[]{"1036", "1037", "1026", "1027", "1043", "1041",
                            "1040", "1047", "1054", "1019", "1038", "1039"};
                    break;
                }
                case 11133:
                case 12141: {
                    cachedCodes = context.getResources().getStringArray(R.array.headers11133);
                    columnCodes = new String[]{"1037", "1040", "1041", "1026", "1039", "1036", "1042"};
                    break;
                }
                case 11135: {
                    cachedCodes = context.getResources().getStringArray(R.array.headers11135);
                    columnCodes = new String[]{"1037", "1043", "1040", "1041", "1026", "1039", "1047",
                            "1048", "1036", "1042"};
                    break;
                }
                case 11141: {
                    cachedCodes = context.getResources().getStringArray(R.array.headers11141);
                    columnCodes = new String[]{"1037", "1047", "1048", "1026", "1046"};
                    break;
                }
                case 11143:
                case 12147: {
                    cachedCodes = context.getResources().getStringArray(R.array.headers11143);
                    columnCodes = new String[]{"1037", "1047", "1048", "1026", "1045", "1046"};
                    break;
                }
                case 11125: {
                    cachedCodes = context.getResources().getStringArray(R.array.headers11125);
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

	/**
	 * The dictionary lookup takes precedence over the built-in lists, the same way as in
	 * buildTableResult. Titles and codes must stay index-aligned, because values[j] is read with
	 * codes[j].
	 */
	private void buildPositionList(Response j1, int i1) {
		String[][] ss = TradeDbHelper.getInstance(context).getDictFields(
				TradeSession.getCurrentAccount(), String.valueOf(i1));
		String[] titles;
		String[] codes;
		if (ss != null && ss.length > 0) {
			int len = ss.length;
			codes = new String[len];
			titles = new String[len];
			for (int i = 0; i < len; i++) {
				codes[i] = ss[i][0];
				titles[i] = ss[i][1];
			}
		} else if (i1 == 12133) {
			titles = new String[] { "资金余额", "可用资金", "融券卖出资金当前余额",
					"融券卖出金额可用", "浮动盈亏", "资金帐号", "币种" };
			codes = new String[] { "1077", "1078", "1471", "1490", "1064",
					"1017", "1028" };
		} else {
			titles = context.getResources().getStringArray(
					R.array.capitalTitles);
			codes = new String[] { "1028", "1077", "1078", "1065", "1087" };
		}
		// These are static fields, so the column layout set by the most recent call applies to
		// every FieldDescriber.
		FieldDescriber.fieldTitles = titles;
		FieldDescriber.fieldCodes = codes;
		// stockCode takes each row's 1028 value, or "--" when the row lacks it. If 1028 is not
		// among the codes, every row gets "--".
		String stockCode = "--";
		com.melnero.gpad.trade.common.TradeResponse ch = com.melnero.gpad.trade.common.TradeResponse
				.parse(j1.getStockItems()[0].getData());
		int count = ch.getRowCount();
		Vector<FieldDescriber> vector = new Vector<FieldDescriber>(count);
		for (int i = 0; i < count; i++) {
			String[] values = new String[titles.length];
			for (int j = 0; j < titles.length; j++) {
				values[j] = ch.getString(i, codes[j]);
				if (values[j] == null)
					values[j] = "--";
				if (codes[j].equals("1028"))
					stockCode = values[j];
			}
			// A missing 1415 value is passed on as "0", not "--".
			String valueOfCP = ch.getString(i, "1415") == null ? "0" : ch.getString(i, "1415");
			vector
					.add(new FieldDescriber(values,
							stockCode, valueOfCP));
		}
		sendMessage(11105, vector);
	}

	/**
	 * Loading is hidden before the tip is posted. Nothing happens while no handler is set.
	 */
	private void showTip(String str) {
		if (handler != null) {
			hideLoading();

			Message message = handler.obtainMessage();
			message.what = 112;
			message.obj = str;
			handler.sendMessage(message);
		}
	}

	/**
	 * The format is rebuilt only on the first call or when the place count changes. With len 2 the
	 * pattern is "##0.00", so 7.5 formats as "7.50".
	 */
	private void setDecimalPlaces(int len) {
		if (decimalFormat == null || this.decimalPlaces != len) {
			this.decimalPlaces = len;
			String str = "##0.";
			if (this.decimalPlaces > 0)
				for (int i = 0; i < this.decimalPlaces; i++)
					str += "0";

			decimalFormat = new DecimalFormat(str);
		}
	}

	private void sendTextResult(Response j1) {
		sendMessage(12335, com.melnero.gpad.trade.common.TradeResponse
				.parse(j1.getStockItems()[0].getData()).getString(0, "1208"));
	}

	/**
	 * Field codes and titles come from the account's stored dictionary when it has entries for
	 * this function. Otherwise the built-in lists are used, with a fuller set for 12131. An empty
	 * result still sends a TableData with null cells and tag 0, so the receiver gets the column
	 * titles even when there are no rows.
	 */
	private void buildTableResult(Response j1, int i1) {
		String[][] ss = TradeDbHelper.getInstance(context).getDictFields(
				TradeSession.getCurrentAccount(), String.valueOf(i1));
		String[] codes;
		String[] titles;
		if (ss != null && ss.length > 0) {
			int len = ss.length;
			codes = new String[len];
			titles = new String[len];
			for (int i = 0; i < len; i++) {
				codes[i] = ss[i][0];
				titles[i] = ss[i][1];
			}
		} else if (i1 == 12131) {
			titles = new String[] { "币种", "帐号类别", "交易所名称", "股东代码",
					"证券代码", "证券名称", "持仓数量", "证券数量", "可卖数量", "股份可用冻结数",
					"成本价格", "浮动盈亏", "实现盈亏", "最新市值", "当前价", "百 元利息" };
			codes = new String[] { "1028", "1021", "1004", "1019", "1036",
					"1037", "1132", "1060", "1061", "1559", "1062", "1064",
					"1231", "1065", "1181", "1560" };
		} else {
			titles = context.getResources().getStringArray(
					R.array.holdingTitles);
			codes = new String[] { "1037", "1060", "1061", "1181", "1062",
					"1064", "1065", "1036" };
		}
		com.melnero.gpad.trade.common.TradeResponse ch = com.melnero.gpad.trade.common.TradeResponse
				.parse(j1.getStockItems()[0].getData());
		int count = ch.getRowCount();
		if (count > 0) {
			// The tag comes from response header 1289, not from a row.
			int tag = ch.getHeaderInt("1289");
			String[][] values = new String[count][titles.length];
			int[][] colors = new int[count][titles.length];
			String[] isins = new String[count];
			int defaultColor = -1;
			for (int i = 0; i < count; i++) {
				boolean hasColor = false;
				for (int j = 0; j < titles.length; j++) {
					values[i][j] = ch.getString(i, codes[j]);
					if (values[i][j] == null) {
						values[i][j] = "--";
					}
					if (codes[j].equals("1028")) {
						values[i][j] = TradeUtil.toCurrencyText(values[i][j]);
					} else if (codes[j].equals("1214")) {
						values[i][j] = TradeUtil.toField1214Text(values[i][j]);
					} else if (codes[j].equals("1021")) {
						values[i][j] = TradeUtil
								.toAccountTypeText(values[i][j]);
					}
					// Cells first get TradeUtil's per-position color. A colored row overrides
					// these below.
					colors[i][j] = TradeUtil.getCellColor(i, j);

					if (codes[j].equals("1036"))
						isins[i] = values[i][j];
					if ((codes[j].equals("1064"))
							&& (!values[i][j].equals("--"))) {
						try {
							defaultColor = this.colorForChange(Double
									.parseDouble(values[i][j]));
							hasColor = true;
						} catch (NumberFormatException e1) {
							Logger.log("1064 浮动盈亏 数据出错");
							e1.printStackTrace();
						}
					}
				}

				// a row with a floating profit/loss value is colored by it as a whole
				if (hasColor) {
					for (int k = 0; k < titles.length; k++)
						colors[i][k] = defaultColor;
				}
			}

			// Row 0 holds codes (1036) and row 1 holds names (1037). Both are read raw from the
			// response, not from the "--" substituted cells, so entries can be null.
			String[][] datas = new String[2][count];
			for (int i = 0; i < count; i++) {
				datas[0][i] = ch.getString(i, "1036");
				datas[1][i] = ch.getString(i, "1037");
			}

			TableData tableData = new TableData(titles, values, colors);
			tableData.setTable(datas);
			tableData.setPageIndex(tag);
			sendMessage(11147,
					tableData);
		} else {
			TableData tableData = new TableData(titles, (String[][]) null,
					(int[][]) null);
			tableData.setPageIndex(0);
			sendMessage(11147,
					tableData);
		}
	}

	/**
	 * Only ASCII '0' to '9' count as digits. An empty string returns true.
	 */
	private boolean isAllDigits(String str) {
		int count = 0;
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			if (ch >= 0x30 && ch <= 0x39)
				count++;
		}
		return (count == str.length());
	}

	/**
	 * Trims the text, then removes CR LF pairs and space characters.
	 */
	private String removeWhitespace(String str) {
		return str.trim().replaceAll("\\r\\n", "").replace("\\t", "").replace(
				" ", "");
	}

	final void showLoading() {
		if (handler != null) {
			Message message = handler.obtainMessage();
			message.what = 111;
			handler.sendMessage(message);
		}
	}

	private void handleSuccessRequest(Response j1) {
		handleOrderResult(j1, true);
	}

	private void sendTextWithCode(Response j1, int i1) {
		String str = com.melnero.gpad.trade.common.TradeResponse.parse(
				j1.getStockItems()[0].getData()).getString(0, "1208");
		Logger.log(str);
		sendMessage(i1, str);
	}

	/**
	 * setDecimalPlaces must have run first, because decimalFormat stays null until then. Text that
	 * does not parse is logged and formatted as 0. A null str is not caught.
	 */
	private String formatNumber(String str) {
		double d = 0.0;
		try {
			d = Double.valueOf(str.trim()).doubleValue();
		} catch (NumberFormatException e1) {
			Logger.log("BuySellOrder", "data exception");
		}
		return decimalFormat.format(d);
	}

	final void hideLoading() {
		if (handler != null) {
			Logger.log("TradeManager", "Notify to hide Loading");

			Message message = handler.obtainMessage();
			message.what = 119;
			handler.sendMessage(message);
		}
	}

	private void handleQueryResult(Response j1) {
		handleOrderResult(j1, true);
	}

	/**
	 * The number is cached once it is non-null. While the column is absent, every call queries the
	 * trader table again.
	 */
	private String getPhoneNumber() {
		if (accountId == null) {
			Cursor cursor = TradeDbHelper.getInstance(context)
					.queryTrader(TradeSession.getCurrentAccount());
			if (cursor != null) {
				int j1 = cursor.getColumnIndex("phone_num");
				if (j1 != -1 && cursor.getCount() > 0)
					accountId = cursor.getString(j1);
				cursor.close();
			}
		}
		return accountId;
	}

	private void sendAccountInfo(Response j1) {
		com.melnero.gpad.trade.common.TradeResponse ch = com.melnero.gpad.trade.common.TradeResponse
				.parse(j1.getStockItems()[0].getData());
		int i1 = ch.getRowCount();
		String[] result = new String[3];
		// With no rows, all three entries stay null and the array is still sent.
		if (0 < i1) {
			result[0] = ch.getString(0, "1336");
			result[1] = ch.getString(0, "1393");
			result[2] = ch.getString(0, "1322");
		}
		sendMessage(12187, result);
	}

	/**
	 * 获取客户的激活码
	 * 
	 * @return String 客户的激活码
	 */
	private String getActiveCode() {
		// The code is cached once it is non-null. While the column is absent, every call queries
		// again.
		if (activeCode == null) {
			Cursor cursor = TradeDbHelper.getInstance(context)
					.queryTrader(TradeSession.getCurrentAccount());
			if (cursor != null) {
				int j1 = cursor.getColumnIndex("active_code");
				if (j1 != -1 && cursor.getCount() > 0)
					activeCode = cursor.getString(j1);
				cursor.close();
			}
		}
		return activeCode;
	}

	/**
	 * When there are several rows, the last row's values win. str stays null when there are no
	 * rows.
	 */
	private void saveSessionCodes(Response j1) {
		String str = null;
		com.melnero.gpad.trade.common.TradeResponse ch = com.melnero.gpad.trade.common.TradeResponse
				.parse(j1.getStockItems()[0].getData());
		int count = ch.getRowCount();
		for (int i = 0; i < count; i++) {
			str = ch.getString(i, "1208");

			AppConfig.riskDate = ch.getString(i, "1322");
			AppConfig.riskLevel = ch.getString(i, "1336");
		}
		sendMessage(12069,
				str);
	}

	/**
	 * The key is cached as "" when none is stored, so the dictionary table is queried at most
	 * once. The cursor returned by queryDicts is used without a null check.
	 */
	private String getDictKey() {
		if (dictKey == null) {
			String key = null;
			Cursor cursor = TradeDbHelper.getInstance(context).queryDicts(
					TradeSession.getCurrentAccount());
			int j1 = cursor.getColumnIndex("dict_key");
			if (j1 != -1 && cursor.getCount() > 0)
				key = cursor.getString(j1);
			cursor.close();
			dictKey = key == null ? "" : key;
		}
		return dictKey;
	}

	/**
	 * Each row gives capability (1322), name (1336), grade range (1354 to 1355) and note (1273).
	 */
	private void buildRiskScoreList(Response j1) {
		com.melnero.gpad.trade.common.TradeResponse ch = com.melnero.gpad.trade.common.TradeResponse
				.parse(j1.getStockItems()[0].getData());
		String[] codes = new String[] { "1322", "1336", "1354", "1355" };
		int i1 = ch.getRowCount();
		if (i1 > 0) {
			Vector<RiskLevel> vector = new Vector<RiskLevel>();
			for (int i = 0; i < i1; i++) {
				RiskLevel riskLevel = new RiskLevel();
				riskLevel.capability = ch.getInt(i, codes[0]);
				riskLevel.name = ch.getString(i, codes[1]);
				riskLevel.minGrade = ch.getInt(i, codes[2]);
				riskLevel.maxGrade = ch.getInt(i, codes[3]);
				riskLevel.note = ch.getString(i, "1273");
				vector.add(riskLevel);
			}
			sendMessage(12079, vector);
		} else {
			showTip("未能取到风险测评的评分信息，请重试。");
		}
	}

	private void buildRiskQuestionList(Response j1) {
		com.melnero.gpad.trade.common.TradeResponse ch = com.melnero.gpad.trade.common.TradeResponse
				.parse(j1.getStockItems()[0].getData());
		String[] codes = new String[] { "1360", "1381" };
		int i1 = ch.getRowCount();
		if (i1 > 0) {
			Vector<QuestionItem> vector = new Vector<QuestionItem>();
			for (int i = 0; i < i1; i++) {
				QuestionItem question = new QuestionItem();
				question.text = ch.getString(i, codes[0]);
				// Throws NumberFormatException if 1381 is missing or not numeric, which aborts the
				// whole list.
				question.optionCount = Integer.parseInt(ch.getString(i, codes[1]));
				int optionCount = question.optionCount;
				// QuestionItem.count is static and only grows here. It holds the largest option
				// count seen across all questions.
				QuestionItem.count = Math.max(optionCount,
						QuestionItem.count);

				// Each option's label code is derived from the previous label code, starting from
				// 1360. Its value code is derived from the label code. The loop therefore has to
				// walk the options in order.
				String valueOfCP = codes[0];
				for (int j = 0; j < optionCount; j++) {
					valueOfCP = adjustNumber(valueOfCP, false);

					String labelCode = valueOfCP;
					String valueCode = adjustNumber(valueOfCP, true);
					question.optionLabels.add(ch.getString(i, labelCode));
					question.optionValues.add(ch.getString(i, valueCode));
				}
				vector.add(question);
			}
			sendMessage(12185,
					vector);
		} else {
			showTip("未能取到风险测评的题目信息，请重试。");
		}
	}

	/**
	 * Parses the same way as buildRiskQuestionList but reports under 12077 instead of 12185.
	 */
	private void buildRiskQuestionListAlt(Response j1) {
		com.melnero.gpad.trade.common.TradeResponse ch = com.melnero.gpad.trade.common.TradeResponse
				.parse(j1.getStockItems()[0].getData());
		String[] codes = new String[] { "1360", "1381" };
		int i1 = ch.getRowCount();
		if (i1 > 0) {
			Vector<QuestionItem> vector = new Vector<QuestionItem>();
			for (int i = 0; i < i1; i++) {
				QuestionItem question = new QuestionItem();
				question.text = ch.getString(i, codes[0]);
				question.optionCount = Integer.parseInt(ch.getString(i, codes[1]));
				int optionCount = question.optionCount;
				QuestionItem.count = Math.max(optionCount,
						QuestionItem.count);

				String valueOfCP = codes[0];
				for (int j = 0; j < optionCount; j++) {
					valueOfCP = adjustNumber(valueOfCP, false);

					String labelCode = valueOfCP;
					String valueCode = adjustNumber(valueOfCP, true);
					question.optionLabels.add(ch.getString(i, labelCode));
					question.optionValues.add(ch.getString(i, valueCode));
				}
				vector.add(question);
			}
			sendMessage(12077,
					vector);
		} else {
			showTip("未能取到风险测评的题目信息，请重试。");
		}
	}

	private void showEntrustSuccess2(Response j1) {
		sendMessage(11919,
				"委托请求提交成功。合同号为："
						+ com.melnero.gpad.trade.common.TradeResponse.parse(
								j1.getStockItems()[0].getData()).getString(0, "1042"));
	}

	private void buildClientInfo(Response j1) {
		com.melnero.gpad.trade.common.TradeResponse ch = com.melnero.gpad.trade.common.TradeResponse
				.parse(j1.getStockItems()[0].getData());
		int i1 = ch.getRowCount();
		if (i1 <= 0) {
			showTip("未能取到客户相关的信息，请重试。");
			return;
		}
		// Column keys are taken from the first row. If that row has none, nothing is sent and no
		// tip is shown.
		String[] codes = ch.getKeys(0);
		if (codes != null && codes.length > 0) {
			String[][] values = new String[codes.length][2];
			for (int i = 0; i < codes.length; i++) {
				values[i][0] = codes[i];
				values[i][1] = ch.getString(0, codes[i]);
			}

			FormInfo form = new FormInfo();
			form.table = values;
			form.code = ch.getString(0, "1182");
			form.name = ch.getString(0, "1185");
			form.status = ch.getString(0, "1290");
			form.type = ch.getString(0, "2002");
			form.message = ch.getString(0, "1025");
			sendMessage(12053, form);
		}
	}

	/**
	 * The message id is the response's own function id. arg1 is -1 when 1396 equals "1", and 1
	 * otherwise.
	 */
	private void sendSignedResult(Response j1) {
		com.melnero.gpad.trade.common.TradeResponse ch = com.melnero.gpad.trade.common.TradeResponse
				.parse(j1.getStockItems()[0].getData());
		int i1 = Integer.parseInt(ch.getFunctionId());
		String str = ch.getString(0, "1396");
		if (str != null && str.equals("1"))
			sendMessage(i1, -1, 0, ch.getString(0, "1208"));
		else
			sendMessage(i1, 1, 0, ch.getString(0, "1208"));
	}

	private void buildFundInfo(Response j1) {
		com.melnero.gpad.trade.common.TradeResponse ch = com.melnero.gpad.trade.common.TradeResponse
				.parse(j1.getStockItems()[0].getData());
		if (ch.getRowCount() > 0) {
			FundInfo fundInfo = new FundInfo();
			fundInfo.field1091 = ch.getString(0, "1091") == null ? ""
					: ch.getString(0, "1091");
			fundInfo.field1323 = ch.getString(0, "1323") == null ? ""
					: ch.getString(0, "1323");
			fundInfo.field1123 = ch.getString(0, "1123") == null ? ""
					: ch.getString(0, "1123");
			fundInfo.field1094 = ch.getString(0, "1094") == null ? ""
					: ch.getString(0, "1094");
			fundInfo.field1089 = ch.getString(0, "1089") == null ? ""
					: ch.getString(0, "1089");
			fundInfo.field1115 = ch.getString(0, "1115") == null ? ""
					: ch.getString(0, "1115");
			fundInfo.field1255 = ch.getString(0, "1255") == null ? ""
					: ch.getString(0, "1255");
			fundInfo.field1256 = ch.getString(0, "1256") == null ? ""
					: ch.getString(0, "1256");
			// arg2 carries the protocol id so the receiver can tell which request this answers.
			sendMessage(11917,
					1, j1.getProtocolId(), fundInfo);
		} else {
			showTip("未能查询到该基金的信息，请重试。");
		}
	}

	private void showResultText(Response j1) {
		showTip(com.melnero.gpad.trade.common.TradeResponse
				.parse(j1.getStockItems()[0].getData()).getString(0, "1208"));
	}

	/**
	 * Sends "0" when the request failed or returned no rows. If a row lacks 1098, the value sent
	 * can be null.
	 */
	private void sendCountResult(Response j1) {
		com.melnero.gpad.trade.common.TradeResponse ch = com.melnero.gpad.trade.common.TradeResponse
				.parse(j1.getStockItems()[0].getData());
		String str = "0";
		if (ch.isSuccess()) {
			if (ch.getRowCount() > 0)
				str = ch.getString(0, "1098");
		}
		sendMessage(11907, str);
	}

	/**
	 * Each row pairs the account type (1021) with the shareholder code (1019). These pairs are
	 * stored before 12065 is sent.
	 */
	private void submitPairs(Response j1) {
		com.melnero.gpad.trade.common.TradeResponse ch = com.melnero.gpad.trade.common.TradeResponse
				.parse(j1.getStockItems()[0].getData());
		int i1 = ch.getRowCount();
		String[][] values = new String[i1][2];
		for (int i = 0; i < i1; i++) {
			values[i][0] = ch.getString(i, "1021");
			values[i][1] = ch.getString(i, "1019");
		}
		TradeUtil.setShareholderAccounts(values);
		sendMessage(12065, 13006, 0, null);
	}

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
        handleEmpty(request, arg7);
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
        AppContext.getInstance().getProtocol().sendTrade(packet, 0, false);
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
            AppContext.getInstance().getProtocol().sendTrade(packet, requestId, false);
        } else {
            AppContext.getInstance().getProtocol().sendTrade(packet, requestId, true);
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
            }else if(packet.getSessionCode() == 9999){
                handleLoginResponse(packet);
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
                        handleDictUpdate(packet);
                        return;
                    case 11103:
                        postPriceTable(packet);
                        return;
                    case 11105:
                    case 12133:
                        buildPositionList(packet, functionId);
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
                        sendTextWithCode(packet, functionId);
                        return;
                    case 11117:
                    case 12015:
                    case 12509:
                    case 12513:
                        handleEntrustSubmit(packet);
                        return;
                    case 11123:
                        postCommonSetResult(packet);
                        return;
                    case 11127:
                        handleStatusResult(packet);
                        return;
                    case 11131:
                        handleQueryResponse(packet);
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
                        submitPairs(packet);
                        return;
                    case 11901:
                        sendSignedResult(packet);
                        return;
                    case 11905:
                        sendSignedResult(packet);
                        return;
                    // 11907 and 11917 are handled only for session codes 9 and 1. Other codes are
                    // ignored.
                    case 11907:
                        if (packet.getSessionCode() == 9) {
                            loadColumnsAndUpdate(packet, functionId);
                        } else if (packet.getSessionCode() == 1) {
                            sendCountResult(packet);
                        }
                        return;
                    case 11915:
                        showResultText(packet);
                        return;
                    case 11917:
                        if (packet.getSessionCode() == 9) {
                            resetAndRefresh(packet, functionId);
                        } else if (packet.getSessionCode() == 1) {
                            buildFundInfo(packet);
                        }
                        return;
                    case 11919:
                        showEntrustSuccess2(packet);
                        return;
                    case 12011:
                        handleStockNamesResult(packet);
                        return;
                    case 12019:
                        this.postContractResult(packet, 12019);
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
                        this.handleRankTableResult(packet);
                        return;
                    case 12059:
                        this.handleGradeTableResult(packet);
                        return;
                    case 12065:
                        handleDictTradeUpdate(packet);
                        return;
                    case 12069:
                        this.saveSessionCodes(packet);
                        return;
                    case 12073:
                        postOrderSubmitResult(packet);
                        return;
                    case 12077:
                        this.buildRiskQuestionListAlt(packet);
                        return;
                    case 12079:
                        this.buildRiskScoreList(packet);
                        return;
                    case 12083:
                        postOrderResult(packet, functionId);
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
                        this.handleCancelOrderResult(packet);
                        return;
                    case 12125:
                        postOrderDetail(packet);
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
                        showEntrustSuccess(packet);
                        return;
                    case 12185:
                        buildRiskQuestionList(packet);
                        return;
                    case 12187:
                        sendAccountInfo(packet);
                        return;
                    case 12235:
                        handleInitResult(packet);
                        return;
                    case 12283:
                        postStockInfo(packet, functionId);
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
                        postGroupedTable(packet);
                        return;
                    case 12333:
                        sendQuery(packet);
                        return;
                    case 12335:
                        sendTextResult(packet);
                        return;
                    // Posted once under its own id, then returns.
                    case 12343:
                        this.postContractResult(packet, 12343);
                        return;
                    case 12365:
                        postTradeFields(packet, functionId);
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
                        onDictReady(packet);
                        return;
                    case 13009:
                        handleStatusResponse(packet);
                        return;
                    case 13065:
                        handleResponse2(packet);
                        return;
                    case 13069:
                        handleFundTransferResult(packet);
                        return;
                    case 13071:
                        handleStockTransferResult(packet);
                        return;
                    default:
                        return;
                }
                // reached by 12379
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
                showTip(context.getString(R.string.requestFailed));
            }
        }
    }

    /**
     * Uses packet and frame type 1904, not 21000. It is sent with request id 1.
     */
    public void sendRawMessage(String buffer) {

        RequestBuilder mgr = new RequestBuilder();
        mgr.writeString(buffer);
        DataFrame[] frames = new DataFrame[] { new DataFrame(1904, mgr.toByteArray()) };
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
            if (len != -1 && cur.getCount() > 0) {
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
        handleEmpty(request, arg5);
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

    public void queryUserInfo(String firmId, String param2) {
        // This is built with new TradeResponse rather than createRequest and sent as frame type 15
        // in a 20000 packet. The other 13xxx notice and message requests here are sent the same
        // way.
        TradeResponse request = new TradeResponse("13084")
                .put("2002", firmId)
                .put("2007", param2);
        Frame frame = new Frame(15, request.toBytes());
        sendRequestWithCode(new Packet(new Frame[]{frame}, 20000, 0), 8);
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
        sendRequestWithCode(new Packet(new Frame[]{frame}, 20000, nCmd), 9999);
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
        sendRequestWithCode(new Packet(new Frame[]{frame}, 21000, 0), 3);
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
        sendRequestWithCode(new Packet(new Frame[]{frame}, 21000, 0), 2);
    }

    /** 交割单 (page 328): the deal list of queryDealList for one currency code. */
    public void requestCurrencyFlow(String startDate, String endDate, int offset, int recordCount, String currency) {
        TradeResponse payload = TradeHelper.createRequest("11152");
        payload
                .put("1022", startDate)
                .put("1023", endDate)
                .put("1206", offset)
                .put("1277", recordCount)
                .put("1028", currency);
        Frame frame = new Frame(payload.toBytes());
        sendRequestWithCode(new Packet(new Frame[]{frame}, 21000, 0), 2);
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
        sendRequestWithCode(new Packet(new Frame[]{frame}, 21000, 0), 2);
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
        sendRequestWithCode(new Packet(new Frame[]{frame}, 21000, 0), 2);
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
        sendRequestWithCode(new Packet(new Frame[]{frame}, 21000, 0), 2);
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
        sendRequestWithCode(new Packet(new Frame[]{frame}, 21000, 0), 3);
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
        sendRequestWithCode(new Packet(new Frame[]{frame}, 21000, 0), 9);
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
        sendRequestWithCode(new Packet(new Frame[]{frame}, 21000, 0), 2);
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
        sendRequestWithCode(new Packet(new Frame[]{frame}, 21000, 0), 4);
    }

    public void submitCancel(String orderNumber, String userinfo, String userinfo01, String accountCode) {
        TradeResponse payload = TradeHelper.createRequest("11902");
        payload.put("1090", orderNumber);
        payload.put("1042", userinfo);
        payload.put("1038", userinfo01);
        payload.put("1092", "");
        payload.put("1800", accountCode);
        Frame frame = new Frame(payload.toBytes());
        sendRequestWithCode(new Packet(new Frame[]{frame}, 21000, 0), 1);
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
                .put("9006", AppConfig.deviceId);
        // When isHasType is true, the session's trade record must be non-null.
        if (isHasType) {
            ResultData resultData = TradeSession.getTradeRecord();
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
        sendRequestWithCode(new Packet(new Frame[]{frame}, 21000, 0), nRequestCount);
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
        sendRequestWithCode(new Packet(new Frame[]{frame}, 21000, 0), 3);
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
        sendRequestWithCode(new Packet(new Frame[]{frame}, 21000, 0), 4);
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
        sendRequestWithCode(new Packet(new Frame[]{frame}, 21000, 0), 4);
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
        sendRequestWithCode(new Packet(new Frame[]{frame}, 21000, 0), 0);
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
        sendRequestWithCode(new Packet(new Frame[]{frame}, 21000, 0), 4);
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
        sendRequestWithCode(new Packet(new Frame[]{frame}, 21000, 0), 0);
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
        sendRequestWithCode(new Packet(new Frame[]{frame}, 21000, 0), 3);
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
        // AppConfig and is reused by later sessions.
        if (AppConfig.headerText == null || AppConfig.headerText.length() == 0) {
            AppConfig.headerText = InitScreen.generateSessionId();
        }
        request.writeString(AppConfig.headerText);
        request.writeString("gpad");
        request.writeInt(0);
        dispatchDialog(new Packet(request, 0, 1), false);
    }

    public void queryAccountBalance(String accountCode, boolean isHasType) {
        TradeResponse payload = TradeHelper.createRequest("11102");
        payload
                .put("1003", "0")
                .put("1036", accountCode);
        handleEmpty(payload, isHasType);
        Frame frame = new Frame(payload.toBytes());
        sendRequestWithCode(new Packet(new Frame[]{frame}, 21000, 0), 2);
    }

    public void queryFundAccount(boolean isAllCount) {
        TradeResponse payload = TradeHelper.createRequest("11130");
        handleEmpty(payload, isAllCount);
        Frame frame = new Frame(payload.toBytes());
        sendRequestWithCode(new Packet(new Frame[]{frame}, 21000, 0), 2);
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
        sendRequestWithCode(new Packet(new Frame[]{frame}, 21000, 0), 2);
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
        sendPacket(request);
    }

    public void querySplitOrders(String[] dataArray) {
        // dataArray needs at least 11 elements, because indexes 4, 10 and 9 are read.
        TradeResponse request = TradeHelper.createRequest("12306")
                .put("1090", dataArray[4])
                .put("1042", dataArray[10])
                .put("1800", dataArray[9]);
        Frame frame = new Frame(request.toBytes());
        sendRequestWithCode(new Packet(new Frame[]{frame}, 21000, 0), 0);
    }

    public void queryBankTransfer(String[] dataArray, String count) {
        // dataArray needs at least 10 elements, because indexes 5 and 9 are read.
        TradeResponse request = TradeHelper.createRequest("12378")
                .put("1864", dataArray[5])
                .put("1868", count)
                .put("1800", dataArray[9]);
        Frame frame = new Frame(request.toBytes());
        sendRequestWithCode(new Packet(new Frame[]{frame}, 21000, 0), 0);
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
        sendRequestWithCode(new Packet(new Frame[]{frame}, 20000, 0), 1);
    }

    public void queryBankCards(int sessionNo) {
        TradeResponse payload = TradeHelper.createRequest("11154");
        // This always asks for the first page of 40 records. sessionNo goes to the packet, not the
        // payload.
        payload
                .put("1206", "0")
                .put("1277", "40");
        Frame frame = new Frame(payload.toBytes());
        sendRequestWithCode(new Packet(new Frame[]{frame}, 21000, sessionNo), 1);
    }

    public void queryCashFlow(int offset, int recordCount) {
        TradeResponse payload = TradeHelper.createRequest("11132");
        payload
                .put("1206", offset)
                .put("1277", recordCount)
                .put("1036", "")
                .put("1026", "");
        Frame frame = new Frame(payload.toBytes());
        sendRequestWithCode(new Packet(new Frame[]{frame}, 21000, 0), 2);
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
        sendRequestWithCode(new Packet(new Frame[]{frame}, 21000, sessionNo), 2);
    }

    public void queryFundsChange(int offset, int recordCount, boolean isHasType, String type) {
        TradeResponse request = TradeHelper.createRequest("12486").put("1206", offset).put("1277", recordCount);
        // 1090 is sent only when isHasType is true. Otherwise type is ignored.
        if (isHasType) {
            request.put("1090", type);
        }
        Frame frame = new Frame(request.toBytes());
        sendRequestWithCode(new Packet(new Frame[]{frame}, 21000, 0), 9);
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
        sendRequestWithCode(new Packet(new Frame[]{frame}, 21000, 0), 4);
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
        this.sendMessage(13065, new String[]{tradeResponse.get("2002"), tradeResponse.get("2007")});
    }

    public void queryMessageList(String firmId) {
        TradeResponse request = new TradeResponse("13054")
                .put("2002", firmId);
        Frame frame = new Frame(15, request.toBytes());
        sendRequestWithCode(new Packet(new Frame[]{frame}, 20000, 0), 2);
    }

    public void queryNoticeDetail(String noticeId, int noticeType) {
        TradeResponse request = new TradeResponse("13096")
                .put("2002", noticeId)
                .put("1205", "17");
        Frame frame = new Frame(15, request.toBytes());
        // noticeType is passed as the packet's third argument.
        sendRequestWithCode(new Packet(new Frame[]{frame}, 20000, noticeType), 11);
    }

    public void queryQuota(String accountCode, int type, int offset, int recordCount) {
        TradeResponse request = TradeHelper.createRequest("12050")
                .put("1036", accountCode)
                .put("1026", type)
                .put("1206", offset)
                .put("1277", recordCount);
        sendPacket(request);
    }

    public void submitVerifyCode(String code, String extra) {
        TradeResponse request = TradeHelper.createRequest("13070")
                .put("1324", code)
                .put("1208", extra);
        Frame frame = new Frame(request.toBytes());
        sendRequestWithCode(new Packet(new Frame[]{frame}, 21000, 0), 0);
    }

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

    /** 对账单 (page 329): the 11164 statement for one currency code. */
    public void requestCurrencyStatement(String startDate, String endDate, int offset, int recordCount, String currency) {
        TradeResponse request = TradeHelper.createRequest("11164").addField("1022", startDate).addField("1023", endDate)
                .addField("1206", offset).addField("1277", recordCount).addField("1028", currency);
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
        handleEmpty(request, p5);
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
                .addField("1329", deviceKey).addField("1330", "1").addField("1021", feeType).addField("9006", AppConfig.deviceId).addField("1750", "2");
        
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
        handleEmpty(request, flag);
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
                sendMessage(20000, -1, 0, context.getString(R.string.verifyFailedText));
             
            } else {
                Frame.applyCounter(saltedDigest, salt); 
                sendMessage(20000, 1, 0, context.getString(R.string.verifySucceededText));
            }
        } else {
            accountId = null;
            activeCode = null;
            sendMessage(20000, -1, 0, context.getString(R.string.loginRejectedText));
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
            sendMessage(13009, context.getString(R.string.responseInvalidText));
        } else {
            AppConfig.resultCode = null;
            AppConfig.resultText = null;
            int start = text.indexOf("\u000132003=");
            if (start != -1) {
                start += 7;
                int end = text.indexOf("\u0001", start);
                if (end != -1 && end > start) {
                    AppConfig.resultCode = text.substring(start, end).trim();
                }
            }
            int textStart = text.indexOf("\u000132002=");
            if (textStart != -1) {
                textStart += 7;
                int textEnd = text.indexOf("\u0001", textStart);
                if (textEnd != -1 && textEnd > textStart) {
                    AppConfig.resultText = text.substring(textStart, textEnd).trim();
                }
            }
            if (AppConfig.resultCode != null && AppConfig.resultCode.equals("1")) {
                sendMessage(13009, 1, 0, context.getString(R.string.confirmedText));
            } else {
                sendMessage(13009, context.getString(R.string.unconfirmedText));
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

	/** 现金惠 trade list (page 413): the 12294 list filtered by type code 1026. */
	public void requestTradeList(int page, int size, int type) {
		TradeResponse trade = TradeSession.newRequest("12294").put("1206", page).put("1277", size).put("1026", type);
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
