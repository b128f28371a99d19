package com.melnero.gpad.trade.fund;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Price box of SubscribePage: stamps the time of the last price edit.
 */
class PriceWatcher implements TextWatcher {
	final SubscribePage owner;

	PriceWatcher(SubscribePage owner) {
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
		owner.lastRefreshTime = System.currentTimeMillis();
	}
}
