/*
 * Touch handler that returns true for every event, so the touched view's own touch handling is
 * skipped; the stored search activity is not read.
 */
package com.talvirex.lx.page;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	final Activity_gg_serach searchActivity;

    ConsumeTouchListener(Activity_gg_serach searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
