/*
 * Confirm-button handler for BaseFragment's system dialog; it cancels the dialog and leaves the
 * fragment and activity running.
 */
package com.talvirex.lx.page;

import android.content.DialogInterface;

class SystemDialogCancelListener implements android.content.DialogInterface.OnClickListener {

	final BaseFragment fragment;
	SystemDialogCancelListener(BaseFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
