/*
 * Builds two matching comma-separated lists from the ShareholderPanel's checked rows: names go
 * into headerText and codes into detailText. It then shows an alert if nothing was checked, or
 * asks for confirmation with the panel's remark.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class ShareholderConfirmListener implements DialogInterface.OnClickListener {
   final ShareholderPanel owner;

   ShareholderConfirmListener(ShareholderPanel owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Both strings are reset first, so a repeated confirm does not append to an earlier result.
      this.owner.headerText = "";
      this.owner.detailText = "";

      // Join the checked accounts into comma-separated lists
      for(int i = 0; i < this.owner.checkedStates.length; ++i) {
         // matchedNames and matchedCodes are indexed with the same i, so both must be at least as
         // long as checkedStates.
         if(this.owner.checkedStates[i]) {
            // The separator is decided from headerText alone. For example, checks at rows 0 and 2
            // give "n0,n2" and "c0,c2".
            if(this.owner.headerText.length() > 0) {
               this.owner.headerText += ",";
               this.owner.detailText += ",";
            }

            this.owner.headerText += this.owner.matchedNames[i];
            this.owner.detailText += this.owner.matchedCodes[i];
         }
      }

      if(this.owner.headerText.length() == 0) {
         this.owner.showAlert("\u3000\u3000您没有选择股东账号！");
      } else {
         this.owner.showConfirm(this.owner.remark);
      }

   }
}
