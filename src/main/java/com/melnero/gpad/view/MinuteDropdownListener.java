/*
 * Opens the adjust dropdown on a MinuteScreen: each click builds a new DropdownPopup from
 * adjustNames, routes selections to a MinuteMenuCallback and shows it below timeButton.
 */
package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.ui.component.DropdownPopup;

class MinuteDropdownListener implements View.OnClickListener {
    final MinuteScreen screen;

    MinuteDropdownListener(MinuteScreen mf) {
        this.screen = mf;
    }

    @Override
    public void onClick(View _v) {
        screen.dropdownPopup = new DropdownPopup(screen, screen.adjustNames);
        screen.dropdownPopup.setSelectListener(new MinuteMenuCallback(this));
        screen.dropdownPopup.showBelow(screen.timeButton);
    }
}
