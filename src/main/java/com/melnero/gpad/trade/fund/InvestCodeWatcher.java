/*
 * No branch handles other lengths, so fields filled by an earlier lookup stay when the code is
 * shortened.
 */
package com.melnero.gpad.trade.fund;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Fund code box of RegularInvestPage: a six-character code looks up the fund.
 */
class InvestCodeWatcher implements TextWatcher {
	final RegularInvestPage owner;

	InvestCodeWatcher(RegularInvestPage owner) {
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
		// Fires whenever a change leaves exactly six characters, so editing the last character
		// sends the query again.
		if (s.length() == 6) {
			owner.activity.getAppData().queryFundInfo(s.toString(), 1);
		}
	}
}
