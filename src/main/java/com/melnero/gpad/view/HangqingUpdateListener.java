/*
 * Click handler that asks the HangqingListScreen's pageHelper to show, whatever view was clicked.
 */
package com.melnero.gpad.view;

import android.view.View;

class HangqingUpdateListener implements View.OnClickListener {
    final HangqingListScreen screen;

    HangqingUpdateListener(HangqingListScreen hh) {
        this.screen = hh;
    }

    @Override
    public void onClick(View _v) {
        screen.pageHelper.show();
    }
}
