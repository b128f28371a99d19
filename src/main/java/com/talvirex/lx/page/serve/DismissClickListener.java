/*
 * Closes the dialog it is attached to; CpcsOrderFragment uses it for the button of the
 * not-enough-points notice.
 */
package com.talvirex.lx.page.serve;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final CpcsOrderFragment owner;

	DismissClickListener(CpcsOrderFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
