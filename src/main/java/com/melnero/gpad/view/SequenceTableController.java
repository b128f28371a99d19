/*
 * Drives a paged, sortable stock ranking shown in a TableView. initTable and switchSortTable set
 * the sort state and send a 2955 request over the app connection. handleResponse decodes each
 * reply into text and colour cells, merges them into the table, and on a redraw registers a page
 * request that covers the rows now held. onPageChange moves the window back on index 2 and forward
 * on index 3. The requestId and lastRequestId fields hold the first row asked for and the first
 * row last received; comparing them decides the redraw and which way the table extends.
 */
package com.melnero.gpad.view;

import android.graphics.Color;

import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.AppContext;
import com.melnero.gpad.storage.PrefsStore;
import com.melnero.gpad.net.Packet;
import com.melnero.gpad.net.RequestBuilder;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.LittleEndianReader;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.ColorIds;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.TextUtil;
import com.melnero.gpad.util.UrlNavigator;

public class SequenceTableController {
	private BaseActivity activity;
	private TableView table;
	PrefsStore dataSource = null;
	/**
	 * Passed to setCanClick together with the headers; its 17 entries line up with the 17 default
	 * headers.
	 */
	boolean[] canClick = new boolean[] { false, false, true, true, false,
			false, false, false, false, false, true, true, true, true, true,
			true, true };
	/**
	 * These defaults are replaced in the constructor by the sequenceHeaders resource. Rows are
	 * sized by headers.length, and columns 0 to 16 are always written, so that array needs at
	 * least 17 entries.
	 */
	String[] headers = new String[] { "代码", "名称", "最新", "涨幅%", "涨跌", "昨收",
			"成交量", "成交额", "最高", "最低", "振幅%", "涨速%", "换手%", "量比", "委比%",
			"市盈", "市净" };
	byte[] buffer = null;
	int pending = 0;
	private int totalCount;
	/**
	 * fieldIds and sortFields are parallel: initTable finds screenId in fieldIds and uses that
	 * position to pick the sort field sent first in each request. For example, screen 4008 gives
	 * sortIndex 1 and field 23. A screenId that is not found keeps the previous sortIndex, which
	 * starts at 0.
	 */
	private int[] fieldIds = new int[] { 4007, 4008 },
			sortFields = new int[] { 13, 23 };
	private String[] codes = null;
	private int marketId = 505, category = 1, sortIndex;
	private byte turn = 0;
	private int pageSize = 35, requestId = 0, lastRequestId = 0, screenId = 0;

	public SequenceTableController(BaseActivity activity, TableView table) {
		this.activity = activity;
		this.headers = this.activity.getResources().getStringArray(R.array.sequenceHeaders);
		this.table = table;
	}

	/**
	 * resetPageSize runs first, so each request carries 35 rows, whatever updatePageSize chose
	 * beforehand.
	 */
	private void sendRequest(boolean showDiaog) {
		resetPageSize();

		if (pageSize == 0) {
			return;
		}
		table.setTurn(turn);
		// The registered page request is dropped here and set again only by sendPageRequest after
		// a reply with redraw.
		activity.removeListener(activity.getCurrentPage());

		// Request layout: sort field, market, category byte, turn byte, first row id, row count.
		// sendPageRequest writes the same layout using the table's current range.
		RequestBuilder request = new RequestBuilder(2955);
		request.writeShort(sortFields[sortIndex]);
		request.writeShort(marketId);
		request.writeByte(category);
		request.writeByte(turn);
		request.writeShort(requestId);
		request.writeShort(pageSize);
		Packet packet = new Packet(request, activity.getScreenId());
		AppContext.getInstance().getConnection().send(packet, showDiaog);
		request.close();
	}

	/**
	 * Both orientations set 25.
	 */
	private void updatePageSize() {
		if (activity.getScreenOrientation() == 0) {
			pageSize = 25;
		} else {
			pageSize = 25;
		}
	}

	public void resetPageSize() {
		this.pageSize = 35;
	}

	/**
	 * Index 2 pages back unless already at row 0: start is beginId minus pageSize, clamped at 0.
	 * For example, beginId 30 gives 5, and beginId 20 gives 0. Index 3 pages forward from endId +
	 * 1, but only when the table has data and its focus flag is set.
	 */
	public void onPageChange(int index) {
		if (index == 2) {
			if (requestId != 0) {
				activity.removeListener(activity.getCurrentPage());
				updatePageSize();
				requestId = table.getBeginId() - pageSize > 0 ? table
						.getBeginId() - pageSize : 0;
				sendRequest(false);
			}
		} else if (index == 3) {
			if (table.getData() != null && table.isFocusFlag()) {
				activity.removeListener(activity.getCurrentPage());
				requestId = table.getEndId() + 1;
				updatePageSize();
				sendRequest(false);
			}
		}

	}

