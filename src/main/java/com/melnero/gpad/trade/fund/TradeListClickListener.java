/*
 * Click handler that only delegates to FundOrderPanel.submit; the clicked view is ignored.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

class TradeListClickListener implements View.OnClickListener {
   final FundOrderPanel owner;

   TradeListClickListener(FundOrderPanel owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      this.owner.submit();
   }
}
