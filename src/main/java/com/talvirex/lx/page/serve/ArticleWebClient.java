/*
 * WebViewClient for WebFragment. It logs loads and intercepts, hides the owner's progress bar when
 * a page finishes, and routes custom URL schemes. URLs whose text before the first colon is
 * "trade" open a trade session, and "tel" opens the dialer. Anything else shows the progress bar
 * and falls back to default handling.
 */
package com.talvirex.lx.page.serve;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.util.Logger;
import com.talvirex.lx.page.NoticeMenuActivity;

class ArticleWebClient extends WebViewClient {
	final WebFragment owner;

	ArticleWebClient(WebFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		System.out.println(" onLoadResource    " + url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		System.out.println(" onLoadResource    " + url);
		owner.progressBar15.setVisibility(View.GONE);
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		System.out.println("  shouldInterceptRequest  " + url);
		return super.shouldInterceptRequest(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		System.out.println(" shouldOverrideUrlLoading    " + url + "    " + super.shouldOverrideUrlLoading(view, url));

		// For example, "tel:12345" splits to ["tel", "12345"], so the dial branch runs with the
		// whole URL as the intent data.
		String[] splits = url.split(":");
		// The trade and tel branches return true, so the WebView does not load those URLs itself.
		boolean state = true;
		if ("trade".equals(splits[0])) {
			TradeSession.open(NoticeMenuActivity.sharedDialog, owner.activity);
		} else if ("tel".equals(splits[0])) {
			// 打开拨号界面
			try {
				Intent intent = new Intent();
				Uri uri = Uri.parse(url);
				intent.setData(uri);
				Logger.log("   uri ==" + uri);
				intent.setAction(Intent.ACTION_DIAL);
				owner.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			owner.progressBar15.setVisibility(View.VISIBLE);
			state = super.shouldOverrideUrlLoading(view, url);
		}
		return state;
	}
}
