/*
 * On confirmation, clears the shared TradeSession and then asks the trade main menu frame to
 * select the risk-level query.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

import com.melnero.gpad.trade.TradeMainMenuFrame;
import com.melnero.gpad.trade.common.TradeSession;

class MainMenuRefreshListener implements DialogInterface.OnClickListener {
   final MenuPanel owner;

   MainMenuRefreshListener(MenuPanel owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      TradeSession.clear();
      ((TradeMainMenuFrame)this.owner.activity).selectRiskLevelQuery();
   }
}
