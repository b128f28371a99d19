/*
 * Connects a BrowserScreen's WebView to the screen's overlay progress indicator, and sends every
 * link the page tries to open through UrlNavigator. Page start and finish turn the progress on and
 * off.
 */
package com.melnero.gpad.view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnero.gpad.html.UrlUtil;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.UrlNavigator;

class BrowserScreenWebViewClient extends WebViewClient {
    final BrowserScreen screen;

    BrowserScreenWebViewClient(BrowserScreen browserScreen) {
        this.screen = browserScreen;
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        Logger.log("end ");
        this.screen.overlayView.stopProgress();
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        Logger.log("start ");
        this.screen.overlayView.startProgress();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        // nextUrl is recorded before the tel: check, so phone links are stored too.
        this.screen.nextUrl = s;
        if (!s.startsWith("tel:")) {
            String originalUrl = UrlUtil.normalizeUrl(webView.getOriginalUrl());
            UrlNavigator.handleUrl(this.screen, this.screen.webView, s, originalUrl);
        }
        // Returning true cancels the WebView's own load for every URL, so a tel: link leads
        // nowhere here.
        return true;
    }
}
