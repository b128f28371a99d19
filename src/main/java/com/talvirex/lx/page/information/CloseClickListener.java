/*
 * Finishes the owning TitleFragment's host activity when the close view is clicked.
 */
package com.talvirex.lx.page.information;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final TitleFragment owner;

	CloseClickListener(TitleFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.activity.finish();
	}
}
