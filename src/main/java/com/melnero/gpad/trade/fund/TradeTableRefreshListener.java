/*
 * Click handler that only delegates to RegularInvestPage.submitOrder; the clicked view is ignored.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

class TradeTableRefreshListener implements View.OnClickListener {
   final RegularInvestPage owner;

   TradeTableRefreshListener(RegularInvestPage owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      this.owner.submitOrder();
   }
}
