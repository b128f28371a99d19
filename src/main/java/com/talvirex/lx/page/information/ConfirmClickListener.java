/*
 * On click, hands the list fragment's added flag back as the isAdd extra with result code 1, then
 * finishes the host activity.
 */
package com.talvirex.lx.page.information;

import android.content.Intent;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final InfoListFragment owner;

	ConfirmClickListener(InfoListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("isAdd", owner.added);
		owner.activity.setResult(1, intent);
		owner.activity.finish();
	}
}
