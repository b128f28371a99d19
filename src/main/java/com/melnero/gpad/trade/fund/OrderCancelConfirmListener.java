/*
 * On confirmation, reloads the ProductFormPage listing by passing its current startId and pageSize
 * to queryLimitPrice, so the reload starts at the same offset.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class OrderCancelConfirmListener implements DialogInterface.OnClickListener {
   final ProductFormPage owner;

   OrderCancelConfirmListener(ProductFormPage owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.owner.activity.getAppData().queryLimitPrice(this.owner.startId, this.owner.pageSize);
   }
}
