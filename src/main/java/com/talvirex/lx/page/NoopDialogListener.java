/*
 * Button handler for BaseFragment's warning dialog; onClick does nothing, and the AlertDialog
 * button dismisses the dialog by itself.
 */
package com.talvirex.lx.page;

import android.content.DialogInterface;

class NoopDialogListener implements android.content.DialogInterface.OnClickListener{

	final BaseFragment fragment;
	NoopDialogListener(BaseFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
