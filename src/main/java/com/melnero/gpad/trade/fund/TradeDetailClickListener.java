/*
 * Click handler that only delegates to FundTradePage.submit; the clicked view is ignored.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

class TradeDetailClickListener implements View.OnClickListener {
   final FundTradePage owner;

   TradeDetailClickListener(FundTradePage owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      this.owner.submit();
   }
}
