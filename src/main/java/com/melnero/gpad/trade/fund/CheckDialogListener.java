/*
 * Dialog button handler for a CheckPanel. For any button, it opens the fund account info screen
 * when the panel's activity is a TradeMainMenuFrame, and otherwise does nothing.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

import com.melnero.gpad.trade.TradeMainMenuFrame;

class CheckDialogListener implements DialogInterface.OnClickListener {
   final CheckPanel owner;

   CheckDialogListener(CheckPanel a) {
      this.owner = a;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      if(this.owner.activity instanceof TradeMainMenuFrame) {
         ((TradeMainMenuFrame)this.owner.activity).showFundAccountInfo();
      }

   }
}
