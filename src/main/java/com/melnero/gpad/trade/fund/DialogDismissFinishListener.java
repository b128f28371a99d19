/*
 * Also calls onDialogConfirmed, here for the positive button that TradeBasePage.showAlert builds,
 * so alerts and confirms reach one hook.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class DialogDismissFinishListener implements DialogInterface.OnClickListener {
   final TradeBasePage owner;

   DialogDismissFinishListener(TradeBasePage owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.owner.onDialogConfirmed();
   }
}
