/*
 * Each click builds a fresh DropdownPopup of the screen's periodNames, saves it as dropdownPopup
 * and shows it below settingsButton. The chosen index goes to a MinuteScreenMenuSelectListener,
 * which reaches the screen through this listener.
 */
package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.ui.component.DropdownPopup;

class MinuteScreenMenuClickListener implements View.OnClickListener {

    final MinuteScreen screen;

    MinuteScreenMenuClickListener(MinuteScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        this.screen.dropdownPopup = new DropdownPopup(this.screen, this.screen.periodNames);
        this.screen.dropdownPopup.setSelectListener(new MinuteScreenMenuSelectListener(this));
        this.screen.dropdownPopup.showBelow(this.screen.settingsButton);
    }
}
