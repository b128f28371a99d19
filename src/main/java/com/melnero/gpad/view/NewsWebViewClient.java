/*
 * Web view client for the stock table page: it starts the overlay progress when a page begins
 * loading and stops it when loading ends or fails. It sends every link through UrlNavigator
 * instead of loading it in place, and records the link as the owner's homeUrl.
 */
package com.melnero.gpad.view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnero.gpad.SessionUtils;
import com.melnero.gpad.html.UrlUtil;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.UrlNavigator;

class NewsWebViewClient extends WebViewClient {
    final StockTablePage owner;

    NewsWebViewClient(StockTablePage stockTablePage) {
        this.owner = stockTablePage;
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView view, String url) {
        Logger.log("end ");
        this.owner.overlayView.stopProgress();
    }

    @Override // android.webkit.WebViewClient
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.log("start ");
        this.owner.overlayView.startProgress();
    }

    @Override // android.webkit.WebViewClient
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.log("error ");
        this.owner.overlayView.stopProgress();
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Without advanced access, one fixed news URL is replaced by another page before
        // navigation.
        if (url.equals("http://newsfeed.example/wap/news/news/ipad/gncj/1.html") && !SessionUtils.hasAdvancedAccess()) {
            url = "http://newsfeed.example/wap/news/news/gaoduan/index.html";
        }
        this.owner.homeUrl = url;
        UrlNavigator.handleUrlWithScreen(this.owner, null, url, UrlUtil.normalizeUrl(view.getOriginalUrl()), this.owner.screenId);
        // Returning true tells the web view the link was handled here, so it does not navigate by
        // itself.
        return true;
    }
}
