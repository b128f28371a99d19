/*
 * Runnable that cancels the owner's pending request, resets the holding label, and calls
 * submitOrder only when the price and quantity fields are filled and a stock list exists.
 */
package com.melnero.gpad.trade.fund;

class DelayedQueryTask implements Runnable {
    final BargainLayout owner;

    DelayedQueryTask(BargainLayout p) {
        owner = p;
    }

    @Override
    public void run() {
        String price = this.owner.priceInput.getText().toString().trim();
        if (this.owner.pendingRequest != null) {
            // The earlier request is cancelled even when the price turns out to be empty.
            this.owner.pendingRequest.cancel(true);
        }
        if (price != null && price.length() >= 1) {
            this.owner.holdingLabel.setText("-- 股");
            String quantity = this.owner.quantityInput.getText().toString();
            if (this.owner.stockList != null && quantity != null && !quantity.equals("")) {
                this.owner.submitOrder();
            }
        } else {
            this.owner.holdingLabel.setText("-- 股");
        }
    }
}
