/*
 * Keeps the request state (market, tab type, direction and page ids) that the request builders and
 * the reply parser share, and drives one TableView. dispatchRequest or selectTab resets that state
 * and sends a sort request. handleResponse decodes each reply into display strings and colors and
 * loads them into the table. When the table was empty or the page id moved, it then builds a page
 * request from the table's current window. initTable sets up headers and clickable columns before
 * rows arrive, and a failed reply rolls currentId back to lastId.
 */
package com.melnero.gpad.view;

import com.melnero.gpad.R;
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

/**
 * Builds 2955 sort and page requests for an 18-column quote table and turns each reply into rows
 * and colors for the TableView.
 * dispatchRequest 5001 lists market 102 (全球指数) and 5002 market 104 (外汇市场); see MarketConstants.
 */
public class GlobalMarketTablePresenter {

	private String[] headerTitles = { "代码", "名称", "最新", "涨幅", "涨跌", "昨收", "成交量",
			"成交额", "开盘", "最高", "最低", "振幅%", "涨速%", "换手%", "量比", "委比%", "市盈", "市净" };
	/**
	 * Holds one flag per column, matching headerTitles in length; only column 2 (最新) and column 3
	 * (涨幅) are true.
	 */
	boolean[] canClickFlags = { false, false, true, true,
			false, false, false, false, false, false, false, false, false,
			false, false, false, false, false };

	public GlobalMarketTablePresenter(BaseActivity activity, TableView table) {
		mActivity = activity;
		tableView = table;
	}

	/**
	 * Direction byte sent with every 2955 request; selectTab flips it between 0 and 1 when the
	 * same tab type is chosen again, and dispatchRequest resets it to 0.
	 */
	private byte turn = 0;
	private int sortField = 0;
	private int marketCode = 0;
	private int orderType = 1;

	/**
	 * Tab code written into each request; selectTab sets it to 4, 1 or 0, and dispatchRequest
	 * restores 1.
	 */
	private int tabType = 1;
	// 当前拉动的id

	private int currentId = 0;
	// 最后一次取的id

	private int lastId = 0;

	private int requestCode = 0;

	private BaseActivity mActivity;
	private TableView tableView;

	/**
	 * Sends a 2955 request that starts at currentId. The writes fix the body layout: market, order
	 * type, tab, direction, start id, then sort field. The current page's listener is removed
	 * first, and flag goes straight to sendMarket.
	 */
	private void sendSortRequest(boolean flag) {

		tableView.setTurn(turn);

		RequestBuilder requestBuilder = new RequestBuilder(2955);
		mActivity.removeListener(mActivity.getCurrentPage());
		requestBuilder.writeShort(marketCode);
		requestBuilder.writeShort(orderType);
		requestBuilder.writeByte(tabType);
		requestBuilder.writeByte(turn);
		requestBuilder.writeShort(currentId);
		requestBuilder.writeShort(sortField);
		Packet packet = new Packet(requestBuilder, mActivity.getScreenId());
		AppContext.getInstance().getConnection().sendMarket(packet, flag);
		requestBuilder.close();
	}

	private void initSortField() {

		// initTable resets the sort field to this fixed code every time.
		sortField = 35;

	}

	public void dispatchRequest(int id) {
		tabType = 1;
		turn = 0;

		// Ids other than 5001, 5002 and 5005 are stored here but send nothing. Both market cases
		// call initTable before sending, so old rows and page ids are cleared; 5005 only sends the
		// stop request and leaves the table untouched.
		requestCode = id;
		switch (requestCode) {
		case 5001:
			initTable();
			requestMarket(102);
			break;
		case 5002:
			initTable();
			requestMarket(104);
			break;

		case 5005:
			sendStopRequest();

			break;
		}
	}

	private void requestMarket(int type) {
		marketCode = type;
		sendSortRequest(true);
	}

	/**
	 * Sends a 2500 request whose body is a single zero byte, and records that packet as the
	 * activity's current page.
	 */
	private void sendStopRequest() {
		RequestBuilder requestBuilder = new RequestBuilder(2500);
		requestBuilder.writeByte(0);
		Packet packet = new Packet(requestBuilder, mActivity.getScreenId());
		AppContext.getInstance().getConnection().sendMarket(packet, true);
		mActivity.setCurrentPage(packet);
		requestBuilder.close();

	}

