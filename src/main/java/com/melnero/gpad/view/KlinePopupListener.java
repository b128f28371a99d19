/*
 * Opens a period dropdown for a KlineScreen: each click builds a new DropdownPopup from
 * periodNames, stores it in listHeader, wires selections to a SeqSelectListener and shows it below
 * zoomOutButton.
 */
package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.ui.component.DropdownPopup;

class KlinePopupListener implements View.OnClickListener {
    final KlineScreen screen;

    KlinePopupListener(KlineScreen kd) {
        this.screen = kd;
    }

    @Override
    public void onClick(View _v) {
        screen.listHeader = new DropdownPopup(screen, screen.periodNames);
        screen.listHeader.setSelectListener(new SeqSelectListener(this));
        screen.listHeader.showBelow(screen.zoomOutButton);
    }
}
