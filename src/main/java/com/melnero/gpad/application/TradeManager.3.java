package com.melnero.gpad.application;

import android.database.SQLException;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.melnero.gpad.AppContext;
import com.melnero.gpad.net.Packet;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.trade.TradeSession;
import com.melnero.gpad.trade.common.BinaryReader;
import com.melnero.gpad.trade.common.Frame;
import com.melnero.gpad.trade.common.TradeResponse;
import com.melnero.gpad.trade.common.TradeStore;
import com.melnero.gpad.trade.columns.Column;
import com.melnero.gpad.trade.columns.DetailRecord;
import com.melnero.gpad.trade.columns.InfoRecord;
import com.melnero.gpad.trade.columns.PagedList;
import com.melnero.gpad.trade.columns.StockQuote;
import com.melnero.gpad.trade.columns.TableData;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.Util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class TradeManager {
	public static int lastRequestId;
	private byte[] buffer;
	private TradeApplication context;
	private Handler handler;

	private String accountNo;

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

	private int loadDictionary(String remain, TradeResponse localTradeResponse) {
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

	private void sendMessage(int what, int arg1, int arg2, Object obj) {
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
		AppContext.getInstance().getNetClient().send(paramPacket, false);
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

	private void saveDictEntries(TradeResponse tradeResponse, int currRow,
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

	String[] cachedCodes = null;

	String[] fieldCodes = { "1171", "1166", "1170", "1165", "1169", "1164",
			"1168", "1163", "1167", "1162", "1156", "1151", "1157", "1152",
			"1158", "1153", "1160", "1154", "1161", "1155" };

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
}
