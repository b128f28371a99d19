/*
 * Builds a panel for a FundLineScreen in which two top tabs switch the container between a web
 * page (viewMode 0) and a scrolling holdings table (viewMode 1). The web page has four web tabs of
 * its own. loadUrl opens urls[webTabIndex] and, for the first three tabs, fills the stock-code
 * placeholders from AppConfig.currentStockCode. SwitchClickListener and FundWebTabClickListener
 * each get this panel and a tab index, and showCurrentPage rebuilds the container from the current
 * viewMode and webTabIndex. In table mode the rows are cleared and the screen is asked to send its
 * request. updateLayout resizes the table depending on whether the screen title is shown.
 */
package com.melnero.gpad.ui.component;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.resid.ColorIds;
import com.melnero.gpad.resid.DrawableIds2;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.util.Util;
import com.melnero.gpad.view.FundLineScreen;

public class FundLinePanel {
	private LayoutInflater inflater;
	FundLineScreen screen;
	private View topView;
	private FrameLayout container;
	TableView table ;
	private ScrollView tableScroll;
	private View webPage;
	private final int tabStock = 0;
 	private final int tabNews = 1;
 	private final int tabReport = 2;
	ImageView[] topTabs;
	
	/**
	 * 0 shows the web page and 1 shows the table; any other value leaves the container unchanged.
	 */
	int viewMode = 0;
	int pageIndex = 0;
	private final int indexNone = 0;
	private final int indexOne = 1;
	private final int indexTwo = 2;
	private final int indexThree = 3;
	private final int indexFour = 4;
	
	public WebView webView;
	ImageView[] webTabs;
	/**
	 * Picks both the highlighted web tab and the URL to load, from 0 to 3.
	 */
	int webTabIndex = 0;
	int lastTab = 0;
	private int pendingIndex = 0;
	/**
	 * These defaults are replaced in the constructor by the fundHoldingHeaders resource before the
	 * table reads them.
	 */
	private String[] headers = {"名称", "本期持股", "占基金", "占流通", "上期持股", "增减幅度"};
		
	/**
	 * The first three entries contain the paramone and paramtwo placeholders; the fourth is loaded
	 * as written.
	 */
	private String[] urls = {
			"http://news.stockapp.example/wap/news/stock/paramone/paramtwo/ipad2_gg.html",
			"http://news.stockapp.example/wap/news/stock/paramone/paramtwo/ipad2_news.html",
			"http://news.stockapp.example/wap/news/stock/paramone/paramtwo/ipad2_dl.html",
			"http://news.stockapp.example/wap/news/ssgc/ipad/ipad2_ssgc.html",
	};

	// 对话框
	Dialog dialog;
	
	public FundLinePanel(FundLineScreen paramFundLineScreen) {
		this.screen = paramFundLineScreen;
		this.inflater = this.screen.getLayoutInflater();
		this.topView = inflateTopView();
		// Must run before initTable, which passes headers to the table.
		headers =  this.screen.getResources().getStringArray(R.array.fundHoldingHeaders);
		this.topTabs = new ImageView[2];
		this.topTabs[0] = (ImageView) topView.findViewById(R.id.topTabFirst);
		this.topTabs[1] = (ImageView) topView.findViewById(R.id.topTabSecond);
		for (int i = 0; i < topTabs.length; i++) {
			// Each listener gets its index i, 0 or 1, matching the two viewMode values.
			topTabs[i].setOnClickListener(new SwitchClickListener(this , i));
		}
		
		// The highlight follows the initial viewMode of 0, so the first top tab starts selected.
		topTabs[viewMode].setImageResource(R.drawable.topTabSelected);
		this.container = ((FrameLayout) topView.findViewById(R.id.contentContainer));
		initWebPage();
		initTable();
		// initWebPage and initTable must run first, since showCurrentPage uses webView, webPage,
		// table and tableScroll.
		showCurrentPage();
	}

	protected View inflateTopView() {
		return inflater.inflate(R.layout.fundLinePanel, null);
	}

	private void initWebPage() {
		this.webPage = inflater.inflate(R.layout.fundWebPage, null);
		this.webTabs = new ImageView[4];
		this.webTabs[0] = (ImageView) webPage.findViewById(R.id.webTabFirst);
		this.webTabs[1] = (ImageView) webPage.findViewById(R.id.webTabSecond);
		this.webTabs[2] = (ImageView) webPage.findViewById(R.id.webTabThird);
		this.webTabs[3] = (ImageView) webPage.findViewById(R.id.webTabFourth);
		for (int i = 0; i < webTabs.length; i++) {
			// Each web tab listener gets its index, 0 to 3, which is also the index into urls.
			webTabs[i].setOnClickListener(new FundWebTabClickListener(this , i));
		}
		// Highlights the initial web tab, index 0.
		webTabs[webTabIndex].setImageResource(R.drawable.webTabSelected);
        webView = (WebView) webPage.findViewById(R.id.webView);
        Util.setZoomDensity(webView);
	}

