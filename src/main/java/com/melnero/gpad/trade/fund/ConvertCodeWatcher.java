package com.melnero.gpad.trade.fund;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Inbound code box of a conversion: a six-character code looks up the inbound fund (task 2), any other length clears its name.
 */
class ConvertCodeWatcher implements TextWatcher {
	final FundTradePage owner;

	ConvertCodeWatcher(FundTradePage owner) {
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
			owner.activity.getAppData().queryFundInfo(s.toString(), 2);
		} else {
			owner.targetEdit.setText("");
		}
	}
}
