package com.melnero.gpad.trade.fund;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Fund code box of FundMergeSplitPanel: a six-character code queries the fund, any other length clears name and quota.
 */
class MergeCodeWatcher implements TextWatcher {
	final FundMergeSplitPanel owner;

	MergeCodeWatcher(FundMergeSplitPanel owner) {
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
			owner.fundNameEdit.setText("");
			owner.priceEdit.setText("");
		}
	}
}
