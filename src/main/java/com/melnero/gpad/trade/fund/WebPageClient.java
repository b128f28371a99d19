/*
 * Connects a WebView to its panel: page start and finish write a log marker and start or stop the
 * toolbar's progress indicator, and links clicked in the page go to the app's own navigator.
 */
package com.melnero.gpad.trade.fund;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnero.gpad.html.UrlUtil;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.UrlNavigator;

class WebPageClient extends WebViewClient {

	final WebPagePanel superThis;

	WebPageClient(WebPagePanel activity) {
		superThis = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Logger.log("end ");
		superThis.toolbar.stopProgress();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Logger.log("start ");
		superThis.toolbar.startProgress();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The URL is stored on the panel and passed to the navigator with the normalized original
		// URL as referer; returning true stops the WebView from loading the link itself.
		superThis.url = url;
		String referer = UrlUtil.normalizeUrl(view.getOriginalUrl());
		UrlNavigator.handleUrlWithScreen(superThis.activity, null, superThis.url, referer, 0);
		return true;
	}

}
