/*
 * On each click, asks the fund line screen to switch to its item at index 2, whichever item is
 * current.
 */
package com.melnero.gpad.view;

import android.view.View;

class FundLineClickListener implements View.OnClickListener {
    final FundLineScreen screen;

    FundLineClickListener(FundLineScreen fundLineScreen) {
        this.screen = fundLineScreen;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.screen.switchItem(2);
    }
}
