package com.melnero.gpad.ui.component;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the search popup's code table by the typed text and refreshes the result list.
 */
class SearchTextWatcher implements TextWatcher {

	final SearchPopup owner;

	SearchTextWatcher(SearchPopup owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		SearchPopup.filterSource = owner.filterItems(s.toString());
		owner.resultAdapter.refresh();
	}
}
