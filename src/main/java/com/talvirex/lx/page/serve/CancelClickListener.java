/*
 * Closes the activity that hosts the order fragment when the view is clicked, without sending any
 * order request.
 */
package com.talvirex.lx.page.serve;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final CpcsOrderFragment owner;

	CancelClickListener(CpcsOrderFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View view) {
		owner.activity.finish();
	}
}
