/*
 * Web view progress callback that logs each progress value and passes it to the owner's titleBar2,
 * so the bar follows page loading.
 */
package com.melnero.gpad.trade;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.melnero.gpad.util.Logger;

class ServiceWebChromeClient extends WebChromeClient
{
	final PadCustomServicePage owner;

	ServiceWebChromeClient(PadCustomServicePage activity)
	{
		this.owner = activity;
	}

	public void onProgressChanged(WebView webView, int progress)
	{
		Logger.log("Brow web progress= " + progress);
		owner.titleBar2.setProgress(progress);
	}
}
