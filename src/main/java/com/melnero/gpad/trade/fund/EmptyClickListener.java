/*
 * Clicking a ShareholderPanel dialog button through this listener runs no code of its own.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
   final ShareholderPanel owner;

   EmptyClickListener(ShareholderPanel owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
   }
}
