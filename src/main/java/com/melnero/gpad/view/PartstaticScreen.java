/*
 * Builds and sends market requests for a statistics table and turns each reply into row arrays
 * that a TableView draws. requestPage sends a packet at once, and sendPageRequest stores the same
 * kind of packet as the current page without sending it. Both carry field 2955 for table rows and
 * field 2963 for server time. onResponse parses the reply fields 2910, 2955 and 2963 into account
 * text, the row arrays and the server clock. The fields startIndex, lastStartIndex, exitRequested,
 * cachedCodes and codeList are shared by the request builders, the parser and the sort and paging
 * handlers. initLayout must set pageIndex and fill codeList before the first requestPage, because
 * every branch reads them.
 */
package com.melnero.gpad.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.AppContext;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.net.ErrorCallback;
import com.melnero.gpad.net.Packet;
import com.melnero.gpad.net.RequestBuilder;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.ResponseListener;
import com.melnero.gpad.net.LittleEndianReader;
import com.melnero.gpad.resid.DrawableIds;
import com.melnero.gpad.resid.DrawableIds2;
import com.melnero.gpad.R;
import com.melnero.gpad.ui.component.MainToolbar;
import com.melnero.gpad.ui.component.ScreenLayout;
import com.melnero.gpad.ui.component.TabScroller;
import com.melnero.gpad.ui.component.TableView;
import com.melnero.gpad.ui.component.TipPopup;
import com.melnero.gpad.ui.component.WebPopup;
import com.melnero.gpad.ui.component.listener.HeaderSelectListener;
import com.melnero.gpad.ui.component.listener.OnTabListener;
import com.melnero.gpad.ui.component.listener.StateListener;
import com.melnero.gpad.util.DrawUtil;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.TextUtil;
import com.melnero.gpad.util.Util;

import java.util.Vector;

/**
 * Activity for a period-statistics table over several markets, with one tab per screenId. pageType
 * 1 lists are sorted and paged by the server. pageType 2 and 3 lists are built from
 * AppConfig.watchStocks and AppConfig.laterStocks, and are requested by code and sorted on the
 * client.
 */
public class PartstaticScreen extends BaseActivity implements ErrorCallback, ResponseListener, HeaderSelectListener, OnTabListener, StateListener {
    /**
     * Set in initLayout to the left view of the screen layout. The table view is added to it.
     */
    private FrameLayout contentFrame;
    /**
     * Tab strip built from pageTitles. Its item width is subtracted from the table height in
     * initLayout and layoutTable.
     */
    private TabScroller tabScroller;
    /**
     * Index into the parallel arrays pageTitles, screenIds, functionIds and pageTypes. initLayout
     * sets it by matching screenId, and it stays 0 when no entry matches.
     */
    private int pageIndex;
    /**
     * Rows per server page for pageType 1. setLargePageStep sets it to 35 and updatePageStep sets
     * it to 25. requestPage writes it as the row count.
     */
    private int pageStep;
    /**
     * First row of the request in flight. For pageType 1 it is written as the start row. For
     * pageType 2 and 3 it is the offset in the row arrays where the parsed chunk goes. It is reset
     * to 0 once a list batch is handed to the table.
     */
    private int startIndex;
    /**
     * Start row of the page last given to the table. It is compared with startIndex to choose
     * between replacing rows and extending them, and the catch block in onResponse restores
     * startIndex from it.
     */
    private int lastStartIndex;
    /**
     * Row total taken from the third unsigned short of a 2955 reply. For pageType 1 it is passed
     * to table.setAllLength.
     */
    private int totalCount;
    /**
     * For pageType 1 this is the server sort code, written as a byte (5 by default, remapped in
     * onSortColumnClick). For pageType 2 and 3 it holds the clicked table column minus one.
     */
    private int sortColumn = 5;
    /**
     * Sort direction, 0 or 1. A second click on the same column flips it and a click on a new
     * column resets it to 0. In the local sort, 1 puts larger keys first.
     */
    private byte turn;
    /**
     * Codes of the rows last parsed, index-aligned with the row arrays. It stays null until the
     * first 2955 reply, so onTab and onRefreshData do nothing before data arrives.
     */
    private String[] cachedCodes;
    /**
     * Created on first use by showLoginDialog. onResponse forwards every reply to it while its
     * screen id is not -1.
     */
    private LoginDialog loginDialog;
    /**
     * Ordered codes sent for pageType 2 and 3. It is copied from the global list on load and
     * refresh, and rebuilt after a local sort.
     */
    private Vector codeList = new Vector();
    /**
     * Eight column titles. Their count sets the second dimension of displayData, colorData and
     * numericData.
     */
    String[] headers = {"代码", "名称", "7日涨幅%", "7日换手%", "30日涨幅%", "30日换手%", "最新", "涨幅%"};
    /**
     * Parallel to headers. The first two columns (code and name) cannot be clicked for sorting.
     */
    boolean[] canClick = {false, false, true, true, true, true, true, true};
    /**
     * Sort keys per row and column. Columns 0 and 1 are always 0, and the local sort in
     * onSortColumnClick reorders by one column of this array.
     */
    private long[][] numericData = (long[][]) null;
    /**
     * Text shown per cell, filled by onResponse and passed to table.addRowData.
     */
    private String[][] displayData = (String[][]) null;
    /**
     * Color int per cell, parallel to displayData.
     */
    private int[][] colorData = (int[][]) null;
    /**
     * Two rows by N columns: row 0 holds each code and row 1 each name. It is passed to
     * addColumnData with TableView.pairKeys.
     */
    private String[][] headerData = (String[][]) null;
    /**
     * Tab titles. Each index lines up with screenIds, functionIds and pageTypes, and nine entries
     * exist in each array.
     */
    private String[] pageTitles = {"沪深Ａ股", "上证Ａ股", "上证Ｂ股", "深证Ａ股", "深证Ｂ股", "中小板块", "板块市场", "我的自选","最新浏览"};
    /**
     * Screen id for each tab. onHeaderSelected relaunches the activity with one of these, and
     * initLayout maps it back to pageIndex.
     */
    private int[] screenIds = {4601, 4602, 4603, 4604, 4605, 4606, 4607, 4608,4609};
    /**
     * Function code written first in a pageType 1 request. Entries for pageType 2 and 3 are not
     * read, because those requests write 107 or 106 instead.
     */
    private int[] functionIds = {0, 11, 12, 21, 22, 1, 105, 0,0};
    /**
     * Chooses how each tab loads: 1 for server-paged tables, 2 for the watchStocks list, 3 for the
     * laterStocks list.
     */
    private int[] pageTypes = {1, 1, 1, 1, 1, 1, 1, 2,3};
    /**
     * Second short of every 2955 request, except on pageIndex 6, which sends heightParam.
     */
    private int widthParam = 1152;
    private int heightParam = 1024;
    TableView table;
    /**
     * Updated in onResponse only while it is non-null and showing.
     */
    TipPopup tipPopup;
    WebPopup webPopup;

