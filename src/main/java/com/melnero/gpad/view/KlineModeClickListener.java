/*
 * Switches the screen's detail chart to mode 1 on a click, marking the primary button selected and
 * the secondary button normal, then lays out the chart again.
 */
package com.melnero.gpad.view;

import com.melnero.gpad.R;
import android.view.View;

import com.melnero.gpad.resid.DrawableIds2;

class KlineModeClickListener implements View.OnClickListener {
    final KlineScreen screen;

    KlineModeClickListener(KlineScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Nothing changes for kline types 7, 8 and 17, or when the chart is already in mode 1.
        if (this.screen.klineType != 7 && this.screen.klineType != 8 && this.screen.klineType != 17 && this.screen.detailChart.getMode() != 1) {
            this.screen.primaryButton.setBackgroundResource(R.drawable.buttonSelected);
            this.screen.secondaryButton.setBackgroundResource(R.drawable.buttonNormal);
            this.screen.detailChart.setMode(1);
            this.screen.layoutDetailChart();
        }
    }
}
