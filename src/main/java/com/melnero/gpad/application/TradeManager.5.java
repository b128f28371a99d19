package com.melnero.gpad.application;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.melnero.gpad.AppConfig2;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.resid.ColorIds;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.trade.columns.FieldDescriber;
import com.melnero.gpad.trade.columns.FormInfo;
import com.melnero.gpad.trade.columns.FundInfo;
import com.melnero.gpad.trade.columns.QuestionItem;
import com.melnero.gpad.trade.columns.RiskLevel;
import com.melnero.gpad.trade.columns.TableData;
import com.melnero.gpad.trade.common.TradeUtil;
import com.melnero.gpad.trade.TradeSession;

import java.text.DecimalFormat;
import java.util.Vector;

public class TradeManager {
	private TradeApplication context;

	private Handler handler;
	private int decimalPlaces;
	private String dictKey;
	private String accountNo;
	private String accountId;
	private String activeCode;
	public static int lastRequestId;

	private DecimalFormat decimalFormat;

	String[] fieldCodes = new String[] { "1171", "1166", "1170", "1165",
			"1169", "1164", "1168", "1163", "1167", "1162", "1156", "1151",
			"1157", "1152", "1158", "1153", "1160", "1154", "1161", "1155" };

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
					ColorIds.capitalTitles);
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
					ColorIds.holdingTitles);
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
							Logger.debug("1064 浮动盈亏 数据出错");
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
			tableData.setCodesAndNames(datas);
			tableData.setTag(tag);
			sendMessage(11147,
					tableData);
		} else {
			TableData tableData = new TableData(titles, (String[][]) null,
					(int[][]) null);
			tableData.setTag(0);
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
		Logger.debug(str);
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
				if (j1 != -1)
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
				if (j1 != -1)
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

			AppConfig2.accountNo = ch.getString(i, "1322");
			AppConfig2.accountPwd = ch.getString(i, "1336");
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
			sendMessageWithArgs(i1, -1, 0, ch.getString(0, "1208"));
		else
			sendMessageWithArgs(i1, 1, 0, ch.getString(0, "1208"));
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
			sendMessageWithArgs(11917,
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
		sendMessageWithArgs(12065, 13006, 0, null);
	}

}