	/**
	 * A reply without field 2955 returns with no change. The header holds two unsigned shorts that
	 * are skipped, then the total row count, then the number of rows in this reply.
	 */
	public void handleResponse(Response response) {
		try {
			byte[] buf = response.getField(2955);
			if (buf == null) {
				return;
			}

			LittleEndianReader input = new LittleEndianReader(buf);
			input.readUnsignedShort();
			input.readUnsignedShort();
			totalCount = input.readUnsignedShort();
			int stockCount = input.readUnsignedShort();
			String[][] columns = new String[stockCount][headers.length];
			codes = new String[stockCount];
			int[][] colors = new int[stockCount][headers.length];
			String[][] rows = new String[2][stockCount];
			int begin = 0, end = stockCount - 1;
			table.setAllLength(totalCount);
			// i runs from end down to begin, so Math.abs(i - end) + begin walks rows 0, 1, …, end
			// in arrival order. With 3 rows, i = 2, 1, 0 writes rows 0, 1, 2.
			for (int i = end; i >= begin; i--) {
				codes[Math.abs(i - end) + begin] = input.readString();
				columns[Math.abs(i - end) + begin][0] = codes[Math.abs(i - end)
						+ begin];
				colors[Math.abs(i - end) + begin][0] = Color.WHITE;
				columns[Math.abs(i - end) + begin][1] = input.readString();
				colors[Math.abs(i - end) + begin][1] = activity.getResources()
						.getColor(R.color.stockName);
				rows[0][Math.abs(i - end) + begin] = columns[Math.abs(i - end)
						+ begin][0];
				rows[1][Math.abs(i - end) + begin] = columns[Math.abs(i - end)
						+ begin][1];
				// Each row record is read in a fixed order. The reads whose results are unused
				// keep the reader aligned, so removing any of them shifts every later field.
				int precision = input.readByte();
				input.readByte();
				int base = input.readInt();
				input.readInt();
				int value = input.readInt();
				int high = input.readInt();
				int low = input.readInt();
				int vol = input.readInt();
				input.readUnsignedShort();
				int amount = input.readInt();
				int crease = input.readUnsignedShort();
				int reverse = input.readUnsignedShort();
				int speed = input.readShort();
				int commit = input.readShort();
				int symbol = input.readByte();
				int peRatio = input.readSignedInt();
				int pbRatio = input.readSignedInt();

				columns[Math.abs(i - end) + begin][2] = TextUtil.formatPrice(
						value, precision);
				colors[Math.abs(i - end) + begin][2] = TextUtil.colorFor(value,
						base);
				columns[Math.abs(i - end) + begin][3] = TextUtil.formatChange(
						value, base);
				colors[Math.abs(i - end) + begin][3] = colors[Math.abs(i - end)
						+ begin][2];
				columns[Math.abs(i - end) + begin][4] = TextUtil
						.formatPercent(value, base, precision);
				colors[Math.abs(i - end) + begin][4] = colors[Math.abs(i - end)
						+ begin][2];
				columns[Math.abs(i - end) + begin][5] = TextUtil.formatPrice(
						base, precision);
				colors[Math.abs(i - end) + begin][5] = Color.WHITE;
				columns[Math.abs(i - end) + begin][6] = UrlNavigator
						.formatAmount((TextUtil.decodeLong(amount)));
				colors[Math.abs(i - end) + begin][6] = Color.YELLOW;
				// Column 7 multiplies the decoded vol by 10000 before formatting; column 6 formats
				// the decoded amount without scaling.
				columns[Math.abs(i - end) + begin][7] = UrlNavigator
						.formatAmount((TextUtil.decodeLong(vol) * 10000L));
				colors[Math.abs(i - end) + begin][7] = Color.CYAN;
				columns[Math.abs(i - end) + begin][8] = TextUtil.formatPrice(
						high, precision);
				colors[Math.abs(i - end) + begin][8] = TextUtil.colorFor(high,
						base);
				columns[Math.abs(i - end) + begin][9] = TextUtil.formatPrice(
						low, precision);
				colors[Math.abs(i - end) + begin][9] = TextUtil.colorFor(low,
						base);
				columns[Math.abs(i - end) + begin][10] = TextUtil.formatAmplitude(
						high - low, base);
				colors[Math.abs(i - end) + begin][10] = Color.WHITE;
				columns[Math.abs(i - end) + begin][11] = TextUtil
						.formatPrice(speed);
				// Speed is shifted by 10000 and compared with 10000, so its colour depends only on
				// the sign of speed.
				colors[Math.abs(i - end) + begin][11] = TextUtil
						.colorFor(speed + 10000, 10000);
				columns[Math.abs(i - end) + begin][12] = TextUtil
						.formatPrice(reverse);
				colors[Math.abs(i - end) + begin][12] = Color.YELLOW;
				columns[Math.abs(i - end) + begin][13] = TextUtil
						.formatPrice(crease, 2);
				colors[Math.abs(i - end) + begin][13] = Color.WHITE;
				columns[Math.abs(i - end) + begin][14] = TextUtil.formatFloat(
						(float) commit / 100, 2);
				colors[Math.abs(i - end) + begin][14] = TextUtil
						.formatColorCode(commit);
				columns[Math.abs(i - end) + begin][15] = TextUtil
						.formatVolume(peRatio);
				colors[Math.abs(i - end) + begin][15] = Color.YELLOW;
				columns[Math.abs(i - end) + begin][16] = TextUtil
						.formatPrice(pbRatio);
				colors[Math.abs(i - end) + begin][16] = Color.WHITE;
				if (symbol == 1) {
					colors[Math.abs(i - end) + begin][0] = Color.WHITE;
				}
			}
			table.setSendId(requestId);
			int redraw = 0;
			// A redraw happens when the window moved or the table is empty, and only a redraw
			// registers a new page request below.
			if (requestId != lastRequestId || table.getDataLength() <= 0) {
				redraw = 1;
			}
			table.addRowData(redraw, columns, colors);
			table.addColumnData(redraw, TableView.pairKeys, rows);
			table.setExpandable(false);

			// After a forward move, the table extends down only once it holds 50 or more rows; a
			// backward move always extends up.
			if (requestId != lastRequestId) {
				if (requestId > lastRequestId) {
					if (table.getDataLength() >= 50) {
						table.extendDown();
					}
				} else {
					table.extendUp();
				}
			}
			lastRequestId = requestId;
			if (redraw == 1)
				sendPageRequest();
		} catch (Exception ex) {
			// On any parsing failure, requestId falls back to the last received start, so the next
			// page change is measured from the rows the table still shows.
			requestId = lastRequestId;
			table.setExpandable(false);
			ex.printStackTrace();
		}
	}

