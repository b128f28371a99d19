package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.AppConfig;

/**
 * Reloads only when the watch list length no longer matches the shown rows; otherwise it just
 * recomputes the scroll limit.
 */
public class RefreshClickListener3 implements View.OnClickListener {
    final QuoteTableController controller;

    public RefreshClickListener3(QuoteTableController controller) {
        this.controller = controller;
    }

    public void onClick(View v) {
        if (controller.names == null || AppConfig.watchStocks.size() == controller.names.length)
            controller.activity.computeScrollLimit();
        else // reload
            controller.reload();
    }
}
