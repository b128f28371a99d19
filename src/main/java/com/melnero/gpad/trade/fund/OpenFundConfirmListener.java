/*
 * On confirmation, opens the next page for a HistoryRecordLayout. Page type 278 opens the fund buy
 * page for the stored index and function name. Any other type opens titled state page 516 with the
 * same name.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

import com.melnero.gpad.trade.TradeMainMenuFrame;

class OpenFundConfirmListener implements DialogInterface.OnClickListener {
   final HistoryRecordLayout owner;
   final String functionName;
   final int originalIndex;

   /**
    * The constructor takes the index before the name and stores both unchanged for the click.
    */
   OpenFundConfirmListener(HistoryRecordLayout owner, int originalIndex, String functionName) {
      this.owner = owner;
      this.originalIndex = originalIndex;
      this.functionName = functionName;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Both branches cast the activity to TradeMainMenuFrame, so any other activity throws here.
      if(this.owner.pageType == 278) {
         ((TradeMainMenuFrame)this.owner.activity).showFundBuyPage(this.originalIndex, this.functionName, "委托交易-开放基金");
      } else {
         ((TradeMainMenuFrame)this.owner.activity).showTitledStatePage(516, this.functionName, "理财-开通定投");
      }

   }
}
