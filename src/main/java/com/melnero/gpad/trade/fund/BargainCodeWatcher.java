package com.melnero.gpad.trade.fund;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Stock code box of QuotedShareTransferPage: a six-character code queries the stock, any other length clears the inputs.
 */
class BargainCodeWatcher implements TextWatcher {
	final QuotedShareTransferPage owner;

	BargainCodeWatcher(QuotedShareTransferPage owner) {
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
			owner.activity.getAppData().queryAccountBalance(s.toString(), true);
		} else {
			owner.clearInputs();
		}
	}
}
