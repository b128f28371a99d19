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
        // Each click builds a new popup that replaces menuPopup. Selections are handled by
        // MinuteMenuCallback.
        screen.menuPopup = new DropdownPopup(screen, screen.menuTitles);
        screen.menuPopup.setSelectListener(new MinuteMenuCallback(this));
        screen.menuPopup.showBelow(screen.menuTitleView);
    }
}
