/*
 * Logs out from the trade main menu when the dialog button is clicked. The session is marked
 * invalid and then cleared, the application's monitor is stopped, and trading is stopped on the
 * connection. The login center is started, this frame is finished, and
 * ActivityStack.finishAllByScreenId is called with 3050.
 */
package com.melnero.gpad.trade;

import android.content.DialogInterface;

import com.melnero.gpad.ActivityStack;
import com.melnero.gpad.AppContext;
import com.melnero.gpad.application.TradeApplication;
import com.melnero.gpad.trade.common.TradeSession;

class MenuLogoutDialogListener implements DialogInterface.OnClickListener {
    final TradeMainMenuFrame menuFrame;

    MenuLogoutDialogListener(TradeMainMenuFrame frame) {
        menuFrame = frame;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        TradeSession.sessionValid = false;
        ((TradeApplication) menuFrame.getApplication()).stopMonitor();
        TradeSession.clearSession();
        AppContext.getInstance().getConnection().stopTrade();
        menuFrame.startScreen(PadTradeLoginCenterNew.class);
        menuFrame.finish();
        ActivityStack.finishAllByScreenId(3050);
    }
}