	/**
	 * Uses the same layout as sendSortRequest, but the last two slots hold the table's first row
	 * id and row count. The packet is only recorded as the current page; this method does not pass
	 * it to the connection.
	 */
	public void sendPageRequest() {

		RequestBuilder requestBuilder = new RequestBuilder(2955);
		requestBuilder.writeShort(marketCode);
		requestBuilder.writeShort(orderType);
		requestBuilder.writeByte(tabType);
		requestBuilder.writeByte(turn);
		requestBuilder.writeShort(tableView.getBeginId());
		requestBuilder.writeShort(tableView.getDataLength());

		Packet packet = new Packet(requestBuilder, mActivity.getScreenId());
		mActivity.setCurrentPage(packet);
		requestBuilder.close();
	}

	public void handleResponse(Response response) {
		try {
			byte[] data = response.getField(2955);

			if (data != null) {
				String[][] allStockArray;
				String[][] sideStockArray;
				int[][] colorArray;
				LittleEndianReader rep = new LittleEndianReader(data);
				// The header holds four unsigned shorts: one skipped value, a bit mask of optional
				// fields, the total row count and this reply's row count.
				rep.readUnsignedShort();
				int indicators = rep.readUnsignedShort();
				int all = rep.readUnsignedShort();// 总数
				int ask = rep.readUnsignedShort();// 本次应答股票数

				// The arrays are sized by the reply count before it is reduced below, so every
				// record read has a row.
				allStockArray = new String[ask][headerTitles.length];
				colorArray = new int[ask][headerTitles.length];
				sideStockArray = new String[2][ask];

				int askCount = ask;

				// Both branches subtract one, which makes end the last zero-based row; for
				// example, ask 3 gives end 2.
				if (currentId + ask < all) {// not the end
					ask = ask - 1;
				} else {// the end
					ask = ask - 1;
				}
				tableView.setAllLength(all);
				int begin = 0, end = ask;
				// i counts down from end while rows are written at |i - end|, so rows fill in the
				// order records are read; for end 2, i = 2, 1, 0 writes rows 0, 1, 2.
				for (int i = end; i >= begin; i--) {
					String code = rep.readString();
					allStockArray[0 + Math.abs(i - end)][0] = code;
					colorArray[0 + Math.abs(i - end)][0] = -1;
					allStockArray[0 + Math.abs(i - end)][1] = rep.readString();
					colorArray[0 + Math.abs(i - end)][1] = mActivity
							.getResources().getColor(R.color.stockNameColor);
					sideStockArray[0][0 + Math.abs(i - end)] = allStockArray[0
							+ Math.abs(i - end)][0];
					sideStockArray[1][0 + Math.abs(i - end)] = allStockArray[0
							+ Math.abs(i - end)][1];

					// After the code and name come the price digits, a skipped byte and six ints.
					// The optional fields follow in mask order, so skipping or reordering any read
					// shifts every later field and record.
					int digits = rep.readByte();
					rep.readByte();
					int preClose = rep.readInt();
					int open = rep.readInt();
					int price = rep.readInt();
					int high = rep.readInt();
					int low = rep.readInt();
					int total = rep.readInt();
					int volume = 0;
					// Any set bit in the mask, not one specific flag, brings in a skipped short
					// and the volume int.
					if (indicators > 0) {

						rep.readUnsignedShort();
						volume = rep.readInt();
					}

					int outVol = 0;
					if ((indicators >>> 3 & 0x1) != 0) {
						outVol = rep.readUnsignedShort();

					}
					int inVol = 0;
					if ((indicators >>> 4 & 0x1) != 0) {
						inVol = rep.readUnsignedShort();

					}

					int turnover = 0;
					if ((indicators >>> 5 & 0x1) != 0) {

						turnover = rep.readShort();
					}
					// 委比
					int commission = 0;
					if ((indicators >>> 6 & 0x1) != 0) {

						commission = rep.readShort();
					}
					// 市盈
					int PERatio = 0;
					// 市净
					int PBRatio = 0;
					// Bit 8 brings two signed ints, PE then PB; without it both stay 0 before
					// formatting.
					if ((indicators >>> 8 & 0x1) != 0) {
						PERatio = rep.readSignedInt();
						PBRatio = rep.readSignedInt();
					}

					// 解析结束

					// 最新
					allStockArray[0 + Math.abs(i - end)][2] = TextUtil.formatPrice(
							price, digits);
					// The latest price is colored by comparison with the previous close, and
					// columns 3 and 4 copy that color, so change and percent always match it.
					colorArray[0 + Math.abs(i - end)][2] = TextUtil.compareColor(price,
							preClose);

					// 涨幅
					allStockArray[0 + Math.abs(i - end)][3] = TextUtil
							.formatRisePercent(price, preClose);
					colorArray[0 + Math.abs(i - end)][3] = colorArray[0
							+ Math.abs(i - end)][2];

					// 涨跌
					allStockArray[0 + Math.abs(i - end)][4] = TextUtil.formatRise(
							price, preClose, digits);

					colorArray[0 + Math.abs(i - end)][4] = colorArray[0
							+ Math.abs(i - end)][2];

					// 昨收
					allStockArray[0 + Math.abs(i - end)][5] = TextUtil.formatPrice(
							preClose, digits);
					colorArray[0 + Math.abs(i - end)][5] = -1;

					// 成交量

					allStockArray[0 + Math.abs(i - end)][6] = UrlNavigator
							.formatAmount(TextUtil.unpack(volume));
					colorArray[0 + Math.abs(i - end)][6] = -256;

					// 成交额
					allStockArray[0 + Math.abs(i - end)][7] = UrlNavigator
							.formatAmount(TextUtil.unpack(total) * 10000L);
					colorArray[0 + Math.abs(i - end)][7] = -16711681;

					// 开盘
					allStockArray[0 + Math.abs(i - end)][8] = TextUtil.formatPrice(
							open, digits);
					colorArray[0 + Math.abs(i - end)][8] = TextUtil.compareColor(open,
							preClose);

					// 最高
					allStockArray[0 + Math.abs(i - end)][9] = TextUtil.formatPrice(
							high, digits);
					colorArray[0 + Math.abs(i - end)][9] = TextUtil.compareColor(high,
							preClose);

					// 最低
					allStockArray[0 + Math.abs(i - end)][10] = TextUtil.formatPrice(
							low, digits);
					colorArray[0 + Math.abs(i - end)][10] = TextUtil.compareColor(low,
							preClose);
					// 振幅
					allStockArray[0 + Math.abs(i - end)][11] = TextUtil.formatAmplitude(high
							- low, preClose);
					// The rise speed column below colors turnover + 10000 against 10000, so only
					// the sign of turnover matters; for example, -25 compares 9975 with 10000.
					colorArray[0 + Math.abs(i - end)][11] = -1;

					// 涨速
					allStockArray[0 + Math.abs(i - end)][12] = TextUtil
							.formatPercent(turnover);
					// 按照正负进行着色
					colorArray[0 + Math.abs(i - end)][12] = TextUtil.compareColor(
							turnover + 10000, 10000);

					// 换手
					allStockArray[0 + Math.abs(i - end)][13] = TextUtil
							.formatPercent(inVol);
					colorArray[0 + Math.abs(i - end)][13] = -256;

					// 量比
					allStockArray[0 + Math.abs(i - end)][14] = TextUtil.formatPrice(outVol, 2);
					// 量比 runs outVol through formatPrice with 2 digits, the same path prices use.
					colorArray[0 + Math.abs(i - end)][14] = -1;

					// 委比
					allStockArray[0 + Math.abs(i - end)][15] = TextUtil.formatDecimal(
							commission / (float) 100, 2);
					// 委比 divides commission by 100 in float and keeps 2 decimals, so 1234 becomes
					// 12.34; its color comes from signColor on the raw value.
					colorArray[0 + Math.abs(i - end)][15] = TextUtil
							.signColor(commission);

					// 市盈

					allStockArray[0 + Math.abs(i - end)][16] = TextUtil
							.formatRatio(PERatio);
					colorArray[0 + Math.abs(i - end)][16] = -256;
					// 市净
					allStockArray[0 + Math.abs(i - end)][17] = TextUtil.formatRatio(PBRatio);
					colorArray[0 + Math.abs(i - end)][17] = -1;

				}

				// When the total fits in this reply, the rows are copied into new arrays of the
				// same askCount size; after that, both branches load the table the same way.
				if (all <= askCount) {

					String[][] allStockTemp = new String[askCount][headerTitles.length];
					int[][] colorArrayTemp = new int[askCount][headerTitles.length];
					for (int j = 0; j < askCount; j++) {

						for (int k = 0; k < headerTitles.length; k++) {
							allStockTemp[j][k] = allStockArray[j][k];
							colorArrayTemp[j][k] = colorArray[j][k];

						}
					}

					tableView.setSendId(currentId);

					// loadModel is 0 only when the page id has not moved and the table already has
					// rows. The first reply after initTable finds 0 rows, so loadModel is 1 and a
					// page request follows.
					int loadModel = (currentId == lastId && tableView
							.getDataLength() > 0) ? 0 : 1;
					tableView.addRowData(loadModel, allStockTemp,
							colorArrayTemp);
					tableView.addColumnData(loadModel, TableView.pairKeys,
							sideStockArray);
					tableView.setExpandable(false);

					// A forward move extends the table downward only once it holds at least 50
					// rows; a backward move always extends it upward.
					if (currentId != lastId) {
						if (currentId > lastId) {
							if (tableView.getDataLength() >= 50) {
								tableView.extendDown();
							}
						} else {
							tableView.extendUp();
						}
					}
					// lastId now names the page just loaded, so a later reply for the same id
					// loads with mode 0 unless the table is empty.
					lastId = currentId;
					if (loadModel == 1) {
						sendPageRequest();
					}
				} else {// not the end
					tableView.setSendId(currentId);
					int loadModel = (currentId == lastId && tableView
							.getDataLength() > 0) ? 0 : 1;
					tableView.addRowData(loadModel, allStockArray,
							colorArray);
					tableView.addColumnData(loadModel, TableView.pairKeys,
							sideStockArray);
					tableView.setExpandable(false);

					if (currentId != lastId) {
						if (currentId > lastId) {
							if (tableView.getDataLength() >= 50) {
								tableView.extendDown();
							}
						} else {
							tableView.extendUp();
						}
					}
					lastId = currentId;
					if (loadModel == 1) {
						sendPageRequest();
					}
				}

			}

		} catch (Exception ex) {
			// On any error while parsing or loading, the page id falls back to the last loaded one
			// and the table stops expanding.
			ex.printStackTrace();
			currentId = lastId;
			tableView.setExpandable(false);
		}

	}

