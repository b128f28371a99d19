/*
 * Applies a choice from the MinuteScreen's adjust dropdown. It reloads K-line data only when the
 * chosen entry differs from the current adjustMode, and after the switch it relabels timeButton
 * with adjustNames at the chosen index, even when no reload happened.
 */
package com.melnero.gpad.view;

import com.melnero.gpad.ui.component.TabChangeListener;

class MinuteMenuCallback implements TabChangeListener {
    final MinuteDropdownListener owner;

    MinuteMenuCallback(MinuteDropdownListener c) {
        this.owner = c;
    }

    @Override
    public void onItemSelected(int selectedIndex) {
        // Index 0 is skipped when adjustMode is 1, index 1 when it is 2, and index 2 when it is 0.
        // Each reload first sets klinePosition to 0 and clears the K-line view, so new data starts
        // from the beginning.
        switch (selectedIndex) {
            case 0:
                if (owner.screen.adjustMode != 1) {
                    owner.screen.klinePosition = 0;
                    owner.screen.klineView.clearData();
                    owner.screen.changeAdjust(0);
                }
                break;
            case 1:
                if (owner.screen.adjustMode != 2) {
                    owner.screen.klinePosition = 0;
                    owner.screen.klineView.clearData();
                    owner.screen.changeAdjust(1);
                }
                break;
            case 2:
                if (owner.screen.adjustMode != 0) {
                    owner.screen.klinePosition = 0;
                    owner.screen.adjustMode = 0;
                    owner.screen.klineView.clearData();
                    // Index 2 sets adjustMode itself and requests K-line data directly from
                    // position 0, rather than going through changeAdjust.
                    owner.screen.requestKline(owner.screen.klineType, owner.screen.klinePosition, true);
                }
                break;
            default:
                break;
        }
        // 设置标题
        owner.screen.timeButton.setText(owner.screen.adjustNames[selectedIndex]);
    }
}
