/*
 * Click handler that asks the main menu frame's pageHelper to refresh the current page.
 */
package com.melnero.gpad.trade;

import android.view.View;

class MenuRefreshListener implements View.OnClickListener {
    final TradeMainMenuFrame menuFrame;

    MenuRefreshListener(TradeMainMenuFrame frame) {
        menuFrame = frame;
    }

    @Override
    public void onClick(View view) {
        menuFrame.pageHelper.refresh();
    }
}
