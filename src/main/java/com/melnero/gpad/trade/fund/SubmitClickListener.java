/*
 * Forwards a click on its view to the owning ReservationForm's onSubmit, with no checks of its
 * own.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

class SubmitClickListener
  implements View.OnClickListener
{
  final ReservationForm owner;

  SubmitClickListener(ReservationForm form)
  {
    this.owner = form;
  }

  @Override
  public void onClick(View view)
  {
    this.owner.onSubmit();
  }
}
