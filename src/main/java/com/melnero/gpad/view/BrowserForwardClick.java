/*
 * Moves the browser screen's WebView one page forward when its history has a forward entry, and
 * otherwise does nothing.
 */
package com.melnero.gpad.view;

import android.view.View;

class BrowserForwardClick implements View.OnClickListener {
  final BrowserScreen screen;

  BrowserForwardClick(BrowserScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View view) {
    if(this.screen.webView.canGoForward()) {
      this.screen.webView.goForward();
    }
  }
}
