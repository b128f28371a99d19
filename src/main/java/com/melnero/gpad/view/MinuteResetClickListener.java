/*
 * A click on the view calls switchStock(0) on the minute screen.
 */
package com.melnero.gpad.view;

import android.view.View;

class MinuteResetClickListener implements View.OnClickListener {
    final MinuteScreen screen;

    MinuteResetClickListener(MinuteScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        this.screen.switchStock(0);
    }
}
