package com.melnero.gpad.view;

import android.view.MotionEvent;
import android.view.View;

class MinuteFuturesTableTouchListener implements View.OnTouchListener {
    final MinuteScreen screen;

    MinuteFuturesTableTouchListener(MinuteScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches reach the table only in modes 0, 7, 8 and 17, and only while tableView exists.
        if ((this.screen.stockType == 0 || this.screen.stockType == 7 || this.screen.stockType == 8 || this.screen.stockType == 17) && this.screen.tableView != null) {
            this.screen.tableView.handleTouch(event);
        }
        // Returning false leaves the event unconsumed for other handlers.
        return false;
    }
}
