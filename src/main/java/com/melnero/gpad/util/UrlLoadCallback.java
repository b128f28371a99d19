/*
 * ResultListener that turns a result string into a URL through XorCodec.encode with
 * AppConfig.searchText, then shows it. With a WebView the URL is loaded there; without one,
 * BrowserScreen is started with the URL under "nexturl" and the screen id under "screenId".
 */
package com.melnero.gpad.util;

import android.os.Bundle;
import android.webkit.WebView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.view.BrowserScreen;

class UrlLoadCallback implements ResultListener {
    final BaseActivity activity;
    final int screenId;
    final WebView webView;

    UrlLoadCallback(WebView webView, int screenId, BaseActivity activity) {
        this.webView = webView;
        this.screenId = screenId;
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        String nextUrl = XorCodec.encode(AppConfig.searchText, result);
        if (this.webView == null) {
            Bundle b = new Bundle();
            b.putString("nexturl", nextUrl);
            b.putInt("screenId", this.screenId);
            this.activity.startScreen(BrowserScreen.class, b);
            return;
        }
        this.webView.loadUrl(nextUrl);
    }
}
