/*
 * Activity that shows a web page in a WebView under a title bar, with a progress bar overlay and
 * title-bar buttons chosen by screenId. initLayout reads the URL and screen id from the intent
 * extras, then picks the title and listeners. It then builds the web container and adds it and the
 * overlay to the title bar's left view. Back keys walk the WebView history before finishing.
 * requestLevelInfo sends a 2910 request, and onResponse turns the 2910 reply plus the bits of
 * AppConfig.lastSaveMs into a two-column account summary, stored in AppConfig and shown in
 * textPanel when it is open.
 */
package com.melnero.gpad.view;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.AppContext;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.SessionUtils;
import com.melnero.gpad.net.Packet;
import com.melnero.gpad.net.RequestBuilder;
import com.melnero.gpad.net.Response;
import com.melnero.gpad.net.ResponseListener;
import com.melnero.gpad.net.LittleEndianReader;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.ui.component.ProgressBarView;
import com.melnero.gpad.ui.component.ScreenLayout;
import com.melnero.gpad.ui.component.TipPopup;
import com.melnero.gpad.ui.component.TopButtonToolbar;
import com.melnero.gpad.ui.component.WebPopup;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.Util;
import android.view.View;

public class BrowserScreen extends BaseActivity implements ResponseListener {
    private FrameLayout rootLayout;
    private RelativeLayout webContainer;
    /**
     * Created lazily by requestPermissions; onResponse forwards responses to it only once it
     * exists and its getScreenId() is not -1.
     */
    private LoginDialog requestHandler;
    /**
     * This and the fields below are package-private, so other classes in this package can reach
     * them directly.
     */
    WebView webView;
    WebPopup secondaryPanel;
    ProgressBarView overlayView;
    /**
     * Starts as an empty string so it is non-null even when initLayout finds no intent extras.
     */
    String nextUrl = "";
    /**
     * Receives the account summary in onResponse only while it is showing.
     */
    TipPopup textPanel;

    @Override
    public void loadData() {
        // postInvalidate queues a redraw on the UI thread, so this can be called from any thread;
        // it does nothing before initLayout creates the overlay.
        if (this.overlayView != null) {
            this.overlayView.postInvalidate();
        }
    }

