/*
 * Dialog button handler for an OrderFieldForm. Whichever button is pressed, it opens the fund
 * account info screen, but only when the form's activity is a TradeMainMenuFrame.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

import com.melnero.gpad.trade.TradeMainMenuFrame;

class AccountInfoDialogListener implements DialogInterface.OnClickListener {
   final OrderFieldForm owner;

   AccountInfoDialogListener(OrderFieldForm a) {
      this.owner = a;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      if(this.owner.activity instanceof TradeMainMenuFrame) {
         ((TradeMainMenuFrame)this.owner.activity).showFundAccountInfo();
      }

   }
}
