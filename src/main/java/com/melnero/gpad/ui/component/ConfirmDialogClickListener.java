package com.melnero.gpad.ui.component;

import android.app.Dialog;
import android.view.View;

import com.melnero.gpad.resid.StringRes;
import com.melnero.gpad.util.Util;

class ConfirmDialogClickListener implements View.OnClickListener {

	final ListPopup owner;
	
	ConfirmDialogClickListener(ListPopup owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View paramView) {
		// Each click builds a new two-button dialog with an empty title. Confirm goes to
		// ConfirmDialogListener and cancel to NoopDialogListener.
		Dialog dialog = Util.createTwoButtonDialog(	owner.host.getHostActivity(), "", 
						owner.host.getHostActivity().getString(StringRes.confirmMessage),
						owner.host.getHostActivity().getString(StringRes.confirmButton), 
						owner.host.getHostActivity().getString(StringRes.cancelButton),
						new ConfirmDialogListener(this), 
						new NoopDialogListener(this));
		dialog.show();
	}

}
