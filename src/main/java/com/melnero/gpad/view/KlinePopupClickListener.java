package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.ui.component.DropdownPopup;

/**
 * Each click builds a new DropdownPopup from the screen's adjustNames and stores it in listHeader.
 * It gives the popup a TabSelectHandler that holds this listener, then shows the popup below
 * zoomInButton.
 */
class KlinePopupClickListener implements View.OnClickListener {
    
    final KlineScreen screen;
    
    KlinePopupClickListener(KlineScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public void onClick(View view) {
        screen.listHeader = new DropdownPopup(screen,
                screen.adjustNames);
        screen.listHeader
                .setSelectListener(new TabSelectHandler(this));
        screen.listHeader.showBelow(screen.zoomInButton);
    }
    
}
