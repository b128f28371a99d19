/*
 * Dismisses the dialog whose button was pressed and leaves FundOperationPanel's state unchanged.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class TradeSelectDismissListener implements DialogInterface.OnClickListener {
   final FundOperationPanel owner;

   TradeSelectDismissListener(FundOperationPanel owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
