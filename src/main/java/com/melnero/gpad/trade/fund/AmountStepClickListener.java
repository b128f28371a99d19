/*
 * Steps the amount field of BargainLayout by 100 on each click. The up button adds and any other
 * view subtracts, and nothing happens while stockNameLabel is empty.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

import com.melnero.gpad.util.Util;

class AmountStepClickListener implements View.OnClickListener {
    final BargainLayout owner;

    AmountStepClickListener(BargainLayout owner){
        this.owner=owner;
    }
	@Override
	public void onClick(View v) {
		if (owner.stockNameLabel.getText().toString() == null
				|| owner.stockNameLabel.getText().toString().equals("")) {
			return;
		}
		if (owner.amountInput.getText().toString() == null
				|| owner.amountInput.getText().toString().equals("")) {
			// An empty amount becomes 100 on the up button, while the down button leaves it empty.
			if (v == owner.quantityUpButton) {
				owner.amountInput.setText("100");
			}
			return;
		}
		int amount = Util.parseIntSafe(owner.amountInput.getText().toString());
		if (v == owner.quantityUpButton) {
			// A step past holdingCount is dropped rather than clamped. For example, 250 with
			// holdingCount 300 stays 250.
			if (amount + 100 <= owner.holdingCount) {
				owner.amountInput.setText("" + (amount + 100));
			}
		} else {
			// Subtraction never goes below zero, so 60 stays 60.
			if (amount >= 100) {
				owner.amountInput.setText("" + (amount - 100));
			}
		}
	}
	
}
