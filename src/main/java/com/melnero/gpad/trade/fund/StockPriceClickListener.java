/*
 * Click handler that only delegates to SubscribePage.submitOrder; the clicked view is ignored.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

class StockPriceClickListener implements View.OnClickListener {
   final SubscribePage owner;

   StockPriceClickListener(SubscribePage owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      this.owner.submitOrder();
   }
}
