/*
 * Click handler that reloads the BrowserScreen's web view, and does nothing while that view is
 * still null.
 */
package com.melnero.gpad.view;

import android.view.View;

class BrowserReloadListener implements View.OnClickListener {
    final BrowserScreen screen;

    BrowserReloadListener(BrowserScreen hs) {
        this.screen = hs;
    }

    @Override
    public void onClick(View _v) {
        if (screen.webView != null) {
            screen.webView.reload();
        }
    }
}
