/*
 * Shows a money-flow ranking table with nine tabs, each tied to a screen id, and fills it from
 * little-endian binary replies. There are three tab kinds: kind 3 (first tab) and kind 2 (second
 * tab) send a local stock list copied into rowList in batches of at most 50 codes and sort rows on
 * the device, while kind 1 tabs ask the server for a sorted page given a sort column, order, start
 * row and row count. Every ranking request carries a 2963 request, and that reply's server clock
 * can stop the periodic refresh. onResponse parses each reply into the parallel cellTexts,
 * cellColors, sortValues, rowKeys and keyValues arrays and hands them to the TableView, while
 * rowOffset and lastRowOffset track the page in flight and the page on screen. exitRequested is
 * raised while a list batch is pending and blocks header sorting until the table has been filled.
 */
package com.melnero.gpad.view;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.AppContext;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.net.Packet;
import com.melnero.gpad.net.RequestBuilder;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.ResponseListener;
import com.melnero.gpad.net.LittleEndianReader;
import com.melnero.gpad.resid.ColorIds;
import com.melnero.gpad.resid.DrawableIds;
import com.melnero.gpad.R;
import com.melnero.gpad.ui.component.MainToolbar;
import com.melnero.gpad.ui.component.ScreenLayout;
import com.melnero.gpad.ui.component.TabScroller;
import com.melnero.gpad.ui.component.listener.HeaderSelectListener;
import com.melnero.gpad.ui.component.listener.OnTabListener;
import com.melnero.gpad.ui.component.listener.StateListener;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.ui.component.TipPopup;
import com.melnero.gpad.ui.component.WebPopup;
import com.melnero.gpad.util.DrawUtil;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.TextUtil;
import com.melnero.gpad.util.Util;

import java.util.Vector;

