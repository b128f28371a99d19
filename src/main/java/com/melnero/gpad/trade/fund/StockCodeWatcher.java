/*
 * TextWatcher for TransferPage's code box. Only onTextChanged acts, and it passes the whole
 * current text to TransferPage.showDialog.
 */
package com.melnero.gpad.trade.fund;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Stock code box of TransferPage: a six-character code queries the stock.
 */
class StockCodeWatcher implements TextWatcher {
	final TransferPage owner;

	StockCodeWatcher(TransferPage owner) {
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
		// Any edit that leaves exactly six characters fires again, such as replacing one digit of
		// a full code. Five or seven characters do nothing.
		if (s.length() == 6) {
			owner.showDialog(s.toString());
		}
	}
}
