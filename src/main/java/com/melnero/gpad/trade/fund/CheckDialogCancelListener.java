/*
 * When the dialog is cancelled, returns to the fund account info view, but only if the panel's
 * activity is a TradeMainMenuFrame; otherwise cancelling does nothing.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

import com.melnero.gpad.trade.TradeMainMenuFrame;

class CheckDialogCancelListener implements DialogInterface.OnCancelListener {
  final CheckPanel panel;

  CheckDialogCancelListener(CheckPanel panel) {
    this.panel = panel;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    if ((this.panel.activity instanceof TradeMainMenuFrame))
      ((TradeMainMenuFrame)this.panel.activity).showFundAccountInfo();
  }
}
