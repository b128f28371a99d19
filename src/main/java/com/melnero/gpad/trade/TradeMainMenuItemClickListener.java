/*
 * Handles side menu clicks in TradeMainMenuFrame. A click normally passes the entry at that
 * position to toggleMenuItem. While a fund risk test or a timeout edit is in progress, a confirm
 * dialog appears first, and its confirm listener clears the matching flag before toggling.
 */
package com.melnero.gpad.trade;

import android.view.View;
import android.widget.AdapterView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.R;
import com.melnero.gpad.ui.component.TreeNode;
import com.melnero.gpad.util.Util;

/** Side menu item click listener */
class TradeMainMenuItemClickListener implements AdapterView.OnItemClickListener {
    /* default */ final TradeMainMenuFrame frame;

    TradeMainMenuItemClickListener(TradeMainMenuFrame frame) {
        this.frame = frame;
    }

    /**
     * riskTestRunning is checked first, so if both flags are set only the risk test dialog
     * appears, and editingTimeout stays set after that dialog is confirmed.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (AppConfig.riskTestRunning) {
            Util.createTwoButtonDialog(frame, frame.getString(R.string.dialogTitle),
                    "正在基金风险测评中，确认退出答题吗？",
                    frame.getString(R.string.confirmText)
                    , frame.getString(R.string.cancelText),
            new TradeMainMenuExitConfirmListener(this, position),
            new DialogDismissListener(this)).show();
        } else if (AppConfig.editingTimeout) {
            Util.createTwoButtonDialog(frame,
                    frame.getString(R.string.dialogTitle),
                    "正在修改超时保护中，确认当前设置的超时保护时间吗？",
                    frame.getString(R.string.confirmText)
                    , frame.getString(R.string.cancelText),
                    new TradeMainMenuOvertimeConfirmListener(this, position),
                    new DismissDialogListener(this)).show();
        } else {
            final TreeNode entry = (TreeNode) TradeMainMenuFrame.visibleMenuItems.get(position);
            frame.toggleMenuItem(position, entry);
        }
    }
}
