/*
 * On tap, binds the toolbar to its activity, then refreshes the bottom bar of the screen's title
 * bar when that title bar has no toolbar.
 */
package com.melnero.gpad.ui.component;

import android.view.View;

class ToolbarClickListener implements View.OnClickListener {
	final MainToolbar owner;

	ToolbarClickListener(MainToolbar paramMainToolbar) {
		this.owner = paramMainToolbar;
	}

	public void onClick(View paramView) {
		this.owner.bindActivity();
		if (!this.owner.screen.getTitleBar().hasToolbar()) {
			this.owner.screen.getTitleBar().refreshBottomBar();
		}
	}
}
