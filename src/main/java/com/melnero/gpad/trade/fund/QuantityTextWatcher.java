package com.melnero.gpad.trade.fund;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Stock code box of BargainLayout (quantityInput): a six-character code queries the stock, any other length clears the inputs.
 */
class QuantityTextWatcher implements TextWatcher {
	final BargainLayout owner;

	QuantityTextWatcher(BargainLayout owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() == 6) {
			owner.stockCode = s.toString();
			owner.refreshing = false;
			owner.sendQuery();
		} else {
			owner.clearInputs();
		}
	}
}
