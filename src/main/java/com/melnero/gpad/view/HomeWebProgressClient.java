/*
 * Passes page-load progress from the stock table page's WebView to its overlay view and logs each
 * value. WebView reports progress from 0 to 100.
 */
package com.melnero.gpad.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.melnero.gpad.util.Logger;

class HomeWebProgressClient extends WebChromeClient {
  final StockTablePage owner;

  HomeWebProgressClient(StockTablePage website) {
    super();
    this.owner = website;
  }

  @Override
  public void onProgressChanged(WebView view, int progress) {
    Logger.log("Home web main progress= " + progress);
    this.owner.overlayView.setProgress(progress);
  }
}