    /**
     * Sends the 2955 plus 2963 packet at once, with send passed through to sendMarket. For
     * pageType 2 and 3, start and count pick the slice of codeList and start is kept in startIndex
     * so the reply lands at that offset. For pageType 1, start and count are ignored and the
     * request uses startIndex and pageStep, which is why onPageAction sets startIndex first and
     * passes 0, 0.
     */
    private void requestPage(boolean send, int start, int count) {
        RequestBuilder[] requestBuilders = new RequestBuilder[2];
        if (pageTypes[this.pageIndex] == 2)
        {
        	this.startIndex = start;
            // Marks a list load as in flight. onSortColumnClick ignores clicks for pageType 2 and
            // 3 until onResponse or onError clears it.
            this.exitRequested = true;
            requestBuilders[0] = new RequestBuilder(2955);
            // The list request carries 107 where pageType 1 carries a function code.
            // sendPageRequest uses the same value, so the two must match.
            requestBuilders[0].writeShort(107);
            requestBuilders[0].writeShort(this.widthParam);
            // Writes count codes from codeList starting at start. For example, start 50 with count
            // 23 sends codes 50 to 72.
            requestBuilders[0].writeStringVectorRange(this.codeList, start, count);   
            
        }else if (pageTypes[this.pageIndex] == 3)
        {
        	this.startIndex = start;
            this.exitRequested = true;
            requestBuilders[0] = new RequestBuilder(2955);
            // Same layout as the pageType 2 request, with 106 in place of 107. The codes still
            // come from codeList, which holds laterStocks for this type.
            requestBuilders[0].writeShort(106);
            requestBuilders[0].writeShort(this.widthParam);
            requestBuilders[0].writeStringVectorRange(this.codeList, start, count);  
            
        }else {
            // Keeps the table's direction marker in step with the byte sent.
            this.table.setTurn(this.turn);
            requestBuilders[0] = new RequestBuilder(2955);
            requestBuilders[0].writeShort(this.functionIds[this.pageIndex]);
            // pageIndex 6 is the only tab that writes heightParam in place of widthParam.
            if (this.pageIndex == 6) {
                requestBuilders[0].writeShort(this.heightParam);
            } else {
                requestBuilders[0].writeShort(this.widthParam);
            }
            // Field order is function code, short parameter, sort byte, direction byte, start
            // short, count short. onResponse does not echo these back, so the state fields must
            // not change until the reply is parsed.
            requestBuilders[0].writeByte(this.sortColumn);
            requestBuilders[0].writeByte(this.turn);
            requestBuilders[0].writeShort(this.startIndex);
            requestBuilders[0].writeShort(this.pageStep);
        }
        // An empty 2963 field asks for server time with each table request. onResponse uses it to
        // drop the refresh packet after hours.
        requestBuilders[1] = new RequestBuilder(2963);
        Packet packet = new Packet(requestBuilders, this.screenId);
        AppContext.getInstance().getConnection().sendMarket(packet, send);
    }

    /**
     * Recomputes the table rectangle after a configuration change with the same height formula as
     * initLayout. It clears the rows, then rebuilds bounds and scroll limits before a redraw.
     */
    private void layoutTable() {
        if (this.table != null) {
            // Height is the full screen minus the arrow bitmap height, toolbar, marquee and tab
            // item width. The width is the full screen width.
            this.table.setLayout(new ClipRect(0, 0, AppConfig.fullScreenWidth, (((AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight()) - this.titleBar.getToolbarHeight()) - this.titleBar.getMarqueeHeight()) - this.tabScroller.getItemWidth()), FrameLayout.class);
            this.table.setBeginX(0);
            this.table.clearRows();
            this.table.clearRows();
            this.table.updateBounds();
            this.table.updateScrollLimits();
            this.table.postInvalidate();
        }
    }

    /**
     * Both orientations give 25, so paging with the arrows moves 25 rows while loads after a sort
     * or at start use 35.
     */
    private void updatePageStep() {
        if (getScreenOrientation() == 0) {
            this.pageStep = 25;
        } else {
            this.pageStep = 25;
        }
    }

    /**
     * Called from initLayout and after each sort, so the first server page after these holds 35
     * rows.
     */
    private void setLargePageStep() {
        this.pageStep = 35;
    }

    /**
     * Creates the dialog once and calls initView before each show, so its fields are rebuilt every
     * time it opens. The same id 502 is passed to the constructor and to show.
     */
    final void showLoginDialog() {
        if (this.loginDialog == null) {
            this.loginDialog = new LoginDialog(this, 502);
        }
        this.loginDialog.initView();
        this.loginDialog.show(getTitleBar().getRoot(), 502);
    }

    /**
     * Sends a lone 2910 request at once. The reply is parsed in onResponse into the account text
     * kept in AppConfig.
     */
    final void requestPointsInfo() {
        RequestBuilder requestBuilder = new RequestBuilder(2910);
        Packet packet = new Packet(requestBuilder, this.screenId);
        AppContext.getInstance().getConnection().sendMarket(packet, true);
        // The builder is closed only after sendMarket has taken the packet.
        requestBuilder.close();
    }

    @Override
    public void initListeners() {
        // The arrow bitmap is scaled by the screen density on both axes. The right arrow is that
        // bitmap turned 180 degrees, and both are kept in AppConfig for other views.
        AppConfig.leftArrowBitmap = Util.loadScaledBitmap(getResources(), R.drawable.drawable99, AppConfig.density, AppConfig.density);
        AppConfig.rightArrowBitmap = DrawUtil.rotateBitmap(AppConfig.leftArrowBitmap, 180);
    }

    /**
     * Reloads the pageType 2 list only when watchStocks has a different size from the cached rows.
     * For example, 10 cached codes against 11 in watchStocks copy the list, reset sorting to
     * column 0 and request the first 50 codes. Unlike onTab, it does not compare contents when
     * sizes match.
     */
    @Override
    public void onRefreshData() {
        this.titleBar.setBottomValue(4);
        // pageType 3 tabs are not refreshed here. onTab covers them.
        if (pageTypes[pageIndex] == 2) {
			if (cachedCodes == null) {
				return;
			}
			if (AppConfig.watchStocks.size() != cachedCodes.length) {
				codeList.removeAllElements();
				for (int i = 0; i < AppConfig.watchStocks.size(); i++) {
					codeList.add(AppConfig.watchStocks.get(i));
				}
				sortColumn = 0;
				// Resets the header highlight to column 0 to match the sortColumn reset above.
				table.setClickHeadColumn(sortColumn);
				startIndex = 0;
				this.lastStartIndex = 0;
				table.clearRows();
				table.postInvalidate();
				// Asks for at most the first 50 codes. onResponse requests the rest when the list
				// is longer.
				requestPage(true, 0, 50);
			}
		}
    }

    @Override
    public void onTab() {
    	// The cached codes are compared with the current global list. A change is detected and a
    	// reload is issued for pageType 2 and 3.
    	if (cachedCodes == null) {
			return;
		}
    	boolean refresh =false;
    	if (pageTypes[this.pageIndex] == 2) {
			if (AppConfig.watchStocks.size() != cachedCodes.length) {
				refresh = true;
			} else {
				refresh = false;
				for (int i = 0; i < AppConfig.watchStocks.size(); i++) {
					// When the table reports sorted order, rows can sit in a different place from
					// the global list, so only membership is checked. Otherwise each position must
					// match. For example, cached [A, B] against global [B, A] is no change when
					// sorted but a change when unsorted.
					if (cachedCodes[i] == null
							|| !(table.isSorted() ? AppConfig.watchStocks.contains(cachedCodes[i]) : cachedCodes[i].equals(AppConfig.watchStocks
									.get(i)))) {
						refresh = true;
					}
				}
			}
		}else if (pageTypes[this.pageIndex] == 3) {
			if (AppConfig.laterStocks.size() != cachedCodes.length) {
				refresh = true;
			} else {
				refresh = false;
				for (int i = 0; i < AppConfig.laterStocks.size(); i++) {
					if (cachedCodes[i] == null
							|| !(table.isSorted() ? AppConfig.laterStocks.contains(cachedCodes[i]) : cachedCodes[i].equals(AppConfig.laterStocks.get(i)))) {
						refresh = true;
					}
				}
			}
		}
    	
		if (refresh) {
			if (pageTypes[pageIndex] == 2 || pageTypes[pageIndex] == 3) {
				// The reload rebuilds codeList from whichever global list this tab shows, so a
				// sorted order is dropped.
				Vector sourceList = pageTypes[pageIndex] == 2 ? AppConfig.watchStocks : AppConfig.laterStocks;
				codeList.removeAllElements();
				for (int i = 0; i < sourceList.size(); i++) {
					codeList.add(sourceList.get(i));
				}
				sortColumn = 0;
				table.setClickHeadColumn(sortColumn);
				startIndex = 0;
				this.lastStartIndex = 0;
				table.clearRows();
				table.postInvalidate();
				requestPage(true, 0, 50);
			}
		}

    }

