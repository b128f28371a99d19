/*
 * Click handler that only delegates to FundOperationPanel.submit; the clicked view is ignored.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

class TradeSelectClickListener implements View.OnClickListener {
   final FundOperationPanel owner;

   TradeSelectClickListener(FundOperationPanel owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      this.owner.submit();
   }
}
