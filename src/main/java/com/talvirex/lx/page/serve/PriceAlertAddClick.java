/*
 * Opens the dialog activity with ACTION 4 to add a price alert, passing the current items list.
 * Its result returns to PriceAlertFragment.onActivityResult under request code 0, where an
 * arrayIndex of -1 means an add.
 */
package com.talvirex.lx.page.serve;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvirex.lx.page.Activity_show_dialog_group;

class PriceAlertAddClick implements View.OnClickListener {
	final PriceAlertFragment fragment;

	PriceAlertAddClick(PriceAlertFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(fragment.activity, Activity_show_dialog_group.class);
		intent.putExtra("ACTION", 4);
		Bundle b = new Bundle();
		b.putParcelableArrayList("arrayList", fragment.items);
		intent.putExtras(b);
		fragment.startActivityForResult(intent, 0);
	}
}