// 资金流向排名
public class Level2RankingScreen extends BaseActivity implements ResponseListener,
		HeaderSelectListener,
		OnTabListener, StateListener {
	/**
	 * 表格
	 */
	TableView rankingTable;
	/**
	 * 表头
	 */
	String[] headers = { "代码", "名称", "当日ddx", "当日ddy", "当日ddz", "60日ddx",
			"60日ddy", "10日飘红", "连续飘红", "最新", "涨幅%" };
	/**
	 * 排序列
	 */
	private int sortColumn = 10;
	/**
	 * 列可排序
	 */
	boolean[] clickable = new boolean[] { false, false, true, true, true, true,
			true, true, true, true, true };
	/**
	 * 从这一列开始显示颜色
	 */
	private static final int startCulr = 2;
	/**
	 * 列数
	 */
	private static final int dataArrLength = 11;
	/**
	 * 最后一列
	 */
	private static final int endX = 10;
	/**
	 * 表格数据
	 */
	private long sortValues[][] = null;
	/**
	 * 单元格文本
	 */
	private String[][] cellTexts = null;
	/**
	 * 单元格颜色
	 */
	private int[][] cellColors = null;

	/**
	 * 键值给表格用的
	 */
	private String keyValues[][] = null;

	/**
	 * Created on the first startPeriodicUpdate and reused after that; onResponse forwards every
	 * response to it while its getScreenId() is not -1.
	 */
	private LoginDialog dataRequester;

	/**
	 * onResponse updates its message and extra text only when it is non-null and already showing.
	 */
	TipPopup detailDialog;

	WebPopup webPopup;

	/**
	 * 各Tab
	 */
	private TabScroller tabBar;
	/**
	 * 当前显示的Table
	 */
	private FrameLayout tableContainer;
	/**
	 * 标题
	 */
	private String[] tabTitles = { "最新浏览", "我的自选", "沪深Ａ股", "上证Ａ股", "上证Ｂ股",
			"深证Ａ股", "深证Ｂ股", "中小板块", "创业板块" };
	/**
	 * 各Tab对应的总屏ID
	 */
	private int[] screenIds = { 4701, 4702, 4703, 4704, 4705, 4706, 4707, 4708,
			4709 };
	/**
	 * 各屏ID对应的请求号
	 */
	private int[] requestTypes = { 0, 0, 0, 11, 12, 21, 22, 1, 25 };
	/**
	 * 各屏对应的列表类型
	 */
	private int[] tabKinds = { 3, 2, 1, 1, 1, 1, 1, 1, 1 };
	/**
	 * 自选股中已排序的标识列表
	 */
	private String[] rowKeys = null;
	/**
	 * 当前TabID
	 */
	private int tabIndex = 0;
	/**
	 * 当前页面排名
	 */
	private int rowOffset = 0;
	/**
	 * 上一页面排名
	 */
	private int lastRowOffset = 0;
	/**
	 * 总数
	 */
	private int totalRows;
	/**
	 * 一页的数据量的标准值
	 */
	private int rowStep;
	/**
	 * 正、反序
	 */
	private byte sortOrder;
	/**
	 * 功能号
	 */
	private int requestFlags = 0x800 | 0x80;
	/**
	 * 自选股票代码集合
	 */
	private Vector rowList = new Vector();

	/**
	 * 根据阅读模式得到请求个数标准值
	 */
	private void resetPageSize() {
		// Sets rowStep to 25 whatever the orientation; onPageAction calls this before each page
		// move, so kind 1 page moves ask the server for 25 rows.
		if (getScreenOrientation() == 0) {
			rowStep = 25;
		} else {
			rowStep = 25;
		}
	}

	/**
	 * 当屏发送多笔请求时，把表格的nStep放大
	 */
	private void useLargePageSize() {
		// Called by setScreenId and onSortColumnClick, so the first page of a kind 1 tab and every
		// re-sort ask for 35 rows, until a page move resets the size to 25.
		rowStep = 35;
	}

	/**
	 * Recomputes the table area after a configuration change, because the table height is derived
	 * from the screen size minus the surrounding bars.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		relayoutTable();
	}

	/**
	 * 根据横竖屏调整表格位置和大小
	 */
	private void relayoutTable() {
		// Skipped until initLayout has created the table. The height is the full screen height
		// less the arrow bitmap height, toolbar height, marquee height and tab item width;
		// initLayout uses the same sum, so both places must change together.
		if (rankingTable != null) {
			rankingTable.setLayout(new ClipRect(0, 0, AppConfig.fullScreenWidth,
					AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight()
							- titleBar.getToolbarHeight()
							- titleBar.getMarqueeHeight()
							- tabBar.getItemWidth()), FrameLayout.class);
			// Bounds are updated before the scroll limits are recomputed, and both scroll offsets
			// restart at zero; postInvalidate then queues a redraw and may be called off the UI
			// thread.
			rankingTable.setBeginX(0);
			rankingTable.updateBounds();
			rankingTable.resetScrollY();
			rankingTable.resetScrollX();
			rankingTable.updateScrollLimits();
			rankingTable.postInvalidate();
		}
	}

	/**
	 * 更新页面数据
	 */
	final void startPeriodicUpdate() {
		// The dialog is built once and reused; initView runs on every call before it is shown over
		// the title bar root.
		if (dataRequester == null) {
			dataRequester = new LoginDialog(this, 502);
		}
		dataRequester.initView();
		dataRequester.show(getTitleBar().getRoot(), 502);
	}

	/**
	 * 发送用户信息请求
	 */
	final void requestUserInfo() {
		// 用户信息
		RequestBuilder req = new RequestBuilder(2910);
		// The request is wrapped with this screen's id and sent with true as the second argument;
		// its 2910 reply is parsed in onResponse into the account summary text. The builder is
		// closed after sending.
		Packet pk = new Packet(req, screenId);
		AppContext.getInstance().getNetManager()
				.send(pk, true);
		req.close();
	}

	@Override
	public void initListeners() {
		// The right arrow is the left arrow bitmap, scaled by the density, rotated 180 degrees, so
		// both arrows come from the same drawable.
		AppConfig.leftArrowBitmap = Util.loadScaledBitmap(this.getResources(),
				R.drawable.tab_fix2, AppConfig.density, AppConfig.density);
		AppConfig.rightArrowBitmap = DrawUtil.rotate(
				AppConfig.leftArrowBitmap, 180);
	}

	/**
	 * 自动更新
	 */
	@Override
	public void onRefreshData() {
		// A reload is triggered here only when the watch list length differs from rowKeys; onTab
		// also compares the codes position by position.
		titleBar.setBottomValue(4);
		if (tabKinds[tabIndex] == 2 && rowKeys != null
				&& AppConfig.watchStocks.size() != rowKeys.length) {
			// rowList is rebuilt from watchStocks, sorting returns to column 0 and the table is
			// emptied, so the next reply allocates fresh arrays because rowOffset is 0.
			rowList.removeAllElements();
			for (int i = 0; i < AppConfig.watchStocks
					.size(); i++) {
				rowList.add(AppConfig.watchStocks
						.get(i));
			}
			sortColumn = 0;
			rankingTable.setClickHeadColumn(0);
			rowOffset = 0;
			lastRowOffset = 0;
			rankingTable.resetScrollY();
			rankingTable.clearRows();
			// Asks for the first 50 codes; onResponse asks for the rest when the list is longer.
			sendRankingRequest(true, 0, 50);
		}
	}

	/**
	 * 重设自选股
	 */
	@Override
	public void onTab() {
		// Nothing happens before a reply has filled rowKeys.
		if (rowKeys != null) {
			boolean datachanged = false;
			// A difference in length or at any position counts as a change; the watch list or the
			// recent list is reloaded below.
			if (tabKinds[tabIndex] == 2) {
				// When the table is sorted, rowKeys is in sorted order, so only membership is
				// checked; otherwise each position must match. Example: watch list [A, B] against
				// rowKeys [B, A] counts as a change only when the table is not sorted. A null key
				// also counts as a change.
				if (AppConfig.watchStocks.size() != rowKeys.length) {
					datachanged = true;
				} else {
					for (int i = 0; i < AppConfig.watchStocks.size(); i++) {
						if (rowKeys[i] == null
								|| !(rankingTable.isSorted() ? AppConfig.watchStocks.contains(rowKeys[i]) : rowKeys[i]
										.equals(AppConfig.watchStocks
												.get(i)))) {
							datachanged = true;
						}
					}

				}
			} else if (tabKinds[tabIndex] == 3) {
				if (AppConfig.laterStocks.size() != rowKeys.length) {
					datachanged = true;
				} else {
					for (int i = 0; i < AppConfig.laterStocks.size(); i++) {
						// Same comparison for the recent-browse tab, against laterStocks.
						if (!(rankingTable.isSorted() ? AppConfig.laterStocks.contains(rowKeys[i]) : rowKeys[i].equals(AppConfig.laterStocks
								.get(i)))) {
							datachanged = true;
						}
					}

				}
			}
			if (datachanged) {
				// The reload mirrors onRefreshData but copies from whichever list matches the
				// current tab kind.
				if (tabKinds[tabIndex] == 2 || tabKinds[tabIndex] == 3) {
					Vector sourceList = tabKinds[tabIndex] == 2 ? AppConfig.watchStocks : AppConfig.laterStocks;
					rowList.removeAllElements();
					for (int i = 0; i < sourceList
							.size(); i++) {
						rowList.add(sourceList
								.get(i));
					}
					sortColumn = 0;
					rankingTable.setClickHeadColumn(0);
					rowOffset = 0;
					lastRowOffset = 0;
					rankingTable.resetScrollY();
					rankingTable.clearRows();
					sendRankingRequest(true, 0, 50);
				}
			}
		}
	}

	/**
	 * 大分类
	 */
	@Override
	public void onHeaderSelected(int id) {
		// Starts a fresh instance of this screen for the chosen tab and finishes this one, so sort
		// order, offsets and rowList are rebuilt by initLayout instead of carried over. Example:
		// id 2 starts screen 4703.
		Bundle bundle = new Bundle();
		bundle.putInt("screenId", screenIds[id]);
		startScreen(Level2RankingScreen.class,
				bundle);
		finish();
	}

	@Override
	public void onResponse(Response response) {

		// One response may carry several fields; each of 2910, 2955 and 2963 is handled on its own
		// if present. Any exception falls through to the catch block, which restores paging state.
		try {
			if (dataRequester != null) {
				if (dataRequester.getScreenId() != -1) {
					dataRequester.handleResponse(response);
				}
			}
			byte b[] = response.getField(2910);
			if (b != null) {
				// The body starts with two little-endian ints, m_lJiFen then m_nLevel; the level
				// is shown first.
				LittleEndianReader dr = new LittleEndianReader(b);
				int m_lJiFen = dr.readInt();
				int m_nLevel = dr.readInt();
				Logger.log("积分 = " + m_lJiFen);
				Logger.log("等级 = " + m_nLevel);
				// buffer collects the labels and bufferval the values, one line each, so both
				// strings must grow in step for the popup to pair them line by line.
				StringBuffer buffer = new StringBuffer();
				StringBuffer bufferval = new StringBuffer();
				buffer.append("您的等级" + "\n");
				bufferval.append(m_nLevel + "\n");
				buffer.append("您的积分" + "\n");
				bufferval.append(m_lJiFen + "\n");
				// An empty lastQuery shows the unbound text as its value, and an empty searchText
				// still adds an empty value line so the two columns stay aligned.
				if (AppConfig.lastQuery.length() > 0) {
					buffer.append("您的号码" + "\n");
					bufferval.append(AppConfig.lastQuery + "\n");
				} else {
					buffer.append("您的号码" + "\n");
					bufferval.append("未绑定" + "\n");
				}
				if (AppConfig.searchText.length() > 0) {
					buffer.append("您的用户名" + "\n");
					bufferval.append(AppConfig.searchText + "\n");
				} else {
					buffer.append("您的用户名" + "\n");
					bufferval.append("" + "\n");
				}
				// Permission lines are added only when columnWidths is non-empty. Each line tests
				// one bit of lastSaveMs; example: lastSaveMs 0x180 has bits 7 and 8 set, so both
				// LEVEL2 lines show a packed value while every other item shows the no-permission
				// text.
				if (AppConfig.columnWidths != null
						&& AppConfig.columnWidths.length != 0) {
					// For a set bit, getPermissionValue with the same bit number returns a packed
					// int, printed as 2000 plus bits 16 to 22, then bits 23 to 26, then bits 27
					// and up, joined by slashes. The same decoding repeats for bits 8, 9, 12, 10,
					// 11 and 13.
					int c = (int) ((AppConfig.lastSaveMs >>> 7) & 0x1);
					if (c == 1) {
						int date = StockTablePage.getPermissionValue(7);
						buffer.append("LEVEL2(深市)" + "\n");
						bufferval.append((2000 + (date >>> 16 & 0x7F)) + "/"
								+ (date >>> 23 & 0xF) + "/" + (date >>> 27)
								+ "\n");
					} else {
						buffer.append("LEVEL2(深市)" + "\n");
						bufferval.append("无权限" + "\n");
					}

					c = (int) ((AppConfig.lastSaveMs >>> 8) & 0x1);
					if (c == 1) {
						int date = StockTablePage.getPermissionValue(8);
						buffer.append("LEVEL2(沪市)" + "\n");
						bufferval.append((2000 + (date >>> 16 & 0x7F)) + "/"
								+ (date >>> 23 & 0xF) + "/" + (date >>> 27)
								+ "\n");
					} else {
						buffer.append("LEVEL2(沪市)" + "\n");
						bufferval.append("无权限" + "\n");
					}
					c = (int) ((AppConfig.lastSaveMs >>> 9) & 0x1);
					if (c == 1) {
						int date = StockTablePage.getPermissionValue(9);
						buffer.append("BS指标信号" + "\n");
						bufferval.append((2000 + (date >>> 16 & 0x7F)) + "/"
								+ (date >>> 23 & 0xF) + "/" + (date >>> 27)
								+ "\n");
					} else {
						buffer.append("BS指标信号:" + "\n");
						bufferval.append("无权限" + "\n");
					}
					c = (int) ((AppConfig.lastSaveMs >>> 12) & 0x1);
					if (c == 1) {
						int date = StockTablePage.getPermissionValue(12);
						buffer.append("DDE决策" + "\n");
						bufferval.append((2000 + (date >>> 16 & 0x7F)) + "/"
								+ (date >>> 23 & 0xF) + "/" + (date >>> 27)
								+ "\n");
					} else {
						buffer.append("DDE决策" + "\n");
						bufferval.append("无权限" + "\n");
					}
					c = (int) ((AppConfig.lastSaveMs >>> 10) & 0x1);
					if (c == 1) {
						int date = StockTablePage.getPermissionValue(10);
						buffer.append("黄金内参" + "\n");
						bufferval.append((2000 + (date >>> 16 & 0x7F)) + "/"
								+ (date >>> 23 & 0xF) + "/" + (date >>> 27)
								+ "\n");
					} else {
						buffer.append("黄金内参" + "\n");
						bufferval.append("无权限" + "\n");
					}
					c = (int) ((AppConfig.lastSaveMs >>> 11) & 0x1);
					if (c == 1) {
						int date = StockTablePage.getPermissionValue(11);
						buffer.append("股票池" + "\n");
						bufferval.append((2000 + (date >>> 16 & 0x7F)) + "/"
								+ (date >>> 23 & 0xF) + "/" + (date >>> 27)
								+ "\n");
					} else {
						buffer.append("股票池" + "\n");
						bufferval.append("无权限" + "\n");
					}
					c = (int) ((AppConfig.lastSaveMs >>> 13) & 0x1);
					if (c == 1) {
						int date = StockTablePage.getPermissionValue(13);
						buffer.append("分析家" + "\n");
						bufferval.append((2000 + (date >>> 16 & 0x7F)) + "/"
								+ (date >>> 23 & 0xF) + "/" + (date >>> 27)
								+ "\n");
					} else {
						buffer.append("分析家" + "\n");
						bufferval.append("无权限" + "\n");
					}
					// Bits 0 to 6 only switch a service on or off; no packed value is read for
					// them.
					c = (int) ((AppConfig.lastSaveMs >>> 0) & 0x1);
					if (c == 1) {
						buffer.append("全球指数" + "\n");
						bufferval.append("权限开放" + "\n");
					} else {
						buffer.append("全球指数" + "\n");
						bufferval.append("无权限" + "\n");
					}
					c = (int) ((AppConfig.lastSaveMs >>> 1) & 0x1);
					if (c == 1) {
						buffer.append("外汇市场" + "\n");
						bufferval.append("权限开放" + "\n");
					} else {
						buffer.append("外汇市场" + "\n");
						bufferval.append("无权限" + "\n");
					}
					c = (int) ((AppConfig.lastSaveMs >>> 2) & 0x1);
					if (c == 1) {
						buffer.append("港股市场" + "\n");
						bufferval.append("权限开放" + "\n");
					} else {
						buffer.append("港股市场" + "\n");
						bufferval.append("无权限" + "\n");
					}
					c = (int) ((AppConfig.lastSaveMs >>> 3) & 0x1);
					if (c == 1) {
						buffer.append("股市直播" + "\n");
						bufferval.append("权限开放" + "\n");
					} else {
						buffer.append("股市直播" + "\n");
						bufferval.append("无权限" + "\n");
					}
					c = (int) ((AppConfig.lastSaveMs >>> 4) & 0x1);
					if (c == 1) {
						buffer.append("阶段统计" + "\n");
						bufferval.append("权限开放" + "\n");
					} else {
						buffer.append("阶段统计" + "\n");
						bufferval.append("无权限" + "\n");
					}

					c = (int) ((AppConfig.lastSaveMs >>> 6) & 0x1);
					if (c == 1) {
						buffer.append("大智慧研究" + "\n");
						bufferval.append("权限开放" + "\n");
					} else {
						buffer.append("大智慧研究" + "\n");
						bufferval.append("无权限" + "\n");
					}

					c = (int) ((AppConfig.lastSaveMs >>> 5) & 0x1);
					if (c == 1) {
						buffer.append("专家荐股" + "\n");
						bufferval.append("权限开放" + "\n");
					} else {
						buffer.append("专家荐股" + "\n");
						bufferval.append("无权限" + "\n");
					}

				}

				// The label and value texts are kept in AppConfig. The popup is refreshed only if
				// it is already showing.
				AppConfig.accountInfoLabels = buffer.toString();
				AppConfig.accountInfoValues = bufferval.toString();
				if(detailDialog != null){
					if(detailDialog.isShowing()){
						detailDialog.setMessage(AppConfig.accountInfoLabels);
						detailDialog.setExtra(AppConfig.accountInfoValues, 5);
					}
				}
			}
			// Ranking reply header: two unsigned shorts are skipped, then the total row count and
			// the number of rows in this reply are read.
			b = response.getField(2955);
			if (b != null) {
				LittleEndianReader dr = new LittleEndianReader(b);
				dr.readUnsignedShort();
				dr.readUnsignedShort();
				totalRows = dr.readUnsignedShort();
				int nCount = dr.readUnsignedShort();
				// Watch-list tab: arrays are sized to the whole list on the first batch, when
				// rowOffset is 0, and kept for the second batch, which fills rows 50 onward.
				if (tabKinds[tabIndex] == 2) {
					int watchLength = AppConfig.watchStocks
							.size();
					if (rowOffset == 0) {
						cellTexts = new String[watchLength][headers.length];
						sortValues = new long[watchLength][headers.length];
						rowKeys = new String[watchLength];
						cellColors = new int[watchLength][headers.length];
						keyValues = new String[2][watchLength];
						rankingTable.setAllLength(watchLength);

					}
					// If the list changed size between batches, the lengths differ and the reply
					// is dropped without touching the table.
					if (watchLength > 0 && rowKeys != null) {
						if (watchLength == rowKeys.length) {

							// Once the table is sorted, rowList holds the order in which codes
							// were requested, so replies are matched against it instead of
							// watchStocks.
							Vector stocks = new Vector();
							if (rankingTable.isSorted()) {
								stocks = rowList;
							} else {
								stocks = AppConfig.watchStocks;
							}
							// Rows expected in this batch: 70 stocks give 50 on the first batch
							// and 70 - 50 = 20 on the second; 30 stocks give 30 and no second
							// batch.
							int dataLength = 0;
							if (rowOffset == 0) {
								dataLength = stocks.size() >= 50 ? 50
										: stocks.size();
							} else {
								dataLength = stocks.size() - 50 >= 0 ? stocks
										.size() - 50
										: 0;
							}
							// code is a read-ahead. If the next code in the reply does not match
							// the expected stock, that row becomes a placeholder and the same code
							// is tried against the next row, so stocks missing from the reply do
							// not shift the rows after them.
							String code = null;
							for (int i = rowOffset; i < rowOffset + dataLength; i++) {
								if (code == null) {
									code = dr.readString();
								}
								if (code.equals(stocks.get(i))) {
									rowKeys[i] = code;
									cellTexts[i][0] = rowKeys[i];
									cellColors[i][0] = getResources().getColor(
											R.color.codeText);
									cellTexts[i][1] = dr.readString();
									cellColors[i][1] = getResources().getColor(
											R.color.nameText);
									keyValues[0][i] = cellTexts[i][0];
									keyValues[1][i] = cellTexts[i][1];
									sortValues[i][0] = 0;
									sortValues[i][1] = 0;
									// Record layout after code and name: the i_n_symbol byte, a
									// skipped byte, i_lPreP, a skipped int, i_lNow, three skipped
									// ints, an extra unsigned short only on screen 4710, the flag
									// byte, two shorts and three ints of ddx/ddy/ddz values, then
									// two count bytes. Reads must keep this order or every later
									// row in the reply is misread.
									int i_n_symbol = dr.readByte();
									dr.readByte();
									int i_lPreP = dr.readInt();
									dr.readInt();
									int i_lNow = dr.readInt();
									dr.readInt();
									dr.readInt();
									dr.readInt();
									if (screenId == 4710)
										dr.readUnsignedShort();
									boolean bIsRed = dr.readByte() == 1;

									int ddx = dr.readShort();
									cellTexts[i][2] = TextUtil
											.formatNumber(ddx, 3);
									sortValues[i][2] = ddx;
									int ddy = dr.readShort();
									cellTexts[i][3] = TextUtil
											.formatNumber(ddy, 3);
									sortValues[i][3] = ddy;
									int ddz = dr.readSignedInt();
									cellTexts[i][4] = TextUtil
											.formatNumber(ddz, 3);
									sortValues[i][4] = ddz;
									int ddx60 = dr.readSignedInt();
									cellTexts[i][5] = TextUtil
											.formatNumber(ddx60, 3);
									sortValues[i][5] = ddx60;
									int ddy60 = dr.readSignedInt();
									cellTexts[i][6] = TextUtil
											.formatNumber(ddy60, 3);
									sortValues[i][6] = ddy60;
									int fh10 = dr.readByte();
									cellTexts[i][7] = TextUtil
											.formatNumber(fh10, 0);
									sortValues[i][7] = fh10;
									int lxfh = dr.readByte();
									cellTexts[i][8] = TextUtil
											.formatNumber(lxfh, 0);
									sortValues[i][8] = lxfh;
									// Columns 2 to 8 (startCulr up to dataArrLength - 2,
									// exclusive) share one fixed grey, while columns 9 and 10 are
									// coloured by changeColor from i_lPreP to i_lNow.
									for (int j = startCulr; j < dataArrLength - 2; j++) {
										cellColors[i][j] = 0xFFC0C0C0;
									}
									cellTexts[i][endX - 1] = TextUtil
											.formatNumber(i_lNow, i_n_symbol);
									cellColors[i][endX - 1] = TextUtil
											.changeColor(i_lNow, i_lPreP);
									sortValues[i][endX - 1] = i_lNow;
									cellTexts[i][endX] = TextUtil
											.formatChangePercent(i_lNow, i_lPreP);
									cellColors[i][endX] = cellColors[i][endX - 1];
									// Column 10 sorts on getRate instead of the formatted percent
									// text, so local sorting compares numbers.
									sortValues[i][endX] = TextUtil
											.getRate(i_lNow, i_lPreP);
									// The flag byte turns the name white, overriding the nameText
									// colour set above.
									if (bIsRed) {
										cellColors[i][1] = Color.WHITE;
									}
									code = null;
								} else {
									// Placeholder row: the expected code in a fixed colour, "-" in
									// the name and every data cell, white for all cells but the
									// code, and zero sort keys for the first two columns.
									rowKeys[i] = (String) stocks.get(i);
									cellTexts[i][0] = (String) stocks.get(i);
									cellColors[i][0] = 0xFFFF9C00;
									cellTexts[i][1] = "-";
									cellColors[i][1] = getResources().getColor(
											R.color.nameText);
									keyValues[0][i] = cellTexts[i][0];
									keyValues[1][i] = cellTexts[i][1];
									sortValues[i][0] = 0;
									sortValues[i][1] = 0;
									for (int j = startCulr; j < cellTexts[i].length; j++) {
										cellTexts[i][j] = "-";
									}

									for (int j = 1; j < cellColors[i].length; j++) {
										cellColors[i][j] = Color.WHITE;
									}

								}
							}

							// The table is filled once every row has arrived: after the second
							// batch, or at once when the list has at most 50 stocks. Otherwise the
							// rest from row 50 are requested. Clearing exitRequested here
							// re-enables header sorting.
							if (rowOffset > 0 || stocks.size() <= 50) {
								Logger.log("tableCtrl set data");
								rankingTable.setSendId(0);
								int type = -1;
								// type is 0 when the table already holds rows and 1 when it is
								// empty; it is passed to both addRowData and addColumnData.
								if (rankingTable.getDataLength() > 0) {
									type = 0;
								} else {
									type = 1;
								}
								Logger.log("type = " + type);
								rankingTable.addRowData(type, cellTexts, cellColors);
								rankingTable.addColumnData(type, TableView.pairKeys,
										keyValues);
								rankingTable.setExpandable(false);
								rowOffset = 0;
								exitRequested = false;
								// Re-registers the refresh packet, built from the first 50 codes
								// of rowList.
								sendPageRequest();

							} else {
								// Second batch asks for the codes from index 50 on; for example,
								// 70 stocks request 20 codes starting at 50.
								if (dataLength < stocks.size()) {
									sendRankingRequest(true, 50, stocks.size() - 50);
								}
							}

						}
					}

				} else if (tabKinds[tabIndex] == 3) {
					// Recent-browse tab: the same two-batch flow as the watch list, driven by
					// laterStocks and a request type of 106.
					int laterLength = AppConfig.laterStocks
							.size();
					if (rowOffset == 0) {
						cellTexts = new String[laterLength][headers.length];
						sortValues = new long[laterLength][headers.length];
						rowKeys = new String[laterLength];
						cellColors = new int[laterLength][headers.length];
						keyValues = new String[2][laterLength];
						rankingTable.setAllLength(laterLength);

					}
					if (laterLength > 0 && rowKeys != null) {
						if (laterLength == rowKeys.length) {
							Vector stocks = new Vector();
							if (rankingTable.isSorted()) {
								stocks = rowList;
							} else {
								stocks = AppConfig.laterStocks;
							}
							int dataLength = 0;
							if (rowOffset == 0) {
								dataLength = stocks.size() >= 50 ? 50
										: stocks.size();
							} else {
								dataLength = stocks.size() - 50 >= 0 ? stocks
										.size() - 50
										: 0;
							}
							String code = null;
							for (int i = rowOffset; i < rowOffset + dataLength; i++) {
								if (code == null) {
									code = dr.readString();
								}
								if (code.equals(stocks.get(i))) {
									rowKeys[i] = code;
									cellTexts[i][0] = rowKeys[i];
									cellColors[i][0] = getResources().getColor(
											R.color.codeText);
									cellTexts[i][1] = dr.readString();
									cellColors[i][1] = getResources().getColor(
											R.color.nameText);
									keyValues[0][i] = cellTexts[i][0];
									keyValues[1][i] = cellTexts[i][1];
									sortValues[i][0] = 0;
									sortValues[i][1] = 0;
									int i_n_symbol = dr.readByte();
									dr.readByte();
									int i_lPreP = dr.readInt();
									dr.readInt();
									int i_lNow = dr.readInt();
									dr.readInt();
									dr.readInt();
									dr.readInt();
									if (screenId == 4710)
										dr.readUnsignedShort();
									boolean bIsRed = dr.readByte() == 1;

									int ddx = dr.readShort();
									cellTexts[i][2] = TextUtil
											.formatNumber(ddx, 3);
									sortValues[i][2] = ddx;
									int ddy = dr.readShort();
									cellTexts[i][3] = TextUtil
											.formatNumber(ddy, 3);
									sortValues[i][3] = ddy;
									int ddz = dr.readSignedInt();
									cellTexts[i][4] = TextUtil
											.formatNumber(ddz, 3);
									sortValues[i][4] = ddz;
									int ddx60 = dr.readSignedInt();
									cellTexts[i][5] = TextUtil
											.formatNumber(ddx60, 3);
									sortValues[i][5] = ddx60;
									int ddy60 = dr.readSignedInt();
									cellTexts[i][6] = TextUtil
											.formatNumber(ddy60, 3);
									sortValues[i][6] = ddy60;
									int fh10 = dr.readByte();
									cellTexts[i][7] = TextUtil
											.formatNumber(fh10, 0);
									sortValues[i][7] = fh10;
									int lxfh = dr.readByte();
									cellTexts[i][8] = TextUtil
											.formatNumber(lxfh, 0);
									sortValues[i][8] = lxfh;
									for (int j = startCulr; j < dataArrLength - 2; j++) {
										cellColors[i][j] = 0xFFC0C0C0;
									}
									cellTexts[i][endX - 1] = TextUtil
											.formatNumber(i_lNow, i_n_symbol);
									cellColors[i][endX - 1] = TextUtil
											.changeColor(i_lNow, i_lPreP);
									sortValues[i][endX - 1] = i_lNow;
									cellTexts[i][endX] = TextUtil
											.formatChangePercent(i_lNow, i_lPreP);
									cellColors[i][endX] = cellColors[i][endX - 1];
									sortValues[i][endX] = TextUtil
											.getRate(i_lNow, i_lPreP);
									if (bIsRed) {
										cellColors[i][1] = Color.WHITE;
									}
									code = null;
								} else {
									rowKeys[i] = (String) stocks.get(i);
									cellTexts[i][0] = (String) stocks.get(i);
									cellColors[i][0] = 0xFFFF9C00;
									cellTexts[i][1] = "-";
									cellColors[i][1] = getResources().getColor(
											R.color.nameText);
									keyValues[0][i] = cellTexts[i][0];
									keyValues[1][i] = cellTexts[i][1];
									sortValues[i][0] = 0;
									sortValues[i][1] = 0;
									for (int j = startCulr; j < cellTexts[i].length; j++) {
										cellTexts[i][j] = "-";
									}

									for (int j = 1; j < cellColors[i].length; j++) {
										cellColors[i][j] = Color.WHITE;
									}

								}
							}

							if (rowOffset > 0 || stocks.size() <= 50) {
								Logger.log("tableCtrl set data");
								rankingTable.setSendId(0);
								int type = -1;
								if (rankingTable.getDataLength() > 0) {
									type = 0;
								} else {
									type = 1;
								}
								Logger.log("type = " + type);
								rankingTable.addRowData(type, cellTexts, cellColors);
								rankingTable.addColumnData(type, TableView.pairKeys,
										keyValues);
								rankingTable.setExpandable(false);
								rowOffset = 0;
								exitRequested = false;
								sendPageRequest();

							} else {
								if (dataLength < stocks.size()) {
									sendRankingRequest(true, 50, stocks.size() - 50);
								}
							}

						}
					}

				} else {
					int watchLength = 0;
					if (tabKinds[tabIndex] == 2) {
						watchLength = AppConfig.watchStocks
								.size();
						if (rowOffset == 0) {
							cellTexts = new String[watchLength][headers.length];
							sortValues = new long[watchLength][headers.length];
							rowKeys = new String[watchLength];
							cellColors = new int[watchLength][headers.length];
							keyValues = new String[2][watchLength];
							rankingTable.setAllLength(watchLength);
						}

						watchLength = rowOffset;
					} else if (tabKinds[tabIndex] == 3) {
						watchLength = AppConfig.laterStocks
								.size();
						if (rowOffset == 0) {
							cellTexts = new String[watchLength][headers.length];
							sortValues = new long[watchLength][headers.length];
							rowKeys = new String[watchLength];
							cellColors = new int[watchLength][headers.length];
							keyValues = new String[2][watchLength];
							rankingTable.setAllLength(watchLength);
						}
						watchLength = rowOffset;
					}

					else {
						// Kind 1 tabs size the arrays to this reply's nCount rows and fill them
						// from index 0, while setAllLength receives totalRows so the table knows
						// the full ranking length beyond this page.
						watchLength = 0;
						cellTexts = new String[nCount][headers.length];
						rowKeys = new String[nCount];
						cellColors = new int[nCount][headers.length];
						sortValues = new long[nCount][headers.length];
						keyValues = new String[2][nCount];
						rankingTable.setAllLength(totalRows);
					}
					for (int i = watchLength + 0; i < nCount + watchLength; i++) {
						rowKeys[i] = dr.readString();
						cellTexts[i][0] = rowKeys[i];
						cellColors[i][0] = getResources().getColor(
								R.color.codeText);
						cellTexts[i][1] = dr.readString();
						cellColors[i][1] = getResources().getColor(
								R.color.nameText);
						keyValues[0][i] = cellTexts[i][0];
						keyValues[1][i] = cellTexts[i][1];
						sortValues[i][0] = 0;
						sortValues[i][1] = 0;
						int i_n_symbol = dr.readByte();
						dr.readByte();
						int i_lPreP = dr.readInt();
						dr.readInt();
						int i_lNow = dr.readInt();
						dr.readInt();
						dr.readInt();
						dr.readInt();
						// Same record layout as the list branches, but rows are taken straight in
						// reply order with no matching; a change to the reply format must be
						// applied to all three loops.
						if (screenId == 4710)
							dr.readUnsignedShort();
						boolean bIsRed = dr.readByte() == 1;

						int ddx = dr.readShort();
						cellTexts[i][2] = TextUtil.formatNumber(ddx, 3);
						sortValues[i][2] = ddx;
						int ddy = dr.readShort();
						cellTexts[i][3] = TextUtil.formatNumber(ddy, 3);
						sortValues[i][3] = ddy;
						int ddz = dr.readSignedInt();
						cellTexts[i][4] = TextUtil.formatNumber(ddz, 3);
						sortValues[i][4] = ddz;
						int ddx60 = dr.readSignedInt();
						cellTexts[i][5] = TextUtil.formatNumber(ddx60, 3);
						sortValues[i][5] = ddx60;
						int ddy60 = dr.readSignedInt();
						cellTexts[i][6] = TextUtil.formatNumber(ddy60, 3);
						sortValues[i][6] = ddy60;
						int fh10 = dr.readByte();
						cellTexts[i][7] = TextUtil.formatNumber(fh10, 0);
						sortValues[i][7] = fh10;
						int lxfh = dr.readByte();
						cellTexts[i][8] = TextUtil.formatNumber(lxfh, 0);
						sortValues[i][8] = lxfh;
						for (int j = startCulr; j < dataArrLength - 2; j++) {
							cellColors[i][j] = 0xFFC0C0C0;
						}
						cellTexts[i][endX - 1] = TextUtil.formatNumber(i_lNow,
								i_n_symbol);
						cellColors[i][endX - 1] = TextUtil.changeColor(i_lNow,
								i_lPreP);
						sortValues[i][endX - 1] = i_lNow;
						cellTexts[i][endX] = TextUtil.formatChangePercent(i_lNow, i_lPreP);
						cellColors[i][endX] = cellColors[i][endX - 1];
						sortValues[i][endX] = TextUtil.getRate(i_lNow, i_lPreP);
						if (bIsRed) {
							cellColors[i][1] = Color.WHITE;
						}

					}
					if (tabKinds[tabIndex] == 2) {
						if (rowOffset > 0 || nCount >= AppConfig.watchStocks
								.size()) {
							Logger.log("tableCtrl set data");
							rankingTable.setSendId(0);
							int type = -1;
							if (rankingTable.getDataLength() > 0) {
								type = 0;
							} else {
								type = 1;
							}
							Logger.log("type = " + type);
							rankingTable.addRowData(type, cellTexts, cellColors);
							rankingTable.addColumnData(type, TableView.pairKeys,
									keyValues);
							rankingTable.setExpandable(false);
							lastRowOffset = rowOffset;
							rowOffset = 0;
							exitRequested = false;
							sendPageRequest();
						} else {
							if (nCount < AppConfig.watchStocks.size()) {
								sendRankingRequest(true, 50, 50);
							}
						}
					} else if (tabKinds[tabIndex] == 3) {
						if (rowOffset > 0 || nCount >= AppConfig.laterStocks
								.size()) {
							Logger.log("tableCtrl set data");
							rankingTable.setSendId(0);
							int type = -1;
							if (rankingTable.getDataLength() > 0) {
								type = 0;
							} else {
								type = 1;
							}
							Logger.log("type = " + type);
							rankingTable.addRowData(type, cellTexts, cellColors);
							rankingTable.addColumnData(type, TableView.pairKeys,
									keyValues);
							rankingTable.setExpandable(false);
							lastRowOffset = rowOffset;
							rowOffset = 0;
							exitRequested = false;
							sendPageRequest();
						} else {
							if (nCount < AppConfig.laterStocks.size()) {
								sendRankingRequest(true, 50, 50);
							}
						}
					} else {

						// setSendId gets the requested start row. type 0 refreshes the same page
						// in place, and type 1 loads a new page. Example: lastRowOffset 0 and
						// rowOffset 25 give type 1 and a downward extension once the table holds
						// at least 50 rows; a smaller rowOffset extends upward.
						rankingTable.setSendId(rowOffset);
						int type = -1;
						if (rowOffset == lastRowOffset
								&& rankingTable.getDataLength() > 0) {
							type = 0;
						} else {
							type = 1;
						}
						rankingTable.addRowData(type, cellTexts, cellColors);
						rankingTable.addColumnData(type, TableView.pairKeys,
								keyValues);
						rankingTable.setExpandable(false);
						if (rowOffset != lastRowOffset) {
							if (rowOffset > lastRowOffset) {
								if (rankingTable.getDataLength() >= 50) {

									rankingTable.extendDown();

								}
							} else {
								rankingTable.extendUp();
							}
						}
						// Recording the shown offset lets the catch block roll rowOffset back to
						// it if a later reply fails to parse.
						lastRowOffset = rowOffset;
						// Only a new page re-registers the refresh packet, because sendPageRequest
						// reads the table's begin id and length, which change only with the page.
						if (type == 1) {
							sendPageRequest();
						}
					}
				}

				// Replaces the title set by setScreenId with a money-flow prefix before the tab
				// title.
				super.setTitleText("资金流向" + "-" + tabTitles[tabIndex]);
			}

			b = response.getField(2963);
			if (b != null) {
				// Skips a short and two bytes, then stores the server hour, minute and second in
				// AppConfig.
				LittleEndianReader dr = new LittleEndianReader(b);
				dr.readUnsignedShort();
				dr.readByte();
				dr.readByte();

				AppConfig.serverHour = dr.readByte();
				AppConfig.serverMinute = dr.readByte();
				AppConfig.serverSecond = dr.readByte();

				// 按服务器返回的时间判断是否停止自动刷新
				if (AppConfig.serverHour < 9
						|| AppConfig.serverHour > 15
						|| AppConfig.serverHour == 15
						&& AppConfig.serverMinute >= 30) {
					// The test groups as hour < 9, or hour > 15, or (hour 15 and minute >= 30),
					// because && binds tighter than ||; 15:29 keeps refreshing and 15:30 removes
					// currentPage.
					removeListener(currentPage);
				}

			}

		} catch (Exception e) {
			// On a parse failure, rowOffset returns to the page still on screen and header sorting
			// is unblocked, so the next page move or sort starts from the displayed state.
			rowOffset = lastRowOffset;
			exitRequested = false;
			rankingTable.setExpandable(false);
			e.printStackTrace();
		}
	}

	/**
	 * 打开分时走势
	 */
	@Override
	public void onRowClick(TableView table, int row, int col) {
		// Passes the table, the tapped row and column and this activity to Util.openMinuteScreen.
		Util.openMinuteScreen(rankingTable, row, col, this,
				null);
	}

	/**
	 * 设置自动刷新请求
	 */
	public void sendPageRequest() {

		// Builds the same request shape as sendRankingRequest, but for the rows currently shown.
		// The packet goes to setCurrentPage and is stored in currentPage, which removeListener
		// uses to cancel it.
		RequestBuilder[] pkjReq = new RequestBuilder[2];
		if (tabKinds[tabIndex] == 2) {
			pkjReq[0] = new RequestBuilder(2955);
			// The leading short depends on the tab kind: 107 for kind 2, 106 for kind 3,
			// requestTypes[tabIndex] otherwise; list kinds always send the first 50 codes of
			// rowList, with no sort fields.
			pkjReq[0].writeShort(107);
			pkjReq[0].writeShort(requestFlags);
			pkjReq[0].writeStringVectorRange(rowList, 0,
					 50);

		} else if (tabKinds[tabIndex] == 3) {
			pkjReq[0] = new RequestBuilder(2955);
			pkjReq[0].writeShort(106);
			pkjReq[0].writeShort(requestFlags);
			pkjReq[0].writeStringVectorRange(rowList, 0,
					 50);
		} else {
			// Kind 1 field order: request type, requestFlags, sort column byte, sort order byte,
			// then the table's begin id and data length as shorts.
			rankingTable.setTurn(sortOrder);
			pkjReq[0] = new RequestBuilder(2955);
			pkjReq[0].writeShort(requestTypes[tabIndex]);
			pkjReq[0].writeShort(requestFlags);
			pkjReq[0].writeByte(sortColumn);
			pkjReq[0].writeByte(sortOrder);
			pkjReq[0].writeShort(rankingTable.getBeginId());
			pkjReq[0].writeShort(rankingTable.getDataLength());
		}
		pkjReq[1] = new RequestBuilder(2963);
		Packet pk = new Packet(pkjReq, screenId);
		setCurrentPage(pk);
		currentPage = pk;
	}

	/**
	 * 依Id设置主页
	 * 
	 * @param screenId
	 */
	public void setScreenId(int screenId) {
		// Offsets restart at 0 whenever the screen id is set.
		rowOffset = 0;
		lastRowOffset = 0;
		this.screenId = screenId;
		// The first two screens scroll and start with header column 0 marked, and every other
		// screen starts at column 2.
		if (screenId == screenIds[0] || screenId == screenIds[1]) {
			rankingTable.setScroll(true);
		} else {
			rankingTable.setScroll(false);
		}
		if (this.screenId == 4701 || this.screenId == 4702) {
			rankingTable.setClickHeadColumn(0);
		} else {
			rankingTable.setClickHeadColumn(2);
		}
		// rowStep becomes 35, so the first page of a kind 1 tab asks for 35 rows.
		useLargePageSize();
		// Relies on screen ids being consecutive from screenIds[0]: 4705 gives index 4, the fifth
		// title.
		int index = screenId - screenIds[0];
		super.setTitleText(tabTitles[index]);
	}

	/**
	 * 单击表头排序
	 */
	@Override
	public void onSortColumnClick(int id) {
		Logger.log("seqtable id = " + id);
		useLargePageSize();
		int sortCol = 0;
		// Maps header index id to the sort code sent to the server: id 3 falls in case 2 and gives
		// 11, id 10 falls in case 9 and gives 1. Any id outside 1 to 10 leaves 0.
		switch (id - 1) {
		case 0:
			sortCol = 0;
			break;
		case 1:
			sortCol = 10;
			break;
		case 2:
			sortCol = 11;
			break;
		case 3:
			sortCol = 12;
			break;
		case 4:
			sortCol = 13;
			break;
		case 5:
			sortCol = 14;
			break;
		case 6:
			sortCol = 15;
			break;
		case 7:
			sortCol = 16;
			break;
		case 8:
			sortCol = 4;
			break;
		case 9:
			sortCol = 1;
			break;
		}
		// Local list screens sort on the device and ignore sortCol; a click is dropped before any
		// data has arrived or while a list batch is still pending.
		if (screenId == 4701 || screenId == 4702) {
			if (sortValues == null) {
				return;
			}
			if (exitRequested)
				return;
			// A new column starts with order 0, which sorts ascending here; clicking the same
			// column again flips to 1, descending.
			if (id - 1 != sortColumn) {
				sortOrder = 0;
			} else {
				sortOrder = sortOrder == 0 ? (byte) 1 : (byte) 0;
			}
			sortColumn = id - 1;

			// Bubble sort over column id of sortValues, swapping rowKeys along with it. The rows
			// are then requested again in the new key order and rebuilt by onResponse.
			for (int i = 0; i < sortValues.length - 1; i++) {
				for (int j = 0; j < sortValues.length - i - 1; j++) {
					if ((sortOrder == 1 && sortValues[j][id] < sortValues[j + 1][id])
							|| (sortOrder == 0 && sortValues[j][id] > sortValues[j + 1][id])) {
						long t1 = sortValues[j][id];
						sortValues[j][id] = sortValues[j + 1][id];
						sortValues[j + 1][id] = t1;
						String t2 = rowKeys[j];
						rowKeys[j] = rowKeys[j + 1];
						rowKeys[j + 1] = t2;
					}
				}
			}

			// Both branches insert each key at the front, so rowList holds rowKeys in reverse
			// order, and the request below sends the codes in that order.
			if (screenId == 4701) {
				rowList = new Vector();
				for (int i = 0; i < rowKeys.length; i++) {
					rowList.add(0, rowKeys[i]);

				}
			} else {
				rowList = new Vector();
				for (int i = 0; i < rowKeys.length; i++) {
					rowList.add(0, rowKeys[i]);
				}
			}

		} else {
			// Kind 1 tabs store the mapped code in sortColumn and toggle the order the same way,
			// comparing against the previous code.
			if (sortCol != sortColumn) {
				sortOrder = 0;
			} else {
				sortOrder = sortOrder == 0 ? (byte) 1 : (byte) 0;
			}
			sortColumn = sortCol;
		}

		// Every sort restarts at the top, with offsets zeroed and rows cleared, then asks for rows
		// from 0.
		rowOffset = 0;
		lastRowOffset = 0;
		rankingTable.resetScrollY();
		rankingTable.clearRows();
		rankingTable.setTurn(sortOrder);
		sendRankingRequest(true, 0, 50);
	}

	/**
	 * 表格顶部底部翻页
	 * 
	 * @param type
	 * 
	 */
	@Override
	public void onPageAction(int type) {
		// type 2 moves up one page. The new start is the table's first id minus rowStep, clamped
		// at 0: begin id 30 with rowStep 25 gives 5, and begin id 10 gives 0. Nothing happens when
		// rowOffset is already 0.
		if (type == 2) {
			if (rowOffset != 0) {
				// The refresh for the old page is removed before the new page is requested; a type
				// 1 reply registers a new one.
				removeListener(currentPage);
				resetPageSize();
				int newStart = rankingTable.getBeginId() - rowStep > 0 ? rankingTable
						.getBeginId() - rowStep
						: 0;
				rowOffset = newStart;
				// startId and dataLen are read only by list tabs; kind 1 tabs send rowOffset and
				// rowStep.
				sendRankingRequest(false, 0, 0);
			}
		} else if (type == 3) {
			// type 3 moves down only when the table has data and reports more rows below, starting
			// right after its last id.
			if (rankingTable.getData() == null) {
				return;
			}
			if (!rankingTable.hasMoreBelow()) {
				return;
			}
			removeListener(currentPage);
			rowOffset = rankingTable.getEndId() + 1;
			resetPageSize();
			sendRankingRequest(false, 0, 0);

		}
		
	}

	// 表格请求
	private void sendRankingRequest(boolean blockPage, int startId, int dataLen) {
		// List tabs set rowOffset to startId and raise exitRequested until onResponse has filled
		// the table, then send dataLen codes of rowList beginning at startId.
		RequestBuilder[] pkjReq = new RequestBuilder[2];
		if (tabKinds[tabIndex] == 2) {
			rowOffset = startId;
			exitRequested = true;
			pkjReq[0] = new RequestBuilder(2955);
			pkjReq[0].writeShort(107);
			pkjReq[0].writeShort(requestFlags);
			pkjReq[0].writeStringVectorRange(rowList, startId, dataLen);

		} else if (tabKinds[tabIndex] == 3) {
			rowOffset = startId;
			exitRequested = true;
			pkjReq[0] = new RequestBuilder(2955);
			pkjReq[0].writeShort(106);
			pkjReq[0].writeShort(requestFlags);
			pkjReq[0].writeStringVectorRange(rowList, startId, dataLen);
		} else {
			// Kind 1 tabs ignore startId and dataLen and page with rowOffset and rowStep.
			rankingTable.setTurn(sortOrder);
			pkjReq[0] = new RequestBuilder(2955);
			pkjReq[0].writeShort(requestTypes[tabIndex]);
			pkjReq[0].writeShort(requestFlags);
			pkjReq[0].writeByte(sortColumn);
			pkjReq[0].writeByte(sortOrder);
			pkjReq[0].writeShort(rowOffset);
			pkjReq[0].writeShort(rowStep);
		}
		// A 2963 request is paired with every ranking request, so each reply also updates the
		// server clock.
		pkjReq[1] = new RequestBuilder(2963);
		Packet h = new Packet(pkjReq, screenId);
		// Sent directly through the net manager, with blockPage as the second argument.
		AppContext.getInstance().getNetManager()
				.send(h, blockPage);
	}

	/**
	 * 初始化界面
	 */
	@Override
	public void initLayout() {
		// The intent extras must hold "screenId"; onHeaderSelected supplies it.
		screenId = getIntent().getExtras().getInt("screenId");
		titleBar = new ScreenLayout(this, screenId);
		titleBar.setButtonListener(0, new Level2RankingReloadListener(this));
		titleBar.setButtonListener(1, new RegisterClickListener(this));
		((MainToolbar) titleBar.getToolbar()).getConfirmButton()
				.setOnClickListener(new Level2AccountInfoClickListener(this));
		((MainToolbar) titleBar.getToolbar()).getCancelButton()
				.setOnClickListener(new LogoutClickListener(this));
		titleBar.setThirdButtonListener(0, new Level2RefreshListener(this));
		titleBar.setThirdButtonListener(1, new Level2RankingRefreshListener(this));
		titleBar.setThirdButtonListener(2, new RankingClearListener(this));

		tabBar = new TabScroller(this, tabTitles);
		titleBar.getRoot().addView(tabBar.getView());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		// The tab bar is placed above the bottom bar in the root RelativeLayout.
		lp.addRule(RelativeLayout.ABOVE, R.id.bottomBar);
		tabBar.getView().setLayoutParams(lp);
		tableContainer = titleBar.getLeftView();

		rankingTable = new TableView(this);
		rankingTable.setCanClick(clickable);
		rankingTable.setHeaders(headers);
		rankingTable.setScroll(true);
		// Same height formula as relayoutTable.
		rankingTable.setLayout(new ClipRect(0, 0, AppConfig.fullScreenWidth,
				AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight()
						- titleBar.getToolbarHeight()
						- titleBar.getMarqueeHeight()
						- tabBar.getItemWidth()), FrameLayout.class);
		rankingTable.setBeginY(AppConfig.beginY
				+ titleBar.getToolbarHeight());
		tableContainer.addView(rankingTable);

		// tabIndex stays 0 when screenId matches no entry.
		for (int i = 0; i < screenIds.length; i++) {
			if (screenIds[i] == screenId) {
				tabIndex = i;
				break;
			}
		}
		// List tabs start from a copy of their stock list, sorted on column 0; kind 1 tabs start
		// on sort column 10, the same as the field default.
		if (tabKinds[tabIndex] == 2) {
			rowList.removeAllElements();
			for (int i = 0; i < AppConfig.watchStocks.size(); i++) {
				rowList.add(AppConfig.watchStocks.get(i));
			}
			sortColumn = 0;
		} else if (tabKinds[tabIndex] == 3) {
			rowList.removeAllElements();
			for (int i = 0; i < AppConfig.laterStocks.size(); i++) {
				rowList.add(AppConfig.laterStocks.get(i));
			}
			sortColumn = 0;
		} else {
			sortColumn = 10;
		}

		// setScreenId configures the table, so it must follow its creation, and it must precede
		// the first request because it sets rowStep.
		setScreenId(screenId);
		sendRankingRequest(true, 0, 50);
	}

	/**
	 * 刷新界面
	 */
	@Override
	public void loadData() {
		// Redraws the table and updates the tab arrows, skipping either one while it is still
		// null.
		if (rankingTable != null) {
			rankingTable.postInvalidate();
		}
		if (tabBar != null) {
			tabBar.updateArrows();
		}
	}

	/**
	 * 释放资源
	 */
	@Override
	public void releaseResources() {

	}

	/**
	 * 系统事件-点击事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch is forwarded to the table and reported as handled.
		rankingTable.handleTouch(event);
		return true;
	}

	/**
	 * 系统事件-按键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;

		// Back opens dialog 0 instead of closing the screen; other keys return false without
		// reaching the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog(0);
			result = true;
		}

		return result;
	}

	/**
	 * 系统事件-保存设置
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves screenId under the same key that initLayout reads from the intent extras.
		outState.putInt("screenId", screenId);

	}

}
