/*
 * Dialog button handler that blanks the TextView it was built with. The same thing happens
 * whichever button it is attached to, because the which argument is ignored.
 */
package com.talvirex.lx.page.serve;

import android.content.DialogInterface;
import android.widget.TextView;

class ClearTextClickListener implements DialogInterface.OnClickListener {
	private final TextView textView;
	final DjtxDialogFragment owner;

	ClearTextClickListener(DjtxDialogFragment fragment, TextView tv) {
		owner = fragment;
		textView = tv;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		textView.setText("");
	}
}
