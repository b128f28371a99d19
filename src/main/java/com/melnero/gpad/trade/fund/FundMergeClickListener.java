/*
 * Click handler that forwards a click on the panel's submit button to FundMergeSplitPanel.submit,
 * where input is checked before any dialog appears.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

class FundMergeClickListener implements View.OnClickListener {
   final FundMergeSplitPanel owner;

   FundMergeClickListener(FundMergeSplitPanel a) {
      this.owner = a;
   }

   @Override
   public void onClick(View view) {
      this.owner.submit();
   }
}
