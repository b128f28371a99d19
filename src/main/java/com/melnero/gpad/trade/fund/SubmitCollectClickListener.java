/*
 * Click handler that forwards any click on its view to FundCollectAllocatePage.submitCollect.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

class SubmitCollectClickListener implements View.OnClickListener {
   final FundCollectAllocatePage owner;

   SubmitCollectClickListener(FundCollectAllocatePage a) {
      this.owner = a;
   }

   @Override
   public void onClick(View view) {
      this.owner.submitCollect();
   }
}
