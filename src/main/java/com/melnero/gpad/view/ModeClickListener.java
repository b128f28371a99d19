/*
 * Switches the minute screen's second grid to mode 3 when it is not already there, swaps the hide
 * and full button backgrounds, then updates the scroll layout. A click while the grid is in mode 3
 * does nothing.
 */
package com.melnero.gpad.view;

import com.melnero.gpad.R;
import android.view.View;

import com.melnero.gpad.resid.DrawableIds2;

class ModeClickListener implements View.OnClickListener {
    final MinuteScreen screen;

    ModeClickListener(MinuteScreen screen) {
        this.screen = screen;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.screen.gridTwo.getMode() != 3) {
            this.screen.hideButton.setBackgroundResource(R.drawable.drawable158);
            this.screen.fullButton.setBackgroundResource(R.drawable.drawable157);
            this.screen.gridTwo.setMode(3);
            this.screen.updateScrollLayout();
        }
    }
}
