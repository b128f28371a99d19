/*
 * Close button for the main menu popup: it calls showRiskAssessment on the frame, then dismisses
 * the popup only if it is still showing.
 */
package com.melnero.gpad.trade;

import android.view.View;

/** Close button listener for the popup */
class TradeMainMenuPopupCloseClickListener implements View.OnClickListener {
    /* default */ final TradeMainMenuFrame frame;

    TradeMainMenuPopupCloseClickListener(TradeMainMenuFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onClick(View v) {
        frame.showRiskAssessment();
        if (frame.popupWindow.isShowing()) frame.popupWindow.dismiss();
    }
}
