/*
 * Switches a KlineScreen's detail chart into mode 3, swapping the on and off backgrounds of the
 * two buttons and laying the chart out again.
 */
package com.melnero.gpad.view;

import com.melnero.gpad.R;
import android.view.View;

import com.melnero.gpad.resid.DrawableIds2;

class KlineModeListener implements View.OnClickListener {
    final KlineScreen screen;

    KlineModeListener(KlineScreen kd) {
        this.screen = kd;
    }

    @Override
    public void onClick(View _v) {
        // A click while the chart is already in mode 3 changes nothing, so the backgrounds and
        // layout are not redone.
        if (screen.detailChart.getMode() != 3) {
            screen.secondaryButton.setBackgroundResource(R.drawable.switchButtonOn);
            screen.primaryButton.setBackgroundResource(R.drawable.switchButtonOff);
            screen.detailChart.setMode(3);
            screen.layoutDetailChart();
        }
    }
}
