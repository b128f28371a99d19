package com.melnero.gpad.application;

import com.melnero.gpad.net.Response;
import com.melnero.gpad.trade.common.TradeResponse;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.trade.columns.CsvRecord;
import com.melnero.gpad.trade.columns.CsvRow;
import com.melnero.gpad.trade.columns.PipeUtil;
import com.melnero.gpad.trade.columns.TableData;
import com.melnero.gpad.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class TradeManager {
	/**
	 * This field is static, so it is shared by every TradeManager instance.
	 */
	public static int lastRequestId;
	
	/**
	 * Used as the column headers when cachedRows is null or empty.
	 */
	String[] cachedCodes = null;

	/** The column codes. */
	String[] columnCodes = null;

	/** The cached rows, each holding a column code and its header. */
	String[][] cachedRows = null;

	String[] fieldCodes = { "1171", "1166", "1170", "1165", "1169", "1164", "1168", "1163", "1167", "1162", "1156", "1151", "1157", "1152", "1158", "1153", "1160", "1154", "1161", "1155" };
	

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

		TradeResponse trdResp = TradeResponse.parse(resp.getPackets()[0].getData());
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

						stockTypeCodes[0][i] = CsvRow.format(nType, sCodes, sName,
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
			sendEmptyTable(funcNo, names, codes);
		}
	}

}
