/*
 * Click handler that only delegates to TransferPage.submitTransfer; the clicked view is ignored.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

class TradeCheckClickListener implements View.OnClickListener {
   final TransferPage owner;

   TradeCheckClickListener(TransferPage owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      this.owner.submitTransfer();
   }
}
