/*
 * Click handler shared by the price up and down buttons that moves the price field by one tick,
 * 0.001 when the owner's decimalDigits is 3 and 0.01 otherwise, then records the time of the edit.
 * It acts only when the price field is enabled and a stock name is shown.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

import com.melnero.gpad.util.Util;

class PriceStepClickListener implements View.OnClickListener {
    final BargainLayout owner;

    PriceStepClickListener(BargainLayout p) {
        owner = p;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.priceInput.isEnabled() && this.owner.stockNameLabel.getText().toString() != null && !this.owner.stockNameLabel.getText().toString().equals("")) {
            // An empty price is set to 0.01 whichever button was pressed, and returns before
            // lastInputTime is recorded.
            if (this.owner.priceInput.getText().toString() == null || this.owner.priceInput.getText().toString().equals("")) {
                this.owner.priceInput.setText("0.01");
                return;
            }
            double price = Util.parseDoubleSafe(this.owner.priceInput.getText().toString());
            switch (this.owner.decimalDigits) {
                case 2:
                    if (v == this.owner.priceUpButton) {
                        this.owner.priceInput.setText(Util.formatNumber(0.01d + price, "0.00"));
                    } else if (price != 0.0d) {
                        this.owner.priceInput.setText(Util.formatNumber(price - 0.01d, "0.00"));
                    }
                    break;
                case 3:
                    if (v == this.owner.priceUpButton) {
                        this.owner.priceInput.setText(Util.formatNumber(0.001d + price, "0.000"));
                    } else if (price != 0.0d) {
                        this.owner.priceInput.setText(Util.formatNumber(price - 0.001d, "0.000"));
                    }
                    break;
                // Any digit count other than 2 or 3 uses the two-decimal step.
                default:
                    if (v == this.owner.priceUpButton) {
                        this.owner.priceInput.setText(Util.formatNumber(0.01d + price, "0.00"));
                    } else if (price != 0.0d) {
                        this.owner.priceInput.setText(Util.formatNumber(price - 0.01d, "0.00"));
                    }
                    break;
            }
            // Stamped after every step, including a down press on a zero price that changed
            // nothing.
            this.owner.lastInputTime = System.currentTimeMillis();
        }
    }
}
