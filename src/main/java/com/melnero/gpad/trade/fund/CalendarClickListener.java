/*
 * Click handler that forwards any click on its view to the ReservationForm's onSubmit.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

class CalendarClickListener implements View.OnClickListener {
   final ReservationForm owner;

   CalendarClickListener(ReservationForm a) {
      this.owner = a;
   }

   @Override
   public void onClick(View view) {
      this.owner.onSubmit();
   }
}