	/**
	 * Sends nothing. It resets the page ids, installs the headers and clickable columns, marks
	 * column 3 as the clicked header, clears rows and scroll, and restores the default sort field.
	 */
	public void initTable() {

		// 初始化变量id
		currentId = 0;
		lastId = 0;

		tableView.setHeaders(headerTitles);
		tableView.setCanClick(canClickFlags);
		tableView.setScroll(false);
		tableView.setClickHeadColumn(3);
		tableView.clearRows();
		tableView.resetScrollX(); tableView.resetScrollY();

		initSortField();

	}

	/**
	 * Maps tab id 1 to type 4, id 2 to type 1 and every other id to 0. Choosing the current type
	 * again flips the direction: after dispatchRequest sets type 1, selectTab(2) sends turn 1 and
	 * a second selectTab(2) sends turn 0. A different type starts at turn 0.
	 */
	public void selectTab(int id) {
		Logger.log("seqtable id = " + id);

		int newTabType;
		switch (id) {
		case 1:
			newTabType = 4;
			break;

		case 2:
			newTabType = 1;

			break;
		case 3:
			newTabType = 0;
			break;
		case 4:
			newTabType = 0;
			break;
		case 5:
			newTabType = 0;
			break;
		case 6:
			newTabType = 0;
			break;
		case 7:
			newTabType = 0;
			break;

		default:
			newTabType = 0;
			break;
		}

		if (newTabType != tabType) {
			turn = 0;
		} else {
			turn = (turn == 0 ? (byte) 1 : (byte) 0);
		}

		tabType = newTabType;

		// The page ids are reset and the rows cleared before sending, so the reply loads as a
		// fresh first page.
		currentId = 0;
		lastId = 0;

		tableView.clearRows();
		tableView.resetScrollX(); tableView.resetScrollY();
		sendSortRequest(true);
	}

}
