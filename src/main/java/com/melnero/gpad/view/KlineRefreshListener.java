/*
 * Refreshes a KlineScreen: stock codes beginning with "HK" re-request K-line data for the current
 * period and selected index, and other codes call reloadData and then refreshTypeView.
 */
package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.AppConfig;

class KlineRefreshListener implements View.OnClickListener {
    final KlineScreen screen;

    KlineRefreshListener(KlineScreen kd) {
        this.screen = kd;
    }

    @Override
    public void onClick(View _v) {
        // currentStockCode must not be null here, because startsWith is called on it.
        if (!AppConfig.currentStockCode.startsWith("HK")) {
            screen.reloadData();
            screen.refreshTypeView();
        } else {
            screen.requestKlineData(screen.klinePeriod, screen.selectedIndex, true);
        }
    }
}
