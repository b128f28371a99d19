/*
 * Opens the side panel on the main menu with toggleSidePanel(true), then calls
 * updateToggleBackground so the toggle's background is updated after the panel change.
 */
package com.melnero.gpad.trade;

import android.view.View;

/** Click listener that opens the side panel */
class TradeMainMenuRefreshClickListener implements View.OnClickListener {
    /* default */ final TradeMainMenuFrame frame;

    TradeMainMenuRefreshClickListener(TradeMainMenuFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onClick(View v) {
        frame.toggleSidePanel(true);
        frame.updateToggleBackground();
    }
}
