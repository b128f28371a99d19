/*
 * On confirmation, resets the shared TradeSession first and then shows the capital stock view on
 * the main frame.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

import com.melnero.gpad.trade.TradeMainMenuFrame;
import com.melnero.gpad.trade.common.TradeSession;

class ReturnToMenuDialogListener implements DialogInterface.OnClickListener {
    final MenuPanel owner;

    ReturnToMenuDialogListener(MenuPanel owner){
        this.owner=owner;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		TradeSession.resetSession();
		// The cast requires the MenuPanel's activity to be a TradeMainMenuFrame; any other
		// activity throws ClassCastException.
		TradeMainMenuFrame frame = (TradeMainMenuFrame) owner.activity;
		frame.showCapitalStock();
	}
}
