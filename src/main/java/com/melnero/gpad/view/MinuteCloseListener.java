/*
 * Click handler that calls finish() on its MinuteScreen; the clicked view is not used.
 */
package com.melnero.gpad.view;

import android.view.View;

class MinuteCloseListener implements View.OnClickListener {
    final MinuteScreen screen;

    MinuteCloseListener(MinuteScreen mf) {
        this.screen = mf;
    }

    @Override
    public void onClick(View _v) {
        screen.finish();
    }
}
