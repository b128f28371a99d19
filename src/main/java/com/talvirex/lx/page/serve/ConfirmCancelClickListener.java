/*
 * Confirm button of the cancellation prompt in CpcsFwcpFragment: it sends the cancellation request
 * and then closes the prompt.
 */
package com.talvirex.lx.page.serve;

import android.content.DialogInterface;

class ConfirmCancelClickListener implements DialogInterface.OnClickListener {

	final CpcsFwcpFragment owner;

	ConfirmCancelClickListener(CpcsFwcpFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Request code 2 is mapped by the fragment's buildRequest to the cancellation query for
		// selectedProductId, so the item listener must have set that field first.
		owner.request(owner.progressBar15, 2, null, false);
		dialog.cancel();
	}
}