    /**
     * A tab switch starts a fresh instance with the chosen screenId and finishes this one. The
     * state is then rebuilt by initLayout rather than changed in place, and index picks the entry
     * from screenIds.
     */
    @Override
    public void onHeaderSelected(int index) {
        Bundle args = new Bundle();
        args.putInt("screenId", this.screenIds[index]);
        startScreen(PartstaticScreen.class, args);
        finish();
    }

    @Override
    public void onResponse(Response response) {
        try {
            // The login dialog sees every reply first while its screen id is not -1, so its own
            // fields are handled before table parsing.
            if (!(this.loginDialog == null || this.loginDialog.getScreenId() == -1)) {
                this.loginDialog.handleResponse(response);
            }
            StringBuffer sbMobValue;
            StringBuffer sbMobKey;
            byte[] buffer = response.getField(2910);
            if (buffer != null) {
                // A 2910 reply starts with two little-endian ints: the points value, then the
                // level.
                LittleEndianReader reader = new LittleEndianReader(buffer);
                int integer = reader.readInt();
                int leavl = reader.readInt();
                Logger.log("积分 = " + integer);
                Logger.log("等级 = " + leavl);
                sbMobKey = new StringBuffer();
                sbMobValue = new StringBuffer();
                sbMobKey.append("您的等级\n");
                sbMobValue.append(String.valueOf(leavl) + "\n");
                sbMobKey.append("您的积分\n");
                sbMobValue.append(String.valueOf(integer) + "\n");
                // An empty lastQuery shows a placeholder value and an empty searchText shows an
                // empty value. Labels and values stay line-aligned because each branch adds
                // exactly one line to each buffer.
                if (AppConfig.lastQuery.length() > 0) {
                    sbMobKey.append("您的号码\n");
                    sbMobValue.append(AppConfig.lastQuery + "\n");
                } else {
                    sbMobKey.append("您的号码\n");
                    sbMobValue.append("未绑定\n");
                }
                if (AppConfig.searchText.length() > 0) {
                    sbMobKey.append("您的用户名\n");
                    sbMobValue.append(AppConfig.searchText + "\n");
                } else {
                    sbMobKey.append("您的用户名\n");
                    sbMobValue.append("\n");
                }
                // expiry dates are packed as year-2000 (bits 16-22), month (bits 23-26) and day (bits 27-31)
                if(!(AppConfig.columnWidths == null || AppConfig.columnWidths.length == 0)){
                	if (((int) (AppConfig.lastSaveMs >>> 7 & 1)) == 1) {
                		// Bits 7 to 13 also have a packed value fetched with the same index, shown
                		// through the field layout described above. The fields are masked to 7, 4
                		// and 5 bits.
                		int permissionValue = StockTablePage.getPermissionValue(7);
                		sbMobKey.append("LEVEL2(深市)\n");
                		sbMobValue.append((((permissionValue >>> 16) & 127) + 2000) + "/"
                				+ ((permissionValue >>> 23) & 15) + "/"
                				+ ((permissionValue >>> 27) & 31) + "\n");
                	} else {
                		sbMobKey.append("LEVEL2(深市)\n");
                		sbMobValue.append("无权限\n");
                	}
                	if (((int) (AppConfig.lastSaveMs >>> 8 & 1)) == 1) {
                		int permissionValue = StockTablePage.getPermissionValue(8);
                		sbMobKey.append("LEVEL2(沪市)\n");
                		sbMobValue.append((((permissionValue >>> 16) & 127) + 2000) + "/"
                				+ ((permissionValue >>> 23) & 15) + "/"
                				+ ((permissionValue >>> 27) & 31) + "\n");
                	} else {
                		sbMobKey.append("LEVEL2(沪市)\n");
                		sbMobValue.append("无权限\n");
                	}

                	if (((int) (AppConfig.lastSaveMs >>> 9 & 1)) == 1) {
                		int permissionValue = StockTablePage.getPermissionValue(9);
                		sbMobKey.append("BS指标信号\n");
                		sbMobValue.append((((permissionValue >>> 16) & 127) + 2000) + "/"
                				+ ((permissionValue >>> 23) & 15) + "/"
                				+ ((permissionValue >>> 27) & 31) + "\n");
                	} else {
                		sbMobKey.append("BS指标信号:\n");
                		sbMobValue.append("无权限\n");
                	}
                	if (((int) (AppConfig.lastSaveMs >>> 12 & 1)) == 1) {
                		int permissionValue = StockTablePage.getPermissionValue(12);
                		sbMobKey.append("DDE决策\n");
                		sbMobValue.append((((permissionValue >>> 16) & 127) + 2000) + "/"
                				+ ((permissionValue >>> 23) & 15) + "/"
                				+ ((permissionValue >>> 27) & 31) + "\n");
                	} else {
                		sbMobKey.append("DDE决策\n");
                		sbMobValue.append("无权限\n");
                	}
                	if (((int) (AppConfig.lastSaveMs >>> 10 & 1)) == 1) {
                		int permissionValue = StockTablePage.getPermissionValue(10);
                		sbMobKey.append("黄金内参\n");
                		sbMobValue.append((((permissionValue >>> 16) & 127) + 2000) + "/"
                				+ ((permissionValue >>> 23) & 15) + "/"
                				+ ((permissionValue >>> 27) & 31) + "\n");
                	} else {
                		sbMobKey.append("黄金内参\n");
                		sbMobValue.append("无权限\n");
                	}
                	if (((int) (AppConfig.lastSaveMs >>> 11 & 1)) == 1) {
                		int permissionValue = StockTablePage.getPermissionValue(11);
                		sbMobKey.append("股票池\n");
                		sbMobValue.append((((permissionValue >>> 16) & 127) + 2000) + "/"
                				+ ((permissionValue >>> 23) & 15) + "/"
                				+ ((permissionValue >>> 27) & 31) + "\n");
                	} else {
                		sbMobKey.append("股票池\n");
                		sbMobValue.append("无权限\n");
                	}
                	if (((int) (AppConfig.lastSaveMs >>> 13 & 1)) == 1) {
                		int permissionValue = StockTablePage.getPermissionValue(13);
                		sbMobKey.append("分析家\n");
                		sbMobValue.append((((permissionValue >>> 16) & 127) + 2000) + "/"
                				+ ((permissionValue >>> 23) & 15) + "/"
                				+ ((permissionValue >>> 27) & 31) + "\n");
                	} else {
                		sbMobKey.append("分析家\n");
                		sbMobValue.append("无权限\n");
                	}
                	
                	// Bits 0 to 6 have no packed value and show only open or none. Bit 6 is tested
                	// before bit 5, so the lines do not follow bit order.
                	if (((int) (AppConfig.lastSaveMs >>> 0 & 1)) == 1) {
                		sbMobKey.append("全球指数\n");
                		sbMobValue.append("权限开放\n");
                	} else {
                		sbMobKey.append("全球指数\n");
                		sbMobValue.append("无权限\n");
                	}
                	if (((int) (AppConfig.lastSaveMs >>> 1 & 1)) == 1) {
                		sbMobKey.append("外汇市场\n");
                		sbMobValue.append("权限开放\n");
                	} else {
                		sbMobKey.append("外汇市场\n");
                		sbMobValue.append("无权限\n");
                	}
                	if (((int) (AppConfig.lastSaveMs >>> 2 & 1)) == 1) {
                		sbMobKey.append("港股市场\n");
                		sbMobValue.append("权限开放\n");
                	} else {
                		sbMobKey.append("港股市场\n");
                		sbMobValue.append("无权限\n");
                	}
                	if (((int) (AppConfig.lastSaveMs >>> 3 & 1)) == 1) {
                		sbMobKey.append("股市直播\n");
                		sbMobValue.append("权限开放\n");
                	} else {
                		sbMobKey.append("股市直播\n");
                		sbMobValue.append("无权限\n");
                	}
                	if (((int) (AppConfig.lastSaveMs >>> 4 & 1)) == 1) {
                		sbMobKey.append("阶段统计\n");
                		sbMobValue.append("权限开放\n");
                	} else {
                		sbMobKey.append("阶段统计\n");
                		sbMobValue.append("无权限\n");
                	}
                	if (((int) (AppConfig.lastSaveMs >>> 6 & 1)) == 1) {
                		sbMobKey.append("星海研究\n");
                		sbMobValue.append("权限开放\n");
                	} else {
                		sbMobKey.append("星海研究\n");
                		sbMobValue.append("无权限\n");
                	}
                	if (((int) (AppConfig.lastSaveMs >>> 5 & 1)) == 1) {
                		sbMobKey.append("专家荐股\n");
                		sbMobValue.append("权限开放\n");
                	} else {
                		sbMobKey.append("专家荐股\n");
                		sbMobValue.append("无权限\n");
                	}
                }
                // The key and value texts are stored in AppConfig and pushed into the tip popup
                // only if it is open.
                AppConfig.accountInfoLabels = sbMobKey.toString();
                AppConfig.accountInfoValues = sbMobValue.toString();
                if (!(this.tipPopup == null || !this.tipPopup.isShowing())) {
                    this.tipPopup.setMessage(AppConfig.accountInfoLabels);
                    this.tipPopup.setExtra(AppConfig.accountInfoValues, 5);
                }
            }
            // A 2955 reply opens with four unsigned shorts: two skipped values, the total row
            // count and the number of rows in this reply.
            buffer = response.getField(2955);
            if (buffer != null) {
                LittleEndianReader reader = new LittleEndianReader(buffer);
                reader.readUnsignedShort();
                reader.readUnsignedShort();
                this.totalCount = reader.readUnsignedShort();
                int rowCount = reader.readUnsignedShort();
                int index;
                int preClose;
                int price;
                int rise7;
                int turnover7;
                // List branch for pageType 2. Rows are matched by code against the order that was
                // sent rather than taken from the reply one by one.
                if (pageTypes[this.pageIndex] == 2) {
                	int permission = AppConfig.watchStocks.size();
                	// Arrays are sized to the whole watch list only on the first chunk. A second
                	// chunk, with startIndex 50, then fills the same arrays from row 50.
                	if (startIndex == 0) {
                		int nRow = permission;
                		int nCol = headers.length;
                		displayData = new String[nRow][nCol];
                		int length = permission;
                		int length2 = headers.length;
                		numericData = new long[length][length2];
                		cachedCodes = new String[permission];
                		int length3 = permission;
                		int length4 = headers.length;
                		colorData = new int[length3][length4];
                		
                		int length5 = 2;
                		int length6 = permission;
                		headerData = new String[length5][length6];
                		this.table.setAllLength(permission);
                	}
                	// Parsing is skipped when the list is empty or its size has changed since the
                	// arrays were made. This keeps row indexes inside the arrays.
                	if (permission > 0
        					&& cachedCodes != null
        					&& permission == cachedCodes.length) {
        				Vector userCodeList = new Vector();
        				// The reply follows the order of the request: codeList when the table
        				// reports sorted order, otherwise watchStocks as copied on load.
        				if (table.isSorted()) {
        					userCodeList = codeList;
        				} else {
        					userCodeList = AppConfig.watchStocks;
        				}
        				index = 0;
        				// index is the number of rows expected in this chunk. The first chunk
        				// expects min(size, 50) and the second expects size minus 50. For example,
        				// 73 codes give rows 0 to 49, then rows 50 to 72.
        				if (startIndex == 0) {
        					index = userCodeList.size() >= 50 ? 50
        							: userCodeList.size();
        				} else {
        					index = userCodeList.size() - 50 >= 0 ? userCodeList
        							.size() - 50 : 0;
        				}
        				// A code read from the reply is kept here until a row with that code is
        				// reached. A reply that leaves out a code gives that row a placeholder.
        				// For example, sent [A, B, C] with reply A, C fills A, marks B with "-",
        				// then matches C on the next row.
        				String szStockCode = null;
        				for (int i1 = startIndex; i1 < startIndex + index; i1++) {
        					if (szStockCode == null) {
        						szStockCode = reader.readString();
        					}
        					if (szStockCode.equals(userCodeList.get(i1))) {
        						cachedCodes[i1] = szStockCode;
        						displayData[i1][0] = cachedCodes[i1];
        						colorData[i1][0] = -1;
        						displayData[i1][1] = reader.readString();
        						colorData[i1][1] = getResources().getColor(
        								DrawableIds.idUpBw);
        						headerData[0][i1] = displayData[i1][0];
        						headerData[1][i1] = displayData[i1][1];
        						numericData[i1][0] = 0;
        						numericData[i1][1] = 0;
        						// Record layout after code and name: decimals byte, skipped byte,
        						// previous close int, skipped int, price int, three skipped ints,
        						// then an extra short for screen 4607 or a halt flag byte
        						// otherwise, then four ints for 7-day rise, 7-day turnover, 30-day
        						// rise and 30-day turnover.
        						int decimals = reader.readByte();
        						reader.readByte();
        						preClose = reader.readInt();
        						reader.readInt();
        						price = reader.readInt();
        						reader.readInt();
        						reader.readInt();
        						reader.readInt();
        						if (screenId == 4607) {
        							reader.readUnsignedShort();
        						}
        						boolean isHalt = false;
        						if (screenId != 4607) {
        							isHalt = reader.readByte() == 1 ? true : false;
        						}
        						rise7 = reader.readInt();
        						turnover7 = reader.readInt();
        						int rise30 = reader.readInt();
        						int turnover30 = reader.readInt();
        						// Each 7-day and 30-day value is raised by 10000 and passed with
        						// base 10000, so the helpers get it in the same value-against-base
        						// form as price against previous close. A raw 250 becomes 10250
        						// against 10000.
        						displayData[i1][2] = TextUtil.formatValue(
        								rise7 + 10000, 10000);
        						colorData[i1][2] = TextUtil.valueColor(rise7 + 10000,
        								10000);
        						numericData[i1][2] = TextUtil.scaledValue(
        								rise7 + 10000, 10000);

        						displayData[i1][3] = TextUtil.formatValue(
        								turnover7 + 10000, 10000);
        						// Turnover columns get a fixed color instead of a sign-based one,
        						// and a leading plus sign is removed from their text.
        						colorData[i1][3] = -16711681;
        						if (displayData[i1][3].startsWith("+")) {
        							displayData[i1][3] = displayData[i1][3]
        									.substring(1);
        						}
        						numericData[i1][3] = TextUtil.scaledValue(
        								turnover7 + 10000, 10000);

        						displayData[i1][4] = TextUtil.formatValue(
        								rise30 + 10000, 10000);
        						colorData[i1][4] = TextUtil.valueColor(rise30 + 10000,
        								10000);
        						// Columns 4 and 5 keep the raw server ints as sort keys, while
        						// columns 2 and 3 keep the scaledValue result.
        						numericData[i1][4] = rise30;

        						displayData[i1][5] = TextUtil.formatValue(
        								turnover30 + 10000, 10000);
        						colorData[i1][5] = -16711681;
        						if (displayData[i1][5].startsWith("+")) {
        							displayData[i1][5] = displayData[i1][5]
        									.substring(1);
        						}
        						numericData[i1][5] = turnover30;

        						// The price is formatted with the record's own decimals byte. The
        						// column color and the change in column 7 both compare price with
        						// previous close.
        						displayData[i1][6] = TextUtil.formatPrice(
        								price, decimals);
        						colorData[i1][6] = TextUtil.valueColor(price,
        								preClose);
        						numericData[i1][6] = price;

        						displayData[i1][7] = TextUtil.formatValue(
        								price, preClose);
        						colorData[i1][7] = colorData[i1][6];
        						numericData[i1][7] = TextUtil.scaledValue(price,
        								preClose);
        						// A halt flag of 1 swaps the name color to -1.
        						if (isHalt) {
        							colorData[i1][1] = -1;
        						}
        						szStockCode = null;
        					} else {
        						// Placeholder row for a code the reply skipped: the code from the
        						// sent list, color -25600 on the code and "-" in every other text
        						// cell.
        						cachedCodes[i1] = (String) userCodeList.get(i1);
        						displayData[i1][0] = (String) userCodeList.get(i1);
        						colorData[i1][0] = -25600;
        						displayData[i1][1] = "-";
        						colorData[i1][1] = getResources().getColor(
        								DrawableIds.idUpBw);
        						headerData[0][i1] = displayData[i1][0];
        						headerData[1][i1] = displayData[i1][1];
        						numericData[i1][0] = 0;
        						numericData[i1][1] = 0;
        						// Sort keys for columns 2 to 7 are not set here, so a placeholder
        						// row keeps 0 when the arrays were just created.
        						for (int col = 2; col < displayData[i1].length; col++) {
        							displayData[i1][col] = "-";
        						}
        						for (int i2 = 1; i2 < colorData[i1].length; i2++) {
        							colorData[i1][i2] = -1;
        						}
        					}
        				}
        				// After the first chunk of a list longer than 50, the rest is requested
        				// and the table is not updated yet. The table gets the rows only once,
        				// after the last chunk arrives.
        				if (startIndex <= 0 && userCodeList.size() > 50) {
        					if (index < userCodeList.size()) {
        						requestPage(true, 50, userCodeList.size() - 50);
        					}
        				} else {
        					Logger.log("tableCtrl set data");
        					table.setSendId(0);
        					int dataType;
        					// dataType is 0 when the table already holds rows and 1 when it is
        					// empty, and addRowData and addColumnData receive it unchanged.
        					if (table.getDataLength() > 0) {
        						dataType = 0;
        					} else {
        						dataType = 1;
        					}
        					Logger.log("type = " + dataType);
        					this.table.addRowData(dataType, this.displayData,
        							this.colorData);
        					this.table.addColumnData(dataType,
        							TableView.pairKeys, this.headerData);
        					this.table.setExpandable(false);
        					// Clearing startIndex and exitRequested ends the load, so a later sort
        					// click is accepted.
        					startIndex = 0;
        					exitRequested = false;
        					// Stores a packet for the first 50 codes as the current page.
        					sendPageRequest();
        				}
        			}
                }else if (pageTypes[this.pageIndex] == 3) {
                	int permission = AppConfig.laterStocks.size();
                	if (startIndex == 0) {
                		int nRow = permission;
                		int nCol = headers.length;
                		displayData = new String[nRow][nCol];
                		int length = permission;
                		int length2 = headers.length;
                		numericData = new long[length][length2];
                		cachedCodes = new String[permission];
                		int length3 = permission;
                		int length4 = headers.length;
                		colorData = new int[length3][length4];
                		
                		int length5 = 2;
                		int length6 = permission;
                		headerData = new String[length5][length6];
                		this.table.setAllLength(permission);
                	}
                	if (permission > 0
        					&& cachedCodes != null
        					&& permission == cachedCodes.length) {
        				// codeList when the table reports sorted order, otherwise laterStocks,
        				// matching what requestPage sent.
        				Vector userCodeList = new Vector();
        				if (table.isSorted()) {
        					userCodeList = codeList;
        				} else {
        					userCodeList = AppConfig.laterStocks;
        				}
        				index = 0;
        				// Same chunk split as above: up to 50 rows first, the remainder in the
        				// second reply.
        				if (startIndex == 0) {
        					index = userCodeList.size() >= 50 ? 50
        							: userCodeList.size();
        				} else {
        					index = userCodeList.size() - 50 >= 0 ? userCodeList
        							.size() - 50 : 0;
        				}
        				String szStockCode = null;
        				// Codes are matched in order, and a code missing from the reply leaves a
        				// placeholder row.
        				for (int i1 = startIndex; i1 < startIndex + index; i1++) {
        					if (szStockCode == null) {
        						szStockCode = reader.readString();
        					}
        					if (szStockCode.equals(userCodeList.get(i1))) {
        						cachedCodes[i1] = szStockCode;
        						displayData[i1][0] = cachedCodes[i1];
        						colorData[i1][0] = -1;
        						displayData[i1][1] = reader.readString();
        						colorData[i1][1] = getResources().getColor(
        								DrawableIds.idUpBw);
        						headerData[0][i1] = displayData[i1][0];
        						headerData[1][i1] = displayData[i1][1];
        						numericData[i1][0] = 0;
        						numericData[i1][1] = 0;
        						// Same record layout as the pageType 2 branch, read field by field
        						// in the same order.
        						int decimals = reader.readByte();
        						reader.readByte();
        						preClose = reader.readInt();
        						reader.readInt();
        						price = reader.readInt();
        						reader.readInt();
        						reader.readInt();
        						reader.readInt();
        						if (screenId == 4607) {
        							reader.readUnsignedShort();
        						}
        						boolean isHalt = false;
        						if (screenId != 4607) {
        							isHalt = reader.readByte() == 1 ? true : false;
        						}
        						rise7 = reader.readInt();
        						turnover7 = reader.readInt();
        						int rise30 = reader.readInt();
        						int turnover30 = reader.readInt();
        						// Same value-against-10000 conversion as the pageType 2 branch for
        						// all four period columns.
        						displayData[i1][2] = TextUtil.formatValue(
        								rise7 + 10000, 10000);
        						colorData[i1][2] = TextUtil.valueColor(rise7 + 10000,
        								10000);
        						numericData[i1][2] = TextUtil.scaledValue(
        								rise7 + 10000, 10000);

        						displayData[i1][3] = TextUtil.formatValue(
        								turnover7 + 10000, 10000);
        						colorData[i1][3] = -16711681;
        						if (displayData[i1][3].startsWith("+")) {
        							displayData[i1][3] = displayData[i1][3]
        									.substring(1);
        						}
        						numericData[i1][3] = TextUtil.scaledValue(
        								turnover7 + 10000, 10000);

        						displayData[i1][4] = TextUtil.formatValue(
        								rise30 + 10000, 10000);
        						colorData[i1][4] = TextUtil.valueColor(rise30 + 10000,
        								10000);
        						numericData[i1][4] = rise30;

        						displayData[i1][5] = TextUtil.formatValue(
        								turnover30 + 10000, 10000);
        						colorData[i1][5] = -16711681;
        						if (displayData[i1][5].startsWith("+")) {
        							displayData[i1][5] = displayData[i1][5]
        									.substring(1);
        						}
        						numericData[i1][5] = turnover30;

        						displayData[i1][6] = TextUtil.formatPrice(
        								price, decimals);
        						colorData[i1][6] = TextUtil.valueColor(price,
        								preClose);
        						numericData[i1][6] = price;

        						displayData[i1][7] = TextUtil.formatValue(
        								price, preClose);
        						colorData[i1][7] = colorData[i1][6];
        						numericData[i1][7] = TextUtil.scaledValue(price,
        								preClose);
        						// A set halt flag swaps the name color to -1, as above.
        						if (isHalt) {
        							colorData[i1][1] = -1;
        						}
        						szStockCode = null;
        					} else {
        						// Placeholder row for a code not present in this reply.
        						cachedCodes[i1] = (String) userCodeList.get(i1);
        						displayData[i1][0] = (String) userCodeList.get(i1);
        						colorData[i1][0] = -25600;
        						displayData[i1][1] = "-";
        						colorData[i1][1] = getResources().getColor(
        								DrawableIds.idUpBw);
        						headerData[0][i1] = displayData[i1][0];
        						headerData[1][i1] = displayData[i1][1];
        						numericData[i1][0] = 0;
        						numericData[i1][1] = 0;
        						for (int col = 2; col < displayData[i1].length; col++) {
        							displayData[i1][col] = "-";
        						}
        						for (int i2 = 1; i2 < colorData[i1].length; i2++) {
        							colorData[i1][i2] = -1;
        						}
        					}
        				}
        				// A list longer than 50 fetches its remaining codes before the table is
        				// updated.
        				if (startIndex <= 0 && userCodeList.size() > 50) {
        					if (index < userCodeList.size()) {
        						requestPage(true, 50, userCodeList.size() - 50);
        					}
        				} else {
        					Logger.log("tableCtrl set data");
        					// Rows are handed to the table with dataType 0 or 1, as in the
        					// pageType 2 branch.
        					table.setSendId(0);
        					int dataType;
        					if (table.getDataLength() > 0) {
        						dataType = 0;
        					} else {
        						dataType = 1;
        					}
        					Logger.log("type = " + dataType);
        					this.table.addRowData(dataType, this.displayData,
        							this.colorData);
        					this.table.addColumnData(dataType,
        							TableView.pairKeys, this.headerData);
        					this.table.setExpandable(false);
        					startIndex = 0;
        					exitRequested = false;
        					// Stores the first-50-codes packet as the current page.
        					sendPageRequest();
        				}
        			}
                }else {
                	int nRow;
                	int firstRow;
                	if (pageTypes[pageIndex] == 2) {
                		int permission = AppConfig.watchStocks.size();
                		if (startIndex == 0) {
                			nRow = permission;
                			int nCol = headers.length;
                			displayData = new String[nRow][nCol];
                			nRow = permission;
                			cachedCodes = new String[nRow];
                			nRow = permission;
                			nCol = headers.length;
                			colorData = new int[nRow][nCol];

                			nRow = permission;
                			nCol = headers.length;
                			numericData = new long[nRow][nCol];

                			nRow = 2;
                			nCol = permission;
                			headerData = new String[nRow][nCol];

                			this.table.setAllLength(permission);
                		}
                		firstRow = this.startIndex;
                	}else if (pageTypes[pageIndex] == 3) {
                		int permission = AppConfig.laterStocks.size();
                		if (startIndex == 0) {
                			nRow = permission;
                			int nCol = headers.length;
                			displayData = new String[nRow][nCol];
                			nRow = permission;
                			cachedCodes = new String[nRow];
                			nRow = permission;
                			nCol = headers.length;
                			colorData = new int[nRow][nCol];

                			nRow = permission;
                			nCol = headers.length;
                			numericData = new long[nRow][nCol];

                			nRow = 2;
                			nCol = permission;
                			headerData = new String[nRow][nCol];

                			this.table.setAllLength(permission);
                		}
                		firstRow = this.startIndex;
                	}else {
                		// Server-paged table: the arrays hold only the rows of this reply from
                		// index 0. setAllLength gets totalCount, so the table knows the full
                		// length for scrolling.
                		displayData = new String[rowCount][headers.length];
                		cachedCodes = new String[rowCount];
                		colorData = new int[rowCount][headers.length];
                		numericData = new long[rowCount][headers.length];
                		headerData = new String[2][rowCount];
                		this.table.setAllLength(this.totalCount);
                		firstRow = 0;
                	}
                	// Reads rowCount records in the record layout above, with code and name first.
                	int i = 0 + firstRow;
                	while (i < rowCount + firstRow) {
                		cachedCodes[i] = reader.readString();
                		this.displayData[i][0] = this.cachedCodes[i];
                		this.colorData[i][0] = -1;
                		this.displayData[i][1] = reader.readString();
                		this.colorData[i][1] = getResources().getColor(DrawableIds.idUpBw);
                		this.headerData[0][i] = this.displayData[i][0];
                		this.headerData[1][i] = this.displayData[i][1];
                		this.numericData[i][0] = 0;
                		this.numericData[i][1] = 0;
                		int decimals = reader.readByte();
                		reader.readByte();
                		int iLastClose = reader.readInt();
                		reader.readInt();
                		price = reader.readInt();
                		reader.readInt();
                		reader.readInt();
                		reader.readInt();
                		if (this.screenId == 4607) {
                			reader.readUnsignedShort();
                		}
                		boolean isHalt = false;
                		if (this.screenId != 4607) {
                			isHalt = reader.readByte() == 1 ? true : false;
                		}
                		rise7 = reader.readInt();
                		turnover7 = reader.readInt();
                		int rise30 = reader.readInt();
                		int turnover30 = reader.readInt();
                		// This branch formats the period columns with formatPercent, while the
                		// list branches use formatValue. The inputs are the same values offset by
                		// 10000.
                		this.displayData[i][2] = TextUtil.formatPercent(rise7 + 10000, 10000);
                		this.colorData[i][2] = TextUtil.valueColor(rise7 + 10000, 10000);
                		this.numericData[i][2] = TextUtil.scaledValue(rise7 + 10000, 10000);

                		// Turnover text gets the fixed color and loses a leading plus sign, as in
                		// the list branches.
                		this.displayData[i][3] = TextUtil.formatPercent(turnover7 + 10000, 10000);
                		this.colorData[i][3] = -16711681;
                		if (this.displayData[i][3].startsWith("+")) {
                			this.displayData[i][3] = this.displayData[i][3].substring(1);
                		}
                		this.numericData[i][3] = TextUtil.scaledValue(turnover7 + 10000, 10000);

                		this.displayData[i][4] = TextUtil.formatPercent(rise30 + 10000, 10000);
                		this.colorData[i][4] = TextUtil.valueColor(rise30 + 10000, 10000);
                		this.numericData[i][4] = rise30;

                		this.displayData[i][5] = TextUtil.formatPercent(turnover30 + 10000, 10000);
                		this.colorData[i][5] = -16711681;
                		if (this.displayData[i][5].startsWith("+")) {
                			this.displayData[i][5] = this.displayData[i][5].substring(1);
                		}
                		this.numericData[i][5] = turnover30;

                		// Price text uses the record's decimals, and its color compares price with
                		// the previous close.
                		this.displayData[i][6] = TextUtil.formatPrice(price,  decimals);
                		this.colorData[i][6] = TextUtil.valueColor(price, iLastClose);
                		this.numericData[i][6] = price;

                		this.displayData[i][7] = TextUtil.formatPercent(price, iLastClose);
                		this.colorData[i][7] = this.colorData[i][6];
                		this.numericData[i][7] = TextUtil.scaledValue(price, iLastClose);
                		// A halt flag of 1 recolors the name cell to -1.
                		if (isHalt) {
                			this.colorData[i][1] = -1;
                		}
                		i++;
                	}
                	if (pageTypes[this.pageIndex] == 2) {
                		if (this.startIndex <= 0
                				&& rowCount < AppConfig.watchStocks.size()) {
                			if (0 + rowCount < AppConfig.watchStocks.size()) {
                				requestPage(true, 50, 50);
                			}
                		} else {
                			Logger.log("tableCtrl set data");
                			table.setSendId(0);
                			int dataType;
                			if (table.getDataLength() > 0) {
                				dataType = 0;
                			} else {
                				dataType = 1;
                			}
                			Logger.log("type = " + dataType);
                			this.table.addRowData(dataType, this.displayData,
                					this.colorData);
                			this.table.addColumnData(dataType,
                					TableView.pairKeys, this.headerData);
                			this.table.setExpandable(false);
                			this.lastStartIndex = this.startIndex;
                			this.startIndex = 0;
                			this.exitRequested = false;
                			sendPageRequest();
                		}
                	}else if (pageTypes[this.pageIndex] == 3) {
                		if (this.startIndex <= 0 && rowCount < AppConfig.laterStocks.size()) {
                			if (0 + rowCount < AppConfig.laterStocks.size()) {
                				requestPage(true, 50, 50);
                			}
                		} else {
                			Logger.log("tableCtrl set data");
                			table.setSendId(0);
                			int dataType;
                			if (table.getDataLength() > 0) {
                				dataType = 0;
                			} else {
                				dataType = 1;
                			}
                			Logger.log("type = " + dataType);
                			this.table.addRowData(dataType, this.displayData,
                					this.colorData);
                			this.table.addColumnData(dataType,
                					TableView.pairKeys, this.headerData);
                			this.table.setExpandable(false);
                			this.lastStartIndex = this.startIndex;
                			this.startIndex = 0;
                			this.exitRequested = false;
                			sendPageRequest();
                		}
                	} else {
                		// Tells the table which absolute row this page starts at, so row indexes
                		// map back to server rows.
                		this.table.setSendId(this.startIndex);
                		int dataType;
                		// dataType 0 means the same start row arrived again while rows are held,
                		// as when the current page is refreshed. Any new start gives 1.
                		if (this.startIndex == this.lastStartIndex
                				&& this.table.getDataLength() > 0) {
                			dataType = 0;
                		} else {
                			dataType = 1;
                		}
                		this.table.addRowData(dataType, this.displayData, this.colorData);
                		this.table.addColumnData(dataType, TableView.pairKeys, this.headerData);
                		this.table.setExpandable(false);
                		// When moving forward the table extends downward, but only once it holds
                		// at least 50 rows. When moving back it extends upward. For example,
                		// lastStartIndex 0 and startIndex 35 give dataType 1 and a downward
                		// extend.
                		if (this.startIndex != this.lastStartIndex) {
                			if (this.startIndex > this.lastStartIndex) {
                				if (this.table.getDataLength() >= 50) {
                					this.table.extendDown();
                				}
                			} else {
                				this.table.extendUp();
                			}
                		}
                		this.lastStartIndex = this.startIndex;
                		// The current page is replaced only when a new page arrived. A plain
                		// refresh keeps the stored packet.
                		if (dataType == 1) {
                			sendPageRequest();
                		}
                	}
                }
                // The title is rebuilt on every table reply from a fixed prefix and the current
                // tab title.
                super.setTitleText(new StringBuilder(String.valueOf("阶段统计")).append("-").append(this.pageTitles[this.pageIndex]).toString());
        	}
            buffer = response.getField(2963);
            if (buffer != null) {
                // A 2963 reply: skipped short and two skipped bytes, then the hour, minute and
                // second bytes.
                LittleEndianReader reader = new LittleEndianReader(buffer);
                reader.readUnsignedShort();
                reader.readByte();
                reader.readByte();
                AppConfig.serverHour = reader.readByte();
                AppConfig.serverMinute = reader.readByte();
                AppConfig.serverSecond = reader.readByte();
                // The three bytes are kept in AppConfig. The current refresh packet is dropped
                // when serverHour is below 9 or above 15, or when it equals 15 and serverMinute is at
                // least 30. For example, (14, x) and (15, 29) keep it, while (8, x) and (15, 30)
                // drop it.
                if (AppConfig.serverHour < 9 || AppConfig.serverHour > 15
                        || AppConfig.serverHour == 15 && AppConfig.serverMinute >= 30) {
                    removeListener(this.currentPage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.startIndex = this.lastStartIndex;
            this.exitRequested = false;
            this.table.setExpandable(false);
        }
    }

    @Override
    public void onRowClick(TableView caller, int row, int col) {
        // Opening the detail screen for the touched cell is left to Util.openMinuteScreen with the
        // table and cell position.
        Util.openMinuteScreen(this.table, row, col, this, null);
    }

    @Override
    public void onError(Exception e) {
        // Clears the loading flag so list sorting is not blocked after a failed request.
        this.exitRequested = false;
    }

    /**
     * Builds the same packet as requestPage but does not send it. It becomes the current page
     * through setCurrentPage and the currentPage field, which removeListener later uses. pageType
     * 2 and 3 always cover the first 50 codes of codeList. pageType 1 uses the table's begin id
     * and held row count, so the stored request matches the rows on screen.
     */
    public void sendPageRequest() {
    	RequestBuilder[] requestBuilders = new RequestBuilder[2];
    	if (pageTypes[this.pageIndex] == 2) {
    		requestBuilders[0] = new RequestBuilder(2955);
    		requestBuilders[0].writeShort(107);
    		requestBuilders[0].writeShort(this.widthParam);
    		requestBuilders[0].writeStringVectorRange(this.codeList, 0, 50);
    		
    	}else if (pageTypes[this.pageIndex] == 3) {
    		requestBuilders[0] = new RequestBuilder(2955);
    		requestBuilders[0].writeShort(106);
    		requestBuilders[0].writeShort(this.widthParam);
    		requestBuilders[0].writeStringVectorRange(this.codeList, 0, 50);
    		
    	}else {
    		this.table.setTurn(this.turn);
    		requestBuilders[0] = new RequestBuilder(2955);
    		requestBuilders[0].writeShort(this.functionIds[this.pageIndex]);
    		if (this.pageIndex == 6) {
    			requestBuilders[0].writeShort(this.heightParam);
    		} else {
    			requestBuilders[0].writeShort(this.widthParam);
    		}
    		requestBuilders[0].writeByte(this.sortColumn);
    		requestBuilders[0].writeByte(this.turn);
    		// Start and count come from the table rather than startIndex and pageStep, because
    		// onResponse has already reset startIndex for lists or moved the rows for pageType 1.
    		requestBuilders[0].writeShort(this.table.getBeginId());
    		requestBuilders[0].writeShort(this.table.getDataLength());
    	}
    	requestBuilders[1] = new RequestBuilder(2963);
    	Packet packet = new Packet(requestBuilders, this.screenId);
    	setCurrentPage(packet);
    	this.currentPage = packet;
    }

    /**
     * column is the table column index. For pageType 1 it is mapped to a server sort code and a
     * new first page is requested. For the local lists the rows are sorted on the client and the
     * data is requested again in the new order.
     */
    @Override
    public void onSortColumnClick(int column) {
        Logger.log("seqtable id = " + column);
        int orignCol = 0;
        // Mapping from column minus one: 1 to 5, 2 to 6, 3 to 7, 4 to 8, 5 to 4, 6 to 1, any other
        // to 0. For example, clicking column 4 gives case 3 and code 7.
        switch (column - 1) {
            case 1:
                orignCol = 5;
                break;
            case 2:
                orignCol = 6;
                break;
            case 3:
                orignCol = 7;
                break;
            case 4:
                orignCol = 8;
                break;
            case 5:
                orignCol = 4;
                break;
            case 6:
                orignCol = 1;
                break;
        }
        if (this.screenId == 4608 || this.screenId == 4609) {
			// Clicks are ignored before the first reply has built numericData and while a list
			// load is in flight.
			if (this.numericData != null && !this.exitRequested) {
				if (column - 1 != this.sortColumn) {
					this.turn = (byte) 0;
				} else {
					this.turn = this.turn == 0 ? (byte) 1 : (byte) 0;
				}
				this.sortColumn = column - 1;
				// local lists are sorted on the client by the clicked column
				for (int i = 0; i < this.numericData.length - 1; i++) {
					for (int j = 0; j < (this.numericData.length - i) - 1; j++) {
						if ((this.turn == 1 && this.numericData[j][column] < this.numericData[j + 1][column])
								|| (this.turn == 0 && this.numericData[j][column] > this.numericData[j + 1][column])) {
							long t = this.numericData[j][column];
							this.numericData[j][column] = this.numericData[j + 1][column];
							this.numericData[j + 1][column] = t;
							String szT = this.cachedCodes[j];
							this.cachedCodes[j] = this.cachedCodes[j + 1];
							this.cachedCodes[j + 1] = szT;
						}
					}
				}
				int i3;
				if (pageTypes[pageIndex] == 2) {
					// Each code is inserted at the front, so codeList ends as cachedCodes in
					// reverse. For example, [A, B, C] becomes [C, B, A], and that order is what
					// requestPage sends.
					codeList = new Vector();
					for (i3 = 0; i3 < cachedCodes.length; i3++) {
						codeList.add(0, cachedCodes[i3]);
					}
				} else if (pageTypes[pageIndex] == 3) {
					codeList = new Vector();
					for (i3 = 0; i3 < cachedCodes.length; i3++) {
						codeList.add(0, cachedCodes[i3]);
					}
				}
				// Paging state and rows are cleared so the reply is treated as a fresh first
				// chunk.
				this.startIndex = 0;
				this.lastStartIndex = 0;
				this.table.clearRows();
				this.table.postInvalidate();
				this.table.setTurn(this.turn);
				setLargePageStep();
				requestPage(true, 0, 50);
			}
		} else {
			// Server sort: the same column flips direction, another column starts at 0. The mapped
			// code is then stored and page 0 is requested again.
			if (orignCol != this.sortColumn) {
                this.turn = (byte) 0;
            } else {
                this.turn = this.turn == (byte) 0 ? (byte) 1 : (byte) 0;
            }
            this.sortColumn = orignCol;
            this.startIndex = 0;
            this.lastStartIndex = 0;
            this.table.clearRows();
            this.table.postInvalidate();
            this.table.setTurn(this.turn);
            setLargePageStep();
            requestPage(true, 0, 50);
        }
    }

    /**
     * Index 2 pages up and index 3 pages down for pageType 1. The current page is removed first,
     * then a page starting at the new startIndex is sent with start and count 0, since that branch
     * ignores them.
     */
    @Override
    public void onPageAction(int index) {
        if (index == 2) {
            if (this.startIndex != 0) {
                removeListener(this.currentPage);
                updatePageStep();
                // The new start is the table's begin id minus pageStep, floored at 0. For example,
                // begin 60 with step 25 gives 35, and begin 10 gives 0.
                this.startIndex = this.table.getBeginId() - this.pageStep > 0 ? this.table.getBeginId() - this.pageStep : 0;
                requestPage(false, 0, 0);
            }
        } else if (index == 3 && this.table.getData() != null && this.table.hasMoreBelow()) {
            removeListener(this.currentPage);
            // Paging down starts just past the last held row. For example, an end id of 34 gives
            // 35.
            this.startIndex = this.table.getEndId() + 1;
            updatePageStep();
            requestPage(false, 0, 0);
        }
    }

    @Override
    public void initLayout() {
        // screenId comes from the launch extras and falls back to 4601 without them.
        // onHeaderSelected passes it under the same key.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.screenId = bundle.getInt("screenId");
        } else {
            this.screenId = 4601;
        }
        this.titleBar = new ScreenLayout(this, this.screenId);
        // Title bar buttons get their click listeners here, each built with this activity.
        this.titleBar.setButtonListener(0, new PartstaticLoginClickListener(this));
        this.titleBar.setButtonListener(1, new PartstaticRegisterClickListener(this));
        ((MainToolbar) this.titleBar.getToolbar()).getConfirmButton().setOnClickListener(new PartstaticAccountClickListener(this));
        ((MainToolbar) this.titleBar.getToolbar()).getCancelButton().setOnClickListener(new PartstaticLogoutClickListener(this));
        this.titleBar.setThirdButtonListener(0, new PartstaticRefreshClickListener(this));
        this.titleBar.setThirdButtonListener(1, new PartstaticRefreshClick(this));
        this.titleBar.setThirdButtonListener(2, new ClearListClickListener(this));
        this.tabScroller = new TabScroller(this, this.pageTitles);
        this.titleBar.getRoot().addView(this.tabScroller.getView());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
        lp.addRule(RelativeLayout.ABOVE, R.id.tabAnchor);
        this.tabScroller.getView().setLayoutParams(lp);
        this.contentFrame = this.titleBar.getLeftView();
        this.table = new TableView(this);
        this.table.setCanClick(this.canClick);
        this.table.setHeaders(this.headers);
        this.table.setScroll(true);
        // Table height uses the same formula as layoutTable, so both stay consistent across
        // rotations.
        this.table.setLayout(new ClipRect(0, 0, AppConfig.fullScreenWidth, (((AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight()) - this.titleBar.getToolbarHeight()) - this.titleBar.getMarqueeHeight()) - this.tabScroller.getItemWidth()), FrameLayout.class);
        this.table.setBeginY(AppConfig.beginY + this.titleBar.getToolbarHeight());
        this.contentFrame.addView(this.table);
        this.startIndex = 0;
        this.lastStartIndex = 0;
        // The local lists highlight column 0 and the server tables column 2.
        if (this.screenId == 4608 || this.screenId == 4609) {
			this.table.setClickHeadColumn(0);
		} else {
        this.table.setClickHeadColumn(2);
		}
        setLargePageStep();
        int n;
        int i;
        // Linear search for the matching screen id. Without a match pageIndex keeps its value, 0
        // on a fresh instance.
        for (n = this.screenIds.length, i =0; i < n; i++) {
			if (this.screenIds[i] == this.screenId) {
				this.pageIndex = i;
				break;
			}
		}
        // Only tabs 7 and 8 keep scrolling on, overriding the earlier setScroll(true) for every
        // other tab.
        if (pageIndex == 7 || pageIndex == 8) {
			this.table.setScroll(true);
		} else {
			this.table.setScroll(false);
		}
        // codeList is copied from the global list before the first request, because requestPage
        // reads it for pageType 2 and 3.
        if (pageTypes[this.pageIndex] == 2) {
            this.codeList.removeAllElements();
            for (i = 0; i < AppConfig.watchStocks.size(); i++) {
                this.codeList.add(AppConfig.watchStocks.get(i));
            }
            this.sortColumn = 0;
        } else if (pageTypes[this.pageIndex] == 3) {
            this.codeList.removeAllElements();
            for (i = 0; i < AppConfig.laterStocks.size(); i++) {
                this.codeList.add(AppConfig.laterStocks.get(i));
            }
            this.sortColumn = 0;
        } else {
            this.sortColumn = 5;
        }
        // First load: the first 50 codes for lists, or a pageStep-row page from row 0 for server
        // tables.
        requestPage(true, 0, 50);
    }

    /**
     * Both fields are checked for null because they are created in initLayout.
     */
    @Override
    public void loadData() {
        if (this.table != null) {
            this.table.postInvalidate();
        }
        if (this.tabScroller != null) {
            this.tabScroller.updateArrows();
        }
    }

    @Override
    public void releaseResources() {
    }

    /**
     * The table is laid out again on rotation so its height follows the new screen size.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        layoutTable();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back opens dialog 0 in place of leaving. Other keys return false without
        // calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog(0);
            handled = true;
        }
        return handled;
    }

    /**
     * Stores screenId under the same key that initLayout reads from the launch extras.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("screenId", this.screenId);
    }

    /**
     * Every touch is handed to the table and reported as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.table.handleTouch(event);
        return true;
    }
}
