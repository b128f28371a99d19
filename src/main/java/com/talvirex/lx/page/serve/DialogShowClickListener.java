/*
 * On click, builds a date picker through the owner's createDatePicker for its validDateEdit field
 * and shows it.
 */
package com.talvirex.lx.page.serve;

import android.view.View;

class DialogShowClickListener implements View.OnClickListener {

	final DjtxDialogFragment owner;

	DialogShowClickListener(DjtxDialogFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View view) {
		owner.createDatePicker(owner.validDateEdit).show();
	}
}
