/*
 * On click, reloads the quotes when the watch list length no longer matches the controller's rows,
 * and otherwise only has the activity recompute its scroll limit.
 */
package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.AppConfig;

public class WatchListRefreshClickListener implements View.OnClickListener {
    final QuoteTableController controller;

    public WatchListRefreshClickListener(QuoteTableController controller) {
        this.controller = controller;
    }

    public void onClick(View v) {
        if (controller.names == null || AppConfig.watchStocks.size() == controller.names.length)
            controller.activity.computeScrollLimit();
        else // reload
            controller.reload();
    }
}
