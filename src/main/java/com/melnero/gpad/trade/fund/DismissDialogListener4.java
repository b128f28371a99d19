package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

/**
 * Closes the dialog and does nothing else.
 */
class DismissDialogListener4 implements DialogInterface.OnClickListener {
   final RegularInvestPage owner;

   DismissDialogListener4(RegularInvestPage a) {
      this.owner = a;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
