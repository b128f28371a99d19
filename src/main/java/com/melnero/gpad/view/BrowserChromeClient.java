/*
 * Logs each WebView load-progress value (0 to 100) and passes it to the BrowserScreen's overlay,
 * which displays how far the current page has loaded.
 */
package com.melnero.gpad.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.melnero.gpad.util.Logger;

class BrowserChromeClient extends WebChromeClient {
	final BrowserScreen screen;
	BrowserChromeClient(BrowserScreen browserScreen) {
		this.screen = browserScreen;
	}
	@Override
    public void onProgressChanged(WebView view,int newProgress) { 
            Logger.log("Brow web progress= "+newProgress);
            // Show web loading progress
            screen.overlayView.setProgress(newProgress);
    } 
}
