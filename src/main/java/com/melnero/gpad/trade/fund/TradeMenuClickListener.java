/*
 * Any click on its view calls MenuPanel.confirmExit, with no other effect.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

class TradeMenuClickListener implements View.OnClickListener {
   final MenuPanel owner;

   TradeMenuClickListener(MenuPanel owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      this.owner.confirmExit();
   }
}
