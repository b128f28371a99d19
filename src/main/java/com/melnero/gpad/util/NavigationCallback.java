/*
 * ResultListener that turns the fetched result into a URL with XorCodec.encode over
 * AppConfig.searchText. It shows that URL in the given WebView, or opens BrowserScreen with it
 * when there is no WebView.
 */
package com.melnero.gpad.util;

import android.os.Bundle;
import android.webkit.WebView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.view.BrowserScreen;

/** Like UrlLoadCallback without a screen id: loads the signed web-trade URL built from the fetched key. */
class NavigationCallback implements ResultListener {
    final BaseActivity activity;
    final WebView webView;

    NavigationCallback(WebView webView, BaseActivity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        String nextUrl = XorCodec.encode(AppConfig.searchText, result);
        // A null WebView is allowed. The URL then goes to the new screen under the "nexturl" key,
        // and the return keeps loadUrl from running on null.
        if (this.webView == null) {
            Bundle b = new Bundle();
            b.putString("nexturl", nextUrl);
            this.activity.startScreen(BrowserScreen.class, b);
            return;
        }
        this.webView.loadUrl(nextUrl);
    }
}
