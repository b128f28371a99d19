/*
 * Click handler that calls switchStock(1) on its MinuteScreen, ignoring the clicked view.
 */
package com.melnero.gpad.view;

import android.view.View;

class MinuteTabListener implements View.OnClickListener {
    final MinuteScreen screen;

    MinuteTabListener(MinuteScreen mf) {
        this.screen = mf;
    }

    @Override
    public void onClick(View _v) {
        screen.switchStock(1);
    }
}
