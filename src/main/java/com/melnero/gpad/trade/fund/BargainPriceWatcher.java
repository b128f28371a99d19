package com.melnero.gpad.trade.fund;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Price box of QuotedShareTransferPage. The page keeps no refresh timer, so a price edit needs no action.
 */
class BargainPriceWatcher implements TextWatcher {
	final QuotedShareTransferPage owner;

	BargainPriceWatcher(QuotedShareTransferPage owner) {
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
	}
}
