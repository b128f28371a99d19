/*
 * On confirmation, reloads the ReservationForm listing through queryLimitPrice with the form's own
 * pageStart and pageSize, keeping the current page position.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class QueryCancelConfirmListener implements DialogInterface.OnClickListener {
   final ReservationForm owner;

   QueryCancelConfirmListener(ReservationForm owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.owner.activity.getAppData().queryLimitPrice(this.owner.pageStart, this.owner.pageSize);
   }
}
