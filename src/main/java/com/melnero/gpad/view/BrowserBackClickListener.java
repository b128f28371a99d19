/*
 * Steps the browser screen's web view back through its history. With no history left, it closes
 * the screen only when screenId is 6000; for any other id the click does nothing.
 */
package com.melnero.gpad.view;

import android.view.View;

class BrowserBackClickListener implements View.OnClickListener {
    final BrowserScreen screen;

    BrowserBackClickListener(BrowserScreen browserScreen) {
        this.screen = browserScreen;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.screen.webView.canGoBack()) {
            this.screen.webView.goBack();
        } else if (this.screen.screenId == 6000) {
            this.screen.finish();
        }
    }
}