	final void showCurrentPage() {
		if (viewMode == 0){
			loadUrl();
			// removeAllViews comes before addView, so re-adding a page the container already holds
			// does not fail because the child already has a parent.
			container.removeAllViews();
			container.addView(webPage);
			return ;
		}
		if (viewMode == 1){
			// Old rows and the scroll offset are cleared before the request, so the previous data
			// is not shown while new data loads.
			table.clearRows();
			table.resetScrollY();
			screen.sendMinuteRequest();
			container.removeAllViews();
			container.addView(tableScroll);
			return ;
		}
		// Any other viewMode leaves the container as it is.
		return ;
	}

	final void loadUrl(){
		String s = "";
		// Tab 3 uses its URL as written; tabs 0 to 2 need currentStockCode to have at least two
		// characters, or substring throws.
		if (webTabIndex == 3){
			s = urls[webTabIndex];
			webView.loadUrl(s);
		}
		else{
			// paramone/paramtwo are replaced with the code's first two characters and the rest
			s = urls[webTabIndex].replace(new StringBuilder("paramone").toString(),
	    			new StringBuilder(AppConfig.currentStockCode.substring(0,2)).toString());
	    	// For the code "XY600000", paramone becomes "XY" and paramtwo becomes "600000".
	    	s = s.replace(new StringBuilder("paramtwo").toString(),
					new StringBuilder(AppConfig.currentStockCode.substring(2)).toString());
			webView.loadUrl(s);
		}	
		
		// These settings and the ProgressWebViewClient are applied on every call, after loadUrl
		// has been issued.
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		// With true, disk cache files are cleared as well, so each tab switch fetches the page
		// again.
		webView.clearCache(true);
		webView.clearHistory();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new ProgressWebViewClient(this));
	}
	
	private void initTable() {
		table = new TableView(screen);
		// setLayout is called twice: once with ViewGroup.class before the table has a parent, and
		// again with ScrollView.class after it is added to tableScroll.
		table.setLayout(new ClipRect(
				0, 0, Util.getDimensionPixels(screen, R.dimen.fundTableWidth),
				Util.getDimensionPixels(screen, R.dimen.fundTableHeight)), ViewGroup.class);
		table.setHeaders(headers);
		
		table.setmLeftAptoticColumnNumber(1);
		table.setHeaderBgType(1); 
		table.setContentAlign(1);
		table.setColumnMap(null, 0);
		table.setCanClick(null);
		table.setScroll(true);
		// The table sits inside a ScrollView sized to fundTableWidth by fundTableHeight, and
		// updateLayout later replaces that size.
		tableScroll = new ScrollView(screen);
		tableScroll.setLayoutParams(new FrameLayout.LayoutParams(
				Util.getDimensionPixels(screen, R.dimen.fundTableWidth),
				Util.getDimensionPixels(screen, R.dimen.fundTableHeight)));
		tableScroll.addView(table);
		table.setLayout(new ClipRect(
				0, 0, Util.getDimensionPixels(screen, R.dimen.fundTableWidth),
				Util.getDimensionPixels(screen, R.dimen.fundTableHeight)), ScrollView.class);
		// The touch listener gets this panel and is set on the scroll view, not on the table.
		tableScroll.setOnTouchListener(new TouchListener(this));
	}

	public TableView getTable() {
		return table ;
	}

	public void refresh() {
		showCurrentPage();
	}

	public void updateLayout() {
		if (this.screen.showScreenTitle()) {
			// With the screen title shown, the width is fullScreenWidth minus fundSideWidth, e.g. 800 -
			// 200 = 600 pixels; otherwise it is fundTableWidth. Height is fundTableScrollHeight
			// either way.
			tableScroll.setLayoutParams(new FrameLayout.LayoutParams(
					AppConfig.fullScreenWidth
							- Util.getDimensionPixels(screen, R.dimen.fundSideWidth),
					Util.getDimensionPixels(screen, R.dimen.fundTableScrollHeight)));
			table.setLayout(new ClipRect(
					0,
					0,
					AppConfig.fullScreenWidth
							- Util.getDimensionPixels(screen, R.dimen.fundSideWidth),
					Util.getDimensionPixels(screen, R.dimen.fundTableScrollHeight)), ScrollView.class);
			return;
		}
		// Without the title, the width is fundTableWidth and the height is fundTableScrollHeight,
		// unlike initTable, which uses fundTableHeight.
		tableScroll.setLayoutParams(new FrameLayout.LayoutParams(
				Util.getDimensionPixels(screen, R.dimen.fundTableWidth),
				Util.getDimensionPixels(screen, R.dimen.fundTableScrollHeight)));
		table.setLayout(new ClipRect(
				0, 0, Util.getDimensionPixels(screen, R.dimen.fundTableWidth),
				Util.getDimensionPixels(screen, R.dimen.fundTableScrollHeight)), ScrollView.class);
	}

}
