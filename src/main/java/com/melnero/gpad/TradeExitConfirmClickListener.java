/*
 * Confirms leaving trading: logs the trade session out, stops trade traffic on the shared
 * connection, calls ActivityStack.finishAllByScreenId with 3050, and then finishes this activity.
 */
package com.melnero.gpad;

import android.content.DialogInterface;

import com.melnero.gpad.trade.common.TradeSession;

class TradeExitConfirmClickListener implements DialogInterface.OnClickListener {
    final ProtectionActivity activity;

    TradeExitConfirmClickListener(ProtectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TradeSession.logout();
        AppContext.getInstance().getConnection().stopTrade();
        // With loggedIn false, RefreshHandler stops sending trade heartbeats, because it requires
        // a logged-in session.
        TradeSession.loggedIn = false;
        ActivityStack.finishAllByScreenId(3050);
        this.activity.finish();
    }
}
