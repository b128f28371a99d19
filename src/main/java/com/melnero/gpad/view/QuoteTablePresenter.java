/*
 * Runs a paged quote table over the market connection. Module and tab choices reset the window and
 * send request 2955; scroll callbacks fetch rows above or below; handleResponse decodes each reply
 * into 18 text and color columns for the TableView. Comparing startId with lastId decides whether
 * a reply updates rows in place or moves the window.
 */
package com.melnero.gpad.view;

import com.melnero.gpad.AppContext;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.net.Packet;
import com.melnero.gpad.net.RequestBuilder;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.LittleEndianReader;
import com.melnero.gpad.resid.DrawableIds;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.TextUtil;
import com.melnero.gpad.util.UrlNavigator;

public class QuoteTablePresenter {
	private TableView table;
	private BaseActivity host;
	private int allLength;
	private String headers[] = { "代码", "名称", "最新", "涨幅", "涨跌", "昨收",
			"成交量", "成交额", "开盘", "最高", "最低", "振幅%", "涨速%", "换手%", "量比", "委比%",
			"市盈", "市净" };
	/**
	 * Only columns 2 and 3 accept taps; setupTable passes null instead for module 5100.
	 */
	boolean canClick[] = { false, false, true, true, false, false, false,
			false, false, false, false, false, false, false, false, false,
			false, false };
	/**
	 * Order flag sent with each request; selectTab flips it when the same table type is chosen
	 * again.
	 */
	private byte turn = 0;
	/**
	 * 35 rows for a fresh window, 25 for each scroll fetch.
	 */
	private int pageSize = 0;
	private int requestType = 0;
	private int direction = 1;
	private int tableType = 1;
	/**
	 * startId is the first row asked for; lastId is the first row of the last reply applied.
	 */
	private int startId = 0;
	private int lastId = 0;
	private int moduleId = 0;

	public QuoteTablePresenter(BaseActivity host, TableView table) {
		this.host = host;
		this.table = table;
	}

	/**
	 * Fields go out in order: request type and direction as shorts, table type and turn as bytes,
	 * start row and row count as shorts. clearFirst is true from startRequest and selectTab, false
	 * from scroll fetches.
	 */
	private void sendRequest(boolean clearFirst) {
		table.setTurn(turn);
		host.removeListener(host.getCurrentPage());
		RequestBuilder packet = new RequestBuilder(2955);
		packet.writeShort(requestType);
		packet.writeShort(direction);
		packet.writeByte(tableType);
		packet.writeByte(turn);
		packet.writeShort(startId);
		packet.writeShort(pageSize);
		Packet send = new Packet(packet, host.getScreenId());
		AppContext.getInstance().getConnection()
				.sendMarket(send, clearFirst);
		packet.close();
	}

	private void resetPageSize() {
		pageSize = 35;
	}

	private void updatePageSize() {

		if (host.getScreenOrientation() == 0) {
			pageSize = 25;
		} else {
			pageSize = 25;
		}

	}

	/**
	 * Zeroing lastId as well makes the first reply count as a moved window, applied in mode 1.
	 */
	private void startRequest(int requestType) {
		startId = 0;
		lastId = 0;
		this.requestType = requestType;
		sendRequest(true);
	}

	/**
	 * Same layout as sendRequest, but start and count come from the rows the table now holds, and
	 * the packet goes to host.setCurrentPage rather than the connection.
	 */
	public void requestData() {
		RequestBuilder packet = new RequestBuilder(2955);
		packet.writeShort(requestType);
		packet.writeShort(direction);
		packet.writeByte(tableType);
		packet.writeByte(turn);
		packet.writeShort(table.getBeginId());
		packet.writeShort(table.getDataLength());
		Packet send = new Packet(packet, host.getScreenId());
		host.setCurrentPage(send);
	}

