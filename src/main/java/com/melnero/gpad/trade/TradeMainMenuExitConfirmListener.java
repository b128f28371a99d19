/*
 * Confirms leaving the fund risk assessment from the side menu: it closes the dialog, clears
 * AppConfig.riskTestRunning and passes the menu entry the user had clicked to toggleMenuItem.
 */
package com.melnero.gpad.trade;

import android.content.DialogInterface;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ui.component.TreeNode;

/** Exit assessment confirm listener */
class TradeMainMenuExitConfirmListener implements DialogInterface.OnClickListener {
    /* default */ final TradeMainMenuItemClickListener owner;
    /* default */ final int position;

    TradeMainMenuExitConfirmListener(TradeMainMenuItemClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    /**
     * position is looked up in TradeMainMenuFrame.visibleMenuItems when the confirm button is
     * pressed, so it indexes that list as it is at that moment.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppConfig.riskTestRunning = false;
        final TreeNode entry = (TreeNode) TradeMainMenuFrame.visibleMenuItems.get(position);
        owner.frame.toggleMenuItem(position, entry);
    }
}
