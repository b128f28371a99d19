/*
 * Routes a dialog's positive button to the owning page's onDialogConfirmed hook.
 * TradeBasePage.showConfirm attaches it.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class DialogConfirmFinishListener implements DialogInterface.OnClickListener {
   final TradeBasePage owner;

   DialogConfirmFinishListener(TradeBasePage owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.owner.onDialogConfirmed();
   }
}
