package com.melnero.gpad.trade.fund;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Code box of RightsExercisePanel: a six-character code queries it, any other length clears name and result.
 */
class AccountTextWatcher implements TextWatcher {
	final RightsExercisePanel owner;

	AccountTextWatcher(RightsExercisePanel owner) {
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
			owner.accountCode = s.toString();
			owner.queryAccount();
		} else {
			owner.nameInput.setText("");
			owner.resultInput.setText("");
		}
	}
}
