/*
 * Passes each page-load progress value from the WebView to the WebPagePanel's toolbar and logs it.
 */
package com.melnero.gpad.trade.fund;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.melnero.gpad.util.Logger;

class WebProgressListener extends WebChromeClient {
   final WebPagePanel owner;

   WebProgressListener(WebPagePanel owner) {
      this.owner = owner;
   }

   @Override
   public void onProgressChanged(WebView view, int progress) {
      Logger.log("main progress= " + progress);
      // The value is passed through as given, so the toolbar receives the same 0 to 100 scale the
      // WebView reports.
      this.owner.toolbar.setProgress(progress);
   }
}
