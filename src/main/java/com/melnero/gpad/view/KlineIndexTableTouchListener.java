/*
 * Forwards touch events to the K-line screen's table view only when klineType is 0, 7, 8 or 17 and
 * the table view exists.
 */
package com.melnero.gpad.view;

import android.view.MotionEvent;
import android.view.View;

class KlineIndexTableTouchListener implements View.OnTouchListener {
    final KlineScreen screen;

    KlineIndexTableTouchListener(KlineScreen klineScreen) {
        this.screen = klineScreen;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        if ((this.screen.klineType != 0 && this.screen.klineType != 7 && this.screen.klineType != 8 && this.screen.klineType != 17) || this.screen.tableView == null) {
            return false;
        }
        this.screen.tableView.handleTouch(event);
        // Returns false in every case, so the touch is never consumed and the view's other
        // handling still receives it.
        return false;
    }
}
