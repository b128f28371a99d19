/*
 * Shows the frame's popup centred over contentFrame with no offset, but only when
 * TradeSession.pendingPopups has at least one element; an empty array leaves the popup hidden.
 */
package com.melnero.gpad.trade;

import android.view.Gravity;

import com.melnero.gpad.trade.common.TradeSession;

/** Shows the popup when there are pending items */
class TradeMainMenuPopupRunnable implements Runnable {
    /* default */ final TradeMainMenuFrame frame;

    TradeMainMenuPopupRunnable(TradeMainMenuFrame frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        if (TradeSession.pendingPopups.length > 0) {
            frame.popupWindow.showAtLocation(frame.contentFrame, Gravity.CENTER, 0, 0);
        }
    }
}
