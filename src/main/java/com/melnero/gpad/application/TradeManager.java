package com.melnero.gpad.application;
import android.os.Handler;
import android.util.Log;

import com.melnero.gpad.AppConfig2;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.ResponseReader2;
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
import com.melnero.gpad.resid.StringRes;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * 处理交易服务器返回的数据包，并把结果以消息形式发出。
 */
public class TradeManager {



	public static int lastRequestId = 0;
	String[] cachedCodes = null;
	String[] columnCodes = null;
	String[][] cachedRows = null;
	Vector traderList = null;
	private int decimalPlaces;
	private DecimalFormat decimalFormat;
	private String activeCode;
	private String accountId;
	private String accountNo;
	private ActivityContext context;
	private byte[] buffer;
	private Handler handler;
	String[] fieldCodes = new String[] { "1171", "1166", "1170", "1165",
			"1169", "1164", "1168", "1163", "1167", "1162", "1156", "1151",
			"1157", "1152", "1158", "1153", "1160", "1154", "1161", "1155" };
	private boolean dictChanged = false;
	private String dictKey;

	/**
	 * 构造函数
	 */
	public TradeManager(ActivityContext context) {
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
			ResponseReader2 reader = new ResponseReader2(data);

			String[] hosts = reader.readStringArray();
			// Reads must follow the packet layout. This array and the two bytes below are read
			// only to advance the reader.
			reader.readStringArray();

			String message = UrlNavigator
					.removeCarriageReturns(reader.readString());
			Logger.log("公告信息 = " + message);

			String newversion = reader.readString();
			AppConfig2.periodName = newversion.trim();
			Logger.log("新版本号 = " + newversion);

			String newaddress = reader.readString();
			AppConfig2.indexName = newaddress.trim();
			Logger.log("下载地址 = " + newaddress);

			reader.readByte();
			reader.readByte();

			// 随机选取一个 "主机:端口" 作为交易服务器
			int index = Math.abs((int) System.currentTimeMillis()) % hosts.length;
			String host = hosts[index];
			int pos = host.indexOf(":");
			TradeSession.setServer(host.substring(0, pos), (short) ((Integer
					.valueOf(host.substring(pos + 1, host.length()))).intValue()));

			sendMessage(0x3e8, context.getString(StringRes.announcementLoaded));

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
				showTip(context.getString(StringRes.errorTitle) + message);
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

		ResponseReader2 reader = new ResponseReader2(data);
		short flag = (short) reader.readUnsignedShort();

		// Flag 0 means the local trader cache is current. Any other value is saved with the list
		// as its version.
		if (flag == 0) {
			Logger.log("TradeManager",
					"All Traders Info is up-to-date, no need to write into xml file");
			context.getTraderCache().refresh();
			sendMessage(0x65, context.getString(StringRes.tradersUpToDate));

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
				sendMessage(0x65, context.getString(StringRes.tradersUpdated));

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
		boolean isReady = response.getCommandId() == 1111;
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
		AppConfig2.accountNo = tmpAccountNo == null ? "" : tmpAccountNo;
		AppConfig2.accountPwd = tmpPassword;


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

		if(AppConfig2.brandCode == 8657){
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
}
