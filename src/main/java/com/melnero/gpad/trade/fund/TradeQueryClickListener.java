/*
 * Click handler that only delegates to ReservationForm.onSubmit; the clicked view is ignored.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

class TradeQueryClickListener implements View.OnClickListener {
   final ReservationForm owner;

   TradeQueryClickListener(ReservationForm owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      this.owner.onSubmit();
   }
}
