/*
 * Builds a panel of four news tabs with two web views for the current stock. The constructor
 * inflates the layout, and initViews gives each tab button a TabClickListener built with its
 * index, highlights the selected tab and sets up the detail web view. loadCurrentUrl fills the
 * selected tab's URL template from AppConfig.currentStockCode and loads it in the list view.
 * refresh and reloadAll reload that list and clear the detail view.
 */
package com.melnero.gpad.view;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.resid.DrawableIds;
import com.melnero.gpad.resid.DrawableIds2;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.Util;

public class NewsTabPanel {
    /**
     * Hosting activity, used to inflate the layout and to read colors; it must be set before
     * initViews runs.
     */
    BaseActivity activity = null;

    private View view;
    private WebView listWebView;
    WebView detailWebView;
    Dialog dialog;
    Dialog popupDialog;

    private final int TAB_ANNOUNCEMENT = 0;
    private final int TAB_NEWS = 1;
    private final int TAB_BULLETIN = 2;
    private final int TAB_REPORT = 3;
    private final int TAB_OTHER = 4;

    Button[] tabButtons;
    /**
     * Indexes both tabButtons and tabUrls, so it must stay between 0 and 3.
     */
    int selectedTab = 0;
    int lastTab = 0;

    /**
     * paramone and paramtwo are filled from currentStockCode in loadCurrentUrl.
     */
    private String[] tabUrls = {
            "http://newsfeed.example/wap/data/ipad/stock/paramone/paramtwo/gsgg/list.html",
            "http://newsfeed.example/wap/data/ipad/stock/paramone/paramtwo/gsxw/list.html",
            "http://newsfeed.example/wap/data/ipad/stock/paramone/paramtwo/xxdl/list.html",
            "http://newsfeed.example/wap/data/ipad/stock/paramone/paramtwo/yjbg/list.html"
    };

    private void initViews() {
        // Four buttons to match the four URLs in tabUrls; index i in each array belongs to the
        // same tab.
        tabButtons = new Button[4];
        tabButtons[0] = (Button) this.view.findViewById(R.id.announcementTabButton);
        tabButtons[1] = (Button) this.view.findViewById(R.id.newsTabButton);
        tabButtons[2] = (Button) this.view.findViewById(R.id.bulletinTabButton);
        tabButtons[3] = (Button) this.view.findViewById(R.id.reportTabButton);

        View.OnClickListener[] viewClicks = {
                new TabClickListener(this, 0),
                new TabClickListener(this, 1),
                new TabClickListener(this, 2),
                new TabClickListener(this, 3)
        };

        for (int i = 0; i < this.tabButtons.length; i++) {
            this.tabButtons[i].setOnClickListener(viewClicks[i]);
        }

        // Only the starting tab is highlighted here, and since selectedTab is still 0 during
        // construction, tab 0 starts highlighted.
        this.tabButtons[this.selectedTab].setBackgroundResource(R.drawable.drawable92);
        this.tabButtons[this.selectedTab].setTextColor(this.activity.getResources().getColor(DrawableIds.idCh));
        this.listWebView = (WebView) this.view.findViewById(R.id.newsListWebView);
        this.detailWebView = (WebView) this.view.findViewById(R.id.newsDetailWebView);
        this.detailWebView.setHorizontalScrollBarEnabled(false);
        this.detailWebView.setVerticalScrollBarEnabled(false);
        // Cache and history are cleared at setup, so no earlier page shows and none can be gone
        // back to.
        this.detailWebView.clearCache(true);
        this.detailWebView.clearHistory();
        this.detailWebView.getSettings().setJavaScriptEnabled(true);
        // Opaque dark gray background, RGB 34, 34, 34.
        this.detailWebView.setBackgroundColor(Color.argb(255, 34, 34, 34));
        // Page events in the detail view go to NewsDetailWebViewClient; the list view gets its own
        // client in loadCurrentUrl.
        this.detailWebView.setWebViewClient(new NewsDetailWebViewClient(this));
        Util.setZoomDensity(this.listWebView);
        Util.setZoomDensity(this.detailWebView);
    }

    private void reloadList() {
        loadCurrentUrl();
    }

    public NewsTabPanel(BaseActivity activity) {
        this.activity = activity;
        // The view must exist before initViews, which finds every child through it.
        this.view = UiUtil.inflate2(R.layout.layout37, this.activity);
        initViews();
    }

    final void loadCurrentUrl() {
        // currentStockCode needs at least two characters. For "ab1234", paramone becomes "ab/34" and
        // paramtwo "1234", giving ".../stock/ab/34/1234/gsgg/list.html" for tab 0.
        String url = this.tabUrls[this.selectedTab].replace("paramone", AppConfig.currentStockCode.substring(0, 2) + "/" + AppConfig.currentStockCode.substring(AppConfig.currentStockCode.length() - 2, AppConfig.currentStockCode.length())).replace("paramtwo", AppConfig.currentStockCode.substring(2));
        this.listWebView.loadUrl(url);
        this.listWebView.setHorizontalScrollBarEnabled(false);
        this.listWebView.setVerticalScrollBarEnabled(false);
        this.listWebView.clearCache(true);
        this.listWebView.clearHistory();
        this.listWebView.getSettings().setJavaScriptEnabled(true);
        // Each load creates a new NewsListWebViewClient that replaces the previous one.
        this.listWebView.setWebViewClient(new NewsListWebViewClient(this));
    }

    public void refresh() {
        reloadAll();
    }

    public View getView() {
        return this.view;
    }

    public void reloadAll() {
        // clearView blanks the detail page, so a stale article is not left next to the reloaded
        // list.
        reloadList();
        if (this.detailWebView != null) {
            this.detailWebView.clearView();
        }
    }
}
