/*
 * Passes the select-all checkbox state to every row of the MessageFragment adapter, then redraws
 * the list so the row checkboxes follow it.
 */
package com.talvirex.lx.page.serve;

import android.widget.CompoundButton;

class MessageCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final MessageFragment fragment;

	MessageCheckChangeListener(MessageFragment f) {
		this.fragment = f;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isAllSelect) {
		fragment.adapter.setAllChecked(isAllSelect);
		fragment.adapter.notifyDataSetChanged();
	}

}
