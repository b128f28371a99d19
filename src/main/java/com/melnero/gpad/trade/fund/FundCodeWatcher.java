package com.melnero.gpad.trade.fund;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Code box of FundOperationPanel: a six-character code queries the security, any other length clears name and price.
 */
class FundCodeWatcher implements TextWatcher {
	final FundOperationPanel owner;

	FundCodeWatcher(FundOperationPanel owner) {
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
			owner.nameLabel.setText("");
			owner.priceInput.setText("");
		}
	}
}
