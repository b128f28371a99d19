package com.melnero.gpad.trade.fund;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Code box of FundOrderPanel: a six-character code queries the fund, any other length clears its values.
 */
class CodeTextWatcher implements TextWatcher {
	final FundOrderPanel owner;

	CodeTextWatcher(FundOrderPanel owner) {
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
			owner.navInput.setText("");
			owner.balanceInput.setText("");
		}
	}
}
