/*
 * Cancels the dialog it is attached to; CpcsFwcpFragment uses it for the negative button of the
 * cancellation prompt, so no request is sent.
 */
package com.talvirex.lx.page.serve;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {

	final CpcsFwcpFragment owner;

	DismissDialogClickListener(CpcsFwcpFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
