/*
 * Reacts to a dialog being cancelled on an OrderFieldForm by showing fund account info, but only
 * when the form's activity is a TradeMainMenuFrame. Otherwise the cancel does nothing.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

import com.melnero.gpad.trade.TradeMainMenuFrame;

class TradeMenuCancelListener
  implements DialogInterface.OnCancelListener
{
  final OrderFieldForm owner;

  TradeMenuCancelListener(OrderFieldForm form)
  {
    this.owner = form;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    if ((this.owner.activity instanceof TradeMainMenuFrame))
      ((TradeMainMenuFrame)this.owner.activity).showFundAccountInfo();
  }
}
