/*
 * Empties the saved later-stocks list: assigns a new empty Vector to AppConfig.laterStocks,
 * persists it, then asks the screen's table to redraw from the emptied list.
 */
package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.AppConfig;

import java.util.Vector;

class ClearListClickListener implements View.OnClickListener {
    final PartstaticScreen screen;

    ClearListClickListener(PartstaticScreen partstaticScreen) {
        this.screen = partstaticScreen;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        AppConfig.laterStocks = new Vector<>();
        AppConfig.saveLaterStocks();
        this.screen.table.postInvalidate();
    }
}
