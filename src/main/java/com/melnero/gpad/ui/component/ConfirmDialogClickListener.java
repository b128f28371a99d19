/*
 * On click, builds and shows a two-button dialog on the owning ListPopup's host activity, with the
 * confirm message, a confirm button wired to ConfirmDialogListener and a cancel button wired to
 * NoopDialogListener, both of which receive this listener.
 */
package com.melnero.gpad.ui.component;

import android.app.Dialog;
import android.view.View;

import com.melnero.gpad.R;
import com.melnero.gpad.util.Util;

class ConfirmDialogClickListener implements View.OnClickListener {

	final ListPopup owner;
	
	ConfirmDialogClickListener(ListPopup owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View paramView) {
		Dialog dialog = Util.createTwoButtonDialog(	owner.host.getActivity(), "", 
						owner.host.getActivity().getString(R.string.confirmMessage),
						owner.host.getActivity().getString(R.string.confirmButton), 
						owner.host.getActivity().getString(R.string.cancelButton),
						new ConfirmDialogListener(this), 
						new NoopDialogListener(this));
		dialog.show();
	}

}
