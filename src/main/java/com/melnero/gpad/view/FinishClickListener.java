/*
 * Closes the browser screen it was built with on every click, without looking at the web history
 * first.
 */
package com.melnero.gpad.view;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final BrowserScreen screen;

    FinishClickListener(BrowserScreen browserScreen) {
        this.screen = browserScreen;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.screen.finish();
    }
}
