package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.resid.DrawableIds2;

class KlineModeListener implements View.OnClickListener {
    final KlineScreen screen;

    KlineModeListener(KlineScreen kd) {
        this.screen = kd;
    }

    @Override
    public void onClick(View _v) {
        // Nothing happens if mode 3 is already active. Otherwise the button backgrounds are
        // swapped and the chart is laid out again.
        if (screen.detailChart.getMode() != 3) {
            screen.secondaryButton.setBackgroundResource(DrawableIds2.switchButtonOn);
            screen.primaryButton.setBackgroundResource(DrawableIds2.switchButtonOff);
            screen.detailChart.setMode(3);
            screen.layoutTopChart();
        }
    }
}
