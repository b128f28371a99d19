/*
 * Turns a period menu index into a kline period on the MinuteScreen, reaching the screen through
 * the click listener that opened the menu. For each index from 0 to 7, setKlinePeriod receives
 * that same index, but only when getKlineType does not already report the matching type. Choosing
 * the current period therefore leaves the chart alone. The button label is updated in every case.
 */
package com.melnero.gpad.view;

import com.melnero.gpad.ui.component.TabChangeListener;

class MinuteScreenMenuSelectListener implements TabChangeListener {

    final MinuteScreenMenuClickListener clickListener;

    MinuteScreenMenuSelectListener(MinuteScreenMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onItemSelected(int index) {

        // Index to the type that skips the change: 0→1, 1→2, 2→3, 3→4, 4→5, 5→7, 6→8, 7→9. For
        // example, index 5 while the type is 7 does not call setKlinePeriod. No index matches type
        // 6.
        if (index == 0) {
            if (this.clickListener.screen.getKlineType() != 1) {
                this.clickListener.screen.setKlinePeriod(0);
            }
        } else if (index == 1) {
            if (this.clickListener.screen.getKlineType() != 2) {
                this.clickListener.screen.setKlinePeriod(1);
            }
        }

        if (index == 2) {
            if (this.clickListener.screen.getKlineType() != 3) {
                this.clickListener.screen.setKlinePeriod(2);
            }
        } else if (index == 3) {
            if (this.clickListener.screen.getKlineType() != 4) {
                this.clickListener.screen.setKlinePeriod(3);
            }
        } else if (index == 4) {
            if (this.clickListener.screen.getKlineType() != 5) {

                this.clickListener.screen.setKlinePeriod(4);
            }
        } else if (index == 5) {
            if (this.clickListener.screen.getKlineType() != 7) {
                this.clickListener.screen.setKlinePeriod(5);
            }
        } else if (index == 6) {
            if (this.clickListener.screen.getKlineType() != 8) {
                this.clickListener.screen.setKlinePeriod(6);
            }
        } else if (index == 7) {
            if (this.clickListener.screen.getKlineType() != 9) {
                this.clickListener.screen.setKlinePeriod(7);
            }
        }

        // This runs for every index; one outside periodNames throws ArrayIndexOutOfBoundsException
        // here, after no period was set.
        this.clickListener.screen.settingsButton.setText(clickListener.screen.periodNames[index]);
    }
}
