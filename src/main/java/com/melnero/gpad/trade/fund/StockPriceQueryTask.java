/*
 * Cancels any pending fund request on SubscribePage, then may submit a new one. A new request goes
 * only when a price is typed, the code has six characters and accounts are loaded. It is built
 * from the selected account row, sent to the activity's executor, and its future is stored for the
 * next run.
 */
package com.melnero.gpad.trade.fund;

import java.util.concurrent.RejectedExecutionException;

class StockPriceQueryTask implements Runnable {
   final SubscribePage owner;

   StockPriceQueryTask(SubscribePage owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      String price = this.owner.priceInput.getText().toString().trim();
      if(this.owner.pendingFuture != null) {
         // The earlier future is cancelled even when no new request follows, so emptying the price
         // also stops a pending query.
         this.owner.pendingFuture.cancel(true);
      }

      if(price != null && price.length() >= 1) {
         String code = this.owner.codeInput.getText().toString();
         if(this.owner.accounts != null && code != null && !code.equals("") && code.length() == 6) {
            try {
               // Columns 1 and 0 of the selected account row come after the literal "43", followed
               // by the code and price text.
               this.owner.pendingFuture = this.owner.activity.getExecutor().submit(this.owner.activity.getAppData().newFundRequest("43", this.owner.accounts[this.owner.selectedIndex][1], this.owner.accounts[this.owner.selectedIndex][0], this.owner.codeInput.getText().toString(), this.owner.priceInput.getText().toString()));
            } catch (RejectedExecutionException e) {
               e.printStackTrace();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

      }
   }
}
