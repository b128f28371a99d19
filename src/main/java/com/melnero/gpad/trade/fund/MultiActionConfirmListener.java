/*
 * Dispatches a ReservationForm dialog confirmation on pageType. Type 410 submits a transfer with
 * an optional pause target, 409 a batch order, 411 a bond order, and the char-coded type a
 * split-order query. Typed amounts are cleared after sending.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class MultiActionConfirmListener implements DialogInterface.OnClickListener {
   final ReservationForm owner;

   MultiActionConfirmListener(ReservationForm owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      if(this.owner.pageType == 410) {
         String status = "0";
         String pauseTo = "";
         // Only status "1" carries the pauseTo text. With status "0", an empty string is sent
         // whatever the field holds.
         if(this.owner.statusSpinner.getSelectedItemPosition() == 1) {
            status = "1";
            pauseTo = this.owner.pauseToEdit.getText().toString();
         }

         this.owner.activity.getAppData().submitStockTransfer(this.owner.currentRow[10], status, this.owner.currentRow[9], this.owner.currentRow[4], pauseTo);
      } else if(this.owner.pageType == 409) {
         // Null columns 10, 9 and 4 are replaced by empty strings in the row itself. This keeps
         // the trim on column 9 from throwing, and later readers of currentRow also see "".
         if(this.owner.currentRow[10] == null) {
            this.owner.currentRow[10] = "";
         }

         if(this.owner.currentRow[9] == null) {
            this.owner.currentRow[9] = "";
         }

         if(this.owner.currentRow[4] == null) {
            this.owner.currentRow[4] = "";
         }

         this.owner.activity.getAppData().submitBatchOrder(this.owner.currentRow[10], this.owner.reserveToEdit.getText().toString(), this.owner.reserveAmountEdit.getText().toString(), this.owner.currentRow[9].trim(), this.owner.currentRow[4]);
         // The target field is left as typed and only the amount is cleared.
         this.owner.reserveAmountEdit.setText("");
      } else if(this.owner.pageType == '\u3013') {
         this.owner.activity.getAppData().querySplitOrders(this.owner.currentRow);
      } else if(this.owner.pageType == 411) {
         // The bond order mixes the typed amount, date and code with row columns 5 and 6 and a
         // literal "0". Only the amount field is emptied afterwards.
         this.owner.activity.getAppData().submitBondOrder(this.owner.withdrawAmountEdit.getText().toString(), this.owner.withdrawDateEdit.getText().toString(), this.owner.currentRow[5], this.owner.codeEdit411.getText().toString(), "0", this.owner.currentRow[6]);
         this.owner.withdrawAmountEdit.setText("");
      }

   }
}
