package com.melnero.gpad.trade.fund;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Price box of BargainLayout: stamps the input time for the debounced max-quantity refresh.
 */
class PriceTextWatcher implements TextWatcher {
	final BargainLayout owner;

	PriceTextWatcher(BargainLayout owner) {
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
		owner.lastInputTime = System.currentTimeMillis();
	}
}
