/*
 * On click, pairs each code in AppConfig.watchStocks with the display value the controller holds
 * for the same code, and passes both arrays, in watch-list order, to the controller's tableHelper
 * through showItems.
 */
package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.AppConfig;

public class ExportClickListener implements View.OnClickListener {
    final QuoteTableController controller;

    public ExportClickListener(QuoteTableController controller) {
        this.controller = controller;
    }

    public void onClick(View v) {
        // Does nothing until a quote reply has filled the controller's arrays and the watch list
        // has at least one code.
        if (controller.names != null && controller.names.length > 0 && controller.displayValues != null && controller.displayValues.length > 0
                && AppConfig.watchStocks.size() > 0) {
            String[] names = new String[AppConfig.watchStocks.size()];
            String[] codes = new String[AppConfig.watchStocks.size()];
            for (int i = 0; i < AppConfig.watchStocks.size(); ++i) {
                String code = (String) AppConfig.watchStocks.get(i);
                // Find the code record
                for (int j = 0; j < controller.names.length; ++j) {
                    if (code.equals(controller.names[j])) {
                        codes[i] = controller.displayValues[j];
                        names[i] = controller.names[j];
                        break;
                    }
                }
                // A code with no matching row leaves names[i] null, so the code itself fills both
                // slots for that entry.
                if (names[i] == null) {
                    codes[i] = code;
                    names[i] = code;
                }
            }
            controller.tableHelper.showItems(names, codes);
        }
    }
}