	/**
	 * 2 fetches the page above, 3 the page below. Upward, beginId 40 with pageSize 25 gives
	 * startId 15 and beginId 10 gives 0; nothing goes out once startId is 0.
	 */
	public void onScrollAction(int headRowNumber) {
		if (headRowNumber == 2) {
			if (startId != 0) {
				host.removeListener(host.getCurrentPage());
				updatePageSize();
				startId = (table.getBeginId() - pageSize) > 0 ? (table
						.getBeginId() - pageSize) : 0;
				sendRequest(false);
			}
		} else if (headRowNumber == 3) {
			if (table.getData() != null) {
				// Downward fetches start just after the last shown row and only while more rows
				// lie below.
				if (table.hasMoreBelow()) {
					host.removeListener(host.getCurrentPage());
					startId = table.getEndId() + 1;
					updatePageSize();
					sendRequest(false);
				}
			}
		}
	}

	/**
	 * Reads a header of four unsigned shorts (skipped, field mask, total length, row count), then
	 * one record per row. Any exception restores startId to lastId, so the next scroll resumes
	 * from the window last applied.
	 */
	public void handleResponse(Response response) {

		try {
			byte buffer[] = response.getField(2955);
			if (buffer != null) {
				String data[][], labels[][];
				int tableColor[][];
				LittleEndianReader reader = new LittleEndianReader(buffer);
				reader.readUnsignedShort();
				// Bits 3, 4, 5, 6 and 8 flag optional record fields; absent ones stay 0. Example:
				// 0x0028 sets bits 3 and 5, so only ljz and NowUp are read.
				int colorMask = reader.readUnsignedShort();
				allLength = reader.readUnsignedShort();
				int stockNum = reader.readUnsignedShort();
				data = new String[stockNum][18];
				int beiYongMoRen = -1;
				int TextColorHuang = 0xffffff00;
				tableColor = new int[stockNum][18];
				labels = new String[2][stockNum];
				// stockNum is now the last row index; as i runs down, Math.abs(i - stockNum) gives
				// rows 0, 1, 2 for three rows, keeping reply order.
				stockNum--;
				int moShuZuKaushi = 0;
				int myi = 0;
				int myj = 0;
				int myl = 0;
				if ((startId + stockNum + 1) < allLength) {

				}

				table.setAllLength(allLength);
				String stockCode = "";
				for (int i = stockNum; i >= 0; i--) {
					stockCode = reader.readString();

					// myi is the column cursor, stepped after each cell and reset to myl, 0, at
					// the row's end.
					data[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = stockCode;
					tableColor[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = beiYongMoRen;

					myi++;
					data[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = reader
							.readString();
					tableColor[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = host
							.getResources().getColor(DrawableIds.idUpBw);
					labels[0][moShuZuKaushi + (Math.abs(i - stockNum))] = data[moShuZuKaushi
							+ (Math.abs(i - stockNum))][myj];
					labels[1][moShuZuKaushi + (Math.abs(i - stockNum))] = data[moShuZuKaushi
							+ (Math.abs(i - stockNum))][myi];
					myi++; // 2
					// The reader is sequential, so these fixed fields must be read in exactly this
					// order; dec sets the decimal places of every price column in the row.
					int dec = reader.readByte();
					int nowPrice = 0;
					int zuigao = 0;
					int zuidi = 0;
					int jinkai = 0;
					// skipped byte field
					reader.readByte();
					// isClosedTemp is the base for change, percent, amplitude and colors, and is
					// shown as 昨收.
					int isClosedTemp = reader.readInt();

					jinkai = reader.readInt();
					nowPrice = reader.readInt();
					zuigao = reader.readInt();
					zuidi = reader.readInt();

					int cjNum = reader.readInt();
					// skipped short field
					reader.readUnsignedShort();
					int lZongLiang = reader.readInt();
					int NowUp = 0;
					int ljz = 0;
					int wtijia = 0;
					// Optional fields follow in mask-bit order, so a mask that disagrees with the
					// record misaligns every later read.
					if (((colorMask >>> 3) & 1) != 0) {
						ljz = (reader.readUnsignedShort());
					}
					if (((colorMask >>> 4) & 1) != 0) {
						wtijia = (reader.readUnsignedShort());
					}
					if (((colorMask >>> 5) & 1) != 0) {
						NowUp = (reader.readShort());
					}
					int BUY_PRICE = 0;
					if (((colorMask >>> 6) & 1) != 0) {
						BUY_PRICE = (reader.readShort());
					}
					int shiying = 0;
					int ShiJin = 0;
					if (((colorMask >>> 8) & 1) != 0) {
						shiying = (reader.readSignedInt());
						ShiJin = (reader.readSignedInt());
					}

					long chengjiao_num_l = TextUtil.scaleToLong(lZongLiang);
					long chengjiao_all_l = TextUtil.scaleToLong(cjNum) * 10000;

					data[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = TextUtil
							.formatValue(nowPrice, dec);// "最新";
					tableColor[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = TextUtil
							.colorOf(nowPrice, isClosedTemp);
					myi++; // 3
					data[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = TextUtil
							.formatChange(nowPrice, isClosedTemp);// "涨幅";
					// Columns 3 and 4 reuse column 2's color.
					tableColor[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = tableColor[moShuZuKaushi
							+ (Math.abs(i - stockNum))][2];
					myi++; // 4
					data[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = TextUtil
							.formatPercent(nowPrice, isClosedTemp, dec);// "涨跌";
					tableColor[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = tableColor[moShuZuKaushi
							+ (Math.abs(i - stockNum))][2];
					myi++; // 5
					data[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = TextUtil
							.formatValue(isClosedTemp, dec);// "昨收";
					tableColor[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = -1;
					myi++; // 6
					data[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = UrlNavigator
							.formatAmount(chengjiao_num_l);// "成交量"
					tableColor[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = TextColorHuang;
					myi++; // 7
					data[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = UrlNavigator
							.formatAmount(chengjiao_all_l);// "成交额"
					tableColor[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = -16711681;
					myi++; // 8
					data[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = TextUtil
							.formatValue(jinkai, dec);// "开盘";
					tableColor[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = TextUtil
							.colorOf(jinkai, isClosedTemp);
					myi++; // 9
					data[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = TextUtil
							.formatValue(zuigao, dec);// "最高";
					tableColor[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = TextUtil
							.colorOf(zuigao, isClosedTemp);
					myi++; // 10
					data[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = TextUtil
							.formatValue(zuidi, dec);// "最低";
					tableColor[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = TextUtil
							.colorOf(zuidi, isClosedTemp);
					myi++; // 11
					data[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = TextUtil
							.formatDiff((zuigao - zuidi), isClosedTemp);// "振幅%";
					tableColor[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = -1;
					myi++; // 12
					data[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = TextUtil
							.formatInt(NowUp);// "涨速%";
					// Offsetting by 10000 makes colorOf judge NowUp by sign: -5 becomes
					// colorOf(9995, 10000).
					tableColor[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = TextUtil
							.colorOf(10000 + NowUp, 10000);
					myi++; // 13
					data[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = TextUtil
							.formatInt(wtijia);// "换手%";
					tableColor[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = TextColorHuang;
					myi++; // 14
					data[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = TextUtil
							.formatValue(ljz, 2);// "量比";
					tableColor[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = -1;
					myi++; // 15
					// A raw 1234 is passed as 12.34.
					data[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = TextUtil
							.formatRatio(BUY_PRICE / 100.0f, 2);// "委比%";
					tableColor[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = TextUtil
							.signColor(BUY_PRICE);
					myi++;// 16
					data[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = TextUtil
							.formatSigned(shiying);// "市盈";
					tableColor[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = -256;
					myi++; // 17
					data[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = TextUtil
							.formatInt(ShiJin);// "市净";
					tableColor[moShuZuKaushi + (Math.abs(i - stockNum))][myi] = -1;
					myi = myl;
				}
				// When the total fits in this reply, rows are first copied into fresh arrays;
				// otherwise the received arrays go to the table as they are.
				if (allLength <= stockNum + 1) {
					String datNew[][] = new String[stockNum + 1][18];
					int tableColorNew[][] = new int[stockNum + 1][18];
					for (int i = 0; i < (stockNum + 1); i++) {
						for (int j = 0; j < headers.length; j++) {
							datNew[i][j] = data[i][j];
							tableColorNew[i][j] = tableColor[i][j];
						}
					}
					table.setSendId(startId);
					// Mode 0 updates rows in place when the reply is for the shown window and the
					// table has rows; else mode 1. The first reply after startRequest (startId 0,
					// lastId 0, empty table) gets mode 1.
					int mode = (startId == lastId && table.getDataLength() > 0 ? 0
							: 1);
					table.addRowData(mode, datNew, tableColorNew);
					table.addColumnData(mode, TableView.pairKeys, labels);
					table.setExpandable(false);
					// A forward move grows the table downward once it holds at least 50 rows; a
					// backward move grows it upward.
					if (startId != lastId) {
						if (startId > lastId) {
							if (table.getDataLength() >= 50)
								table.extendDown();
						} else {
							table.extendUp();
						}
					}
					lastId = startId;
					if (mode == 1)
						requestData();
				} else {
					table.setSendId(startId);
					int mode = (startId == lastId && table.getDataLength() > 0 ? 0
							: 1);
					table.addRowData(mode, data, tableColor);
					table.addColumnData(mode, TableView.pairKeys, labels);
					table.setExpandable(false);
					if (startId != lastId) {
						if (startId > lastId) {
							if (table.getDataLength() >= 50)
								table.extendDown();
						} else {
							table.extendUp();
						}
					}
					lastId = startId;
					if (mode == 1)
						requestData();
				}
			}
		} catch (Exception ex) {
			startId = lastId;
			table.setExpandable(false);
			ex.printStackTrace();
		}
	}

	/**
	 * Module 5100 makes column 0 the clicked header with no per-column taps; all others use column
	 * 3 and canClick. Page size returns to 35.
	 */
	public void setupTable() {
		table.setHeaders(headers);
		table.setScroll(false);
		if (moduleId == 5100) {

			table.setClickHeadColumn(0);
			table.setCanClick(null);
		} else {

			table.setCanClick(canClick);
			table.setClickHeadColumn(3);
		}

		table.clearRows();
		table.postInvalidate();
		resetPageSize();
	}

	/**
	 * Modules 5100 to 5105 map to request types 30 to 35, e.g. 5102 sends 32. Zero becomes 5004,
	 * which like any unlisted id sends nothing, though tableType and turn are still reset.
	 */
	public void selectModule(int mid) {
		tableType = 1;
		turn = 0;
		moduleId = mid;
		if (moduleId == 0)
			moduleId = 5004;
		switch (moduleId) {
		case 5100:
			setupTable();
			startRequest(30);
			break;
		case 5101:
			setupTable();
			startRequest(31);
			break;
		case 5102:
			setupTable();
			startRequest(32);
			break;
		case 5103:
			setupTable();
			startRequest(33);
			break;
		case 5104:
			setupTable();
			startRequest(34);
			break;
		case 5105:
			setupTable();
			startRequest(35);
			break;
		default:
			break;
		}
	}

	/**
	 * Tab 1 maps to table type 4, tab 2 to 1, others to 0. From type 1, tab 3 sets type 0 with
	 * turn 0; tab 3 again flips turn to 1. The window then restarts at row 0 with 35 rows.
	 */
	public void selectTab(int tabId) {
		int type = 0;
		Logger.log("seqtable id = " + tabId);
		switch (tabId) {
		case 1:
			type = 4;
			break;
		case 2:
			type = 1;
			break;
		case 3:
			type = 0;
			break;
		case 4:
			type = 0;
			break;
		case 5:
			type = 0;
			break;
		case 6:
			type = 0;
			break;
		case 7:
			type = 0;
			break;
		default:
			type = 0;
			break;
		}
		if (type != tableType)
			turn = 0;
		else
			turn = (turn == 0 ? (byte) 1 : (byte) 0);
		tableType = type;
		startId = 0;
		lastId = 0;
		table.clearRows();
		table.postInvalidate();
		table.setTurn(turn);
		resetPageSize();
		sendRequest(true);
	}
}
