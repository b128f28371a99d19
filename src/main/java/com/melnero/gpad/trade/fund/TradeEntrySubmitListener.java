/*
 * Handles a click by either sending a request for the selected row with part 5 of detailParts, or,
 * when part 6 is not "0", storing part 7 as webUrl and showing dialog 4. The page type picks which
 * row and request are used.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

class TradeEntrySubmitListener implements View.OnClickListener {
   final HistoryRecordLayout owner;

   TradeEntrySubmitListener(HistoryRecordLayout owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      if(this.owner.pageType == '\u3059') {
         if(this.owner.detailParts[6].equals("0")) {
            this.owner.activity.getAppData().queryBankTransfer(this.owner.detailRow, this.owner.detailParts[5]);
         } else {
            this.owner.webUrl = this.owner.detailParts[7];
            this.owner.showDialog(4, "");
         }
      } else if(this.owner.detailParts[6].equals("0")) {
         this.owner.activity.getAppData().sendConfirmation(this.owner.detailRowOther, this.owner.detailParts[5]);
      } else if(this.owner.detailParts.length >= 8) {
         this.owner.webUrl = this.owner.detailParts[7];
         this.owner.showDialog(4, "");
      }

   }
}