	/**
	 * Builds a request for exactly the rows the table holds, getDataLength rows starting at
	 * beginId, and stores it as the activity's current page without sending it.
	 */
	public void sendPageRequest() {
		RequestBuilder request = new RequestBuilder(2955);
		request.writeShort(sortFields[sortIndex]);
		request.writeShort(marketId);
		request.writeByte(category);
		request.writeByte(turn);
		request.writeShort(table.getBeginId());
		request.writeShort(table.getDataLength());
		Packet packet = new Packet(request, activity.getScreenId());

		activity.setCurrentPage(packet);
	}

	/**
	 * Resets category, turn and both request ids, clears the table's rows and scroll position,
	 * then sends the first request with the dialog shown.
	 */
	public void initTable(int screenId) {
		category = 1;
		turn = 0;
		requestId = 0;
		lastRequestId = 0;
		this.screenId = screenId;
		for (int i = 0; i < fieldIds.length; i++) {
			if (fieldIds[i] == screenId) {
				sortIndex = i;
				break;
			}
		}
		table.setHeaders(headers);
		table.setCanClick(canClick);
		table.setScroll(false);
		table.setClickHeadColumn(3);
		table.clearRows();
		table.resetScrollX(); table.resetScrollY();

		sendRequest(true);
	}

	/**
	 * Maps a column number to a category code: 1→4, 2→1, 9→22, 10→25, 11→21, 12→20, 13→26, 14→14,
	 * 15→15, and anything else to 0. Picking the current category again flips turn between 0 and
	 * 1, while a new category starts at 0. For example, column 9 clicked twice gives category 22
	 * with turn 0 and then turn 1.
	 */
	public void switchSortTable(int id) {
		Logger.log("seqtable id = " + id);
		switch (id) {
		case 1:
			id = 4;
			break;
		case 2:
			id = 1;
			break;
		case 3:
			id = 0;
			break;
		case 4:
			id = 0;
			break;
		case 5:
			id = 0;
			break;
		case 6:
			id = 0;
			break;
		case 7:
			id = 0;
			break;
		case 8:
			id = 0;
			break;
		case 9:
			id = 22;
			break;
		case 10:
			id = 25;
			break;
		case 11:
			id = 21;
			break;
		case 12:
			id = 20;
			break;
		case 13:
			id = 26;
			break;
		case 14:
			id = 14;
			break;
		case 15:
			id = 15;
			break;
		default:
			id = 0;
			break;
		}
		if (id != category) {
			turn = 0;
		} else {
			turn = turn == 0 ? (byte) 1 : 0;
		}
		category = id;
		table.setTurn(turn);
		sendRequest(true);
	}
}
