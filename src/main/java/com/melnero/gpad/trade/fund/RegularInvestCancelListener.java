/*
 * Dialog button handler built with a RegularInvestPage; onClick acts only on the DialogInterface
 * passed in and dismisses it, whichever button was pressed.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

/**
 * Closes the dialog and does nothing else.
 */
class RegularInvestCancelListener implements DialogInterface.OnClickListener {
   final RegularInvestPage owner;

   RegularInvestCancelListener(RegularInvestPage a) {
      this.owner = a;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
