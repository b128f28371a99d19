/*
 * Click handler that dismisses the main menu frame's popup window, checking isShowing first so a
 * hidden popup is left alone.
 */
package com.melnero.gpad.trade;

import android.view.View;

class MainMenuCloseListener implements View.OnClickListener {
    final TradeMainMenuFrame mainMenuFrame;

    MainMenuCloseListener(TradeMainMenuFrame frame) {
        mainMenuFrame = frame;
    }

    @Override
    public void onClick(View view) {
        if (mainMenuFrame.popupWindow.isShowing()) {
            mainMenuFrame.popupWindow.dismiss();
        }
    }
}
