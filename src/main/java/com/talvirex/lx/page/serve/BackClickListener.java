/*
 * Click handler that pops the owning fragment's back stack, returning to the previous entry.
 */
package com.talvirex.lx.page.serve;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final WebFragment owner;

	BackClickListener(WebFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.fragmentManager.popBackStack();
	}
}
