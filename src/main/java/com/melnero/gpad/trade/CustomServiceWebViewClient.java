/*
 * Ties the custom service WebView to the page's title bar: a page start turns the progress
 * indicator on and a page finish turns it off, with a log line for each. Followed links are loaded
 * into the page's own webView.
 */
package com.melnero.gpad.trade;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnero.gpad.html.UrlUtil;
import com.melnero.gpad.util.Logger;

/** WebView client that shows progress and loads links in place */
class CustomServiceWebViewClient extends WebViewClient {
    /* default */ final PadCustomServicePage page;

    CustomServiceWebViewClient(PadCustomServicePage page) {
        this.page = page;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.log("end ");
        page.titleBar2.stopProgress();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.log("start ");
        page.titleBar2.startProgress();
    }

    /**
     * Returning true tells WebView that the load is handled here, so the link opens in
     * page.webView rather than being passed on elsewhere.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        UrlUtil.normalizeUrl(view.getOriginalUrl());
        page.webView.loadUrl(url);
        return true;
    }
}
