/*
 * Watches the WebView of a VideoWebFragment, printing loaded resources and requests, and turns
 * links of the form "vidio:<id>" into a confirmation dialog for Activity_show_video instead of
 * letting the page navigate.
 */
package com.talvirex.lx.page.serve;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvirex.lx.page.Activity_show_video;

class VideoInterceptWebViewClient extends WebViewClient {
	final VideoWebFragment host;

	VideoInterceptWebViewClient(VideoWebFragment paramVideoWebFragment) {
		this.host = paramVideoWebFragment;
	}

	@Override
	public void onLoadResource(WebView paramWebView, String paramString) {
		System.out.println(" onLoadResource    " + paramString);
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		System.out.println("  shouldInterceptRequest  " + url);
		return super.shouldInterceptRequest(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
		System.out.println(" shouldOverrideUrlLoading    " + paramString+ "    " + super.shouldOverrideUrlLoading(paramWebView,paramString));
		// For "vidio:42" the parts are "vidio" and "42", so videoID becomes "42"; a URL with no
		// ':' gives one part and falls through to the default handling.
		String[] arrayOfString = paramString.split(":");
		if ((arrayOfString != null) && (arrayOfString.length > 1)&& ("vidio".equals(arrayOfString[0]))) {
			System.out.println("事件被截获到");
			Intent localIntent = new Intent();
			Bundle localBundle = new Bundle();
			localBundle.putString("videoID", arrayOfString[1]);
			localIntent.putExtras(localBundle);
			localIntent.setClass(host.activity, Activity_show_video.class);
			// FLAG_ACTIVITY_SINGLE_TOP: an instance already on top is reused.
			localIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			host.showVideoDialog(localIntent);
			// Returning true tells the WebView the URL was handled, so it does not load it.
			return true;
		}
		return super.shouldOverrideUrlLoading(paramWebView, paramString);
	}
}
