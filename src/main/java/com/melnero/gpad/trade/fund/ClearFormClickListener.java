/*
 * Resets the owning panel's order form on click: the name label and the code, price and quantity
 * inputs are emptied, and the option spinner goes back to its first entry.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

class ClearFormClickListener implements View.OnClickListener {
	final FundOperationPanel superThis;

	ClearFormClickListener(FundOperationPanel activity) {
		superThis = activity;
	}

	@Override
	public void onClick(View v) {
		superThis.nameLabel.setText("");
		superThis.codeInput.setText("");
		superThis.priceInput.setText("");
		superThis.quantityInput.setText("");
		superThis.optionSpinner.setSelection(0);
	}
}
