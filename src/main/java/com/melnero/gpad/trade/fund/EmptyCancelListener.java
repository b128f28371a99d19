/*
 * Cancelling a ShareholderPanel dialog through this listener runs no code and changes no panel
 * state.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class EmptyCancelListener implements DialogInterface.OnCancelListener {
   final ShareholderPanel owner;

   EmptyCancelListener(ShareholderPanel owner) {
      this.owner = owner;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
   }
}
