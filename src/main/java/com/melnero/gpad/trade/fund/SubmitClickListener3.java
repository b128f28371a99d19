package com.melnero.gpad.trade.fund;

import android.view.View;

import com.melnero.gpad.AppConfig2;
import com.melnero.gpad.resid.StringRes;

class SubmitClickListener3 implements View.OnClickListener {
	final CodeWatcher superThis;

	SubmitClickListener3(CodeWatcher activity) {
		superThis = activity;
	}

	@Override
	public void onClick(View v) {
		// The button label picks the mode: the submit label sends the code buffer as a request,
		// any other label counts a cancel.
		if (superThis.actionButton.getText().equals(superThis.activity.getResources().getString(StringRes.submit))) {
			superThis.refreshView();
			superThis.activity.getAppData().sendRequest(superThis.codeBuffer.toString(), 1, "0", "2");
			AppConfig2.flagR = false;
		} else {
			superThis.cancelCount++;
			superThis.refreshView();
		}
	}
}
