/*
 * Click handler that only delegates to QuotedShareTransferPage.submitOrder; the clicked view is
 * ignored.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

class TradeInfoClickListener implements View.OnClickListener {
   final QuotedShareTransferPage owner;

   TradeInfoClickListener(QuotedShareTransferPage owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      this.owner.submitOrder();
   }
}
