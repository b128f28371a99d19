/*
 * Touch handler that calls toggleKeyboard on the search activity for each touch event and returns
 * false, so the view still handles the event itself.
 */
package com.talvirex.lx.page;

import android.view.MotionEvent;
import android.view.View;

class HideKeyboardTouchListener implements View.OnTouchListener {
    final Activity_gg_serach searchActivity;

    HideKeyboardTouchListener(Activity_gg_serach searchActivity) {
        this.searchActivity = searchActivity;

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	searchActivity.toggleKeyboard();
        return false;
    }
}