    @Override
    public void initLayout() {
        // Without extras, nextUrl stays empty and screenId keeps whatever value it already had,
        // yet the title bar below is still built from it.
        Bundle Bundle = getIntent().getExtras();
        if (Bundle != null) {
            this.nextUrl = Bundle.getString("nexturl");
            int screenId_t = Bundle.getInt("screenId");
            // A missing or 0 screenId gives 6001 and 1000 gives 6000; any other value is kept. For
            // example, 1000 becomes 6000 and so gets AppConfig.appTitle rather than the default
            // title string.
            if (screenId_t != 0) {
                if (screenId_t == 1000) {
                    this.screenId = 6000;
                } else {
                    this.screenId = screenId_t;
                }
            } else {
                this.screenId = 6001;
            }
            if (this.screenId == 6001) {
                this.setTitleText(getString(R.string.defaultTitle));
            } else {
                this.setTitleText(AppConfig.appTitle);
            }
            // This test runs after the mapping and overrides it: a URL containing the first
            // prefix, or the second prefix while not logged in, forces 6003 and a title of the
            // current stock name plus a suffix string.
            if (this.nextUrl.contains("http://quotes.example/market/ipadf10/stkcd/") || (! SessionUtils.isLoggedIn() && this.nextUrl.contains("http://news.example/wap/html/1/"))) {
                this.screenId = 6003;
                this.setTitleText(AppConfig.currentStockName + "-" + getString(R.string.f10Suffix));
            }
        }
        // The title bar is built only after screenId is final, since ScreenLayout takes it as an
        // argument and the switch below attaches listeners for that id.
        this.titleBar = new ScreenLayout(this, this.screenId);
        // 6000 and 6001 share the account, register, logout, reload, back and forward handlers;
        // 6003 gets finish, refresh and reload; any other id gets no listeners.
        switch (this.screenId) {
            case 6000:
            case 6001:
                titleBar.setButtonListener(0, new BrowserScreenClickListener(this));
                titleBar.setButtonListener(1, new BrowserRegisterClickListener(this));
                ((TopButtonToolbar) titleBar.getToolbar()).getFirstButton().setOnClickListener(new BrowserAccountClick(this));
                ((TopButtonToolbar) titleBar.getToolbar()).getSecondButton().setOnClickListener(new BrowserLogoutClick(this));
                titleBar.setThirdButtonListener(1, new BrowserReloadListener(this));
                titleBar.setThirdButtonListener(2, new BrowserBackClickListener(this));
                titleBar.setThirdButtonListener(3, new BrowserForwardClick(this));
                break;
            case 6003:
                titleBar.setButtonListener(0, new FinishClickListener(this));
                titleBar.setThirdButtonListener(0, new BrowserRefreshListener(this));
                titleBar.setThirdButtonListener(1, new BrowserReloadListener(this));
                break;
            default:
                break;
        }

        this.rootLayout = this.titleBar.getLeftView();
        // The progress bar runs from x 0 to fullScreenWidth and is progressBarHeight tall.
        // onConfigurationChanged rebuilds this rectangle.
        this.overlayView = new ProgressBarView(this, new ClipRect(0, 0, AppConfig.fullScreenWidth, Util.getDimensionPixels(this, R.dimen.progressBarHeight)));
        // The inflated container supplies the WebView by id and is sized by adjustLayoutSize
        // before it is added to rootLayout.
        this.webContainer = (RelativeLayout) UiUtil.inflate2(R.layout.browserPage, this);
        this.webView = (WebView) this.webContainer.findViewById(R.id.webViewId);
        Util.setZoomDensity(this.webView);
        this.webView.loadUrl(this.nextUrl);
        this.webView.setBackgroundColor(Color.BLACK);
        this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Passing true also removes cached disk files; clearing history means canGoBack in
        // goBackOrFinish looks only at navigation done in this view afterwards.
        this.webView.clearCache(true);
        this.webView.clearHistory();
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new BrowserScreenWebViewClient(this));
        this.webView.setWebChromeClient(new BrowserChromeClient(this));
        // This runs before addView, while the container normally has no layout params yet, so
        // adjustLayoutSize creates fresh LinearLayout params.
        this.adjustLayoutSize();
        // The overlay is added after the container, so in the FrameLayout it is drawn on top of
        // the web page.
        this.rootLayout.addView(this.webContainer);
        this.rootLayout.addView(this.overlayView);

    }

    /**
     * Width is MATCH_PARENT (-1). Height is fullScreenHeight minus the arrow bitmap, toolbar and marquee
     * heights, the same in both orientations. For example, 700 - 20 - 60 - 30 = 590.
     */
    private void adjustLayoutSize() {
        // Does nothing until initLayout has inflated the container, so a configuration change
        // before that leaves layout untouched.
        if (this.webContainer != null) {
            ViewGroup.LayoutParams layoutParams = this.webContainer.getLayoutParams();
            // The first call creates new params; later calls edit the existing params object in
            // place.
            if (layoutParams == null) {
                if (this.getScreenOrientation() == 0) {
                    this.webContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - this.titleBar.getToolbarHeight() - this.titleBar.getMarqueeHeight()));
                } else {
                    this.webContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - this.titleBar.getToolbarHeight() - this.titleBar.getMarqueeHeight()));
                }
            } else if (this.getScreenOrientation() == 0) {
                layoutParams.width = -1;
                layoutParams.height = AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - this.titleBar.getToolbarHeight() - this.titleBar.getMarqueeHeight();
            } else {
                layoutParams.width = -1;
                layoutParams.height = AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - this.titleBar.getToolbarHeight() - this.titleBar.getMarqueeHeight();
            }
        }

    }

    @Override
    public void releaseResources() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.overlayView != null) {
            // Recomputed from the current fullScreenWidth after a configuration change; the container is
            // then resized to match.
            this.overlayView.setMyRect(new ClipRect(0, 0, AppConfig.fullScreenWidth, Util.getDimensionPixels(this, R.dimen.progressBarHeight)));
        }

        // adjustLayoutSize rereads AppConfig.fullScreenHeight and the title bar heights on every
        // call.
        this.adjustLayoutSize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true marks every touch that reaches the activity (one no view consumed) as
        // handled.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only BACK is handled; every other key returns false here without reaching
        // super.onKeyDown, while onKeyUp does delegate.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.goBackOrFinish();
            handled = true;
        }

        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    private void goBackOrFinish() {
        // Each BACK press steps one page back through the WebView history; the activity finishes
        // only when no earlier page is left.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            this.finish();
        }
    }

    final void requestLevelInfo() {
        // Request id 2910 matches the field onResponse reads, so the reply to this request is what
        // fills the account summary.
        RequestBuilder rb = new RequestBuilder(2910);
        // The packet is tagged with the current screenId, and the builder is closed only after
        // sendMarket has taken the packet.
        Packet packet = new Packet(rb, this.screenId);
        AppContext.getInstance().getNetwork().sendMarket(packet, true);
        rb.close();
    }

    @Override
    public void onRefreshData() {
        // 1000 and 6000 set the bottom value to 0 and 6001 sets 6; any other id, including 6003,
        // leaves it unchanged.
        switch (this.screenId) {
            case 1000:
            case 6000:
                this.titleBar.setBottomValue(0);
                break;
            case 6001:
                this.titleBar.setBottomValue(6);
        }

    }

    @Override
    public void onResponse(Response response) {
        // An exception here is printed and dropped. accountInfoLabels and accountInfoValues are assigned only at
        // the end, so a failed parse leaves their previous values.
        try {
            // The login dialog sees each response first, but only once it exists and has a screen
            // id other than -1; the 2910 parse below runs either way.
            if (this.requestHandler != null && this.requestHandler.getScreenId() != -1) {
                this.requestHandler.handleResponse(response);
            }

            byte[] data = response.getField(2910);
            if (data != null) {
                // The payload is two little-endian ints, points first and then level; the summary
                // lists level before points.
                LittleEndianReader is = new LittleEndianReader(data);
                int point = is.readInt();
                int level = is.readInt();
                Logger.log("积分 = " + point);
                Logger.log("等级 = " + level);
                // nameList and dateList grow in step: every branch appends exactly one line to
                // each, so line i of the labels pairs with line i of the values.
                StringBuffer nameList = new StringBuffer();
                StringBuffer dateList = new StringBuffer();
                nameList.append("您的等级\n");
                dateList.append(String.valueOf(level) + "\n");
                nameList.append("您的积分\n");
                dateList.append(String.valueOf(point) + "\n");
                // An empty AppConfig.lastQuery shows a fixed placeholder string, while an empty
                // searchText shows a blank line; either way both columns stay aligned.
                if (AppConfig.lastQuery.length() > 0) {
                    nameList.append("您的号码\n");
                    dateList.append(AppConfig.lastQuery + "\n");
                } else {
                    nameList.append("您的号码\n");
                    dateList.append("未绑定\n");
                }

                if (AppConfig.searchText.length() > 0) {
                    nameList.append("您的用户名\n");
                    dateList.append(AppConfig.searchText + "\n");
                } else {
                    nameList.append("您的用户名\n");
                    dateList.append("\n");
                }

                // Without column widths only the four account rows are produced and the permission
                // rows below are skipped.
                if (AppConfig.columnWidths != null && AppConfig.columnWidths.length != 0) {
                    // Expiry dates are packed as: year - 2000 (7 bits from bit 16), month (4 bits), day (5 bits)
                    int year;
                    int month;
                    int day;
                    int permission_v;
                    // (int)(lastSaveMs >>> n & 1L) == 1 tests bit n. Bits 7 to 13 carry an expiry
                    // from StockTablePage.getPermissionValue(n) and are listed in the order 7, 8,
                    // 9, 12, 10, 11, 13.
                    if ((int) (AppConfig.lastSaveMs >>> 7 & 1L) == 1) {
                        permission_v = StockTablePage.getPermissionValue(7);
                        // The fields are printed without zero padding or range checks, so a month
                        // field of 3 and a day field of 7 appear as 3/7 after the year.
                        year = (permission_v >>> 16 & 127) + 2000;
                        month = permission_v >>> 23 & 15;
                        day = permission_v >>> 27 & 31;
                        nameList.append("LEVEL2(深市)\n");
                        dateList.append(year + "/" + month + "/" + day + "\n");
                    } else {
                        nameList.append("LEVEL2(深市)\n");
                        dateList.append("无权限\n");
                    }

                    if ((int) (AppConfig.lastSaveMs >>> 8 & 1L) == 1) {
                        permission_v = StockTablePage.getPermissionValue(8);
                        year = (permission_v >>> 16 & 127) + 2000;
                        month = permission_v >>> 23 & 15;
                        day = permission_v >>> 27 & 31;
                        nameList.append("LEVEL2(沪市)\n");
                        dateList.append(year + "/" + month + "/" + day + "\n");
                    } else {
                        nameList.append("LEVEL2(沪市)\n");
                        dateList.append("无权限\n");
                    }

                    if ((int) (AppConfig.lastSaveMs >>> 9 & 1L) == 1) {
                        permission_v = StockTablePage.getPermissionValue(9);
                        year = (permission_v >>> 16 & 127) + 2000;
                        month = permission_v >>> 23 & 15;
                        day = permission_v >>> 27 & 31;
                        nameList.append("BS指标信号\n");
                        dateList.append(year + "/" + month + "/" + day + "\n");
                    } else {
                        nameList.append("BS指标信号:\n");
                        dateList.append("无权限\n");
                    }

                    if ((int) (AppConfig.lastSaveMs >>> 12 & 1L) == 1) {
                        permission_v = StockTablePage.getPermissionValue(12);
                        year = (permission_v >>> 16 & 127) + 2000;
                        month = permission_v >>> 23 & 15;
                        day = permission_v >>> 27 & 31;
                        nameList.append("DDE决策\n");
                        dateList.append(year + "/" + month + "/" + day + "\n");
                    } else {
                        nameList.append("DDE决策\n");
                        dateList.append("无权限\n");
                    }

                    if ((int) (AppConfig.lastSaveMs >>> 10 & 1L) == 1) {
                        permission_v = StockTablePage.getPermissionValue(10);
                        year = (permission_v >>> 16 & 127) + 2000;
                        month = permission_v >>> 23 & 15;
                        day = permission_v >>> 27 & 31;
                        nameList.append("黄金内参\n");
                        dateList.append(year + "/" + month + "/" + day + "\n");
                    } else {
                        nameList.append("黄金内参\n");
                        dateList.append("无权限\n");
                    }

                    if ((int) (AppConfig.lastSaveMs >>> 11 & 1L) == 1) {
                        permission_v = StockTablePage.getPermissionValue(11);
                        year = (permission_v >>> 16 & 127) + 2000;
                        month = permission_v >>> 23 & 15;
                        day = permission_v >>> 27 & 31;
                        nameList.append("股票池\n");
                        dateList.append(year + "/" + month + "/" + day + "\n");
                    } else {
                        nameList.append("股票池\n");
                        dateList.append("无权限\n");
                    }

                    if ((int) (AppConfig.lastSaveMs >>> 13 & 1L) == 1) {
                        permission_v = StockTablePage.getPermissionValue(13);
                        year = (permission_v >>> 16 & 127) + 2000;
                        month = permission_v >>> 23 & 15;
                        day = permission_v >>> 27 & 31;
                        nameList.append("分析家\n");
                        dateList.append(year + "/" + month + "/" + day + "\n");
                    } else {
                        nameList.append("分析家\n");
                        dateList.append("无权限\n");
                    }

                    // Bits 0 to 6 only switch a row between an open-permission string and a
                    // no-permission string, and no expiry is read. They are listed in the order 0,
                    // 1, 2, 3, 4, 6, 5.
                    if ((int) (AppConfig.lastSaveMs >>> 0 & 1L) == 1) {
                        nameList.append("全球指数\n");
                        dateList.append("权限开放\n");
                    } else {
                        nameList.append("全球指数\n");
                        dateList.append("无权限\n");
                    }

                    if ((int) (AppConfig.lastSaveMs >>> 1 & 1L) == 1) {
                        nameList.append("外汇市场\n");
                        dateList.append("权限开放\n");
                    } else {
                        nameList.append("外汇市场\n");
                        dateList.append("无权限\n");
                    }

                    if ((int) (AppConfig.lastSaveMs >>> 2 & 1L) == 1) {
                        nameList.append("港股市场\n");
                        dateList.append("权限开放\n");
                    } else {
                        nameList.append("港股市场\n");
                        dateList.append("无权限\n");
                    }

                    if ((int) (AppConfig.lastSaveMs >>> 3 & 1L) == 1) {
                        nameList.append("股市直播\n");
                        dateList.append("权限开放\n");
                    } else {
                        nameList.append("股市直播\n");
                        dateList.append("无权限\n");
                    }

                    if ((int) (AppConfig.lastSaveMs >>> 4 & 1L) == 1) {
                        nameList.append("阶段统计\n");
                        dateList.append("权限开放\n");
                    } else {
                        nameList.append("阶段统计\n");
                        dateList.append("无权限\n");
                    }

                    if ((int) (AppConfig.lastSaveMs >>> 6 & 1L) == 1) {
                        nameList.append("星河研究\n");
                        dateList.append("权限开放\n");
                    } else {
                        nameList.append("星河研究\n");
                        dateList.append("无权限\n");
                    }

                    if ((int) (AppConfig.lastSaveMs >>> 5 & 1L) == 1) {
                        nameList.append("专家荐股\n");
                        dateList.append("权限开放\n");
                    } else {
                        nameList.append("专家荐股\n");
                        dateList.append("无权限\n");
                    }
                }

                // accountInfoLabels holds the label column and accountInfoValues the value column. They are pushed
                // to textPanel only if it is showing, and otherwise stay stored.
                AppConfig.accountInfoLabels = nameList.toString();
                AppConfig.accountInfoValues = dateList.toString();
                if (this.textPanel != null && this.textPanel.isShowing()) {
                    this.textPanel.setTitle(AppConfig.accountInfoLabels);
                    this.textPanel.setExtra(AppConfig.accountInfoValues, 5);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void requestPermissions() {
        // The dialog is created once with 502 and reused; initView runs on every call before the
        // dialog is shown under the title bar's root view.
        if (this.requestHandler == null) {
            this.requestHandler = new LoginDialog(this, 502);
        }

        this.requestHandler.initView();
        this.requestHandler.show(getTitleBar().getRoot(), 502);
    }

    public void showScreenTitle() {
        // Delegates to showNotice with -1 and two nulls.
        showNotice(-1, null, null);
    }
}
