/*
 * On each click, opens the list screen's side panel with toggleSidePanel(true), then updates the
 * side button icon after the panel state has changed.
 */
package com.melnero.gpad.view;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final HangqingListScreen screen;

    RefreshClickListener(HangqingListScreen screen) {
        this.screen = screen;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.screen.toggleSidePanel(true);
        this.screen.updateSideButtonIcon();
    }
}
