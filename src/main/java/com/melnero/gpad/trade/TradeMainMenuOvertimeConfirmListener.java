/*
 * Confirms the current timeout protection setting when leaving it from the side menu: the dialog
 * is closed, AppConfig.editingTimeout is cleared, and the menu entry at the saved position goes to
 * toggleMenuItem.
 */
package com.melnero.gpad.trade;

import android.content.DialogInterface;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ui.component.TreeNode;

/** Overtime protection confirm listener */
class TradeMainMenuOvertimeConfirmListener implements DialogInterface.OnClickListener {
    /* default */ final TradeMainMenuItemClickListener owner;
    /* default */ final int position;

    TradeMainMenuOvertimeConfirmListener(TradeMainMenuItemClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    /**
     * Clearing the flag before toggling means later menu clicks go straight to toggleMenuItem
     * without this dialog, unless riskTestRunning is set.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppConfig.editingTimeout = false;
        final TreeNode entry = (TreeNode) TradeMainMenuFrame.visibleMenuItems.get(position);
        owner.frame.toggleMenuItem(position, entry);
    }
}
