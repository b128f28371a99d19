/*
 * Click handler that calls show() on the BrowserScreen's pageHelper; the clicked view is not used.
 */
package com.melnero.gpad.view;

import android.view.View;

class BrowserRefreshListener implements View.OnClickListener {
    final BrowserScreen screen;

    BrowserRefreshListener(BrowserScreen hs) {
        this.screen = hs;
    }

    @Override
    public void onClick(View _v) {
        screen.pageHelper.show();
    }
}
