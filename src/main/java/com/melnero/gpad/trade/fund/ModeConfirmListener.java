/*
 * Sends one of three requests when a ProductFormPage dialog is confirmed, chosen by the page's
 * formType. Any other form type does nothing.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class ModeConfirmListener implements DialogInterface.OnClickListener {
   final ProductFormPage owner;

   ModeConfirmListener(ProductFormPage owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      if(this.owner.formType == '\u3011') {
         String status;
         // Spinner position 1 sends status "1". Every other position, including no selection (-1),
         // sends "0".
         if(this.owner.statusSpinner.getSelectedItemPosition() == 1) {
            status = "1";
         } else {
            status = "0";
         }

         this.owner.activity.getAppData().submitStockTransfer(this.owner.selectedRow[10], status, this.owner.selectedRow[9], this.owner.selectedRow[4], this.owner.selectedRow[1]);
         // Each branch that sends typed text empties that field afterwards, ready for the next
         // entry.
         this.owner.reserveEdit.setText("");
      } else if(this.owner.formType == '\u3009') {
         this.owner.activity.getAppData().sendCheckRequest(this.owner.selectedRow, this.owner.openReserveEdit.getText().toString());
         this.owner.openReserveEdit.setText("");
      } else if(this.owner.formType == '\u3013') {
         // This branch sends only the selected row, with no form input and nothing cleared.
         this.owner.activity.getAppData().querySplitOrders(this.owner.selectedRow);
      }

   }
}
