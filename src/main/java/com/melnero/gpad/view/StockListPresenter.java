/*
 * Drives a sortable, pageable quote table. Mode switches, sort clicks and page actions build
 * request 2955 (beginId, marketType, sortType, turn, start row, row count), and onResponse decodes
 * the reply into cell text and colours for the TableView. Mode 4500 is the basic 14-column list,
 * which also sends an empty 2963 request in the same packet; any other mode shows 18 columns and
 * sends mode − 4500 as beginId. startId and lastStartId are shared with onResponse, which compares
 * them to choose between updating rows in place and adding a page.
 */
package com.melnero.gpad.view;

import com.melnero.gpad.R;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.AppContext;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.net.Packet;
import com.melnero.gpad.net.RequestBuilder;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.ResponseListener;
import com.melnero.gpad.net.LittleEndianReader;
import com.melnero.gpad.resid.DrawableIds;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.ui.component.listener.StateListener;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.TextUtil;
import com.melnero.gpad.util.UrlNavigator;
import com.melnero.gpad.util.Util;

import java.util.Vector;

@SuppressWarnings("rawtypes")
public class StockListPresenter implements ResponseListener,
		StateListener {

	private TableView listTable;
	private String[] basicHeaders;
	private String[] fullHeaders;
	private String[] stockNames;
	/**
	 * Written as the second short of every 2955 request and never changed here.
	 */
	private int marketType = 129;
	/**
	 * 0 until switchColumnMode runs; after that it is 4500 for the basic list or 4500 plus an id
	 * for the other lists.
	 */
	private int screenMode = 0;
	private int allLength;
	byte[] responseBuffer = null;
	int tempIndex = 0;
	/**
	 * Sort direction flag, 0 or 1, sent with every request; onSortColumnClick toggles it when the
	 * same sort key is clicked again.
	 */
	private int turn = 0;
	/**
	 * One flag per basicHeaders column (14 entries), passed to setCanClick; only columns 2 and 3
	 * are clickable. fullCanClick has 18 entries, one per fullHeaders column.
	 */
	private boolean[] basicCanClick = { false, false, true, true, false,
			false, false, false, false, false, false, false, false, false };

	private boolean[] fullCanClick = { false, false, true, true, false, false,
			false, false, false, false, false, false, false, false, false,
			false, false, false };
	/**
	 * Sort key sent with each request; onSortColumnClick sets it to 4, 1 or 0.
	 */
	private int sortType = 1;
	/**
	 * 35 after resetPageSize; updatePageSize lowers it to 25 before onPageAction sends its scroll
	 * requests.
	 */
	private int pageSize = 35;
	/**
	 * First row asked for; lastStartId holds the startId of the last response that was applied.
	 */
	private int startId = 0;
	private int lastStartId = 0;
	private HangqingListScreen screen = null;

	public StockListPresenter(HangqingListScreen screen, TableView listTable) {
		basicHeaders = new String[] { "代码", "名称", "最新", "涨幅%", "涨跌", "昨收", "成交量",
				"成交额", "开盘", "最高", "最低", "振幅%", "涨速%", "量比" };
		fullHeaders = new String[] { "代码", "名称", "最新", "涨幅%", "涨跌", "昨收", "成交量",
				"成交额", "开盘", "最高", "最低", "振幅%", "涨速%", "换手%", "量比", "委比%", "市盈",
				"市净" };
		this.screen = screen;
		this.listTable = listTable;
	}

	/**
	 * Detaches the current page's listener before asking for new data. It then pairs the 2955
	 * request with an empty 2963 request in one packet; forceFresh is passed on to sendMarket.
	 */
	private void requestPage(int beginId, boolean forceFresh) {
		screen.removeListener(screen.getCurrentPage());
		listTable.setTurn(StockListPresenter.this.turn);
		RequestBuilder[] reqs = new RequestBuilder[2];
		reqs[0] = new RequestBuilder(2955);
		reqs[0].writeShort(beginId);
		reqs[0].writeShort(marketType);
		reqs[0].writeByte(sortType);
		reqs[0].writeByte(turn);
		reqs[0].writeShort(startId);
		reqs[0].writeShort(pageSize);
		reqs[1] = new RequestBuilder(2963);
		Packet requestPacket2 = new Packet(reqs, screen.getScreenId());
		AppContext.getInstance().getNetManager()
				.sendMarket(requestPacket2, forceFresh);
	}

	/**
	 * Both orientations use 25 rows.
	 */
	private void updatePageSize() {
		if (Util.getScreenOrientation(screen) == 0) {
			pageSize = 25;
		} else {
			pageSize = 25;
		}
	}

	/**
	 * Same layout as requestPage, but start and count come from the table's current begin id and
	 * row count, so the packet covers the rows already shown. It is handed to
	 * screen.setCurrentPage instead of being sent.
	 */
	private void sendRefreshRequest(int beginId) {
		screen.removeListener(screen.getCurrentPage());
		listTable.setTurn(turn);
		RequestBuilder[] reqs = new RequestBuilder[2];
		reqs[0] = new RequestBuilder(2955);
		reqs[0].writeShort(beginId);
		reqs[0].writeShort(marketType);
		reqs[0].writeByte(sortType);
		reqs[0].writeByte(turn);
		reqs[0].writeShort(listTable
				.getBeginId());
		reqs[0].writeShort(listTable
				.getDataLength());
		reqs[1] = new RequestBuilder(2963);
		Packet requestPacket2 = new Packet(reqs, screen.getScreenId());
		screen.setCurrentPage(requestPacket2);
	}

	/**
	 * Single-request variant used by the non-basic modes.
	 */
	private void sendRequest(int beginId, boolean forceFresh) {
		screen.removeListener(screen.getCurrentPage());
		listTable.setTurn(turn);
		RequestBuilder req = new RequestBuilder(2955);
		req.writeShort(beginId);
		req.writeShort(marketType);
		req.writeByte(sortType);
		req.writeByte(turn);
		req.writeShort(startId);
		req.writeShort(pageSize);
		Packet requestPacket = new Packet(req, screen.getScreenId());
		AppContext.getInstance().getNetManager()
				.sendMarket(requestPacket, forceFresh);
		req.close();
	}

	private void resetPageSize() {
		pageSize = 35;
	}

	/**
	 * Counterpart of sendRefreshRequest for non-basic modes, without the 2963 request.
	 */
	private void sendPageRequest(int beginId) {
		screen.removeListener(screen.getCurrentPage());
		RequestBuilder req = new RequestBuilder(2955);
		req.writeShort(beginId);
		req.writeShort(marketType);
		req.writeByte(sortType);
		req.writeByte(turn);
		req.writeShort(listTable
				.getBeginId());
		req.writeShort(listTable
				.getDataLength());
		Packet requestPacket = new Packet(req, screen.getScreenId());
		screen.setCurrentPage(requestPacket);
	}

	public void resetList() {
		screen.getTitleBar().setBottomValue(3);
		listTable.setSelectionActive(false);
		listTable.clearRows();
		listTable.postInvalidate();
	}

	/**
	 * Clears rows and scroll, picks the header set for the mode, resets the start ids and page
	 * size, then fetches from row 0 with forceFresh. For example, mode 4512 ends in
	 * sendRequest(12, true).
	 */
	public void switchColumnMode(int columnModel) {
		{
			listTable.clearRows();
			listTable.setSelectionActive(false);
			listTable.resetScrollX(); listTable.resetScrollY();
			screenMode = columnModel;
			if (columnModel == 4500) {
				// The table area is the full screen width minus the side bar, and the full height
				// minus the arrow bitmap, toolbar and bottom bar.
				listTable
						.setupLayoutWithIconFor(new ClipRect(
								0,
								0,
								AppConfig.fullScreenWidth
										- Util.getDimensionPixels(screen,
												R.dimen.sideBarWidth),
								AppConfig.fullScreenHeight
										- AppConfig.arrowBitmap.getHeight()
										- screen.getTitleBar().getToolbarHeight()
										- screen.getTitleBar()
												.getBottomHeight()), LinearLayout.class);
				listTable.setHeaders(basicHeaders);
				listTable.setCanClick(basicCanClick);
			} else {
				if (listTable.getRightBitmap() != null)
					listTable.setRightBitmapWidth(0);
				listTable.setHeaders(fullHeaders);
				listTable.setCanClick(fullCanClick);
			}
			// Column 3 starts as the marked sort header.
			listTable.setClickHeadColumn(3);
			listTable.setScroll(false);
			startId = lastStartId = 0;
			resetPageSize();
			if (columnModel == 4500) {
				requestPage(105, true);
			} else {
				sendRequest(columnModel - 4500,
						true);
			}
		}
	}

	@Override
	public void onResponse(Response resp) {
		try {
			// Replies without a 2955 field leave the table untouched.
			byte[] resultContent = resp.getField(2955);
			if (resultContent != null) {
				int reportSize;
				LittleEndianReader reader = new LittleEndianReader(resultContent);
				// The first header short is skipped; fieldCount is a bit mask of the optional
				// fields each row carries, allLength is the total row count and count is the
				// number of rows in this reply.
				reader.readUnsignedShort();
				int fieldCount = reader.readUnsignedShort();
				allLength = reader.readUnsignedShort();
				int count = reader.readUnsignedShort();
				// If count is 0, reportSize is −1, the loop never runs and empty arrays reach the
				// table.
				reportSize = count - 1;
		
				String[][] contents;
				int[][] colors;
				String[][] screenTiTle;
				int[] rowSpeedData = null;
				// screenTiTle has three rows of count entries: codes, names, and in basic mode
				// only the extra per-row value. In full mode its third row stays null.
				if (screenMode == 4500) {
		
					contents = new String[count][basicHeaders.length];
					colors = new int[count][basicHeaders.length];
					screenTiTle = new String[3][count];
					rowSpeedData = new int[count];
					stockNames = new String[count];
				} else {
					contents = new String[count][fullHeaders.length];
					colors = new int[count][fullHeaders.length];
					screenTiTle = new String[3][count];
					stockNames = new String[count];
				}
				listTable.setAllLength(allLength);
				// rows arrive in order; index counts up from 0 while i counts down
				for (int i = reportSize; i >= 0; i--) {
		
					// For example, with count 3, reportSize is 2 and i = 2, 1, 0 fills rows 0, 1,
					// 2.
					String code = reader.readString();
					contents[0 + Math.abs(i - reportSize)][0] = code;
					colors[0 + Math.abs(i - reportSize)][0] = -1;
					contents[0 + Math.abs(i - reportSize)][1] = reader.readString();
					stockNames[0 + Math.abs(i - reportSize)] = contents[0 + Math.abs(i - reportSize)][1];
					colors[0 + Math.abs(i - reportSize)][1] = screen.getResources()
							.getColor(R.color.stockNameColor);
		
					screenTiTle[0][0 + Math.abs(i - reportSize)] = contents[0
							+ Math.abs(i - reportSize)][0];
					screenTiTle[1][0 + Math.abs(i - reportSize)] = contents[0
							+ Math.abs(i - reportSize)][1];
		
					// digit is the decimal count passed to formatPrice, and the next byte is
					// skipped. Six ints follow in fixed order; last5 is the reference for every
					// compare colour and for the change and rate columns.
					int digit = reader.readByte();
					reader.readByte();
					int last5 = reader.readInt();
					int open = reader.readInt();
					int last = reader.readInt();
					int high = reader.readInt();
					int low = reader.readInt();
					int total = reader.readInt();
					if (screenMode == 4500) {
						// Only basic-mode rows carry this unsigned short, so reading it in full
						// mode would shift every later field of the row.
						rowSpeedData[0 + Math.abs(i - reportSize)] = reader.readUnsignedShort();
						screenTiTle[2][0 + Math.abs(i - reportSize)] = ""
								+ rowSpeedData[0 + Math.abs(i - reportSize)];
		
					}
		
					// optional fields, present when the matching bit of fieldCount is set
					int volume = 0;
					int exChange = 0;
					int ratio = 0;
					int speed = 0;
					int xb = 0;
					// For example, fieldCount 0x19 sets bits 0, 3 and 4: it reads a skipped short
					// plus volume, then ratio, then exChange, while speed, xb, hsprice, shiyin and
					// shijing stay 0. Bits 1 and 2 are never tested.
					if ((fieldCount >>> 0 & 1) != 0) {
						reader.readUnsignedShort();
						volume = reader.readInt();
					}
		
					if ((fieldCount >>> 3 & 1) != 0)
						ratio = reader.readUnsignedShort();
		
					if ((fieldCount >>> 4 & 1) != 0)
						exChange = reader.readUnsignedShort();
					if ((fieldCount >>> 5 & 1) != 0)
						speed = reader.readShort();
					if ((fieldCount >>> 6 & 1) != 0)
						xb = reader.readShort();
					int hsprice = 0;
					if ((fieldCount >>> 7 & 1) != 0)
						hsprice = reader.readByte();
					int shiyin = 0;
					int shijing = 0;
					if ((fieldCount >>> 8 & 1) != 0) {
						shiyin = reader.readSignedInt();
						shijing = reader.readSignedInt();
					}
					if (screenMode == 4500) {
		
						// Columns 2–13 follow basicHeaders. Columns 3 and 4 reuse column 2's
						// colour, and column 13 shows ratio with two decimals.
						contents[0 + Math.abs(i - reportSize)][2] = TextUtil
								.formatPrice(last, digit);
						colors[0 + Math.abs(i - reportSize)][2] = TextUtil
								.getCompareColor(last, last5);
		
						contents[0 + Math.abs(i - reportSize)][3] = TextUtil
								.formatRatePercent(last, last5);
						colors[0 + Math.abs(i - reportSize)][3] = colors[0
								+ Math.abs(i - reportSize)][2];
		
						contents[0 + Math.abs(i - reportSize)][4] = TextUtil
								.formatDelta(last, last5, digit);
						colors[0 + Math.abs(i - reportSize)][4] = colors[0
								+ Math.abs(i - reportSize)][2];
		
						contents[0 + Math.abs(i - reportSize)][5] = TextUtil
								.formatPrice(last5, digit);
						colors[0 + Math.abs(i - reportSize)][5] = -1;
		
						contents[0 + Math.abs(i - reportSize)][6] = UrlNavigator
								.formatAmount(TextUtil.unpackNumber(volume));
		
						colors[0 + Math.abs(i - reportSize)][6] = -256;
		
						// total is unpacked and multiplied by 10000L, so the product is computed
						// as a long.
						contents[0 + Math.abs(i - reportSize)][7] = UrlNavigator
								.formatAmount(TextUtil.unpackNumber(total) * 10000L);
		
						colors[0 + Math.abs(i - reportSize)][7] = -16711681;
		
						contents[0 + Math.abs(i - reportSize)][8] = TextUtil
								.formatPrice(open, digit);
						colors[0 + Math.abs(i - reportSize)][8] = TextUtil
								.getCompareColor(open, last5);
		
						contents[0 + Math.abs(i - reportSize)][9] = TextUtil
								.formatPrice(high, digit);
						colors[0 + Math.abs(i - reportSize)][9] = TextUtil
								.getCompareColor(high, last5);
		
						contents[0 + Math.abs(i - reportSize)][10] = TextUtil
								.formatPrice(low, digit);
						colors[0 + Math.abs(i - reportSize)][10] = TextUtil
								.getCompareColor(low, last5);
		
						contents[0 + Math.abs(i - reportSize)][11] = TextUtil
								.formatAmplitude(high - low, last5);
						colors[0 + Math.abs(i - reportSize)][11] = -1;
		
						contents[0 + Math.abs(i - reportSize)][12] = TextUtil
								.formatPercent(speed);
						// speed is signed; shifting it by 10000 and comparing against 10000
						// colours it by its sign. For example, −35 gives 9965 against 10000.
						colors[0 + Math.abs(i - reportSize)][12] = TextUtil
								.getCompareColor(speed + 10000, 10000);
						contents[0 + Math.abs(i - reportSize)][13] = TextUtil
								.formatPrice(ratio, 2);
						colors[0 + Math.abs(i - reportSize)][13] = -1;
		
						// A value of 1 overrides the name colour set earlier in the row.
						if (hsprice == 1) {
							colors[0 + Math.abs(i - reportSize)][1] = -1;
						}
					} else {
						// Full mode fills the same columns 2–12, then 13–17 with exChange, ratio,
						// xb, shiyin and shijing in fullHeaders order.
						contents[0 + Math.abs(i - reportSize)][2] = TextUtil
								.formatPrice(last, digit);
						colors[0 + Math.abs(i - reportSize)][2] = TextUtil
								.getCompareColor(last, last5);
						contents[0 + Math.abs(i - reportSize)][3] = TextUtil
								.formatRatePercent(last, last5);
						colors[0 + Math.abs(i - reportSize)][3] = colors[0
								+ Math.abs(i - reportSize)][2];
						contents[0 + Math.abs(i - reportSize)][4] = TextUtil
								.formatDelta(last, last5, digit);
						colors[0 + Math.abs(i - reportSize)][4] = colors[0
								+ Math.abs(i - reportSize)][2];
						contents[0 + Math.abs(i - reportSize)][5] = TextUtil
								.formatPrice(last5, digit);
						colors[0 + Math.abs(i - reportSize)][5] = -1;
						contents[0 + Math.abs(i - reportSize)][6] = UrlNavigator
								.formatAmount(TextUtil.unpackNumber(volume));
						colors[0 + Math.abs(i - reportSize)][6] = -256;
						contents[0 + Math.abs(i - reportSize)][7] = UrlNavigator
								.formatAmount(TextUtil.unpackNumber(total) * 10000L);
						colors[0 + Math.abs(i - reportSize)][7] = -16711681;
						contents[0 + Math.abs(i - reportSize)][8] = TextUtil
								.formatPrice(open, digit);
						colors[0 + Math.abs(i - reportSize)][8] = TextUtil
								.getCompareColor(open, last5);
						contents[0 + Math.abs(i - reportSize)][9] = TextUtil
								.formatPrice(high, digit);
						colors[0 + Math.abs(i - reportSize)][9] = TextUtil
								.getCompareColor(high, last5);
						contents[0 + Math.abs(i - reportSize)][10] = TextUtil
								.formatPrice(low, digit);
						colors[0 + Math.abs(i - reportSize)][10] = TextUtil
								.getCompareColor(low, last5);
						contents[0 + Math.abs(i - reportSize)][11] = TextUtil
								.formatAmplitude(high - low, last5);
						colors[0 + Math.abs(i - reportSize)][11] = -1;
						contents[0 + Math.abs(i - reportSize)][12] = TextUtil
								.formatPercent(speed);
						colors[0 + Math.abs(i - reportSize)][12] = TextUtil
								.getCompareColor(speed + 10000, 10000);
						contents[0 + Math.abs(i - reportSize)][13] = TextUtil
								.formatPercent(exChange);
						colors[0 + Math.abs(i - reportSize)][13] = -256;
						contents[0 + Math.abs(i - reportSize)][14] = TextUtil
								.formatPrice(ratio, 2);
						colors[0 + Math.abs(i - reportSize)][14] = -1;
						contents[0 + Math.abs(i - reportSize)][15] = TextUtil
								.formatPercent(xb);
						colors[0 + Math.abs(i - reportSize)][15] = TextUtil
								.getCompareColor(xb + 10000, 10000);
						contents[0 + Math.abs(i - reportSize)][16] = TextUtil
								.formatRatio(shiyin);
						colors[0 + Math.abs(i - reportSize)][16] = -256;
						contents[0 + Math.abs(i - reportSize)][17] = TextUtil
								.formatPercent(shijing);
						colors[0 + Math.abs(i - reportSize)][17] = -1;
						if (hsprice == 1) {
							colors[0 + Math.abs(i - reportSize)][1] = -1;
						}
					}
				}
		
				if (screenMode == 4500) {
					// refreshType 0 updates rows in place when the start row is unchanged and the
					// table already holds rows; 1 marks a new page.
					listTable.setSendId(startId);
					int refreshType;
					if ((startId == lastStartId)
							&& (listTable.getDataLength() > 0)) {
						refreshType = 0;
					} else {
						refreshType = 1;
					}
					listTable
					.addRowData(refreshType, contents,
							colors);
					listTable.addColumnData(
							refreshType,
							TableView.columnKeys, screenTiTle);
					listTable.setExpandable(false);
		
					// When moving forward, extendDown runs only once the table holds at least 50
					// rows; any move backward runs extendUp.
					if (startId != lastStartId) {
						if (startId > lastStartId) {
							if (listTable
									.getDataLength() >= 50)
								listTable.extendDown();
						} else {
							listTable.extendUp();
						}
		
					}
					// Recording lastStartId lets the next response detect a page move. After a new
					// page, a refresh packet covering the shown rows is registered through
					// sendRefreshRequest(105).
					lastStartId = startId;
					if (refreshType == 1)
						sendRefreshRequest(105);
				}
				// Same handling for the full lists, which register their refresh with
				// sendPageRequest. For example, mode 4512 passes 12.
				if (screenMode != 4500) {
					listTable.setSendId(startId);
					int refreshtype;
					if ((startId == lastStartId)
							&& (listTable.getDataLength() > 0)) {
						refreshtype = 0;
					} else {
						refreshtype = 1;
					}
					listTable
							.addRowData(refreshtype,
									contents, colors);
					listTable.addColumnData(
							refreshtype,
							TableView.columnKeys, screenTiTle);
					listTable.setExpandable(false);
		
					if (startId != lastStartId) {
						if (startId > lastStartId) {
							if (listTable
									.getDataLength() >= 50)
								listTable.extendDown();
						} else {
							listTable.extendUp();
						}
		
					}
					lastStartId = startId;
					if (refreshtype == 1)
						sendPageRequest(screenMode
								- 4500);
				}
			}
		} catch (Exception e) {
			// On any parse failure startId rolls back to lastStartId, so the next page action
			// starts from the last applied position.
			startId = lastStartId;
			listTable.setExpandable(false);
			e.printStackTrace();
		}
	}

	@Override
	public void onRowClick(TableView view, int row, int col) {
		// The row's cell is taken from table column index 2.
		Vector v = this.listTable.getColumnCells(2);
		switch (screenMode) {
		case 4500:
			// In basic mode a click on column 1 parses that row's cell into AppConfig.sectorId and
			// opens mode sectorId + 4500, so a cell of "12" gives mode 4512. Clicks on other
			// columns fall through to default.
			if (col == 1) {
				AppConfig.sectorId = Util.parseIntSafe((String) v.elementAt(row));
				switchColumnMode(AppConfig.sectorId
						+ 4500);
				return;
			}
		default:
			if (this.listTable != null) {
				listTable.setExpandable(false);
			}
			Bundle bundle = new Bundle();
			// type 0 is put for mode 1 and type 1 for mode 0; any other mode adds no type.
			if (screenMode == 1)
				bundle.putInt("type", 0);
			else if (screenMode == 0)
				bundle.putInt("type", 1);

			Util.openMinuteScreen(listTable, row, col, screen, bundle);
		}
	}

	/**
	 * From any other list, back returns to the basic list; in the basic list it finishes the
	 * screen. It returns false either way.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (screenMode != 4500) {
			switchColumnMode(4500);
			return false;
		}
		screen.finish();
		return false;
	}

	@Override
	public void onSortColumnClick(int seqTableIndex) {
		Logger.log("seqtable id = " + seqTableIndex);
		int st;
		switch (seqTableIndex - 1) {
		case 1:
			st = 4;
			break;
		case 2:
			st = 1;
			break;
		case 3:
			st = 0;
			break;
		case 4:
			st = 0;
			break;
		case 5:
			st = 0;
			break;
		case 6:
			st = 0;
			break;
		case 7:
			st = 0;
			break;
		default:
			st = 0;
			break;
		}
		if (st != sortType)
			turn = 0;
		else {
			turn = turn == 0 ? 1 : 0;
		}
		sortType = st;
		startId = lastStartId = 0;
		listTable.clearRows();
		listTable.resetScrollX(); listTable.resetScrollY();
		listTable.setTurn(turn);
		resetPageSize();
		if (screenMode == 4500)
			requestPage(105, true);
		else
			sendRequest(screenMode - 4500,
					true);
	}

	@Override
	public void onPageAction(int scrollType) {
		if (scrollType == 2) {
			if (startId != 0) {
				screen.removeListener(screen.getCurrentPage());
				updatePageSize();
				startId = listTable
						.getBeginId() - pageSize > 0 ? listTable
								.getBeginId() - pageSize : 0;
				if (screenMode == 4500)
					requestPage(105, false);
				else
					sendRequest(screenMode
							- 4500,
							false);
			}
		} else if (scrollType == 3) {
			if ((listTable.getData() != null)
					&& (listTable.hasMoreBelow())) {
				screen.removeListener(screen.getCurrentPage());
				startId = listTable.getEndId() + 1;
				updatePageSize();
				if (screenMode == 4500)
					requestPage(105, false);
				else
					sendRequest(screenMode
							- 4500,
							false);
			}
		}
	}
}
