/*
 * Click handler that calls show() on the HangqingListScreen's pageHelper; the clicked view is not
 * used.
 */
package com.melnero.gpad.view;

import android.view.View;

class HangqingRetryListener implements View.OnClickListener {
    final HangqingListScreen screen;

    HangqingRetryListener(HangqingListScreen hh) {
        this.screen = hh;
    }

    @Override
    public void onClick(View _v) {
        screen.pageHelper.show();
    }
}
